/*
 * Injectable QueryBeforeFetchHandler with four dependencies: a DocumentManager, PackageManager,
 * PackageConfig and JsonProvider. The @Inject constructor forwards them to the superclass in that
 * order and keeps each in its own final field.
 */
package io.garlerel.core.handler.before;

import io.garlerel.core.config.PackageConfig;
import io.garlerel.core.handler.DocumentManager;
import io.garlerel.core.handler.PackageManager;

import jakarta.annotation.Priority;
import jakarta.inject.Inject;
import jakarta.json.spi.JsonProvider;

/**
 * Only MutationBeforeFetchHandler_Proxy (850) has a higher priority value among these handlers.
 */
@Priority(800)
public class QueryBeforeFetchHandler_Proxy extends QueryBeforeFetchHandler {

    private final DocumentManager documentManager;

    private final PackageManager packageManager;

    private final PackageConfig packageConfig;

    private final JsonProvider jsonProvider;

    @Inject
    public QueryBeforeFetchHandler_Proxy(DocumentManager documentManager, PackageManager packageManager, PackageConfig packageConfig, JsonProvider jsonProvider) {
        super(documentManager, packageManager, packageConfig, jsonProvider);
        this.documentManager = documentManager;
        this.packageManager = packageManager;
        this.packageConfig = packageConfig;
        this.jsonProvider = jsonProvider;
    }
}
