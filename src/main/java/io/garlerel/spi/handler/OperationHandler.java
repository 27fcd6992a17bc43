/*
 * Runs an Operation with its variables by name. Queries and mutations each give one JSON result as
 * a Mono, while a subscription gives a Flux of JSON values over time.
 */
package io.garlerel.spi.handler;

import io.garlerel.spi.graphql.operation.Operation;

import jakarta.json.JsonValue;

import java.util.Map;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface OperationHandler {

    Mono<JsonValue> query(Operation operation, Map<String, JsonValue> variables);

    Mono<JsonValue> mutation(Operation operation, Map<String, JsonValue> variables);

    Flux<JsonValue> subscription(Operation operation, Map<String, JsonValue> variables);
}
