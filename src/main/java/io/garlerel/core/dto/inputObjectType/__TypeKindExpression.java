/*
 * Holds one filter input over __TypeKind values, pairing an operator with a single value val and a
 * collection arr, exposed through getters and setters.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.CompiledJson;

import io.garlerel.core.dto.enumType.Operator;
import io.garlerel.core.dto.enumType.__TypeKind;

import java.util.Collection;

import org.eclipse.microprofile.graphql.DefaultValue;
import org.eclipse.microprofile.graphql.Input;

@Input
@CompiledJson
public class __TypeKindExpression {

    @DefaultValue("EQ")
    private Operator opr = Operator.EQ;

    private __TypeKind val;

    private Collection<__TypeKind> arr;

    public Operator getOpr() {
        return opr;
    }

    public void setOpr(Operator opr) {
        this.opr = opr;
    }

    public __TypeKind getVal() {
        return val;
    }

    public void setVal(__TypeKind val) {
        this.val = val;
    }

    public Collection<__TypeKind> getArr() {
        return arr;
    }

    public void setArr(Collection<__TypeKind> arr) {
        this.arr = arr;
    }
}
