package io.garlerel.core.bootstrap;

import io.garlerel.core.config.PackageConfig;
import io.garlerel.core.handler.PackageManager;

import jakarta.inject.Inject;

/**
 * Adds no behaviour. It forwards packageManager and packageConfig to super and keeps the same
 * references.
 */
public class ApplicationLauncher_Proxy extends ApplicationLauncher {

    private final PackageManager packageManager;
    private final PackageConfig packageConfig;

    @Inject
    public ApplicationLauncher_Proxy(PackageManager packageManager, PackageConfig packageConfig) {
        super(packageManager, packageConfig);
        this.packageManager = packageManager;
        this.packageConfig = packageConfig;
    }
}
