// Stand-in for the host IoC container's scope SPI (not served): gives the instance of a bean class
// bound to the current scope, made by the supplier when the scope has none yet.
package io.nozdormu.spi.context;

import java.util.function.Supplier;

import reactor.core.publisher.Mono;

public interface ScopeInstanceFactory {

    <T> Mono<T> get(Class<T> beanClass, Supplier<Mono<T>> supplier);
}
