/*
 * Replaces variable references in an operation's argument values, for queries and mutations alike.
 * replace builds a name-to-definition map, then walks the root fields and the fragments. It
 * rewrites each argument map in place through replaceAll and recurses into child fields. A
 * reference resolves to the supplied variable, else its default, else null. Lists and objects are
 * rebuilt with their items resolved.
 */
package io.garlerel.core.handler.before;

import graphql.language.ArrayValue;
import graphql.language.NullValue;
import graphql.language.ObjectField;
import graphql.language.ObjectValue;
import graphql.language.Value;
import graphql.language.VariableDefinition;
import graphql.language.VariableReference;

import io.garlerel.spi.graphql.operation.Field;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.graphql.operation.Values;
import io.garlerel.spi.handler.OperationBeforeHandler;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.json.JsonValue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import reactor.core.publisher.Mono;

/**
 * Puts the variables, or their defaults, in place of the variable references, in the operation's
 * fields and in its fragments.
 */
@ApplicationScoped
public class VariableHandler implements OperationBeforeHandler {

    @Override
    public Mono<Operation> query(Operation operation, Map<String, JsonValue> variables) {
        return Mono.fromSupplier(() -> replace(operation, variables));
    }

    @Override
    public Mono<Operation> mutation(Operation operation, Map<String, JsonValue> variables) {
        return Mono.fromSupplier(() -> replace(operation, variables));
    }

    private Operation replace(Operation operation, Map<String, JsonValue> variables) {
        // toMap throws IllegalStateException on two definitions with the same name, which
        // fromSupplier turns into an error signal.
        Map<String, VariableDefinition> definitions = operation.getVariableDefinitions().stream()
                .collect(Collectors.toMap(VariableDefinition::getName, definition -> definition));
        replace(operation.getFields(), definitions, variables);
        // Fragments sit outside the root field list, so they are walked separately, with the same
        // definitions.
        replace(operation.getFragments(), definitions, variables);
        return operation;
    }

    private void replace(List<Field> fields, Map<String, VariableDefinition> definitions, Map<String, JsonValue> variables) {
        for (Field field : fields) {
            field.getArguments().replaceAll((name, value) -> replace(value, definitions, variables));
            replace(field.getFields(), definitions, variables);
        }
    }

    private Value<?> replace(Value<?> value, Map<String, VariableDefinition> definitions, Map<String, JsonValue> variables) {
        if (value instanceof VariableReference) {
            String name = ((VariableReference) value).getName();
            // containsKey is checked rather than the value, so an explicitly sent null is used
            // instead of the default. A null map means no variables were sent.
            if (variables != null && variables.containsKey(name)) {
                return Values.toValue(variables.get(name));
            }
            VariableDefinition definition = definitions.get(name);
            // Example: $limit defined with default 10 and not sent resolves to 10. A variable that
            // is undefined, or has no default, and is not sent becomes NullValue.
            return definition != null && definition.getDefaultValue() != null ? definition.getDefaultValue() : NullValue.of();
        } else if (value instanceof ArrayValue) {
            // Lists and objects are rebuilt as new nodes rather than changed. Other values, such
            // as scalars and enums, are returned as they are.
            return ArrayValue.newArrayValue()
                    .values(((ArrayValue) value).getValues().stream().map(item -> replace(item, definitions, variables)).collect(Collectors.toList()))
                    .build();
        } else if (value instanceof ObjectValue) {
            return ObjectValue.newObjectValue()
                    .objectFields(((ObjectValue) value).getObjectFields().stream()
                            .map(field -> new ObjectField(field.getName(), replace(field.getValue(), definitions, variables)))
                            .collect(Collectors.toList()))
                    .build();
        }
        return value;
    }
}
