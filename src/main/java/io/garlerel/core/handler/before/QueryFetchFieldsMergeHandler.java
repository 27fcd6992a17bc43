/*
 * Runs DocumentManager.mergeFetchFromFields on a query before it is fetched, deferred in
 * Mono.fromSupplier so it happens on subscription. The variables overload ignores its map and
 * delegates, and both entries emit the Operation they were given.
 */
package io.garlerel.core.handler.before;

import io.garlerel.core.handler.DocumentManager;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.handler.FetchBeforeHandler;
import io.garlerel.spi.handler.OperationBeforeHandler;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.json.JsonValue;

import java.util.Map;

import reactor.core.publisher.Mono;

/**
 * Adds the from field beside each fetch field of a query, marked merged.
 */
@ApplicationScoped
public class QueryFetchFieldsMergeHandler implements OperationBeforeHandler, FetchBeforeHandler {

    private final DocumentManager documentManager;

    @Inject
    public QueryFetchFieldsMergeHandler(DocumentManager documentManager) {
        this.documentManager = documentManager;
    }

    @Override
    public Mono<Operation> query(Operation operation, Map<String, JsonValue> variables) {
        return query(operation);
    }

    @Override
    public Mono<Operation> query(Operation operation) {
        return Mono.fromSupplier(() -> {
            // Unlike the mutation merge, no per-field fetch-input step follows for queries.
            documentManager.mergeFetchFromFields(operation);
            return operation;
        });
    }
}
