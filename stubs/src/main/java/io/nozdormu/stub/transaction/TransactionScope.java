// Stand-in for the host's transaction module (not served): one open transaction scope, kept in the
// Reactor context under TransactionScope.class, with the TransactionScoped instances made in it.
package io.nozdormu.stub.transaction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import reactor.core.publisher.Mono;

class TransactionScope {

    private final Map<Class<?>, Mono<?>> instances = new ConcurrentHashMap<>();

    /**
     * The supplier is called once per class in this scope; its value is cached.
     */
    @SuppressWarnings("unchecked")
    <T> Mono<T> get(Class<T> beanClass, Supplier<Mono<T>> supplier) {
        return (Mono<T>) instances.computeIfAbsent(beanClass, key -> supplier.get().cache());
    }
}
