/*
 * Resolves the fields that belong to other packages. fetch sends each selected root field to its
 * package without its remote children, lets afterRoot work on the answer, then fetchFields fills
 * in the remote child fields. Each child field is fetched in one batch for all parent objects: an
 * IN query over the parents' from values, with the answers grouped by their to value and set on
 * the matching parent. The children of fetched objects are resolved the same way before grouping.
 * Fields are marked fetched once resolved, so toFetch skips them later.
 */
package io.garlerel.core.handler.after;

import graphql.language.ArrayValue;
import graphql.language.EnumValue;
import graphql.language.FieldDefinition;
import graphql.language.ObjectField;
import graphql.language.ObjectValue;
import graphql.language.OperationDefinition;

import io.garlerel.core.config.PackageConfig;
import io.garlerel.core.handler.DocumentBuilder;
import io.garlerel.core.handler.DocumentManager;
import io.garlerel.core.handler.PackageManager;
import io.garlerel.spi.graphql.operation.Field;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.graphql.operation.Values;
import io.garlerel.spi.handler.FetchAfterHandler;
import io.garlerel.spi.handler.OperationAfterHandler;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;
import jakarta.json.spi.JsonProvider;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Sends the marked fields of a query to their packages, fetches the fetch fields with the values
 * of their parents, and merges the answers into the result.
 */
@ApplicationScoped
public class QueryAfterFetchHandler implements OperationAfterHandler, FetchAfterHandler {

    protected final DocumentManager documentManager;
    protected final PackageManager packageManager;
    protected final PackageConfig packageConfig;
    protected final JsonProvider jsonProvider;

    @Inject
    public QueryAfterFetchHandler(DocumentManager documentManager, PackageManager packageManager, PackageConfig packageConfig, JsonProvider jsonProvider) {
        this.documentManager = documentManager;
        this.packageManager = packageManager;
        this.packageConfig = packageConfig;
        this.jsonProvider = jsonProvider;
    }

    @Override
    public Mono<JsonValue> query(Operation operation, JsonValue jsonValue) {
        return fetch(operation, jsonValue, (field, value) -> Mono.just(value));
    }

    @Override
    public Mono<JsonValue> mutation(Operation operation, JsonValue jsonValue) {
        return Mono.just(jsonValue);
    }

    /**
     * Sends each marked root field that is not fetched yet to its package, lets afterRoot work on
     * its answer, then fetches its fetch fields.
     */
    protected Mono<JsonValue> fetch(Operation operation, JsonValue jsonValue, BiFunction<Field, JsonValue, Mono<JsonValue>> afterRoot) {
        // concatMap sends the root fields one after another, in the operation's order.
        return Flux.fromIterable(operation.getFields())
                .filter(this::toFetch)
                .concatMap(field -> {
                    // The root field's return type on the operation's root type is needed to find
                    // the fetch definitions of its children.
                    String typeName = DocumentManager.getTypeName(documentManager.getField(DocumentManager.getOperationTypeName(operation.getType()), field.getName()).orElseThrow().getType());
                    return packageManager.fetch(field.getPackageName(), new Operation(operation.getType(), List.of(strip(field))))
                            .map(data -> data.asJsonObject().getOrDefault(field.getResponseKey(), JsonValue.NULL))
                            .flatMap(value -> afterRoot.apply(field, value))
                            .flatMap(value -> fetchFields(typeName, field, value))
                            .map(value -> Map.entry(field.getResponseKey(), value))
                            .doOnNext(entry -> field.setFetched(true));
                })
                .collectList()
                .map(entries -> {
                    // Answers are laid over the incoming result and replace any value with the
                    // same key.
                    JsonObjectBuilder builder = jsonProvider.createObjectBuilder(jsonValue.asJsonObject());
                    entries.forEach(entry -> builder.add(entry.getKey(), entry.getValue()));
                    return builder.build();
                });
    }

    /**
     * Fetches the fetch fields of the parent field into its value: the objects of each field's
     * type whose to field holds the parent's from value.
     */
    protected Mono<JsonValue> fetchFields(String typeName, Field parent, JsonValue value) {
        return Flux.fromIterable(parent.getFields())
                .filter(this::toFetch)
                .concatMap(field -> fetchField(typeName, field, value))
                .collectList()
                .map(setters -> mapObjects(value, object -> {
                    JsonObjectBuilder builder = jsonProvider.createObjectBuilder(object);
                    setters.forEach(setter -> builder.add(setter.getKey(), setter.getValue().apply(object)));
                    return builder.build();
                }));
    }

