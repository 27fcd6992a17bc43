/*
 * Generates the schema for every object type that carries a package directive. The root fields go
 * to Query, Mutation and Subscription, and companion Connection, Edge, Input and Expression types
 * are written into the shared DocumentManager. Generated types are put with replace, so they
 * overwrite any existing type of the same name. Root fields are appended after the root types'
 * existing fields. It needs GraphQLConfigRegister to have filled the document first.
 */
package io.garlerel.core.handler;

import graphql.language.FieldDefinition;
import graphql.language.InputObjectTypeDefinition;
import graphql.language.InputValueDefinition;
import graphql.language.ListType;
import graphql.language.NonNullType;
import graphql.language.ObjectTypeDefinition;
import graphql.language.Type;
import graphql.language.TypeName;
import graphql.schema.idl.SchemaParser;

import io.garlerel.core.config.PackageConfig;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Builds the API of the packages' object types: the query, list, connection, mutation and
 * subscription fields, and the connection, edge and input types.
 */
@ApplicationScoped
public class DocumentBuilder {

    /**
     * Only these built-in scalars, plus enum types, become filter arguments; object, list and
     * custom scalar fields do not.
     */
    public static final Set<String> SCALARS = Set.of("ID", "String", "Int", "Float", "Boolean");
    public static final String LIST_SUFFIX = "List";
    public static final String CONNECTION_SUFFIX = "Connection";
    public static final String EDGE_SUFFIX = "Edge";
    public static final String INPUT_SUFFIX = "Input";
    public static final String EXPRESSION_SUFFIX = "Expression";
    public static final String FIRST = "first";
    public static final String AFTER = "after";
    public static final String ID = "id";
    public static final String ID_TYPE = "ID";

    private final PackageConfig packageConfig;
    private final PackageManager packageManager;
    private final DocumentManager documentManager;

    @Inject
    public DocumentBuilder(PackageConfig packageConfig, PackageManager packageManager, DocumentManager documentManager) {
        this.packageConfig = packageConfig;
        this.packageManager = packageManager;
        this.documentManager = documentManager;
    }

    public void build() {
        // Only types that registerConfig or the schemas marked with a package take part; the
        // core's own types are left alone.
        List<ObjectTypeDefinition> objectTypes = documentManager.getDocument().getTypes(ObjectTypeDefinition.class).stream()
                .filter(objectType -> objectType.hasDirective(DocumentManager.PACKAGE))
                .collect(Collectors.toList());
        List<FieldDefinition> queryFields = new ArrayList<>();
        List<FieldDefinition> mutationFields = new ArrayList<>();
        for (ObjectTypeDefinition objectType : objectTypes) {
            String name = objectType.getName();
            String fieldName = getFieldName(name);
            // For type User with id: ID, name: String, status: Status (an enum), tags: [String]
            // and group: Group, this gives id: ID, name: StringExpression and status:
            // StatusExpression; tags and group are dropped.
            List<InputValueDefinition> arguments = objectType.getFieldDefinitions().stream()
                    .filter(field -> !DocumentManager.isList(field.getType()) && (SCALARS.contains(DocumentManager.getTypeName(field.getType()))
                            || documentManager.getEnumType(DocumentManager.getTypeName(field.getType())).isPresent()))
                    .map(field -> argument(field.getName(), field.getName().equals(ID) ? ID_TYPE : expression(DocumentManager.getTypeName(field.getType()))))
                    .collect(Collectors.toList());
            // A copy, so adding first and after does not change the single-item field's arguments.
            List<InputValueDefinition> listArguments = new ArrayList<>(arguments);
            listArguments.add(argument(FIRST, "Int"));
            listArguments.add(argument(AFTER, ID_TYPE));
            // For User this adds user, userList and userConnection, and the last two share the
            // paging arguments.
            queryFields.add(field(fieldName, arguments, new TypeName(name)));
            queryFields.add(field(fieldName + LIST_SUFFIX, listArguments, new ListType(new TypeName(name))));
            queryFields.add(field(fieldName + CONNECTION_SUFFIX, listArguments, new TypeName(name + CONNECTION_SUFFIX)));
            // Unlike the query arguments, this covers every field, with object types mapped to
            // their Input types.
            List<InputValueDefinition> inputValues = objectType.getFieldDefinitions().stream()
                    .map(field -> InputValueDefinition.newInputValueDefinition().name(field.getName()).type(inputType(field.getType())).build())
                    .collect(Collectors.toList());
            mutationFields.add(field(fieldName, inputValues, new TypeName(name)));
            documentManager.replace(ObjectTypeDefinition.newObjectTypeDefinition().name(name + CONNECTION_SUFFIX)
                    .fieldDefinition(field("pageInfo", List.of(), new TypeName("PageInfo")))
                    .fieldDefinition(field("edges", List.of(), new ListType(new TypeName(name + EDGE_SUFFIX))))
                    .build());
            documentManager.replace(ObjectTypeDefinition.newObjectTypeDefinition().name(name + EDGE_SUFFIX)
                    .fieldDefinition(field("node", List.of(), new TypeName(name)))
                    .fieldDefinition(field("cursor", List.of(), new TypeName(ID_TYPE)))
                    .build());
            documentManager.replace(InputObjectTypeDefinition.newInputObjectDefinition().name(name + INPUT_SUFFIX)
                    .inputValueDefinitions(inputValues)
                    .build());
        }
        // Subscription gets the same fields as Query, because a subscription is answered by
        // re-running them as a query.
        addFields("Query", queryFields);
        addFields("Mutation", mutationFields);
        addFields("Subscription", queryFields);
    }

