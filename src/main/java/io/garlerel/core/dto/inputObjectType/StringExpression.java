/*
 * Holds an Operator together with one String value (val), a String collection (arr) and a skipNull
 * flag, as a MicroProfile GraphQL input type marked for DSL-JSON, with plain getters and setters.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.CompiledJson;

import io.garlerel.core.dto.enumType.Operator;

import java.util.Collection;

import org.eclipse.microprofile.graphql.DefaultValue;
import org.eclipse.microprofile.graphql.Input;

@Input
@CompiledJson
public class StringExpression {

    @DefaultValue("EQ")
    private Operator opr = Operator.EQ;

    private String val;

    private Collection<String> arr;

    @DefaultValue("false")
    private Boolean skipNull = false;

    public Operator getOpr() {
        return opr;
    }

    public void setOpr(Operator opr) {
        this.opr = opr;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public Collection<String> getArr() {
        return arr;
    }

    public void setArr(Collection<String> arr) {
        this.arr = arr;
    }

    public Boolean getSkipNull() {
        return skipNull;
    }

    public void setSkipNull(Boolean skipNull) {
        this.skipNull = skipNull;
    }
}
