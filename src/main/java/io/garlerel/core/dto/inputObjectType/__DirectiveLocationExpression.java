/*
 * Holds one filter input over __DirectiveLocation values: an operator, a single value val and a
 * collection arr, each with plain getters and setters.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.CompiledJson;

import io.garlerel.core.dto.enumType.Operator;
import io.garlerel.core.dto.enumType.__DirectiveLocation;

import java.util.Collection;

import org.eclipse.microprofile.graphql.DefaultValue;
import org.eclipse.microprofile.graphql.Input;

@Input
@CompiledJson
public class __DirectiveLocationExpression {

    /**
     * Starts as EQ when the setter is never called, and the annotation gives the same default to
     * the GraphQL schema; an explicit setOpr(null) still leaves it null.
     */
    @DefaultValue("EQ")
    private Operator opr = Operator.EQ;

    private __DirectiveLocation val;

    private Collection<__DirectiveLocation> arr;

    public Operator getOpr() {
        return opr;
    }

    public void setOpr(Operator opr) {
        this.opr = opr;
    }

    public __DirectiveLocation getVal() {
        return val;
    }

    public void setVal(__DirectiveLocation val) {
        this.val = val;
    }

    public Collection<__DirectiveLocation> getArr() {
        return arr;
    }

    public void setArr(Collection<__DirectiveLocation> arr) {
        this.arr = arr;
    }
}
