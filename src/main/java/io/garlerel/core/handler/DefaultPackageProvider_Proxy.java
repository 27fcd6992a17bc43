/*
 * Injectable default subclass of DefaultPackageProvider that only forwards its PackageConfig to
 * the superclass constructor.
 */
package io.garlerel.core.handler;

import io.garlerel.core.config.PackageConfig;

import jakarta.enterprise.inject.Default;
import jakarta.inject.Inject;

@Default
public class DefaultPackageProvider_Proxy extends DefaultPackageProvider {

    @Inject
    public DefaultPackageProvider_Proxy(PackageConfig packageConfig) {
        super(packageConfig);
    }
}
