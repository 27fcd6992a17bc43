/*
 * Rejects a mutation that would write a value already stored on another object. For each named
 * root field defined on Mutation, validate picks the arguments marked with the unique directive on
 * the field's return type. It queries that type's list field for stored objects with an equal
 * value. It fails if any object found has an id other than the one being written. Checks run one
 * after another through concatMap, so the first clash stops the chain; with none, the operation is
 * emitted as given.
 */
package io.garlerel.core.handler.before;

import graphql.language.AstPrinter;
import graphql.language.EnumValue;
import graphql.language.NullValue;
import graphql.language.ObjectField;
import graphql.language.ObjectValue;
import graphql.language.OperationDefinition;

import io.garlerel.core.handler.DocumentBuilder;
import io.garlerel.core.handler.DocumentManager;
import io.garlerel.spi.error.GraphQLErrors;
import io.garlerel.spi.graphql.operation.Field;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.graphql.operation.Values;
import io.garlerel.spi.handler.OperationBeforeHandler;
import io.garlerel.spi.handler.OperationHandler;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.inject.Provider;
import jakarta.json.JsonValue;
import jakarta.json.spi.JsonProvider;

import java.util.List;
import java.util.Map;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Fails a mutation that sets a unique field to a value another object holds.
 */
@ApplicationScoped
public class UniqueValidationHandler implements OperationBeforeHandler {

    private final DocumentManager documentManager;
    private final JsonProvider jsonProvider;
    private final Provider<OperationHandler> operationHandlerProvider;

    @Inject
    public UniqueValidationHandler(DocumentManager documentManager, JsonProvider jsonProvider, Provider<OperationHandler> operationHandlerProvider) {
        this.documentManager = documentManager;
        this.jsonProvider = jsonProvider;
        this.operationHandlerProvider = operationHandlerProvider;
    }

    @Override
    public Mono<Operation> mutation(Operation operation, Map<String, JsonValue> variables) {
        // Root fields with no name are skipped. So are names the Mutation type does not define,
        // since justOrEmpty then gives an empty Mono.
        return Flux.fromIterable(operation.getFields())
                .filter(field -> field.getName() != null)
                .concatMap(field -> Mono.justOrEmpty(documentManager.getField("Mutation", field.getName()))
                        .flatMapMany(definition -> validate(field, DocumentManager.getTypeName(definition.getType()))))
                .then(Mono.just(operation));
    }

    private Flux<Void> validate(Field field, String typeName) {
        return Flux.fromIterable(field.getArguments().entrySet())
                .filter(argument -> !(argument.getValue() instanceof NullValue) && documentManager.getField(typeName, argument.getKey())
                        .map(definition -> definition.hasDirective(DocumentManager.UNIQUE))
                        .orElse(false))
                .concatMap(argument -> {
                    // The query filters the type's list field on this one argument, using an
                    // object of opr EQ and val set to the given value, and selects only id.
                    Field query = new Field(
                            DocumentBuilder.getFieldName(typeName) + DocumentBuilder.LIST_SUFFIX,
                            Map.of(argument.getKey(), ObjectValue.newObjectValue()
                                    .objectField(new ObjectField("opr", EnumValue.of("EQ")))
                                    .objectField(new ObjectField("val", argument.getValue()))
                                    .build()),
                            List.of(new Field(DocumentBuilder.ID))
                    );
                    // With no id argument the compared id is JSON null, so any found object with a
                    // real id counts as a clash. With an id, a match on that same object is
                    // allowed. Example: updating id 5 with a value stored only on object 5 passes,
                    // while object 7 holding it fails.
                    JsonValue id = field.getArguments().containsKey(DocumentBuilder.ID) ? Values.toJson(field.getArguments().get(DocumentBuilder.ID), jsonProvider) : JsonValue.NULL;
                    // The query goes through the full OperationHandler from the provider, with no
                    // variables. The error message prints the value with AstPrinter.
                    return operationHandlerProvider.get().query(new Operation(OperationDefinition.Operation.QUERY, List.of(query)), Map.of())
                            .flatMap(data -> data.asJsonObject().getJsonArray(query.getResponseKey()).stream()
                                    .anyMatch(item -> !item.asJsonObject().get(DocumentBuilder.ID).equals(id))
                                    ? Mono.error(new GraphQLErrors(typeName + "." + argument.getKey() + " " + AstPrinter.printAst(argument.getValue()) + " already exists"))
                                    : Mono.empty());
                });
    }
}
