/*
 * Holds the one GraphQL type registry that the application shares, and carries the helpers that
 * read it and walk an operation against it. Schemas are merged in with register, and single types
 * are overwritten with replace. walk pairs each named field of an operation's selection with its
 * definition, starting from the root type of the operation type. markPackages and
 * mergeFetchFromFields build on walk to annotate or extend an operation in place. Type helpers
 * unwrap non-null and list wrappers down to the named type.
 */
package io.garlerel.core.handler;

import graphql.language.Directive;
import graphql.language.DirectivesContainer;
import graphql.language.EnumTypeDefinition;
import graphql.language.FieldDefinition;
import graphql.language.InputObjectTypeDefinition;
import graphql.language.InputValueDefinition;
import graphql.language.ListType;
import graphql.language.NonNullType;
import graphql.language.ObjectTypeDefinition;
import graphql.language.OperationDefinition;
import graphql.language.StringValue;
import graphql.language.Type;
import graphql.language.TypeDefinition;
import graphql.language.TypeName;
import graphql.schema.idl.TypeDefinitionRegistry;

import io.garlerel.spi.graphql.operation.Field;
import io.garlerel.spi.graphql.operation.Operation;

import jakarta.enterprise.context.ApplicationScoped;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Holds the document.
 */
@ApplicationScoped
public class DocumentManager {

    /**
     * Directive and argument names read from the schemas: package(name), fetch(from, to) and
     * unique.
     */
    public static final String PACKAGE = "package";
    public static final String FETCH = "fetch";
    public static final String FETCH_FROM = "from";
    public static final String FETCH_TO = "to";
    public static final String UNIQUE = "unique";

    /**
     * Created empty and mutated in place by register and replace, so every holder of getDocument
     * sees later changes.
     */
    private final TypeDefinitionRegistry document = new TypeDefinitionRegistry();

    public TypeDefinitionRegistry getDocument() {
        return document;
    }

    public void register(TypeDefinitionRegistry typeDefinitionRegistry) {
        document.merge(typeDefinitionRegistry);
    }

    /**
     * Puts the definition in place of the one of the same name, if any.
     */
    public void replace(TypeDefinition<?> typeDefinition) {
        // Removed first, so add does not meet a definition already present under that name.
        document.getType(typeDefinition.getName()).ifPresent(document::remove);
        document.add(typeDefinition);
    }

    public Optional<ObjectTypeDefinition> getObjectType(String name) {
        return document.getType(name, ObjectTypeDefinition.class);
    }

    public Optional<InputObjectTypeDefinition> getInputObjectType(String name) {
        return document.getType(name, InputObjectTypeDefinition.class);
    }

    public Optional<EnumTypeDefinition> getEnumType(String name) {
        return document.getType(name, EnumTypeDefinition.class);
    }

    /**
     * Any operation type other than mutation or subscription, query included, maps to "Query".
     */
    public static String getOperationTypeName(OperationDefinition.Operation operation) {
        switch (operation) {
            case MUTATION:
                return "Mutation";
            case SUBSCRIPTION:
                return "Subscription";
            default:
                return "Query";
        }
    }

    /**
     * Empty when the type is missing or is not an object type; the first field with that name
     * wins.
     */
    public Optional<FieldDefinition> getField(String typeName, String fieldName) {
        return getObjectType(typeName)
                .flatMap(objectType -> objectType.getFieldDefinitions().stream().filter(field -> field.getName().equals(fieldName)).findFirst());
    }

    public Optional<InputValueDefinition> getInputValue(String inputTypeName, String fieldName) {
        return getInputObjectType(inputTypeName)
                .flatMap(inputType -> inputType.getInputValueDefinitions().stream().filter(field -> field.getName().equals(fieldName)).findFirst());
    }

    /**
     * The package named by the type's package directive.
     */
    public Optional<String> getPackageName(String typeName) {
        return getObjectType(typeName).flatMap(objectType -> getDirectiveArgument(objectType, PACKAGE, "name"));
    }

