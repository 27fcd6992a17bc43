// Stand-in for the host's transaction module (not served): the interceptor of
// jakarta.transaction.Transactional, running the intercepted Mono inside a transaction scope.
package io.nozdormu.stub.transaction;

import io.nozdormu.interceptor.InvokeInterceptor;

import jakarta.interceptor.InvocationContext;
import jakarta.transaction.Transactional;

import reactor.core.publisher.Mono;

public class TransactionalInterceptor extends InvokeInterceptor {

    public TransactionalInterceptor() {
        super(Transactional.class);
    }

    /**
     * Proceeds at once, so the parameters are read from the proxy's shared context before the
     * next call can overwrite them; the intercepted method is expected to defer its work to
     * subscription. A new scope is opened only when none is open: a nested call joins it.
     */
    @Override
    public Object aroundInvoke(InvocationContext invocationContext) {
        Mono<?> mono;
        try {
            mono = (Mono<?>) invocationContext.proceed();
        } catch (Exception e) {
            mono = Mono.error(e);
        }
        return mono.contextWrite(context -> context.hasKey(TransactionScope.class) ? context : context.put(TransactionScope.class, new TransactionScope()));
    }
}
