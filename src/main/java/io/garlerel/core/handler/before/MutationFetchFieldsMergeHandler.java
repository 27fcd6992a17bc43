/*
 * Adds to a mutation's selections the fields that its fetch fields draw from, before fetching.
 * DocumentManager.mergeFetchFromFields handles the operation as a whole. Then, for each root
 * field, each fetch-input definition whose fetch directive has a from argument gets that value
 * merged into the root field's selections by Field.merge. Both mutation entries share this one
 * deferred step and emit the Operation they were given.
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

import java.util.Map;

import reactor.core.publisher.Mono;

/**
 * Adds the from field beside each fetch field of a mutation, and to each mutation field that is
 * given the input of a fetch field, marked merged.
 */
@ApplicationScoped
public class MutationFetchFieldsMergeHandler implements OperationBeforeHandler, FetchBeforeHandler {

    private final DocumentManager documentManager;

    @Inject
    public MutationFetchFieldsMergeHandler(DocumentManager documentManager) {
        this.documentManager = documentManager;
    }

    @Override
    public Mono<Operation> mutation(Operation operation, Map<String, JsonValue> variables) {
        return mutation(operation);
    }

    @Override
    public Mono<Operation> mutation(Operation operation) {
        return Mono.fromSupplier(() -> {
            documentManager.mergeFetchFromFields(operation);
            for (Field field : operation.getFields()) {
                // Definitions without the fetch directive, or without its from argument, give an
                // empty Optional and add nothing.
                documentManager.getFetchInputFields(field).values().forEach(fieldDefinition ->
                        DocumentManager.getDirectiveArgument(fieldDefinition, DocumentManager.FETCH, DocumentManager.FETCH_FROM)
                                .ifPresent(from -> Field.merge(field.getFields(), from)));
            }
            return operation;
        });
    }
}
