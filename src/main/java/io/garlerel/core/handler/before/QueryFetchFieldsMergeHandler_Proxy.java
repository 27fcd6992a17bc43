/*
 * Injectable QueryFetchFieldsMergeHandler: the DocumentManager goes to the superclass and a final
 * field; priority 500 is 50 below the mutation counterpart.
 */
package io.garlerel.core.handler.before;

import io.garlerel.core.handler.DocumentManager;

import jakarta.annotation.Priority;
import jakarta.inject.Inject;

@Priority(500)
public class QueryFetchFieldsMergeHandler_Proxy extends QueryFetchFieldsMergeHandler {

    private final DocumentManager documentManager;

    @Inject
    public QueryFetchFieldsMergeHandler_Proxy(DocumentManager documentManager) {
        super(documentManager);
        this.documentManager = documentManager;
    }
}
