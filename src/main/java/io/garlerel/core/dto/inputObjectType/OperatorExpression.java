/*
 * Holds an Operator (opr) plus one Operator value (val) and a collection of them (arr), as a
 * MicroProfile GraphQL input type marked for DSL-JSON, with plain getters and setters.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.CompiledJson;

import io.garlerel.core.dto.enumType.Operator;

import java.util.Collection;

import org.eclipse.microprofile.graphql.DefaultValue;
import org.eclipse.microprofile.graphql.Input;

@Input
@CompiledJson
public class OperatorExpression {

    /**
     * Defaults to EQ both in Java and in the GraphQL schema; val and arr get no default.
     */
    @DefaultValue("EQ")
    private Operator opr = Operator.EQ;

    private Operator val;

    private Collection<Operator> arr;

    public Operator getOpr() {
        return opr;
    }

    public void setOpr(Operator opr) {
        this.opr = opr;
    }

    public Operator getVal() {
        return val;
    }

    public void setVal(Operator val) {
        this.val = val;
    }

    public Collection<Operator> getArr() {
        return arr;
    }

    public void setArr(Collection<Operator> arr) {
        this.arr = arr;
    }
}
