/*
 * Subclass of MutationAfterFetchHandler that adds a priority and an injected constructor and no
 * other behaviour. The constructor passes the document manager, package manager, package config
 * and JSON provider to the superclass and keeps its own references to all four.
 */
package io.garlerel.core.handler.after;

import io.garlerel.core.config.PackageConfig;
import io.garlerel.core.handler.DocumentManager;
import io.garlerel.core.handler.PackageManager;

import jakarta.annotation.Priority;
import jakarta.inject.Inject;
import jakarta.json.spi.JsonProvider;

/**
 * The lowest value among the four after-handlers here, 50 below QueryAfterFetchHandler's
 * 2147483247. Changing it moves this handler relative to the others in any ordering by priority.
 */
@Priority(2147483197)
public class MutationAfterFetchHandler_Proxy extends MutationAfterFetchHandler {

    private final DocumentManager documentManager;
    private final PackageManager packageManager;
    private final PackageConfig packageConfig;
    private final JsonProvider jsonProvider;

    @Inject
    public MutationAfterFetchHandler_Proxy(DocumentManager documentManager, PackageManager packageManager, PackageConfig packageConfig, JsonProvider jsonProvider) {
        super(documentManager, packageManager, packageConfig, jsonProvider);
        this.documentManager = documentManager;
        this.packageManager = packageManager;
        this.packageConfig = packageConfig;
        this.jsonProvider = jsonProvider;
    }
}
