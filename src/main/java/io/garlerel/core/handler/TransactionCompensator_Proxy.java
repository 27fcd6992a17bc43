/*
 * Subclass of TransactionCompensator with no added behaviour. The injected constructor forwards
 * the document manager and JSON provider to the superclass and stores both again in its own
 * fields.
 */
package io.garlerel.core.handler;

import jakarta.inject.Inject;
import jakarta.json.spi.JsonProvider;

public class TransactionCompensator_Proxy extends TransactionCompensator {

    private final DocumentManager documentManager;
    private final JsonProvider jsonProvider;

    @Inject
    public TransactionCompensator_Proxy(DocumentManager documentManager, JsonProvider jsonProvider) {
        super(documentManager, jsonProvider);
        this.documentManager = documentManager;
        this.jsonProvider = jsonProvider;
    }
}
