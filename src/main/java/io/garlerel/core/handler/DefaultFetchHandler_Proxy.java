/*
 * Subclasses DefaultFetchHandler so that mutation(Operation) runs through the interceptors
 * registered for jakarta.transaction.Transactional before it reaches the inherited implementation.
 * On each call, mutation fills every interceptor's context proxy with this target, the operation
 * argument and a method description, then links the proxies into a chain and starts the outermost
 * one. The innermost link proceeds into mutation_Operation_Proxy, which reads the argument back
 * and calls super.mutation. With no interceptors, the call goes to super.mutation directly.
 */
package io.garlerel.core.handler;

import io.garlerel.core.config.GraphQLConfig;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.handler.FetchAfterHandler;
import io.garlerel.spi.handler.FetchBeforeHandler;
import io.garlerel.spi.handler.SubscriptionDataListener;
import io.nozdormu.interceptor.InvocationContextProxy;
import io.nozdormu.interceptor.InvokeInterceptor;

import jakarta.enterprise.inject.Default;
import jakarta.enterprise.inject.Instance;
import jakarta.inject.Inject;
import jakarta.interceptor.InvocationContext;
import jakarta.json.JsonValue;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import reactor.core.publisher.Mono;

@Default
public class DefaultFetchHandler_Proxy extends DefaultFetchHandler {

    @Inject
    public DefaultFetchHandler_Proxy(GraphQLConfig graphQLConfig, Instance<FetchBeforeHandler> fetchBeforeHandlerInstance, Instance<FetchAfterHandler> fetchAfterHandlerInstance, SubscriptionDataListener subscriptionDataListener) {
        super(graphQLConfig, fetchBeforeHandlerInstance, fetchAfterHandlerInstance, subscriptionDataListener);
    }

    /**
     * Built once per instance from the Transactional annotation name. The same interceptors and
     * their context proxies are set up again on every mutation call.
     */
    private final List<InvokeInterceptor> mutation_Operation_ProxyInvokeInterceptorList = InvokeInterceptor.getInvokeInterceptorList(new String[]{"jakarta.transaction.Transactional"});

    @Override
    public Mono<JsonValue> mutation(Operation operation) {
        // Attribute values keyed by annotation name and looked up by each interceptor's owner
        // name. Transactional carries none, so it gets an empty map, and an owner name missing
        // from this map gets null.
        Map<String, Map<String, Object>> ownerValueMap = Map.of(
            "jakarta.transaction.Transactional", Map.of()
        );
        // Chains the interceptors: the last one runs first, the first one calls the super method.
        return Optional.ofNullable(mutation_Operation_ProxyInvokeInterceptorList.stream()
                .reduce(null, (pre, cur) -> {
                    // Describes the call as mutation with one parameter of type Operation, and
                    // stores the argument under the name that mutation_Operation_Proxy reads.
                    cur.getContextProxy()
                            .setTarget(this)
                            .setOwnerValues(ownerValueMap.get(cur.getContextProxy().getOwner().getName()))
                            .addParameterValue("operation", operation)
                            .setMethod("mutation", 1, new String[]{"io.garlerel.spi.graphql.operation.Operation"});
                    // Example with interceptors A, B and C in list order: A sees pre as null and
                    // gets the terminal function, B proceeds into A, C proceeds into B, and reduce
                    // returns C, which is started below. An empty list makes reduce return null,
                    // so orElseGet calls super.mutation with no interception.
                    if (pre != null) {
                        cur.getContextProxy().setNextProceed(pre::aroundInvoke).setNextInvocationContext(pre.getContext());
                    } else {
                        cur.getContextProxy()
                                .setFunction(this::mutation_Operation_Proxy);
                    }
                    return cur;
                })).map(invokeInterceptor -> (Mono<JsonValue>) invokeInterceptor.aroundInvoke(invokeInterceptor.getContext()))
                .orElseGet(() -> super.mutation(operation));
    }

    /**
     * Last step of the chain. The context must be an InvocationContextProxy that holds an
     * Operation under "operation". Any exception from super.mutation, checked or unchecked, is
     * rethrown wrapped in a RuntimeException.
     */
    public Object mutation_Operation_Proxy(InvocationContext invocationContext) {
        try {
            InvocationContextProxy invocationContextProxy = (InvocationContextProxy) invocationContext;
            return super.mutation((Operation) invocationContextProxy.getParameterValue("operation"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
