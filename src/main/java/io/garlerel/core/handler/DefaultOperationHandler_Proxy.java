/*
 * Subclasses DefaultOperationHandler so that mutation(Operation, Map) runs through the
 * interceptors registered for jakarta.transaction.Transactional before the inherited
 * implementation. The constructor hands all six injected dependencies to the superclass and keeps
 * three of them in its own fields. Each mutation call writes the operation and variables into
 * every interceptor's context proxy and chains the proxies so that each one proceeds into the one
 * before it. The first proxy's terminal function, mutation_Operation_Map_Proxy, reads both
 * arguments back and calls super.mutation. An empty interceptor list falls through to
 * super.mutation directly.
 */
package io.garlerel.core.handler;

import io.garlerel.core.config.GraphQLConfig;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.handler.FetchHandler;
import io.garlerel.spi.handler.OperationAfterHandler;
import io.garlerel.spi.handler.OperationBeforeHandler;
import io.garlerel.spi.handler.SubscriptionDataListener;
import io.nozdormu.interceptor.InvocationContextProxy;
import io.nozdormu.interceptor.InvokeInterceptor;

import jakarta.enterprise.inject.Default;
import jakarta.enterprise.inject.Instance;
import jakarta.inject.Inject;
import jakarta.inject.Provider;
import jakarta.interceptor.InvocationContext;
import jakarta.json.JsonValue;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import reactor.core.publisher.Mono;

@Default
public class DefaultOperationHandler_Proxy extends DefaultOperationHandler {

    /**
     * These hold the same instances the superclass receives through the constructor.
     */
    private final SubscriptionDataListener subscriptionDataListener;
    private final Provider<Mono<TransactionCompensator>> transactionCompensatorProvider;
    private final Provider<FetchHandler> fetchHandlerProvider;

    @Inject
    public DefaultOperationHandler_Proxy(GraphQLConfig graphQLConfig, Instance<OperationBeforeHandler> operationBeforeHandlerInstance, Instance<OperationAfterHandler> operationAfterHandlerInstance, SubscriptionDataListener subscriptionDataListener, Provider<Mono<TransactionCompensator>> transactionCompensatorProvider, Provider<FetchHandler> fetchHandlerProvider) {
        super(graphQLConfig, operationBeforeHandlerInstance, operationAfterHandlerInstance, subscriptionDataListener, transactionCompensatorProvider, fetchHandlerProvider);
        this.subscriptionDataListener = subscriptionDataListener;
        this.transactionCompensatorProvider = transactionCompensatorProvider;
        this.fetchHandlerProvider = fetchHandlerProvider;
    }

    /**
     * Created once per instance, so its context proxies are shared across calls and overwritten by
     * each one.
     */
    private final List<InvokeInterceptor> mutation_Operation_Map_ProxyInvokeInterceptorList = InvokeInterceptor.getInvokeInterceptorList(new String[]{"jakarta.transaction.Transactional"});

    @Override
    public Mono<JsonValue> mutation(Operation operation, Map<String, JsonValue> variables) {
        // Gives each interceptor the attribute values of its owning annotation. Transactional maps
        // to an empty map, and any other owner name would get null.
        Map<String, Map<String, Object>> ownerValueMap = Map.of(
            "jakarta.transaction.Transactional", Map.of()
        );
        // Chains the interceptors: the last one runs first, the first one calls the super method.
        return Optional.ofNullable(mutation_Operation_Map_ProxyInvokeInterceptorList.stream()
            .reduce(null, (pre, cur) -> {
                // Both arguments are stored by name; the terminal method reads them back under
                // exactly "operation" and "variables". The method is described by name, two
                // parameters and their type names.
                cur.getContextProxy()
                    .setTarget(this)
                    .setOwnerValues(ownerValueMap.get(cur.getContextProxy().getOwner().getName()))
                    .addParameterValue("operation", operation)
                    .addParameterValue("variables", variables)
                    .setMethod("mutation", 2, new String[]{"io.garlerel.spi.graphql.operation.Operation", "java.util.Map"});
                // Example with list [A, B]: A gets pre as null and receives the terminal function,
                // B gets pre as A and proceeds into A's aroundInvoke with A's context, and B is
                // returned and invoked first. For an empty list, reduce yields null and orElseGet
                // runs super.mutation.
                if (pre != null) {
                    cur.getContextProxy().setNextProceed(pre::aroundInvoke).setNextInvocationContext(pre.getContext());
                } else {
                    cur.getContextProxy()
                            .setFunction(this::mutation_Operation_Map_Proxy);
                }
                return cur;
            })).map(invokeInterceptor -> (Mono<JsonValue>) invokeInterceptor.aroundInvoke(invokeInterceptor.getContext()))
            .orElseGet(() -> super.mutation(operation, variables));
    }

    /**
     * The context must be an InvocationContextProxy. The variables value is cast to Map<String,
     * JsonValue> without checking its entries. Every exception from the call is wrapped in a
     * RuntimeException.
     */
    public Object mutation_Operation_Map_Proxy(InvocationContext invocationContext) {
        try {
            InvocationContextProxy invocationContextProxy = (InvocationContextProxy) invocationContext;
            return super.mutation((Operation) invocationContextProxy.getParameterValue("operation"), (Map<String, JsonValue>) invocationContextProxy.getParameterValue("variables"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
