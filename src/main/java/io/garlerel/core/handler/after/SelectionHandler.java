/*
 * Reshapes the final result to match the request, starting from the operation's root type. For
 * each object, only the named, non-merged fields of the selection are kept, under their response
 * keys. Fields whose schema type is an object type are walked with their subselection, built-in
 * scalars go through ScalarFormatter, and other values are kept. Queries and mutations are treated
 * the same way.
 */
package io.garlerel.core.handler.after;

import io.garlerel.core.handler.DocumentBuilder;
import io.garlerel.core.handler.DocumentManager;
import io.garlerel.core.handler.ScalarFormatter;
import io.garlerel.spi.graphql.operation.Field;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.handler.OperationAfterHandler;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;
import jakarta.json.bind.Jsonb;
import jakarta.json.spi.JsonProvider;

import java.util.List;
import java.util.stream.Collectors;

import reactor.core.publisher.Mono;

/**
 * Gives the result the request's shape: its response keys, without the merged fields, scalars as
 * their type asks.
 */
@ApplicationScoped
public class SelectionHandler implements OperationAfterHandler {

    private final DocumentManager documentManager;
    private final ScalarFormatter scalarFormatter;
    private final JsonProvider jsonProvider;
    private final Jsonb jsonb;

    @Inject
    public SelectionHandler(DocumentManager documentManager, ScalarFormatter scalarFormatter, JsonProvider jsonProvider, Jsonb jsonb) {
        this.documentManager = documentManager;
        this.scalarFormatter = scalarFormatter;
        this.jsonProvider = jsonProvider;
        this.jsonb = jsonb;
    }

    @Override
    public Mono<JsonValue> query(Operation operation, JsonValue jsonValue) {
        return Mono.fromSupplier(() -> select(DocumentManager.getOperationTypeName(operation.getType()), operation.getFields(), jsonValue));
    }

    @Override
    public Mono<JsonValue> mutation(Operation operation, JsonValue jsonValue) {
        return query(operation, jsonValue);
    }

    private JsonValue select(String typeName, List<Field> fields, JsonValue value) {
        // Arrays are handled item by item with the same selection; any value that is neither array
        // nor object becomes null.
        if (value.getValueType() == JsonValue.ValueType.ARRAY) {
            return jsonProvider.createArrayBuilder(value.asJsonArray().stream().map(item -> select(typeName, fields, item)).collect(Collectors.toList())).build();
        } else if (value.getValueType() != JsonValue.ValueType.OBJECT) {
            return JsonValue.NULL;
        }
        JsonObject object = value.asJsonObject();
        JsonObjectBuilder builder = jsonProvider.createObjectBuilder();
        // Fields without a name are skipped as well as merged ones.
        fields.stream().filter(field -> field.getName() != null && !field.isMerged()).forEach(field -> {
            // A key missing from the object gives null.
            JsonValue fieldValue = object.getOrDefault(field.getResponseKey(), JsonValue.NULL);
            // Fields not found in the schema keep their value; non-object types outside SCALARS,
            // such as enums, are kept unformatted.
            builder.add(field.getResponseKey(), documentManager.getField(typeName, field.getName())
                    .map(definition -> DocumentManager.getTypeName(definition.getType()))
                    .map(fieldTypeName -> documentManager.getObjectType(fieldTypeName).isPresent()
                            ? select(fieldTypeName, field.getFields(), fieldValue)
                            : DocumentBuilder.SCALARS.contains(fieldTypeName) ? scalarFormatter.format(fieldValue, fieldTypeName) : fieldValue)
                    .orElse(fieldValue));
        });
        return builder.build();
    }
}
