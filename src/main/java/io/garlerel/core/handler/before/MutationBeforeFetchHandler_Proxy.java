/*
 * Injectable MutationBeforeFetchHandler: the @Inject constructor passes the DocumentManager and
 * JsonProvider to the superclass and keeps both in final fields.
 */
package io.garlerel.core.handler.before;

import io.garlerel.core.handler.DocumentManager;

import jakarta.annotation.Priority;
import jakarta.inject.Inject;
import jakarta.json.spi.JsonProvider;

/**
 * 850 is the highest priority value among these handlers, 50 above QueryBeforeFetchHandler_Proxy.
 */
@Priority(850)
public class MutationBeforeFetchHandler_Proxy extends MutationBeforeFetchHandler {

    private final DocumentManager documentManager;

    private final JsonProvider jsonProvider;

    @Inject
    public MutationBeforeFetchHandler_Proxy(DocumentManager documentManager, JsonProvider jsonProvider) {
        super(documentManager, jsonProvider);
        this.documentManager = documentManager;
        this.jsonProvider = jsonProvider;
    }
}
