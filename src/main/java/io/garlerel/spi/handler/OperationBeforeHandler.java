/*
 * Hook that can rewrite an Operation before it runs, with the request's variables at hand by name.
 * Both defaults emit the operation untouched.
 */
package io.garlerel.spi.handler;

import io.garlerel.spi.graphql.operation.Operation;

import jakarta.json.JsonValue;

import java.util.Map;

import reactor.core.publisher.Mono;

public interface OperationBeforeHandler {

    default Mono<Operation> query(Operation operation, Map<String, JsonValue> variables) {
        return Mono.just(operation);
    }

    default Mono<Operation> mutation(Operation operation, Map<String, JsonValue> variables) {
        return Mono.just(operation);
    }
}
