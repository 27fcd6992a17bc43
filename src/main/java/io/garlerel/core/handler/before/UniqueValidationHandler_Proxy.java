/*
 * Injectable UniqueValidationHandler: the @Inject constructor forwards a DocumentManager, a
 * JsonProvider and a Provider of OperationHandler to the superclass, keeping each in a final
 * field.
 */
package io.garlerel.core.handler.before;

import io.garlerel.core.handler.DocumentManager;
import io.garlerel.spi.handler.OperationHandler;

import jakarta.annotation.Priority;
import jakarta.inject.Inject;
import jakarta.inject.Provider;
import jakarta.json.spi.JsonProvider;

/**
 * 175 is one below VersionValidationHandler_Proxy at 176.
 */
@Priority(175)
public class UniqueValidationHandler_Proxy extends UniqueValidationHandler {

    private final DocumentManager documentManager;

    private final JsonProvider jsonProvider;

    /**
     * A jakarta.inject.Provider obtains an OperationHandler only when get() is called, not when
     * this handler is constructed.
     */
    private final Provider<OperationHandler> operationHandlerProvider;

    @Inject
    public UniqueValidationHandler_Proxy(DocumentManager documentManager, JsonProvider jsonProvider, Provider<OperationHandler> operationHandlerProvider) {
        super(documentManager, jsonProvider, operationHandlerProvider);
        this.documentManager = documentManager;
        this.jsonProvider = jsonProvider;
        this.operationHandlerProvider = operationHandlerProvider;
    }
}