    private Mono<Map.Entry<String, Function<JsonObject, JsonValue>>> fetchField(String parentTypeName, Field field, JsonValue parentValue) {
        FieldDefinition definition = documentManager.getField(parentTypeName, field.getName()).orElseThrow();
        String from = DocumentManager.getDirectiveArgument(definition, DocumentManager.FETCH, DocumentManager.FETCH_FROM).orElseThrow();
        String to = DocumentManager.getDirectiveArgument(definition, DocumentManager.FETCH, DocumentManager.FETCH_TO).orElseThrow();
        String typeName = DocumentManager.getTypeName(definition.getType());
        // Distinct non-null from values of all parent objects, e.g. parents with 1, 2, 1 and null
        // give [1, 2] and a single query.
        List<JsonValue> keys = objects(parentValue).map(object -> object.getOrDefault(from, JsonValue.NULL))
                .filter(key -> key.getValueType() != JsonValue.ValueType.NULL)
                .distinct()
                .collect(Collectors.toList());
        Field query = strip(field);
        // The fetched type's list field is asked instead, and the answer is read under the query's
        // response key below.
        query.setName(DocumentBuilder.getFieldName(typeName) + DocumentBuilder.LIST_SUFFIX);
        query.setAlias(null);
        // The filter argument on the to field is an object with opr IN and arr holding the keys.
        query.getArguments().put(to, ObjectValue.newObjectValue()
                .objectField(new ObjectField("opr", EnumValue.of("IN")))
                .objectField(new ObjectField("arr", ArrayValue.newArrayValue().values(keys.stream().map(Values::toValue).collect(Collectors.toList())).build()))
                .build());
        // The to field joins the selection because the grouping below reads it from each answer
        // object.
        Field.merge(query.getFields(), to);
        // With no keys no request is made, so each parent gets an empty list or null.
        Mono<JsonValue> items = keys.isEmpty()
                ? Mono.just(JsonValue.EMPTY_JSON_ARRAY)
                : packageManager.fetch(field.getPackageName(), new Operation(OperationDefinition.Operation.QUERY, List.of(query)))
                .map(data -> data.asJsonObject().get(query.getResponseKey()));
        return items
                .flatMap(value -> fetchFields(typeName, field, value))
                .map(value -> {
                    field.setFetched(true);
                    // Answers grouped by their to value, e.g. items with to 1, 1 and 2 give {1:
                    // [a, b], 2: [c]}.
                    Map<JsonValue, List<JsonValue>> groups = objects(value).collect(Collectors.groupingBy(object -> object.getOrDefault(to, JsonValue.NULL), Collectors.<JsonValue>toList()));
                    Function<JsonObject, JsonValue> setter = object -> {
                        List<JsonValue> group = groups.getOrDefault(object.getOrDefault(from, JsonValue.NULL), List.of());
                        // A list field gets its whole group, possibly empty; any other field gets
                        // the group's first item or null.
                        if (DocumentManager.isList(definition.getType())) {
                            return jsonProvider.createArrayBuilder(group).build();
                        }
                        return group.isEmpty() ? JsonValue.NULL : group.get(0);
                    };
                    return Map.entry(field.getResponseKey(), setter);
                });
    }

    protected boolean toFetch(Field field) {
        // Only fields marked with a package that are not yet fetched and are not of this service's
        // own package.
        return field.getPackageName() != null && !field.isFetched() && !packageManager.isLocal(field.getPackageName());
    }

    /**
     * The field as it is sent: without the fields fetched from other packages.
     */
    protected static Field strip(Field field) {
        // Child fields marked with a package are left out, at every depth, and the alias is kept
        // so the answer's key matches.
        Field stripped = new Field(field.getName(), field.getArguments(),
                field.getFields().stream().filter(child -> child.getPackageName() == null).map(QueryAfterFetchHandler::strip).collect(Collectors.toList()));
        stripped.setAlias(field.getAlias());
        return stripped;
    }

    protected static Stream<JsonObject> objects(JsonValue value) {
        if (value instanceof JsonArray) {
            // Nested arrays are flattened; scalars and null give no objects.
            return value.asJsonArray().stream().flatMap(QueryAfterFetchHandler::objects);
        }
        return value instanceof JsonObject ? Stream.of(value.asJsonObject()) : Stream.empty();
    }

    protected JsonValue mapObjects(JsonValue value, Function<JsonObject, JsonValue> function) {
        if (value instanceof JsonArray) {
            return jsonProvider.createArrayBuilder(value.asJsonArray().stream().map(item -> mapObjects(item, function)).collect(Collectors.toList())).build();
        }
        return value instanceof JsonObject ? function.apply(value.asJsonObject()) : value;
    }
}
