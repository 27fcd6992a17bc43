/*
 * Checks the bean registry that the BeanContextLoader services fill. Looking a bean up by its
 * interface or by its class must give one object, handler lists must come back in Priority order,
 * and each mutation must get its own transaction compensator. The static block registers three
 * config suppliers, builds one fetch handler while no loader has run yet, and then runs the
 * loaders. fetchHandler and instance assemble handlers by hand, so the second test can compare a
 * handler built before loading with one built after it.
 */
package io.garlerel.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.garlerel.core.config.GraphQLConfig;
import io.garlerel.core.config.MutationConfig;
import io.garlerel.core.config.PackageConfig;
import io.garlerel.core.handler.DefaultFetchHandler;
import io.garlerel.core.handler.DefaultFetchHandler_Proxy;
import io.garlerel.core.handler.DefaultOperationHandler;
import io.garlerel.core.handler.DefaultOperationHandler_Proxy;
import io.garlerel.core.handler.DefaultPackageProvider;
import io.garlerel.core.handler.TransactionCompensator;
import io.garlerel.core.handler.fetch.LocalPackageFetchHandler;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.handler.FetchAfterHandler;
import io.garlerel.spi.handler.FetchBeforeHandler;
import io.garlerel.spi.handler.FetchHandler;
import io.garlerel.spi.handler.OperationAfterHandler;
import io.garlerel.spi.handler.OperationBeforeHandler;
import io.garlerel.spi.handler.OperationHandler;
import io.garlerel.spi.handler.PackageFetchHandler;
import io.garlerel.spi.handler.PackageProvider;
import io.garlerel.spi.handler.SubscriptionDataListener;
import io.nozdormu.spi.context.BeanContext;
import io.nozdormu.spi.context.BeanContextLoader;

import jakarta.annotation.Priority;
import jakarta.enterprise.inject.Instance;
import jakarta.json.JsonValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import reactor.core.publisher.Mono;

class ContextTest {

    /**
     * The after-handler appends one boolean per mutation run: true when its two lookups gave the
     * same compensator. The list is static, so both handlers built by fetchHandler write to it.
     */
    private static final List<Object> COMPENSATORS = new ArrayList<>();

    /**
     * Because it is built before loading, the second test expects its two lookups to give
     * different compensators.
     */
    private static final DefaultFetchHandler WITHOUT_INTERCEPTOR;

    static {
        BeanContext.put(PackageConfig.class, PackageConfig::new);
        BeanContext.put(GraphQLConfig.class, GraphQLConfig::new);
        BeanContext.put(MutationConfig.class, MutationConfig::new);
        // Built before any loader ran: no Transactional interceptor is registered yet.
        WITHOUT_INTERCEPTOR = fetchHandler();
        // Every lookup the tests make happens after this line, so each sees what the loaders
        // registered.
        ServiceLoader.load(BeanContextLoader.class).forEach(BeanContextLoader::load);
    }

