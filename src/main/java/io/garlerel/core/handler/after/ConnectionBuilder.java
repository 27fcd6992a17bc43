/*
 * Runs after list answers have arrived and undoes what ConnectionSplitter did. Each operation
 * field that carries a connection is read as a list under its response key, cut to first items,
 * and rebuilt as the edges and pageInfo the connection asked for. An item's id serves as its
 * cursor. The operation's field is then replaced by the connection itself, so later handlers see
 * the shape that was asked.
 */
package io.garlerel.core.handler.after;

import graphql.language.IntValue;

import io.garlerel.core.handler.DocumentBuilder;
import io.garlerel.core.handler.DocumentManager;
import io.garlerel.core.handler.PackageManager;
import io.garlerel.spi.graphql.operation.Field;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.handler.OperationAfterHandler;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;
import jakarta.json.spi.JsonProvider;

import java.util.List;

import reactor.core.publisher.Mono;

/**
 * Turns each list that was asked as a connection back into edges and pageInfo, and puts the
 * connection back in the operation.
 */
@ApplicationScoped
public class ConnectionBuilder implements OperationAfterHandler {

    private final DocumentManager documentManager;
    private final PackageManager packageManager;
    private final JsonProvider jsonProvider;

    @Inject
    public ConnectionBuilder(DocumentManager documentManager, PackageManager packageManager, JsonProvider jsonProvider) {
        this.documentManager = documentManager;
        this.packageManager = packageManager;
        this.jsonProvider = jsonProvider;
    }

    @Override
    public Mono<JsonValue> query(Operation operation, JsonValue jsonValue) {
        return Mono.fromSupplier(() -> {
            JsonObjectBuilder result = jsonProvider.createObjectBuilder(jsonValue.asJsonObject());
            // replaceAll changes the operation's field list in place; fields with no connection
            // are kept as they are.
            operation.getFields().replaceAll(field -> {
                Field connection = field.getConnection();
                if (connection == null) {
                    return field;
                }
                JsonValue list = jsonValue.asJsonObject().getOrDefault(field.getResponseKey(), JsonValue.NULL);
                // A missing or non-array value counts as an empty list, which gives empty edges
                // and null cursors.
                List<JsonValue> items = list.getValueType() == JsonValue.ValueType.ARRAY ? list.asJsonArray() : List.of();
                Integer first = connection.getArguments().get(DocumentBuilder.FIRST) instanceof IntValue ? ((IntValue) connection.getArguments().get(DocumentBuilder.FIRST)).getValue().intValue() : null;
                // The splitter asked for first + 1 items, so getting more than first means another
                // page exists; e.g. first 10 with 11 items gives hasNextPage true and a page of
                // items 0 to 9. If first is absent or not an int literal, the whole list is the
                // page and hasNextPage is false.
                boolean hasNextPage = first != null && items.size() > first;
                List<JsonValue> page = hasNextPage ? items.subList(0, first) : items;
                JsonObjectBuilder builder = jsonProvider.createObjectBuilder();
                for (Field child : connection.getFields()) {
                    if ("edges".equals(child.getName())) {
                        JsonArrayBuilder edges = jsonProvider.createArrayBuilder();
                        page.forEach(item -> {
                            JsonObjectBuilder edge = jsonProvider.createObjectBuilder();
                            // A cursor field gets the item's id; every other edge field, such as
                            // node, gets the whole item.
                            child.getFields().forEach(edgeField -> edge.add(edgeField.getResponseKey(), "cursor".equals(edgeField.getName()) ? cursor(item) : item));
                            edges.add(edge);
                        });
                        builder.add(child.getResponseKey(), edges);
                    } else if ("pageInfo".equals(child.getName())) {
                        JsonObjectBuilder pageInfo = jsonProvider.createObjectBuilder();
                        child.getFields().forEach(pageInfoField -> pageInfo.add(pageInfoField.getResponseKey(), pageInfo(pageInfoField.getName(), page, hasNextPage, connection)));
                        builder.add(child.getResponseKey(), pageInfo);
                    }
                }
                // The connection object replaces the list under the same response key, which the
                // splitter made the list's alias.
                result.add(field.getResponseKey(), builder);
                return connection;
            });
            return result.build();
        });
    }

    private JsonValue pageInfo(String name, List<JsonValue> page, boolean hasNextPage, Field connection) {
        switch (name) {
            case "hasNextPage":
                return hasNextPage ? JsonValue.TRUE : JsonValue.FALSE;
            case "hasPreviousPage":
                // Only tells whether an after argument was given; it does not look for items
                // before the page.
                return connection.getArguments().containsKey(DocumentBuilder.AFTER) ? JsonValue.TRUE : JsonValue.FALSE;
            case "startCursor":
                return page.isEmpty() ? JsonValue.NULL : cursor(page.get(0));
            case "endCursor":
                return page.isEmpty() ? JsonValue.NULL : cursor(page.get(page.size() - 1));
            default:
                // Any other pageInfo field is answered with null.
                return JsonValue.NULL;
        }
    }

    private static JsonValue cursor(JsonValue item) {
        // The item must be a JSON object; an item without id gives a null cursor.
        return item.asJsonObject().getOrDefault(DocumentBuilder.ID, JsonValue.NULL);
    }
}
