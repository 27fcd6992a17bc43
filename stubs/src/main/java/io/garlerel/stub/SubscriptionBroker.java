// Stand-in for the subscription broker (not served): hands each sent mutation to every current
// receiver.
package io.garlerel.stub;

import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.handler.SubscriptionDataListener;

import jakarta.json.JsonValue;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.publisher.Sinks;

public class SubscriptionBroker implements SubscriptionDataListener {

    private final Sinks.Many<Operation> sink = Sinks.many().multicast().directBestEffort();

    @Override
    public Mono<Void> send(Operation mutation, JsonValue data) {
        return Mono.fromRunnable(() -> {
            synchronized (sink) {
                sink.tryEmitNext(mutation);
            }
        });
    }

    @Override
    public Flux<Operation> receive() {
        return sink.asFlux();
    }
}
