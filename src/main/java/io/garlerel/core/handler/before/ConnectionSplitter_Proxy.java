/*
 * Injectable ConnectionSplitter: the @Inject constructor hands the DocumentManager and
 * PackageManager to the superclass and keeps both in its own final fields.
 */
package io.garlerel.core.handler.before;

import io.garlerel.core.handler.DocumentManager;
import io.garlerel.core.handler.PackageManager;

import jakarta.annotation.Priority;
import jakarta.inject.Inject;

/**
 * The value 400 sits between EnumValueHandler_Proxy (300) and QueryFetchFieldsMergeHandler_Proxy
 * (500).
 */
@Priority(400)
public class ConnectionSplitter_Proxy extends ConnectionSplitter {

    private final DocumentManager documentManager;

    private final PackageManager packageManager;

    @Inject
    public ConnectionSplitter_Proxy(DocumentManager documentManager, PackageManager packageManager) {
        super(documentManager, packageManager);
        this.documentManager = documentManager;
        this.packageManager = packageManager;
    }
}
