// Stand-in for the host's transaction module (not served): the ScopeInstanceFactory of
// jakarta.transaction.TransactionScoped, one instance per class per open transaction scope.
package io.nozdormu.stub.transaction;

import io.nozdormu.spi.context.ScopeInstanceFactory;

import java.util.function.Supplier;

import reactor.core.publisher.Mono;

public class TransactionScopeInstanceFactory implements ScopeInstanceFactory {

    /**
     * With no open scope the supplier's Mono is given unchanged.
     */
    @Override
    public <T> Mono<T> get(Class<T> beanClass, Supplier<Mono<T>> supplier) {
        return Mono.deferContextual(context -> context.<TransactionScope>getOrEmpty(TransactionScope.class)
                .map(scope -> scope.get(beanClass, supplier))
                .orElseGet(supplier));
    }
}
