/*
 * Subclass of DocumentBuilder that adds no behaviour. Its injected constructor forwards the
 * package config, package manager and document manager to the superclass and also keeps its own
 * references to them.
 */
package io.garlerel.core.handler;

import io.garlerel.core.config.PackageConfig;

import jakarta.inject.Inject;

public class DocumentBuilder_Proxy extends DocumentBuilder {

    private final PackageConfig packageConfig;
    private final PackageManager packageManager;
    private final DocumentManager documentManager;

    @Inject
    public DocumentBuilder_Proxy(PackageConfig packageConfig, PackageManager packageManager, DocumentManager documentManager) {
        super(packageConfig, packageManager, documentManager);
        this.packageConfig = packageConfig;
        this.packageManager = packageManager;
        this.documentManager = documentManager;
    }
}
