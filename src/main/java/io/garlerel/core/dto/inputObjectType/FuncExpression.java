/*
 * Holds an Operator together with one Func value (val) and a collection of Func values (arr), as a
 * MicroProfile GraphQL input type marked for DSL-JSON, with plain getters and setters.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.CompiledJson;

import io.garlerel.core.dto.enumType.Func;
import io.garlerel.core.dto.enumType.Operator;

import java.util.Collection;

import org.eclipse.microprofile.graphql.DefaultValue;
import org.eclipse.microprofile.graphql.Input;

@Input
@CompiledJson
public class FuncExpression {

    @DefaultValue("EQ")
    private Operator opr = Operator.EQ;

    private Func val;

    private Collection<Func> arr;

    public Operator getOpr() {
        return opr;
    }

    public void setOpr(Operator opr) {
        this.opr = opr;
    }

    public Func getVal() {
        return val;
    }

    public void setVal(Func val) {
        this.val = val;
    }

    public Collection<Func> getArr() {
        return arr;
    }

    public void setArr(Collection<Func> arr) {
        this.arr = arr;
    }
}
