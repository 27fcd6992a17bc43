/*
 * Holds an Operator together with one Conditional value (val) and a collection of Conditional
 * values (arr), as a MicroProfile GraphQL input type marked for DSL-JSON, with plain getters and
 * setters.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.CompiledJson;

import io.garlerel.core.dto.enumType.Conditional;
import io.garlerel.core.dto.enumType.Operator;

import java.util.Collection;

import org.eclipse.microprofile.graphql.DefaultValue;
import org.eclipse.microprofile.graphql.Input;

@Input
@CompiledJson
public class ConditionalExpression {

    @DefaultValue("EQ")
    private Operator opr = Operator.EQ;

    private Conditional val;

    private Collection<Conditional> arr;

    public Operator getOpr() {
        return opr;
    }

    public void setOpr(Operator opr) {
        this.opr = opr;
    }

    public Conditional getVal() {
        return val;
    }

    public void setVal(Conditional val) {
        this.val = val;
    }

    public Collection<Conditional> getArr() {
        return arr;
    }

    public void setArr(Collection<Conditional> arr) {
        this.arr = arr;
    }
}
