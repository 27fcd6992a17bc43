/*
 * Serves package requests inside the current process by handing the operation to the FetchHandler,
 * looked up from the provider on each call. The package name is not used.
 */
package io.garlerel.core.handler.fetch;

import graphql.language.OperationDefinition;

import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.handler.FetchHandler;
import io.garlerel.spi.handler.PackageFetchHandler;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.inject.Named;
import jakarta.inject.Provider;
import jakarta.json.JsonValue;

import reactor.core.publisher.Mono;

/**
 * Runs an operation sent to the local package through this process's FetchHandler.
 */
@ApplicationScoped
@Named("LOCAL")
public class LocalPackageFetchHandler implements PackageFetchHandler {

    private final Provider<FetchHandler> fetchHandlerProvider;

    @Inject
    public LocalPackageFetchHandler(Provider<FetchHandler> fetchHandlerProvider) {
        this.fetchHandlerProvider = fetchHandlerProvider;
    }

    @Override
    public Mono<JsonValue> request(String packageName, Operation operation) {
        if (operation.getType() == OperationDefinition.Operation.MUTATION) {
            return fetchHandlerProvider.get().mutation(operation);
        }
        // Anything that is not a mutation, subscriptions included, is run as a query.
        return fetchHandlerProvider.get().query(operation);
    }
}
