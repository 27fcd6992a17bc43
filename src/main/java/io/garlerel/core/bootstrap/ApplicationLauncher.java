/*
 * Launcher that registers this process as a member of the configured package, using the fixed
 * address LOCAL_MEMBER, through PackageManager.
 */
package io.garlerel.core.bootstrap;

import io.garlerel.core.config.PackageConfig;
import io.garlerel.core.handler.PackageManager;
import io.garlerel.spi.bootstrap.Launcher;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import reactor.core.publisher.Mono;

@ApplicationScoped
public class ApplicationLauncher implements Launcher {

    public static final String LOCAL_MEMBER = "local://localhost";

    private final PackageManager packageManager;
    private final PackageConfig packageConfig;

    @Inject
    public ApplicationLauncher(PackageManager packageManager, PackageConfig packageConfig) {
        this.packageManager = packageManager;
        this.packageConfig = packageConfig;
    }

    /**
     * Registers this process as a member of the local package.
     */
    @Override
    public Mono<Void> launch() {
        // fromRunnable defers registration until the Mono is subscribed, and the Mono completes
        // empty. In Main, start subscribes to it only after every scope event has fired.
        return Mono.fromRunnable(() -> packageManager.registerMember(packageConfig.getPackageName(), LOCAL_MEMBER));
    }
}
