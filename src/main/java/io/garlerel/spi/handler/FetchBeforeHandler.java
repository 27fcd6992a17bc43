/*
 * Hook that can rewrite an Operation before it is fetched. Both defaults emit the same operation
 * unchanged.
 */
package io.garlerel.spi.handler;

import io.garlerel.spi.graphql.operation.Operation;

import reactor.core.publisher.Mono;

public interface FetchBeforeHandler {

    default Mono<Operation> query(Operation operation) {
        return Mono.just(operation);
    }

    default Mono<Operation> mutation(Operation operation) {
        return Mono.just(operation);
    }
}
