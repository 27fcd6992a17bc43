/*
 * Flattens fragments out of a query or mutation before it runs, rewriting the operation's field
 * tree in place and emitting the same Operation. Both public entries defer the work in
 * Mono.fromSupplier, so nothing happens until subscription. The recursive inline walks one level
 * at a time. A spread is replaced by the fields of the named fragment. A field with no name, taken
 * as an inline fragment, is replaced by its children. A named field keeps its place and has its
 * own children inlined.
 */
package io.garlerel.core.handler.before;

import io.garlerel.core.handler.DocumentManager;
import io.garlerel.spi.error.GraphQLErrors;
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
 * Puts the fields of fragment spreads, from the operation's own fragments, and of inline fragments
 * in their place.
 */
@ApplicationScoped
public class FragmentHandler implements OperationBeforeHandler {

    private final DocumentManager documentManager;

    @Inject
    public FragmentHandler(DocumentManager documentManager) {
        this.documentManager = documentManager;
    }

    @Override
    public Mono<Operation> query(Operation operation, Map<String, JsonValue> variables) {
        // fromSupplier also turns a GraphQLErrors thrown for an undefined fragment into an error
        // signal.
        return Mono.fromSupplier(() -> inline(operation));
    }

    @Override
    public Mono<Operation> mutation(Operation operation, Map<String, JsonValue> variables) {
        return Mono.fromSupplier(() -> inline(operation));
    }

    private Operation inline(Operation operation) {
        operation.setFields(inline(operation.getFields(), operation.getFragments()));
        return operation;
    }

    private List<Field> inline(List<Field> fields, List<Field> fragments) {
        List<Field> inlined = new ArrayList<>();
        for (Field field : fields) {
            if (field.getFragmentName() != null) {
                // Only the first fragment with the matching name is used, and a missing one raises
                // GraphQLErrors naming it. Its copied fields go through inline again, so spreads
                // nested inside a fragment are expanded too.
                inlined.addAll(inline(fragments.stream().filter(fragment -> field.getFragmentName().equals(fragment.getFragmentName())).findFirst()
                        .orElseThrow(() -> new GraphQLErrors("fragment " + field.getFragmentName() + " is not defined"))
                        .copy().getFields(), fragments));
            } else if (field.getName() == null) {
                inlined.addAll(inline(field.getFields(), fragments));
            } else {
                field.setFields(inline(field.getFields(), fragments));
                inlined.add(field);
            }
        }
        return inlined;
    }
}
