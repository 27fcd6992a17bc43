/*
 * Boots the runtime, then serves GraphQL requests read line by line from standard input and prints
 * each answer to standard output. start first registers three config objects as beans. It then
 * lets every BeanContextLoader load, fires the scope events in turn and launches, blocking until
 * all of that is done. answer parses one line into a query and its variables, builds an Operation
 * and dispatches it by its type to the OperationHandler. Each result is wrapped in a data
 * envelope, and any error is turned into an errors envelope.
 */
package io.garlerel.example;

import com.dslplatform.json.DslJson;

import graphql.language.OperationDefinition;

import io.garlerel.core.config.GraphQLConfig;
import io.garlerel.core.config.MutationConfig;
import io.garlerel.core.config.PackageConfig;
import io.garlerel.core.handler.OperationBuilder;
import io.garlerel.spi.bootstrap.Launcher;
import io.garlerel.spi.error.GraphQLError;
import io.garlerel.spi.error.GraphQLErrors;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.handler.OperationHandler;
import io.nozdormu.spi.context.BeanContext;
import io.nozdormu.spi.context.BeanContextLoader;
import io.nozdormu.spi.event.ScopeEvent;

import jakarta.json.JsonObject;
import jakarta.json.JsonValue;
import jakarta.json.spi.JsonProvider;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * The host's part: registers the configs, loads the modules, fires the start events, launches,
 * then answers GraphQL requests read from standard input, one JSON object a line.
 */
public class Main {

    /**
     * Used only by errors to write the error list.
     */
    private static final DslJson<Object> DSL_JSON = new DslJson<>();

    public static void main(String[] args) throws IOException {
        // start blocks until launch completes, so every bean that answer looks up is in place
        // before the first line is read.
        start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            // A subscription goes on answering while later lines are read.
            answer(line).subscribe(System.out::println);
        }
    }

    public static void start() {
        PackageConfig packageConfig = new PackageConfig();
        packageConfig.setPackageName("example");
        packageConfig.setMembers(Map.of(
                "user", List.of("http://localhost:8081"),
                "post", List.of("http://localhost:8082")
        ));
        GraphQLConfig graphQLConfig = new GraphQLConfig();
        graphQLConfig.setDocuments(List.of("graphql/example.graphql"));
        MutationConfig mutationConfig = new MutationConfig();
        // These beans are put in the context before the loaders below run, so they already exist
        // while the loaders load.
        BeanContext.put(PackageConfig.class, () -> packageConfig);
        BeanContext.put(GraphQLConfig.class, () -> graphQLConfig);
        BeanContext.put(MutationConfig.class, () -> mutationConfig);
        // ServiceLoader finds each BeanContextLoader on the class path, and each one is asked to
        // load.
        ServiceLoader.load(BeanContextLoader.class).forEach(BeanContextLoader::load);
        // concatMap fires the scope events one at a time, each with an empty map and each
        // finishing before the next starts. Launch follows, and block makes start return only once
        // all of it completes, rethrowing any error.
        Flux.fromIterable(BeanContext.getInstance(ScopeEvent.class))
                .concatMap(scopeEvent -> scopeEvent.fire(Map.of()))
                .then(BeanContext.get(Launcher.class).launch())
                .block();
    }

    /**
     * The answers to one request line: one for a query or mutation, one per change for a
     * subscription.
     */
    public static Flux<String> answer(String line) {
        // defer moves parsing and dispatch to subscription time. A bad line or query then becomes
        // an error signal that onErrorResume turns into an errors line, instead of an exception
        // thrown from answer.
        return Flux.defer(() -> {
                    JsonObject request = BeanContext.get(JsonProvider.class).createReader(new StringReader(line)).readObject();
                    Operation operation = BeanContext.get(OperationBuilder.class).build(request.getString("query"));
                    // An absent variables key and a JSON null both give an empty map, so
                    // {"query":"...","variables":null} is dispatched with Map.of().
                    Map<String, JsonValue> variables = request.containsKey("variables") && !request.isNull("variables") ? request.getJsonObject("variables") : Map.of();
                    OperationHandler operationHandler = BeanContext.get(OperationHandler.class);
                    // Any type other than mutation or subscription, a query included, goes to
                    // query.
                    if (operation.getType() == OperationDefinition.Operation.MUTATION) {
                        return operationHandler.mutation(operation, variables);
                    } else if (operation.getType() == OperationDefinition.Operation.SUBSCRIPTION) {
                        return operationHandler.subscription(operation, variables);
                    }
                    // Each data value is pasted unescaped into {"data":...}. A GraphQLErrors keeps
                    // its own list. Any other error becomes a single GraphQLError carrying its
                    // message, or the text "null" when there is none, and the stream ends after
                    // that errors line.
                    return operationHandler.query(operation, variables);
                })
                .map(data -> "{\"data\":" + data + "}")
                .onErrorResume(error -> Mono.just(errors(error instanceof GraphQLErrors ? ((GraphQLErrors) error).getErrors() : List.of(new GraphQLError(String.valueOf(error.getMessage()), null, null)))));
    }

    private static String errors(List<GraphQLError> errors) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            DSL_JSON.serialize(errors, outputStream);
        } catch (IOException e) {
            // The byte stream's IOException is rethrown unchecked, so it surfaces as an error of
            // the answer stream.
            throw new IllegalStateException(e);
        }
        return "{\"errors\":" + outputStream.toString(StandardCharsets.UTF_8) + "}";
    }
}
