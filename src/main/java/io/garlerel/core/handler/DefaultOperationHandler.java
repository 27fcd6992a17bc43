/*
 * Serves as the default operation handler. Queries and mutations pass through the before-chain,
 * the FetchHandler and the after-chain, and each stage receives the previous stage's output.
 * Mutations that fail replay the compensating mutations of the current TransactionCompensator
 * through the FetchHandler before the error goes on. Subscriptions are answered by turning the
 * operation into a query, once at once and again for every mutation the SubscriptionDataListener
 * emits. The static chain method carries the handler pipelines, both here and in
 * DefaultFetchHandler.
 */
package io.garlerel.core.handler;

import graphql.language.OperationDefinition;

import io.garlerel.core.config.GraphQLConfig;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.handler.FetchHandler;
import io.garlerel.spi.handler.OperationAfterHandler;
import io.garlerel.spi.handler.OperationBeforeHandler;
import io.garlerel.spi.handler.OperationHandler;
import io.garlerel.spi.handler.SubscriptionDataListener;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.inject.Default;
import jakarta.enterprise.inject.Instance;
import jakarta.inject.Inject;
import jakarta.inject.Provider;
import jakarta.json.JsonValue;
import jakarta.transaction.Transactional;

import java.util.Map;
import java.util.function.BiFunction;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Runs an operation: the before-handlers in priority order, the FetchHandler, then the
 * after-handlers in priority order.
 */
@ApplicationScoped
@Default
public class DefaultOperationHandler implements OperationHandler {

    private final GraphQLConfig graphQLConfig;
    private final Instance<OperationBeforeHandler> operationBeforeHandlerInstance;
    private final Instance<OperationAfterHandler> operationAfterHandlerInstance;
    private final SubscriptionDataListener subscriptionDataListener;
    /**
     * A provider of a Mono, so the compensator is looked up only when a mutation fails.
     */
    private final Provider<Mono<TransactionCompensator>> transactionCompensatorProvider;
    /**
     * Looked up through a Provider on each call, so the FetchHandler in use is resolved per
     * operation.
     */
    private final Provider<FetchHandler> fetchHandlerProvider;

    @Inject
    public DefaultOperationHandler(GraphQLConfig graphQLConfig, Instance<OperationBeforeHandler> operationBeforeHandlerInstance, Instance<OperationAfterHandler> operationAfterHandlerInstance, SubscriptionDataListener subscriptionDataListener, Provider<Mono<TransactionCompensator>> transactionCompensatorProvider, Provider<FetchHandler> fetchHandlerProvider) {
        this.graphQLConfig = graphQLConfig;
        this.operationBeforeHandlerInstance = operationBeforeHandlerInstance;
        this.operationAfterHandlerInstance = operationAfterHandlerInstance;
        this.subscriptionDataListener = subscriptionDataListener;
        this.transactionCompensatorProvider = transactionCompensatorProvider;
        this.fetchHandlerProvider = fetchHandlerProvider;
    }

    @Override
    public Mono<JsonValue> query(Operation operation, Map<String, JsonValue> variables) {
        // The variables are given only to the before-handlers; after-handlers get the operation
        // the before-chain produced, not the original one.
        return chain(operationBeforeHandlerInstance, operation, (handler, current) -> handler.query(current, variables))
                .flatMap(current -> fetchHandlerProvider.get().query(current)
                        .flatMap(value -> chain(operationAfterHandlerInstance, value, (handler, result) -> handler.query(current, result))));
    }

    /**
     * On failure, runs the compensating mutations of the transaction, then fails with the error.
     */
    @Override
    @Transactional
    public Mono<JsonValue> mutation(Operation operation, Map<String, JsonValue> variables) {
        return chain(operationBeforeHandlerInstance, operation, (handler, current) -> handler.mutation(current, variables))
                .flatMap(current -> fetchHandlerProvider.get().mutation(current)
                        .flatMap(value -> chain(operationAfterHandlerInstance, value, (handler, result) -> handler.mutation(current, result))))
                .onErrorResume(error -> transactionCompensatorProvider.get()
                        .flatMapMany(transactionCompensator -> Flux.fromIterable(transactionCompensator.getCompensatingMutations()))
                        .concatMap(compensatingMutation -> fetchHandlerProvider.get().mutation(compensatingMutation))
                        .then(Mono.error(error)));
    }

    /**
     * The subscription's fields as a query now, and again after each mutation the listener passes
     * on.
     */
    @Override
    public Flux<JsonValue> subscription(Operation operation, Map<String, JsonValue> variables) {
        // Concat subscribes to receive() only after the first query completes, so any mutation
        // emitted before that point reaches this subscription only if the listener replays it.
        return Flux.concat(
                Mono.defer(() -> query(asQuery(operation), variables)),
                subscriptionDataListener.receive().concatMap(mutation -> query(asQuery(operation), variables))
        );
    }

    /**
     * Works on a copy so the caller's operation keeps its subscription type across the repeated
     * queries.
     */
    private Operation asQuery(Operation operation) {
        Operation query = operation.copy();
        query.setType(OperationDefinition.Operation.QUERY);
        return query;
    }

    /**
     * Calls each handler in turn on what the one before gave.
     */
    public static <H, T> Mono<T> chain(Iterable<H> handlers, T value, BiFunction<H, T, Mono<T>> call) {
        // Deferred so the handlers are iterated at subscription time, not at call time. With
        // handlers A and B, the value v becomes A(v), and that result is passed to B; with no
        // handlers the Mono just emits v. An empty Mono from any handler ends the chain empty.
        return Mono.defer(() -> {
            Mono<T> mono = Mono.just(value);
            for (H handler : handlers) {
                mono = mono.flatMap(current -> call.apply(handler, current));
            }
            return mono;
        });
    }
}
