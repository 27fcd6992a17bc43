package io.garlerel.spi.graphql.operation;

import graphql.language.AstPrinter;
import graphql.language.OperationDefinition;
import graphql.language.VariableDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * One operation of a request: its type, name, variable definitions, the tree of fields and the
 * request's fragment definitions. It is
 * mutable: the handlers rewrite it and leave marks on its fields for each other.
 */
public class Operation {

    private OperationDefinition.Operation type;

    private String name;

    private List<VariableDefinition> variableDefinitions = new ArrayList<>();

    private List<Field> fields = new ArrayList<>();

    /**
     * The request's fragment definitions, each a Field with its fragmentName, typeCondition and fields.
     */
    private List<Field> fragments = new ArrayList<>();

    public Operation() {
    }

    public Operation(OperationDefinition.Operation type, List<Field> fields) {
        this.type = type;
        this.fields = new ArrayList<>(fields);
    }

    public OperationDefinition.Operation getType() {
        return type;
    }

    public void setType(OperationDefinition.Operation type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<VariableDefinition> getVariableDefinitions() {
        return variableDefinitions;
    }

    public void setVariableDefinitions(List<VariableDefinition> variableDefinitions) {
        this.variableDefinitions = variableDefinitions;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public List<Field> getFragments() {
        return fragments;
    }

    public void setFragments(List<Field> fragments) {
        this.fragments = fragments;
    }

    /**
     * A copy of the request as it was asked: the fields are copied, the marks are not.
     */
    public Operation copy() {
        Operation operation = new Operation(type, fields.stream().map(Field::copy).collect(Collectors.toList()));
        operation.setName(name);
        operation.setVariableDefinitions(new ArrayList<>(variableDefinitions));
        operation.setFragments(fragments.stream().map(Field::copy).collect(Collectors.toList()));
        return operation;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(type.name().toLowerCase());
        if (name != null) {
            builder.append(' ').append(name);
        }
        if (!variableDefinitions.isEmpty()) {
            builder.append(variableDefinitions.stream().map(AstPrinter::printAst).collect(Collectors.joining(", ", "(", ")")));
        }
        return builder.append(' ').append(Field.print(fields)).toString();
    }
}
