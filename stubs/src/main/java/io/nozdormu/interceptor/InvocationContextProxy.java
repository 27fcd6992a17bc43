// Stand-in for the host IoC container's invocation context (not served): filled by the generated
// proxies; proceeds to the next interceptor of the chain, or to the intercepted method.
package io.nozdormu.interceptor;

import jakarta.interceptor.InvocationContext;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public class InvocationContextProxy implements InvocationContext {

    private final Class<? extends Annotation> owner;
    private final Map<String, Object> parameterValues = new LinkedHashMap<>();
    private Object target;
    private Map<String, Object> ownerValues;
    private String methodName;
    private String[] parameterTypeNames;
    private Function<InvocationContext, Object> nextProceed;
    private InvocationContext nextInvocationContext;
    private Function<InvocationContext, Object> function;

    InvocationContextProxy(Class<? extends Annotation> owner) {
        this.owner = owner;
    }

    public Class<? extends Annotation> getOwner() {
        return owner;
    }

    public InvocationContextProxy setTarget(Object target) {
        this.target = target;
        return this;
    }

    public InvocationContextProxy setOwnerValues(Map<String, Object> ownerValues) {
        this.ownerValues = ownerValues;
        return this;
    }

    public InvocationContextProxy addParameterValue(String name, Object value) {
        parameterValues.put(name, value);
        return this;
    }

    public Object getParameterValue(String name) {
        return parameterValues.get(name);
    }

    public InvocationContextProxy setMethod(String name, int parameterCount, String[] parameterTypeNames) {
        this.methodName = name;
        this.parameterTypeNames = Arrays.copyOf(parameterTypeNames, parameterCount);
        return this;
    }

    public InvocationContextProxy setNextProceed(Function<InvocationContext, Object> nextProceed) {
        this.nextProceed = nextProceed;
        return this;
    }

    public InvocationContextProxy setNextInvocationContext(InvocationContext nextInvocationContext) {
        this.nextInvocationContext = nextInvocationContext;
        return this;
    }

    public InvocationContextProxy setFunction(Function<InvocationContext, Object> function) {
        this.function = function;
        return this;
    }

    @Override
    public Object proceed() {
        if (nextProceed != null) {
            return nextProceed.apply(nextInvocationContext);
        }
        return function.apply(this);
    }

    @Override
    public Object getTarget() {
        return target;
    }

    @Override
    public Method getMethod() {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(methodName)
                        && Arrays.equals(Arrays.stream(method.getParameterTypes()).map(Class::getName).toArray(), parameterTypeNames)) {
                    return method;
                }
            }
        }
        throw new IllegalStateException("No method " + methodName + " on " + target.getClass().getName());
    }

    @Override
    public Object[] getParameters() {
        return parameterValues.values().toArray();
    }

    @Override
    public Object getTimer() {
        return null;
    }

    @Override
    public Constructor<?> getConstructor() {
        return null;
    }

    /**
     * Throws here, whereas the Jakarta Interceptors contract has setParameters replace the
     * arguments that are passed on to the target method.
     */
    @Override
    public void setParameters(Object[] params) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws here, whereas the Jakarta Interceptors contract returns a map that the interceptors
     * of one invocation share.
     */
    @Override
    public Map<String, Object> getContextData() {
        throw new UnsupportedOperationException();
    }
}
