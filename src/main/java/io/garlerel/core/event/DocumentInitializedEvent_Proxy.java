package io.garlerel.core.event;

import io.garlerel.core.handler.DocumentManager;

import jakarta.annotation.Priority;
import jakarta.inject.Inject;

/**
 * 0 runs this event after BannerScopeEvent's -1. It forwards documentManager to super and keeps
 * the same reference.
 */
@Priority(0)
public class DocumentInitializedEvent_Proxy extends DocumentInitializedEvent {

    private final DocumentManager documentManager;

    @Inject
    public DocumentInitializedEvent_Proxy(DocumentManager documentManager) {
        super(documentManager);
        this.documentManager = documentManager;
    }
}
