/*
 * Fetches the JSON result of a query or mutation Operation, each as a single Mono.
 */
package io.garlerel.spi.handler;

import io.garlerel.spi.graphql.operation.Operation;

import jakarta.json.JsonValue;

import reactor.core.publisher.Mono;

public interface FetchHandler {

    Mono<JsonValue> query(Operation operation);

    Mono<JsonValue> mutation(Operation operation);
}
