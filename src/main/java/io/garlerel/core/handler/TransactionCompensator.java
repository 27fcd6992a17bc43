/*
 * Holds, for the length of one transaction, the state read from other packages before it was
 * changed. backup keeps only the first state seen for each type and id, so a later read in the
 * same transaction does not replace the original. getCompensatingMutations turns each kept state
 * into a mutation that writes all of it back. Both methods are synchronized on the instance.
 */
package io.garlerel.core.handler;

import graphql.language.OperationDefinition;

import io.garlerel.spi.graphql.operation.Field;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.graphql.operation.Values;

import jakarta.inject.Inject;
import jakarta.json.JsonObject;
import jakarta.json.spi.JsonProvider;
import jakarta.transaction.TransactionScoped;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Keeps the stored state of what a transaction changes in other packages, and gives the mutations
 * that restore it.
 */
@TransactionScoped
public class TransactionCompensator {

    private final DocumentManager documentManager;
    private final JsonProvider jsonProvider;

    /**
     * Type name and id to the state first read in this transaction.
     */
    private final Map<String, JsonObject> backups = new LinkedHashMap<>();

    @Inject
    public TransactionCompensator(DocumentManager documentManager, JsonProvider jsonProvider) {
        this.documentManager = documentManager;
        this.jsonProvider = jsonProvider;
    }

    public synchronized void backup(String typeName, JsonObject stored) {
        // The key joins type name and id with a newline, e.g. "User\n42"; stored must hold the id
        // as a JSON string.
        backups.putIfAbsent(typeName + "\n" + stored.getString(DocumentBuilder.ID), stored);
    }

    public synchronized List<Operation> getCompensatingMutations() {
        return backups.entrySet().stream()
                .map(entry -> {
                    // The type name is the text before the first newline of the key, so type names
                    // must not contain one.
                    Field field = new Field(DocumentBuilder.getFieldName(entry.getKey().substring(0, entry.getKey().indexOf('\n'))));
                    // Every stored member becomes an argument, so the mutation writes back the
                    // full first-read state; the map keeps the order of the first backups.
                    entry.getValue().forEach((name, value) -> field.getArguments().put(name, Values.toValue(value)));
                    field.getFields().add(new Field(DocumentBuilder.ID));
                    return new Operation(OperationDefinition.Operation.MUTATION, List.of(field));
                })
                .collect(Collectors.toList());
    }
}
