// Stand-in for the host's other modules (not served): registers in BeanContext the beans they
// would provide, found by ServiceLoader like any module.
package io.nozdormu.stub;

import com.google.auto.service.AutoService;

import io.garlerel.spi.handler.PackageFetchHandler;
import io.garlerel.spi.handler.SubscriptionDataListener;
import io.garlerel.stub.HttpPackageFetchHandler;
import io.garlerel.stub.SubscriptionBroker;
import io.nozdormu.interceptor.InvokeInterceptor;
import io.nozdormu.spi.context.BeanContext;
import io.nozdormu.spi.context.BeanContextLoader;
import io.nozdormu.spi.context.ScopeInstanceFactory;
import io.nozdormu.stub.transaction.TransactionScopeInstanceFactory;
import io.nozdormu.stub.transaction.TransactionalInterceptor;

import jakarta.json.bind.Jsonb;
import jakarta.json.bind.JsonbBuilder;
import jakarta.json.spi.JsonProvider;
import jakarta.transaction.TransactionScoped;
import jakarta.transaction.Transactional;

@AutoService(BeanContextLoader.class)
public class StubContext implements BeanContextLoader {

    // Registration only stores suppliers, so it does not matter whether the core's loader runs
    // before or after this one.
    @Override
    public void load() {
        // Each lookup gives a fresh interceptor: every proxied method keeps its own.
        BeanContext.put(InvokeInterceptor.class, Transactional.class.getName(), TransactionalInterceptor::new);
        BeanContext.put(ScopeInstanceFactory.class, TransactionScoped.class.getName(), () -> TransactionScopeInstanceFactoryHolder.INSTANCE);

        BeanContext.put(JsonProvider.class, () -> JsonProviderHolder.INSTANCE);
        BeanContext.put(Jsonb.class, () -> JsonbHolder.INSTANCE);

        BeanContext.put(PackageFetchHandler.class, "HTTP", () -> HttpPackageFetchHandlerHolder.INSTANCE);
        BeanContext.put(SubscriptionDataListener.class, () -> SubscriptionBrokerHolder.INSTANCE);
    }

    private static class HttpPackageFetchHandlerHolder {

        private static final PackageFetchHandler INSTANCE = new HttpPackageFetchHandler();

    }

    private static class SubscriptionBrokerHolder {

        private static final SubscriptionDataListener INSTANCE = new SubscriptionBroker();

    }

    private static class TransactionScopeInstanceFactoryHolder {

        private static final ScopeInstanceFactory INSTANCE = new TransactionScopeInstanceFactory();

    }

    private static class JsonProviderHolder {

        private static final JsonProvider INSTANCE = JsonProvider.provider();

    }

    private static class JsonbHolder {

        private static final Jsonb INSTANCE = JsonbBuilder.create();

    }
}
