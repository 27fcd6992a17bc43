/*
 * Checks and raises a version argument on mutation fields before they run. mutation picks the root
 * fields that are defined on Mutation and have a name, an id argument and a literal integer for
 * the configured version field. validate then queries the stored object by id through the
 * OperationHandler, selecting only the version. A missing or differing version fails with
 * GraphQLErrors; a match replaces the argument with the version plus one. Fields are checked one
 * at a time, so the first failure stops the rest and no later argument is raised.
 */
package io.garlerel.core.handler.before;

import graphql.language.AstPrinter;
import graphql.language.IntValue;
import graphql.language.OperationDefinition;
import graphql.language.Value;

import io.garlerel.core.config.MutationConfig;
import io.garlerel.core.handler.DocumentBuilder;
import io.garlerel.core.handler.DocumentManager;
import io.garlerel.spi.error.GraphQLErrors;
import io.garlerel.spi.graphql.operation.Field;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.handler.OperationBeforeHandler;
import io.garlerel.spi.handler.OperationHandler;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.inject.Provider;
import jakarta.json.JsonNumber;
import jakarta.json.JsonValue;
import jakarta.json.spi.JsonProvider;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Fails an update whose version differs from the stored one, and otherwise raises it by one.
 */
@ApplicationScoped
public class VersionValidationHandler implements OperationBeforeHandler {

    private final DocumentManager documentManager;
    private final JsonProvider jsonProvider;
    private final Provider<OperationHandler> operationHandlerProvider;
    private final MutationConfig mutationConfig;

    @Inject
    public VersionValidationHandler(DocumentManager documentManager, JsonProvider jsonProvider, Provider<OperationHandler> operationHandlerProvider, MutationConfig mutationConfig) {
        this.documentManager = documentManager;
        this.jsonProvider = jsonProvider;
        this.operationHandlerProvider = operationHandlerProvider;
        this.mutationConfig = mutationConfig;
    }

    @Override
    public Mono<Operation> mutation(Operation operation, Map<String, JsonValue> variables) {
        // The version field's name is read from config once per mutation and passed down, so the
        // filter and validate use the same name.
        String versionName = mutationConfig.getVersionFieldName();
        return Flux.fromIterable(operation.getFields())
                .filter(field -> field.getName() != null
                        && field.getArguments().containsKey(DocumentBuilder.ID)
                        && field.getArguments().get(versionName) instanceof IntValue)
                .concatMap(field -> Mono.justOrEmpty(documentManager.getField("Mutation", field.getName()))
                        .flatMap(definition -> validate(field, DocumentManager.getTypeName(definition.getType()), versionName)))
                .then(Mono.just(operation));
    }

    private Mono<Void> validate(Field field, String typeName, String versionName) {
        Value<?> id = field.getArguments().get(DocumentBuilder.ID);
        BigInteger version = ((IntValue) field.getArguments().get(versionName)).getValue();
        Field query = new Field(DocumentBuilder.getFieldName(typeName), Map.of(DocumentBuilder.ID, id), List.of(new Field(versionName)));
        return operationHandlerProvider.get().query(new Operation(OperationDefinition.Operation.QUERY, List.of(query)), Map.of())
                .flatMap(data -> {
                    JsonValue stored = data.asJsonObject().get(query.getResponseKey());
                    // A non-object result leaves storedVersion as JSON null, which is not a
                    // JsonNumber and so fails the check below.
                    JsonValue storedVersion = stored.getValueType() == JsonValue.ValueType.OBJECT ? stored.asJsonObject().get(versionName) : JsonValue.NULL;
                    if (!(storedVersion instanceof JsonNumber) || !((JsonNumber) storedVersion).bigIntegerValue().equals(version)) {
                        return Mono.error(new GraphQLErrors(typeName + " " + AstPrinter.printAst(id) + " has " + versionName + " " + storedVersion + ", not " + version));
                    }
                    // Example: sent version 3 against stored 3 passes, and the argument becomes 4
                    // in place. Sent 3 against stored 4 fails with a message naming both.
                    field.getArguments().put(versionName, IntValue.of(version.intValue() + 1));
                    return Mono.empty();
                });
    }
}
