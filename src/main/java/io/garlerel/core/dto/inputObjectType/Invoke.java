/*
 * Input object describing a method call, exposed as a GraphQL input type and read by DSL-JSON. It
 * is a plain bean with no checks, so any field missing from the input stays null.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.CompiledJson;

import java.util.Collection;

import org.eclipse.microprofile.graphql.Input;

/**
 * Names a method to invoke: its class, name, parameters, return class and thrown types, and
 * whether it runs asynchronously.
 */
@Input
@CompiledJson
public class Invoke {

    /**
     * Boxed, so an input without async leaves it null rather than false.
     */
    private Boolean async;

    /**
     * The setter stores the given collection reference as it is.
     */
    private Collection<String> thrownTypes;

    private String returnClassName;

    private String methodName;

    private String className;

    /**
     * Each InvokeParameter gives one parameter's name and the name of its class.
     */
    private Collection<InvokeParameter> parameters;

    public Boolean getAsync() {
        return async;
    }

    public void setAsync(Boolean async) {
        this.async = async;
    }

    public Collection<String> getThrownTypes() {
        return thrownTypes;
    }

    public void setThrownTypes(Collection<String> thrownTypes) {
        this.thrownTypes = thrownTypes;
    }

    public String getReturnClassName() {
        return returnClassName;
    }

    public void setReturnClassName(String returnClassName) {
        this.returnClassName = returnClassName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Collection<InvokeParameter> getParameters() {
        return parameters;
    }

    public void setParameters(Collection<InvokeParameter> parameters) {
        this.parameters = parameters;
    }
}
