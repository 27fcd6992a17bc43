/*
 * Prepares a mutation for fetching. It first marks packages across the operation through
 * DocumentManager. Then, for each root field, it moves the arguments that DocumentManager reports
 * as fetch inputs into that field's fetch-input map. The variables overload drops its map and
 * delegates, so both entries run the same deferred step and emit the same, changed Operation.
 */
package io.garlerel.core.handler.before;

import io.garlerel.core.handler.DocumentManager;
import io.garlerel.spi.graphql.operation.Field;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.handler.FetchBeforeHandler;
import io.garlerel.spi.handler.OperationBeforeHandler;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.json.JsonValue;
import jakarta.json.spi.JsonProvider;

import java.util.Map;

import reactor.core.publisher.Mono;

/**
 * Marks the fields of a mutation with the package of their type, and takes the inputs of fetch
 * fields out of their parent's arguments, to be written after it.
 */
@ApplicationScoped
public class MutationBeforeFetchHandler implements OperationBeforeHandler, FetchBeforeHandler {

    private final DocumentManager documentManager;
    private final JsonProvider jsonProvider;

    @Inject
    public MutationBeforeFetchHandler(DocumentManager documentManager, JsonProvider jsonProvider) {
        this.documentManager = documentManager;
        this.jsonProvider = jsonProvider;
    }

    @Override
    public Mono<Operation> mutation(Operation operation, Map<String, JsonValue> variables) {
        return mutation(operation);
    }

    @Override
    public Mono<Operation> mutation(Operation operation) {
        return Mono.fromSupplier(() -> {
            documentManager.markPackages(operation);
            for (Field field : operation.getFields()) {
                // Map.remove both takes the argument out and returns it, so the value ends up only
                // in getFetchInputs. When the field lacks that argument, remove returns null and
                // that null is what is put.
                documentManager.getFetchInputFields(field).keySet().forEach(name -> field.getFetchInputs().put(name, field.getArguments().remove(name)));
            }
            return operation;
        });
    }
}
