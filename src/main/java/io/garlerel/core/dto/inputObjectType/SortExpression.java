/*
 * Holds an Operator together with one Sort value (val) and a collection of Sort values (arr), as a
 * MicroProfile GraphQL input type marked for DSL-JSON, with plain getters and setters.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.CompiledJson;

import io.garlerel.core.dto.enumType.Operator;
import io.garlerel.core.dto.enumType.Sort;

import java.util.Collection;

import org.eclipse.microprofile.graphql.DefaultValue;
import org.eclipse.microprofile.graphql.Input;

@Input
@CompiledJson
public class SortExpression {

    @DefaultValue("EQ")
    private Operator opr = Operator.EQ;

    private Sort val;

    private Collection<Sort> arr;

    public Operator getOpr() {
        return opr;
    }

    public void setOpr(Operator opr) {
        this.opr = opr;
    }

    public Sort getVal() {
        return val;
    }

    public void setVal(Sort val) {
        this.val = val;
    }

    public Collection<Sort> getArr() {
        return arr;
    }

    public void setArr(Collection<Sort> arr) {
        this.arr = arr;
    }
}