    /**
     * "User" becomes "user"; an empty name throws StringIndexOutOfBoundsException.
     */
    public static String getFieldName(String typeName) {
        return Character.toLowerCase(typeName.charAt(0)) + typeName.substring(1);
    }

    /**
     * The expression input of a scalar or enum type, added in the shape of the core's for an enum
     * that has none.
     */
    private String expression(String typeName) {
        String name = typeName + EXPRESSION_SUFFIX;
        if (documentManager.getInputObjectType(name).isEmpty()) {
            // Only created when absent, so an Expression input already in the document, such as
            // the core's for scalars, is kept. val holds a single value and arr a list, and opr
            // defaults to EQ.
            documentManager.register(new SchemaParser().parse("input " + name + " { opr: Operator = EQ val: " + typeName + " arr: [" + typeName + "] }"));
        }
        return name;
    }

    private void addFields(String typeName, List<FieldDefinition> fields) {
        // Keeps the root type's existing fields first and appends the new ones, then replaces the
        // whole type.
        List<FieldDefinition> fieldDefinitions = new ArrayList<>(documentManager.getObjectType(typeName).map(ObjectTypeDefinition::getFieldDefinitions).orElse(List.of()));
        fieldDefinitions.addAll(fields);
        documentManager.replace(ObjectTypeDefinition.newObjectTypeDefinition().name(typeName).fieldDefinitions(fieldDefinitions).build());
    }

    /**
     * The input type of a field: object types become their input types, lists and non-nulls kept.
     */
    private Type<?> inputType(Type<?> type) {
        // Recurses through wrappers, so [Address!]! becomes [AddressInput!]!, while scalars and
        // enums stay unchanged.
        if (type instanceof NonNullType) {
            return new NonNullType(inputType(((NonNullType) type).getType()));
        } else if (type instanceof ListType) {
            return new ListType(inputType(((ListType) type).getType()));
        }
        String name = ((TypeName) type).getName();
        return documentManager.getObjectType(name).isPresent() ? new TypeName(name + INPUT_SUFFIX) : type;
    }

    private static InputValueDefinition argument(String name, String typeName) {
        return InputValueDefinition.newInputValueDefinition().name(name).type(new TypeName(typeName)).build();
    }

    private static FieldDefinition field(String name, List<InputValueDefinition> arguments, Type<?> type) {
        return FieldDefinition.newFieldDefinition().name(name).inputValueDefinitions(arguments).type(type).build();
    }
}
