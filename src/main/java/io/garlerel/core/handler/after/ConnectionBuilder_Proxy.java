/*
 * Subclass of ConnectionBuilder that adds only a priority and an injected constructor. The
 * constructor forwards the document manager, package manager and JSON provider to the superclass
 * and keeps them in its own fields.
 */
package io.garlerel.core.handler.after;

import io.garlerel.core.handler.DocumentManager;
import io.garlerel.core.handler.PackageManager;

import jakarta.annotation.Priority;
import jakarta.inject.Inject;
import jakarta.json.spi.JsonProvider;

/**
 * This value is 200 below SelectionHandler's 2147483547 and 100 above QueryAfterFetchHandler's
 * 2147483247, which fixes its place among the after-handlers that carry a priority.
 */
@Priority(2147483347)
public class ConnectionBuilder_Proxy extends ConnectionBuilder {

    private final DocumentManager documentManager;
    private final PackageManager packageManager;
    private final JsonProvider jsonProvider;

    @Inject
    public ConnectionBuilder_Proxy(DocumentManager documentManager, PackageManager packageManager, JsonProvider jsonProvider) {
        super(documentManager, packageManager, jsonProvider);
        this.documentManager = documentManager;
        this.packageManager = packageManager;
        this.jsonProvider = jsonProvider;
    }
}
