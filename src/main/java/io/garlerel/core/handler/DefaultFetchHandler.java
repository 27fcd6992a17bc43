/*
 * Serves as the default fetch step for queries and mutations. The operation first passes through
 * each FetchBeforeHandler, and each one may return a changed operation. The result then starts as
 * an empty JSON object and passes through each FetchAfterHandler, which fills it in. A mutation's
 * final result is also sent with its operation to the SubscriptionDataListener, so open
 * subscriptions can query again.
 */
package io.garlerel.core.handler;

import io.garlerel.core.config.GraphQLConfig;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.handler.FetchAfterHandler;
import io.garlerel.spi.handler.FetchBeforeHandler;
import io.garlerel.spi.handler.FetchHandler;
import io.garlerel.spi.handler.SubscriptionDataListener;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.inject.Default;
import jakarta.enterprise.inject.Instance;
import jakarta.inject.Inject;
import jakarta.json.JsonValue;
import jakarta.transaction.Transactional;

import reactor.core.publisher.Mono;

/**
 * The fetch-before handlers, a result that starts empty (the core holds no data of its own), and
 * the fetch-after handlers.
 */
@ApplicationScoped
@Default
public class DefaultFetchHandler implements FetchHandler {

    private final GraphQLConfig graphQLConfig;
    private final Instance<FetchBeforeHandler> fetchBeforeHandlerInstance;
    private final Instance<FetchAfterHandler> fetchAfterHandlerInstance;
    /**
     * Receives each finished mutation; DefaultOperationHandler reads the same listener to re-run
     * subscriptions.
     */
    private final SubscriptionDataListener subscriptionDataListener;

    @Inject
    public DefaultFetchHandler(GraphQLConfig graphQLConfig, Instance<FetchBeforeHandler> fetchBeforeHandlerInstance, Instance<FetchAfterHandler> fetchAfterHandlerInstance, SubscriptionDataListener subscriptionDataListener) {
        this.graphQLConfig = graphQLConfig;
        this.fetchBeforeHandlerInstance = fetchBeforeHandlerInstance;
        this.fetchAfterHandlerInstance = fetchAfterHandlerInstance;
        this.subscriptionDataListener = subscriptionDataListener;
    }

    @Override
    public Mono<JsonValue> query(Operation operation) {
        // The operation that the before-chain yields is captured as current and handed to every
        // after-handler, so after-handlers see the changed operation, not the caller's. With no
        // handlers at all the result is the empty JSON object.
        return DefaultOperationHandler.chain(fetchBeforeHandlerInstance, operation, FetchBeforeHandler::query)
                .flatMap(current -> DefaultOperationHandler.chain(fetchAfterHandlerInstance, (JsonValue) JsonValue.EMPTY_JSON_OBJECT, (handler, result) -> handler.query(current, result)));
    }

    /**
     * Tells the listener after the mutation.
     */
    @Override
    @Transactional
    public Mono<JsonValue> mutation(Operation operation) {
        // Same two chains as query; the listener's send must complete before the result is
        // emitted, and a send error fails the mutation.
        return DefaultOperationHandler.chain(fetchBeforeHandlerInstance, operation, FetchBeforeHandler::mutation)
                .flatMap(current -> DefaultOperationHandler.chain(fetchAfterHandlerInstance, (JsonValue) JsonValue.EMPTY_JSON_OBJECT, (handler, result) -> handler.mutation(current, result))
                        .flatMap(result -> subscriptionDataListener.send(current, result).thenReturn(result)));
    }
}
