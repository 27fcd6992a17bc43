/*
 * Maps a package name to member URLs by a plain lookup in the members map of PackageConfig.
 */
package io.garlerel.core.handler;

import io.garlerel.core.config.PackageConfig;
import io.garlerel.spi.handler.PackageProvider;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.inject.Default;
import jakarta.inject.Inject;

import java.util.List;

/**
 * The members that the package config names.
 */
@ApplicationScoped
@Default
public class DefaultPackageProvider implements PackageProvider {

    private final PackageConfig packageConfig;

    @Inject
    public DefaultPackageProvider(PackageConfig packageConfig) {
        this.packageConfig = packageConfig;
    }

    @Override
    public List<String> getMemberURLs(String packageName) {
        // An unknown package yields an empty list rather than null.
        return packageConfig.getMembers().getOrDefault(packageName, List.of());
    }
}
