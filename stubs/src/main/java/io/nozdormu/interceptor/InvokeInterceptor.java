// Stand-in for the host IoC container's interceptor base (not served): the generated proxies chain
// one instance per interceptor binding of a method through their InvocationContextProxy.
package io.nozdormu.interceptor;

import io.nozdormu.spi.context.BeanContext;

import jakarta.interceptor.InvocationContext;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public abstract class InvokeInterceptor {

    private final InvocationContextProxy contextProxy;

    protected InvokeInterceptor(Class<? extends Annotation> owner) {
        this.contextProxy = new InvocationContextProxy(owner);
    }

    /**
     * Fresh interceptors for the names registered as InvokeInterceptor in BeanContext, in the
     * order of the names. A name with none registered adds nothing.
     */
    public static List<InvokeInterceptor> getInvokeInterceptorList(String[] names) {
        return Arrays.stream(names)
                .filter(name -> BeanContext.contains(InvokeInterceptor.class, name))
                .map(name -> BeanContext.get(InvokeInterceptor.class, name))
                .collect(Collectors.toList());
    }

    public InvocationContextProxy getContextProxy() {
        return contextProxy;
    }

    public InvocationContext getContext() {
        return contextProxy;
    }

    public abstract Object aroundInvoke(InvocationContext invocationContext);
}
