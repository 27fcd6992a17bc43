/*
 * Injectable MutationFetchFieldsMergeHandler taking only a DocumentManager, which goes both to the
 * superclass and to a final field.
 */
package io.garlerel.core.handler.before;

import io.garlerel.core.handler.DocumentManager;

import jakarta.annotation.Priority;
import jakarta.inject.Inject;

/**
 * 550 sits 50 above QueryFetchFieldsMergeHandler_Proxy (500).
 */
@Priority(550)
public class MutationFetchFieldsMergeHandler_Proxy extends MutationFetchFieldsMergeHandler {

    private final DocumentManager documentManager;

    @Inject
    public MutationFetchFieldsMergeHandler_Proxy(DocumentManager documentManager) {
        super(documentManager);
        this.documentManager = documentManager;
    }
}
