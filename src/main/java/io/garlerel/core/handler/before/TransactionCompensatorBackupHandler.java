/*
 * Before a mutation runs, backs up the stored state of the objects it will change when they live
 * in a non-local package. For every root field, updates gathers type-name and id pairs from the
 * field's own id and from id fields inside its fetch-input arguments. Each backup then queries the
 * owning package for that object's non-object fields. A JSON object that comes back is handed to
 * the TransactionCompensator from the provider. The operation passes through unchanged once all
 * backups complete.
 */
package io.garlerel.core.handler.before;

import graphql.language.ArrayValue;
import graphql.language.ObjectValue;
import graphql.language.OperationDefinition;
import graphql.language.Value;

import io.garlerel.core.config.MutationConfig;
import io.garlerel.core.config.PackageConfig;
import io.garlerel.core.handler.DocumentBuilder;
import io.garlerel.core.handler.DocumentManager;
import io.garlerel.core.handler.PackageManager;
import io.garlerel.core.handler.TransactionCompensator;
import io.garlerel.spi.graphql.operation.Field;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.handler.OperationBeforeHandler;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.inject.Provider;
import jakarta.json.JsonValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Reads the stored state of each object an update touches in another package and keeps it in the
 * transaction's compensator.
 */
@ApplicationScoped
public class TransactionCompensatorBackupHandler implements OperationBeforeHandler {

    private final DocumentManager documentManager;
    private final PackageManager packageManager;
    private final MutationConfig mutationConfig;
    private final PackageConfig packageConfig;
    private final Provider<Mono<TransactionCompensator>> transactionCompensatorProvider;

    @Inject
    public TransactionCompensatorBackupHandler(DocumentManager documentManager, PackageManager packageManager, MutationConfig mutationConfig, PackageConfig packageConfig, Provider<Mono<TransactionCompensator>> transactionCompensatorProvider) {
        this.documentManager = documentManager;
        this.packageManager = packageManager;
        this.mutationConfig = mutationConfig;
        this.packageConfig = packageConfig;
        this.transactionCompensatorProvider = transactionCompensatorProvider;
    }

    @Override
    public Mono<Operation> mutation(Operation operation, Map<String, JsonValue> variables) {
        // concatMap runs the backups in field order, one at a time. then emits the operation only
        // after all have completed, and an error from any backup ends the chain.
        return Flux.fromIterable(operation.getFields())
                .flatMapIterable(this::updates)
                .concatMap(update -> backup(update.getKey(), update.getValue()))
                .then(Mono.just(operation));
    }

    /**
     * The type name and id of each object the field updates: its own, and those of the inputs of
     * its fetch fields.
     */
    private List<Map.Entry<String, Value<?>>> updates(Field field) {
        // The own-id entry is added only when the Mutation type defines the field and the field
        // has an id argument; its type name comes from that field's return type.
        List<Map.Entry<String, Value<?>>> updates = new ArrayList<>();
        documentManager.getField("Mutation", field.getName())
                .filter(definition -> field.getArguments().containsKey(DocumentBuilder.ID))
                .ifPresent(definition -> updates.add(Map.entry(DocumentManager.getTypeName(definition.getType()), field.getArguments().get(DocumentBuilder.ID))));
        documentManager.getFetchInputFields(field).forEach((name, fieldDefinition) -> {
            // An argument may be a single object or a list, and wrapping a single value in List.of
            // lets both go through one stream. Non-object items, and objects without an id, are
            // skipped. Example: [{id: 1}, {name: "x"}] yields one entry, for id 1.
            Value<?> value = field.getArguments().get(name);
            (value instanceof ArrayValue ? ((ArrayValue) value).getValues() : List.of(value)).stream()
                    .filter(item -> item instanceof ObjectValue)
                    .flatMap(item -> ((ObjectValue) item).getObjectFields().stream())
                    .filter(objectField -> objectField.getName().equals(DocumentBuilder.ID))
                    .forEach(objectField -> updates.add(Map.entry(DocumentManager.getTypeName(fieldDefinition.getType()), objectField.getValue())));
        });
        return updates;
    }

    private Mono<Void> backup(String typeName, Value<?> id) {
        // justOrEmpty skips types that have no package, and the filter drops local packages, so
        // only other packages are queried.
        return Mono.justOrEmpty(documentManager.getPackageName(typeName))
                .filter(packageName -> !packageManager.isLocal(packageName))
                .flatMap(packageName -> {
                    Field query = new Field(DocumentBuilder.getFieldName(typeName), Map.of(DocumentBuilder.ID, id), storedFields(typeName));
                    return packageManager.fetch(packageName, new Operation(OperationDefinition.Operation.QUERY, List.of(query)));
                })
                .map(data -> data.asJsonObject().get(DocumentBuilder.getFieldName(typeName)))
                .filter(stored -> stored.getValueType() == JsonValue.ValueType.OBJECT)
                .flatMap(stored -> transactionCompensatorProvider.get().doOnNext(compensator -> compensator.backup(typeName, stored.asJsonObject())))
                .then();
    }

    /**
     * The fields the type itself stores: not those of other object types.
     */
    private List<Field> storedFields(String typeName) {
        // orElseThrow throws NoSuchElementException if typeName has no object type definition,
        // which ends the backup chain with an error.
        return documentManager.getObjectType(typeName).orElseThrow().getFieldDefinitions().stream()
                .filter(definition -> documentManager.getObjectType(DocumentManager.getTypeName(definition.getType())).isEmpty())
                .map(definition -> new Field(definition.getName()))
                .collect(Collectors.toList());
    }
}
