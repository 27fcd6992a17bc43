/*
 * Marks packages across a query before it is fetched, through DocumentManager.markPackages. The
 * call runs inside Mono.fromSupplier, so it happens on subscription and any exception becomes an
 * error signal. The variables overload ignores its map and delegates to the one-argument query.
 * Both paths therefore do the same work and emit the Operation they were given.
 */
package io.garlerel.core.handler.before;

import io.garlerel.core.config.PackageConfig;
import io.garlerel.core.handler.DocumentManager;
import io.garlerel.core.handler.PackageManager;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.handler.FetchBeforeHandler;
import io.garlerel.spi.handler.OperationBeforeHandler;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.json.JsonValue;
import jakarta.json.spi.JsonProvider;

import java.util.Map;

import reactor.core.publisher.Mono;

/**
 * Marks each root field and each fetch field of a query with the package of its type.
 */
@ApplicationScoped
public class QueryBeforeFetchHandler implements OperationBeforeHandler, FetchBeforeHandler {

    private final DocumentManager documentManager;
    private final PackageManager packageManager;
    private final PackageConfig packageConfig;
    private final JsonProvider jsonProvider;

    @Inject
    public QueryBeforeFetchHandler(DocumentManager documentManager, PackageManager packageManager, PackageConfig packageConfig, JsonProvider jsonProvider) {
        this.documentManager = documentManager;
        this.packageManager = packageManager;
        this.packageConfig = packageConfig;
        this.jsonProvider = jsonProvider;
    }

    @Override
    public Mono<Operation> query(Operation operation, Map<String, JsonValue> variables) {
        // The variables are dropped here, so markPackages sees only the operation.
        return query(operation);
    }

    @Override
    public Mono<Operation> query(Operation operation) {
        return Mono.fromSupplier(() -> {
            // The return value of markPackages, if any, is discarded; the same Operation instance
            // is emitted afterwards.
            documentManager.markPackages(operation);
            return operation;
        });
    }
}
