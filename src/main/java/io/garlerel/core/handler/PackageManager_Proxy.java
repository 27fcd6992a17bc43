/*
 * Subclass of PackageManager that passes its injected PackageConfig to the superclass and also
 * stores it in its own field.
 */
package io.garlerel.core.handler;

import io.garlerel.core.config.PackageConfig;

import jakarta.inject.Inject;

public class PackageManager_Proxy extends PackageManager {

    private final PackageConfig packageConfig;

    @Inject
    public PackageManager_Proxy(PackageConfig packageConfig) {
        super(packageConfig);
        this.packageConfig = packageConfig;
    }
}
