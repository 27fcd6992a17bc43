/*
 * Turns request text into the project's own Operation model. The text is parsed with graphql-java,
 * and the first operation definition is taken together with its name, variable definitions and
 * fragment definitions. Selections become Field trees by recursion: plain fields keep their name,
 * alias and raw argument values, inline fragments keep their type condition and fields, and
 * spreads keep only the fragment name. Syntax errors and requests with no operation are thrown as
 * GraphQLErrors.
 */
package io.garlerel.core.handler;

import graphql.language.Argument;
import graphql.language.Document;
import graphql.language.FragmentDefinition;
import graphql.language.FragmentSpread;
import graphql.language.InlineFragment;
import graphql.language.OperationDefinition;
import graphql.language.Selection;
import graphql.language.SelectionSet;
import graphql.parser.InvalidSyntaxException;
import graphql.parser.Parser;

import io.garlerel.spi.error.GraphQLError;
import io.garlerel.spi.error.GraphQLErrors;
import io.garlerel.spi.error.GraphQLLocation;
import io.garlerel.spi.graphql.operation.Field;
import io.garlerel.spi.graphql.operation.Operation;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Parses a request into an Operation, which keeps the request's fragment definitions.
 */
@ApplicationScoped
public class OperationBuilder {

    private final DocumentManager documentManager;

    @Inject
    public OperationBuilder(DocumentManager documentManager) {
        this.documentManager = documentManager;
    }

    public Operation build(String graphQL) {
        Document document;
        try {
            document = Parser.parse(graphQL);
        } catch (InvalidSyntaxException e) {
            // The parser may report no location, and then the error carries null locations.
            List<GraphQLLocation> locations = e.getLocation() == null ? null : List.of(new GraphQLLocation(e.getLocation().getLine(), e.getLocation().getColumn()));
            throw new GraphQLErrors(List.of(new GraphQLError(e.getMessage(), locations, null)));
        }
        // Only the first operation is used; any later operations in the request are ignored.
        OperationDefinition operationDefinition = document.getDefinitionsOfType(OperationDefinition.class).stream()
                .findFirst()
                .orElseThrow(() -> new GraphQLErrors("no operation in the request"));
        Operation operation = new Operation(operationDefinition.getOperation(), buildFields(operationDefinition.getSelectionSet()));
        operation.setName(operationDefinition.getName());
        // Copied into a mutable list.
        operation.setVariableDefinitions(new ArrayList<>(operationDefinition.getVariableDefinitions()));
        // Each fragment definition becomes a Field that holds its name, type condition and fields,
        // so spreads can be matched to it by name.
        operation.setFragments(document.getDefinitionsOfType(FragmentDefinition.class).stream().map((FragmentDefinition definition) -> {
            Field fragment = new Field();
            fragment.setFragmentName(definition.getName());
            fragment.setTypeCondition(definition.getTypeCondition().getName());
            fragment.setFields(buildFields(definition.getSelectionSet()));
            return fragment;
        }).collect(Collectors.toCollection(ArrayList::new)));
        return operation;
    }

    public static List<Field> buildFields(SelectionSet selectionSet) {
        // Leaf fields have no selection set and get an empty, mutable list.
        if (selectionSet == null) {
            return new ArrayList<>();
        }
        // Mutable lists, since later passes such as mergeFetchFromFields add fields to them.
        return selectionSet.getSelections().stream().map(OperationBuilder::buildField).collect(Collectors.toCollection(ArrayList::new));
    }

    private static Field buildField(Selection<?> selection) {
        Field field = new Field();
        // A spread keeps only the fragment's name; its fields live in the operation's fragment
        // list.
        if (selection instanceof FragmentSpread) {
            field.setFragmentName(((FragmentSpread) selection).getName());
        } else if (selection instanceof InlineFragment) {
            InlineFragment inlineFragment = (InlineFragment) selection;
            // An inline fragment without a type condition gets a null type condition.
            field.setTypeCondition(inlineFragment.getTypeCondition() == null ? null : inlineFragment.getTypeCondition().getName());
            field.setFields(buildFields(inlineFragment.getSelectionSet()));
        } else {
            graphql.language.Field astField = (graphql.language.Field) selection;
            field.setName(astField.getName());
            field.setAlias(astField.getAlias());
            // Values are kept as unresolved AST nodes, so variable references stay as variables
            // here; a repeated argument name keeps the last value.
            astField.getArguments().forEach((Argument argument) -> field.getArguments().put(argument.getName(), argument.getValue()));
            field.setFields(buildFields(astField.getSelectionSet()));
        }
        return field;
    }
}
