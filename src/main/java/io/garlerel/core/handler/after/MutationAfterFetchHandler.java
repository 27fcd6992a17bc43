/*
 * Uses the query handler's remote fetch path for mutations, while query results pass through
 * unchanged. After a remote mutation field answers, writeFetchInputs sends a child mutation for
 * each object given in the inputs kept for its fetch fields, linking each to the parent by the
 * fetch directive's from and to. The child mutations run one after another in order and their
 * answers are dropped. Only then are the fetch fields queried, so they can read the children just
 * written.
 */
package io.garlerel.core.handler.after;

import graphql.language.ArrayValue;
import graphql.language.FieldDefinition;
import graphql.language.ObjectValue;
import graphql.language.OperationDefinition;
import graphql.language.Value;

import io.garlerel.core.config.PackageConfig;
import io.garlerel.core.handler.DocumentBuilder;
import io.garlerel.core.handler.DocumentManager;
import io.garlerel.core.handler.PackageManager;
import io.garlerel.spi.graphql.operation.Field;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.graphql.operation.Values;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;
import jakarta.json.spi.JsonProvider;

import java.util.List;
import java.util.Map;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Sends the marked fields of a mutation to their packages, writes the kept inputs of their fetch
 * fields with the parent's from value, then fetches the fetch fields and merges.
 */
@ApplicationScoped
public class MutationAfterFetchHandler extends QueryAfterFetchHandler {

    @Inject
    public MutationAfterFetchHandler(DocumentManager documentManager, PackageManager packageManager, PackageConfig packageConfig, JsonProvider jsonProvider) {
        super(documentManager, packageManager, packageConfig, jsonProvider);
    }

    @Override
    public Mono<JsonValue> query(Operation operation, JsonValue jsonValue) {
        return Mono.just(jsonValue);
    }

    @Override
    public Mono<JsonValue> mutation(Operation operation, JsonValue jsonValue) {
        // thenReturn hands on the root answer only after all child mutations complete.
        return fetch(operation, jsonValue, (field, value) -> writeFetchInputs(field, value).thenReturn(value));
    }

    private Mono<Void> writeFetchInputs(Field field, JsonValue value) {
        // The type is the return type declared for the field on Mutation; a missing definition,
        // directive argument or package throws NoSuchElementException.
        String typeName = DocumentManager.getTypeName(documentManager.getField("Mutation", field.getName()).orElseThrow().getType());
        return Flux.fromIterable(field.getFetchInputs().entrySet())
                .concatMap(input -> {
                    FieldDefinition definition = documentManager.getField(typeName, input.getKey()).orElseThrow();
                    String from = DocumentManager.getDirectiveArgument(definition, DocumentManager.FETCH, DocumentManager.FETCH_FROM).orElseThrow();
                    String to = DocumentManager.getDirectiveArgument(definition, DocumentManager.FETCH, DocumentManager.FETCH_TO).orElseThrow();
                    String fetchTypeName = DocumentManager.getTypeName(definition.getType());
                    String packageName = documentManager.getPackageName(fetchTypeName).orElseThrow();
                    // A single input value is treated as a one-item list, and items that are not
                    // objects are dropped by the filter.
                    List<Value> items = input.getValue() instanceof ArrayValue ? ((ArrayValue) input.getValue()).getValues() : List.of(input.getValue());
                    // value must be a JSON object; e.g. from "id" with an answer {"id":"7"} gives
                    // every child the to argument "7", and a missing member gives a null value.
                    Value<?> fromValue = Values.toValue(((JsonObject) value).getOrDefault(from, JsonValue.NULL));
                    return Flux.fromIterable(items)
                            .filter(item -> item instanceof ObjectValue)
                            .concatMap(item -> {
                                Field mutation = new Field(DocumentBuilder.getFieldName(fetchTypeName), Map.of(), List.of(new Field(DocumentBuilder.ID)));
                                ((ObjectValue) item).getObjectFields().forEach(objectField -> mutation.getArguments().put(objectField.getName(), objectField.getValue()));
                                // The to argument is set after the input's own fields, so it
                                // overrides a same-named one.
                                mutation.getArguments().put(to, fromValue);
                                return packageManager.fetch(packageName, new Operation(OperationDefinition.Operation.MUTATION, List.of(mutation)));
                            });
                })
                .then();
    }
}
