/*
 * Subclass of OperationBuilder that forwards its injected DocumentManager to the superclass and
 * keeps its own reference to it.
 */
package io.garlerel.core.handler;

import jakarta.inject.Inject;

public class OperationBuilder_Proxy extends OperationBuilder {

    private final DocumentManager documentManager;

    @Inject
    public OperationBuilder_Proxy(DocumentManager documentManager) {
        super(documentManager);
        this.documentManager = documentManager;
    }
}
