/*
 * Runs before a query and rewrites each root field whose name ends with the connection suffix and
 * exists on Query into its list field. The node selection under edges becomes the list's
 * selection, with id added. The list keeps the connection's response key as its alias and keeps
 * the connection itself, for ConnectionBuilder to rebuild its answer later.
 */
package io.garlerel.core.handler.before;

import graphql.language.IntValue;

import io.garlerel.core.handler.DocumentBuilder;
import io.garlerel.core.handler.DocumentManager;
import io.garlerel.core.handler.PackageManager;
import io.garlerel.spi.graphql.operation.Field;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.handler.OperationBeforeHandler;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.json.JsonValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import reactor.core.publisher.Mono;

/**
 * Turns each connection field into its list field, asking one more than first, and marks it with
 * the connection as asked.
 */
@ApplicationScoped
public class ConnectionSplitter implements OperationBeforeHandler {

    private final DocumentManager documentManager;
    private final PackageManager packageManager;

    @Inject
    public ConnectionSplitter(DocumentManager documentManager, PackageManager packageManager) {
        this.documentManager = documentManager;
        this.packageManager = packageManager;
    }

    @Override
    public Mono<Operation> query(Operation operation, Map<String, JsonValue> variables) {
        return Mono.fromSupplier(() -> {
            operation.getFields().replaceAll(field -> field.getName() != null
                    && field.getName().endsWith(DocumentBuilder.CONNECTION_SUFFIX)
                    && documentManager.getField("Query", field.getName()).isPresent()
                    ? split(field)
                    : field);
            return operation;
        });
    }

    private Field split(Field connection) {
        String name = connection.getName();
        // With no edges or no node selection the list starts with an empty selection, which still
        // gets id below.
        List<Field> nodeFields = connection.getField("edges").flatMap(edges -> edges.getField("node")).map(Field::getFields).orElseGet(ArrayList::new);
        // id is needed because ConnectionBuilder uses it as the cursor.
        Field.merge(nodeFields, DocumentBuilder.ID);
        // The connection suffix is cut from the name and the list suffix added, with the
        // connection's arguments.
        Field list = new Field(name.substring(0, name.length() - DocumentBuilder.CONNECTION_SUFFIX.length()) + DocumentBuilder.LIST_SUFFIX, connection.getArguments(), List.of());
        list.setFields(nodeFields);
        list.setAlias(connection.getResponseKey());
        // One more item than first is asked, e.g. first 10 becomes 11, so the extra item shows
        // whether a next page exists; first must be an int literal here, as the cast requires it.
        list.getArguments().computeIfPresent(DocumentBuilder.FIRST, (key, first) -> IntValue.of(((IntValue) first).getValue().intValue() + 1));
        list.setConnection(connection);
        return list;
    }
}
