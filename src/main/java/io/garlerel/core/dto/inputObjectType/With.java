package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.CompiledJson;

import org.eclipse.microprofile.graphql.Input;

/**
 * Links to the objects of type whose field to holds the value of the parent's field from.
 */
@Input
@CompiledJson
public class With {

    private String from;

    private String to;

    private String type;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
