/*
 * Passes a mutation and its data out through send, and delivers the Operations it takes in as a
 * Flux from receive.
 */
package io.garlerel.spi.handler;

import io.garlerel.spi.graphql.operation.Operation;

import jakarta.json.JsonValue;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface SubscriptionDataListener {

    Mono<Void> send(Operation mutation, JsonValue data);

    Flux<Operation> receive();
}
