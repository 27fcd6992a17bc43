/*
 * Injectable FragmentHandler: its @Inject constructor passes the DocumentManager up and keeps it
 * too; priority 100 is the second lowest here, after VariableHandler_Proxy at 0.
 */
package io.garlerel.core.handler.before;

import io.garlerel.core.handler.DocumentManager;

import jakarta.annotation.Priority;
import jakarta.inject.Inject;

@Priority(100)
public class FragmentHandler_Proxy extends FragmentHandler {

    private final DocumentManager documentManager;

    @Inject
    public FragmentHandler_Proxy(DocumentManager documentManager) {
        super(documentManager);
        this.documentManager = documentManager;
    }
}
