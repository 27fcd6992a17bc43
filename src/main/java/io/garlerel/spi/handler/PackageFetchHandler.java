/*
 * Sends an Operation to the named package and emits that package's JSON response as a Mono.
 */
package io.garlerel.spi.handler;

import io.garlerel.spi.graphql.operation.Operation;

import jakarta.json.JsonValue;

import reactor.core.publisher.Mono;

public interface PackageFetchHandler {

    Mono<JsonValue> request(String packageName, Operation operation);
}
