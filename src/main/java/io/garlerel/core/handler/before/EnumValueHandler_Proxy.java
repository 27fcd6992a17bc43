/*
 * Injectable EnumValueHandler: the @Inject constructor hands the DocumentManager to the superclass
 * and keeps it in a final field of its own.
 */
package io.garlerel.core.handler.before;

import io.garlerel.core.handler.DocumentManager;

import jakarta.annotation.Priority;
import jakarta.inject.Inject;

@Priority(300)
public class EnumValueHandler_Proxy extends EnumValueHandler {

    private final DocumentManager documentManager;

    @Inject
    public EnumValueHandler_Proxy(DocumentManager documentManager) {
        super(documentManager);
        this.documentManager = documentManager;
    }
}
