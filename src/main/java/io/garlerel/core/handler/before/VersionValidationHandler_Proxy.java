/*
 * Injectable VersionValidationHandler: the @Inject constructor forwards a DocumentManager,
 * JsonProvider, Provider of OperationHandler and MutationConfig to the superclass in that order
 * and keeps each in a final field.
 */
package io.garlerel.core.handler.before;

import io.garlerel.core.config.MutationConfig;
import io.garlerel.core.handler.DocumentManager;
import io.garlerel.spi.handler.OperationHandler;

import jakarta.annotation.Priority;
import jakarta.inject.Inject;
import jakarta.inject.Provider;
import jakarta.json.spi.JsonProvider;

/**
 * 176 is one above UniqueValidationHandler_Proxy (175), which takes the same first three
 * dependencies.
 */
@Priority(176)
public class VersionValidationHandler_Proxy extends VersionValidationHandler {

    private final DocumentManager documentManager;

    private final JsonProvider jsonProvider;

    /**
     * Resolved through get() on demand rather than at construction, as a jakarta.inject.Provider
     * does.
     */
    private final Provider<OperationHandler> operationHandlerProvider;

    private final MutationConfig mutationConfig;

    @Inject
    public VersionValidationHandler_Proxy(DocumentManager documentManager, JsonProvider jsonProvider, Provider<OperationHandler> operationHandlerProvider, MutationConfig mutationConfig) {
        super(documentManager, jsonProvider, operationHandlerProvider, mutationConfig);
        this.documentManager = documentManager;
        this.jsonProvider = jsonProvider;
        this.operationHandlerProvider = operationHandlerProvider;
        this.mutationConfig = mutationConfig;
    }
}
