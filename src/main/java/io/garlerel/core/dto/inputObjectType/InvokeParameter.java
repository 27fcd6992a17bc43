package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.CompiledJson;

import org.eclipse.microprofile.graphql.Input;

/**
 * One parameter of an invoked method: its name and the name of its class.
 */
@Input
@CompiledJson
public class InvokeParameter {

    private String name;

    private String className;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
