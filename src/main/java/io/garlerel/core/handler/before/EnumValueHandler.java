/*
 * Before a query or mutation runs, checks the arguments of every field the schema knows against
 * their declared types. Non-null wrappers are unwrapped and lists are handled item by item. A
 * string or enum value whose type is an enum becomes an enum value after its name is checked.
 * Input objects are walked field by field using the input type's field types. Arguments with no
 * declared definition and all other values stay as they are. A GraphQLErrors thrown inside the
 * supplier ends the returned Mono with that error.
 */
package io.garlerel.core.handler.before;

import graphql.language.ArrayValue;
import graphql.language.EnumTypeDefinition;
import graphql.language.EnumValue;
import graphql.language.EnumValueDefinition;
import graphql.language.InputValueDefinition;
import graphql.language.ListType;
import graphql.language.NonNullType;
import graphql.language.ObjectField;
import graphql.language.ObjectValue;
import graphql.language.StringValue;
import graphql.language.Type;
import graphql.language.TypeName;
import graphql.language.Value;

import io.garlerel.core.handler.DocumentManager;
import io.garlerel.spi.error.GraphQLErrors;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.handler.OperationBeforeHandler;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.json.JsonValue;

import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import reactor.core.publisher.Mono;

/**
 * Turns values given as strings into enum values where the schema expects an enum, failing on an
 * unknown one.
 */
@ApplicationScoped
public class EnumValueHandler implements OperationBeforeHandler {

    private final DocumentManager documentManager;

    @Inject
    public EnumValueHandler(DocumentManager documentManager) {
        this.documentManager = documentManager;
    }

    @Override
    public Mono<Operation> query(Operation operation, Map<String, JsonValue> variables) {
        return Mono.fromSupplier(() -> convert(operation));
    }

    @Override
    public Mono<Operation> mutation(Operation operation, Map<String, JsonValue> variables) {
        return Mono.fromSupplier(() -> convert(operation));
    }

    private Operation convert(Operation operation) {
        documentManager.walk(operation, (siblings, field, definition) ->
                field.getArguments().replaceAll((name, value) -> definition.getInputValueDefinitions().stream()
                        .filter(argument -> argument.getName().equals(name))
                        .findFirst()
                        .<Value<?>>map(argument -> convert(value, argument.getType()))
                        .orElse(value)));
        return operation;
    }

    private Value<?> convert(Value<?> value, Type<?> type) {
        // Only the type is unwrapped; a null value is not checked here.
        if (type instanceof NonNullType) {
            return convert(value, ((NonNullType) type).getType());
        } else if (type instanceof ListType) {
            Type<?> itemType = ((ListType) type).getType();
            return value instanceof ArrayValue
                    ? ArrayValue.newArrayValue().values(((ArrayValue) value).getValues().stream().map(item -> convert(item, itemType)).collect(Collectors.toList())).build()
                    : convert(value, itemType);
        }
        // After unwrapping non-null and list, the type must be a named type.
        String typeName = ((TypeName) type).getName();
        Optional<EnumTypeDefinition> enumType = documentManager.getEnumType(typeName);
        // With enum Color { RED GREEN }, "RED" gives the enum value RED and "BLUE" throws "enum
        // Color has no value BLUE"; values already given as enums are checked the same way.
        if (enumType.isPresent() && (value instanceof StringValue || value instanceof EnumValue)) {
            String name = value instanceof StringValue ? ((StringValue) value).getValue() : ((EnumValue) value).getName();
            if (enumType.get().getEnumValueDefinitions().stream().map(EnumValueDefinition::getName).noneMatch(name::equals)) {
                throw new GraphQLErrors("enum " + typeName + " has no value " + name);
            }
            return EnumValue.of(name);
        } else if (value instanceof ObjectValue) {
            return ObjectValue.newObjectValue()
                    .objectFields(((ObjectValue) value).getObjectFields().stream()
                            .map(field -> new ObjectField(field.getName(), documentManager.getInputValue(typeName, field.getName())
                                    .map(InputValueDefinition::getType)
                                    .<Value<?>>map(fieldType -> convert(field.getValue(), fieldType))
                                    .orElse(field.getValue())))
                            .collect(Collectors.toList()))
                    .build();
        }
        // Numbers, booleans, variable references and values of non-enum types are returned
        // unchanged.
        return value;
    }
}
