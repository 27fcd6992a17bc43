/*
 * Hook on the JSON result of a whole operation. The defaults emit the value as given, so
 * implementations override only the operation types they change.
 */
package io.garlerel.spi.handler;

import io.garlerel.spi.graphql.operation.Operation;

import jakarta.json.JsonValue;

import reactor.core.publisher.Mono;

public interface OperationAfterHandler {

    default Mono<JsonValue> query(Operation operation, JsonValue jsonValue) {
        return Mono.just(jsonValue);
    }

    default Mono<JsonValue> mutation(Operation operation, JsonValue jsonValue) {
        return Mono.just(jsonValue);
    }
}
