package io.garlerel.core.handler.before;

import io.garlerel.core.handler.DocumentManager;
import io.garlerel.core.handler.OperationBuilder;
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
 * Puts the fields of fragment spreads and inline fragments in their place.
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
        return Mono.fromSupplier(() -> inline(operation));
    }

    @Override
    public Mono<Operation> mutation(Operation operation, Map<String, JsonValue> variables) {
        return Mono.fromSupplier(() -> inline(operation));
    }

    private Operation inline(Operation operation) {
        operation.setFields(inline(operation.getFields()));
        return operation;
    }

    private List<Field> inline(List<Field> fields) {
        List<Field> inlined = new ArrayList<>();
        for (Field field : fields) {
            if (field.getFragmentName() != null) {
                inlined.addAll(inline(OperationBuilder.buildFields(documentManager.getFragment(field.getFragmentName())
                        .orElseThrow(() -> new GraphQLErrors("fragment " + field.getFragmentName() + " is not defined"))
                        .getSelectionSet())));
            } else if (field.getName() == null) {
                inlined.addAll(inline(field.getFields()));
            } else {
                field.setFields(inline(field.getFields()));
                inlined.add(field);
            }
        }
        return inlined;
    }
}