    /**
     * A fetch handler whose after-handler takes the TransactionCompensator twice inside the
     * mutation.
     */
    private static DefaultFetchHandler fetchHandler() {
        // Only the mutation is overridden, so a query passes through with the default behaviour.
        FetchAfterHandler compensators = new FetchAfterHandler() {
            @Override
            public Mono<JsonValue> mutation(Operation operation, JsonValue jsonValue) {
                // Mono.defer runs the lookup again on each subscription, so zipping this Mono with
                // itself makes two separate lookups inside the same mutation.
                Mono<TransactionCompensator> compensator = Mono.defer(() -> BeanContext.getMonoProvider(TransactionCompensator.class).get());
                // Records whether both lookups gave one object, then emits the JSON it received,
                // unchanged.
                return compensator.zipWith(compensator).doOnNext(both -> COMPENSATORS.add(both.getT1() == both.getT2())).thenReturn(jsonValue);
            }
        };
        // The listener's send completes empty and its receive never emits.
        return new DefaultFetchHandler_Proxy(new GraphQLConfig(), instance(List.of()), instance(List.of(compensators)), new SubscriptionDataListener() {
            public Mono<Void> send(Operation mutation, JsonValue data) {
                return Mono.empty();
            }

            public reactor.core.publisher.Flux<Operation> receive() {
                return reactor.core.publisher.Flux.never();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> Instance<T> instance(List<T> beans) {
        // A JDK dynamic proxy for Instance whose iterator call returns the given list's own
        // iterator.
        return (Instance<T>) java.lang.reflect.Proxy.newProxyInstance(ContextTest.class.getClassLoader(), new Class<?>[]{Instance.class},
                (proxy, method, args) -> method.getName().equals("iterator") ? beans.iterator() : method.invoke(beans.stream(), args));
    }

    private static List<Integer> priorities(Class<?> key) {
        // Reads each bean's @Priority value in the order getInstance returns the beans, so the
        // lists below check that order as well as the values.
        return BeanContext.getInstance(key).stream().map(bean -> bean.getClass().getAnnotation(Priority.class).value()).collect(Collectors.toList());
    }

    @Test
    void everyKeyOfABeanGivesTheSameObjectInPriorityOrder() {
        // Each pair looks up one bean by interface and by implementation class, and assertSame
        // requires one object rather than two equal ones.
        assertSame(BeanContext.get(OperationHandler.class), BeanContext.get(DefaultOperationHandler.class));
        assertTrue(BeanContext.get(OperationHandler.class) instanceof DefaultOperationHandler_Proxy);
        assertSame(BeanContext.get(FetchHandler.class), BeanContext.get(DefaultFetchHandler.class));
        assertSame(BeanContext.get(PackageProvider.class), BeanContext.get(DefaultPackageProvider.class));
        assertSame(BeanContext.get(PackageFetchHandler.class, "LOCAL"), BeanContext.get(LocalPackageFetchHandler.class, "LOCAL"));
        assertTrue(BeanContext.get(PackageFetchHandler.class, "LOCAL") instanceof LocalPackageFetchHandler);

        // The expected lists ascend, so getInstance must sort lowest priority first.
        // After-handlers sit just under Integer.MAX_VALUE, so max - 450 comes before max - 100.
        assertEquals(List.of(0, 100, 175, 176, 300, 400, 500, 550, 800, 849, 850), priorities(OperationBeforeHandler.class));
        int max = Integer.MAX_VALUE;
        assertEquals(List.of(max - 450, max - 400, max - 300, max - 100), priorities(OperationAfterHandler.class));
        assertEquals(List.of(500, 550, 800, 850), priorities(FetchBeforeHandler.class));
        assertEquals(List.of(max - 450, max - 400), priorities(FetchAfterHandler.class));
        // Every fetch before-handler must also be registered as an operation before-handler,
        // compared by identity.
        BeanContext.getInstance(FetchBeforeHandler.class).forEach(handler -> assertTrue(BeanContext.getInstance(OperationBeforeHandler.class).stream().anyMatch(other -> other == handler)));
    }

    @Test
    void mutationsRunInsideOneTransactionScopeEach() {
        // Cleared first because the static list may already hold entries from an earlier run.
        COMPENSATORS.clear();
        DefaultFetchHandler withInterceptor = fetchHandler();
        Operation operation = new Operation();
        // Both calls block in turn, so the first entry comes from the handler built after loading
        // and the second from the one built before.
        withInterceptor.mutation(operation).block();
        WITHOUT_INTERCEPTOR.mutation(operation).block();
        assertEquals(List.of(true, false), COMPENSATORS);

        // A fresh lookup on each subscription, as in fetchHandler, but here the lookups happen
        // inside the hand-built fetch handler's mutation.
        Mono<TransactionCompensator> compensator = Mono.defer(() -> BeanContext.getMonoProvider(TransactionCompensator.class).get());
        List<TransactionCompensator> scopes = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Each iteration builds its own operation handler and runs one mutation, which records
            // the two compensators its fetch handler looked up.
            new DefaultOperationHandler_Proxy(new GraphQLConfig(), instance(List.of()), instance(List.of()), null, null, () -> new FetchHandler() {
                public Mono<JsonValue> query(Operation operation) {
                    return Mono.empty();
                }

                public Mono<JsonValue> mutation(Operation operation) {
                    return compensator.zipWith(compensator).doOnNext(both -> scopes.addAll(List.of(both.getT1(), both.getT2()))).thenReturn(JsonValue.EMPTY_JSON_OBJECT);
                }
            }).mutation(operation, Map.of()).block();
        }
        // Both lookups in one mutation must give one compensator, and the two mutations must give
        // different ones: entries 0 and 1 belong to the first run, entries 2 and 3 to the second.
        assertSame(scopes.get(0), scopes.get(1));
        assertSame(scopes.get(2), scopes.get(3));
        assertNotSame(scopes.get(0), scopes.get(2));
    }
}
