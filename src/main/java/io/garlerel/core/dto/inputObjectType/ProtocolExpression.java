/*
 * Holds an Operator together with one Protocol value (val) and a collection of Protocol values
 * (arr), as a MicroProfile GraphQL input type marked for DSL-JSON, with plain getters and setters.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.CompiledJson;

import io.garlerel.core.dto.enumType.Operator;
import io.garlerel.core.dto.enumType.Protocol;

import java.util.Collection;

import org.eclipse.microprofile.graphql.DefaultValue;
import org.eclipse.microprofile.graphql.Input;

@Input
@CompiledJson
public class ProtocolExpression {

    @DefaultValue("EQ")
    private Operator opr = Operator.EQ;

    private Protocol val;

    private Collection<Protocol> arr;

    public Operator getOpr() {
        return opr;
    }

    public void setOpr(Operator opr) {
        this.opr = opr;
    }

    public Protocol getVal() {
        return val;
    }

    public void setVal(Protocol val) {
        this.val = val;
    }

    public Collection<Protocol> getArr() {
        return arr;
    }

    public void setArr(Collection<Protocol> arr) {
        this.arr = arr;
    }
}
