// Stand-in for the host IoC container's module loader SPI (not served): each module registers its
// beans in BeanContext; ServiceLoader finds the implementations.
package io.nozdormu.spi.context;

public interface BeanContextLoader {

    void load();
}
