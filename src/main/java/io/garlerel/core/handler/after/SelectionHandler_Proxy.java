/*
 * Subclass of SelectionHandler that adds a priority and an injected constructor. The constructor
 * forwards the document manager, scalar formatter, JSON provider and JSON-B instance to the
 * superclass and keeps them in its own fields.
 */
package io.garlerel.core.handler.after;

import io.garlerel.core.handler.DocumentManager;
import io.garlerel.core.handler.ScalarFormatter;

import jakarta.annotation.Priority;
import jakarta.inject.Inject;
import jakarta.json.bind.Jsonb;
import jakarta.json.spi.JsonProvider;

/**
 * The highest of the four after-handler priorities here, 200 above ConnectionBuilder's value.
 */
@Priority(2147483547)
public class SelectionHandler_Proxy extends SelectionHandler {

    private final DocumentManager documentManager;
    private final ScalarFormatter scalarFormatter;
    private final JsonProvider jsonProvider;
    private final Jsonb jsonb;

    @Inject
    public SelectionHandler_Proxy(DocumentManager documentManager, ScalarFormatter scalarFormatter, JsonProvider jsonProvider, Jsonb jsonb) {
        super(documentManager, scalarFormatter, jsonProvider, jsonb);
        this.documentManager = documentManager;
        this.scalarFormatter = scalarFormatter;
        this.jsonProvider = jsonProvider;
        this.jsonb = jsonb;
    }
}