    /**
     * Only the first directive of that name is read. A missing argument yields empty, and an
     * argument that is not a string literal throws ClassCastException.
     */
    public static Optional<String> getDirectiveArgument(DirectivesContainer<?> container, String directiveName, String argumentName) {
        return container.getDirectives(directiveName).stream().findFirst()
                .map(directive -> directive.getArgument(argumentName))
                .map(argument -> ((StringValue) argument.getValue()).getValue());
    }

    public static Directive directive(String name, String argumentName, String argumentValue) {
        return Directive.newDirective().name(name)
                .argument(graphql.language.Argument.newArgument(argumentName, StringValue.of(argumentValue)).build())
                .build();
    }

    /**
     * Visits each field of the selection with its definition, then the field's own selection.
     */
    public void walk(String typeName, List<Field> fields, FieldVisitor visitor) {
        // Iterates a copy because visitors may add siblings; fields added during this pass are not
        // visited. Unnamed entries such as fragment spreads, and fields with no definition, are
        // skipped together with their subselections.
        for (Field field : new ArrayList<>(fields)) {
            if (field.getName() != null) {
                getField(typeName, field.getName()).ifPresent(definition -> {
                    visitor.visit(fields, field, definition);
                    // Descends into the field's named type, so a [User!] field walks its selection
                    // against User.
                    walk(getTypeName(definition.getType()), field.getFields(), visitor);
                });
            }
        }
    }

    public void walk(Operation operation, FieldVisitor visitor) {
        walk(getOperationTypeName(operation.getType()), operation.getFields(), visitor);
    }

    /**
     * Marks each root field and each fetch field with the package of its type.
     */
    public void markPackages(Operation operation) {
        walk(operation, (siblings, field, definition) -> {
            // The identity check spots root fields, since walk hands the operation's own list as
            // siblings at the top level; a package already set is kept.
            if (field.getPackageName() == null && (siblings == operation.getFields() || definition.hasDirective(FETCH))) {
                getPackageName(getTypeName(definition.getType())).ifPresent(field::setPackageName);
            }
        });
    }

    /**
     * Adds the from field beside each fetch field, marked merged.
     */
    public void mergeFetchFromFields(Operation operation) {
        // Field.merge receives the siblings list and the fetch directive's from value; walk's copy
        // keeps the added field from being visited in this pass.
        walk(operation, (siblings, field, definition) ->
                getDirectiveArgument(definition, FETCH, FETCH_FROM).ifPresent(from -> Field.merge(siblings, from)));
    }

    /**
     * The arguments of a mutation field that give the inputs of fetch fields of its type, with the
     * definitions of those fields.
     */
    public Map<String, FieldDefinition> getFetchInputFields(Field mutationField) {
        // Insertion-ordered, so entries follow the order of the mutation's arguments.
        Map<String, FieldDefinition> fetchInputFields = new LinkedHashMap<>();
        getField("Mutation", mutationField.getName()).ifPresent(definition -> {
            String typeName = getTypeName(definition.getType());
            // Argument names are matched against fields of the mutation's return type; arguments
            // with no such field, or without fetch, are left out.
            mutationField.getArguments().keySet().forEach(name -> getField(typeName, name)
                    .filter(fieldDefinition -> fieldDefinition.hasDirective(FETCH))
                    .ifPresent(fieldDefinition -> fetchInputFields.put(name, fieldDefinition)));
        });
        return fetchInputFields;
    }

    public interface FieldVisitor {

        void visit(List<Field> siblings, Field field, FieldDefinition definition);
    }

    /**
     * Unwraps every wrapper: [User!]! gives User.
     */
    public static String getTypeName(Type<?> type) {
        if (type instanceof NonNullType) {
            return getTypeName(((NonNullType) type).getType());
        } else if (type instanceof ListType) {
            return getTypeName(((ListType) type).getType());
        }
        return ((TypeName) type).getName();
    }

    /**
     * Only the outer non-null is unwrapped: [User]! and [User!] are lists, and User! is not.
     */
    public static boolean isList(Type<?> type) {
        if (type instanceof NonNullType) {
            return isList(((NonNullType) type).getType());
        }
        return type instanceof ListType;
    }
}
