/*
 * Registers the core GraphQL engine components with BeanContext when the service loader finds this
 * loader. Each component gets a supplier that reads the INSTANCE field of a private holder class,
 * so the component is built only when first requested, and its constructor arguments are fetched
 * from BeanContext at that moment. Most components are registered twice or three times, under
 * their concrete class and under one or two SPI interfaces, each time with the same number or flag
 * and the same holder. DefaultOperationHandler and DefaultFetchHandler take every registered
 * before and after handler. TransactionCompensator alone is resolved through a transaction-scoped
 * factory instead of a holder.
 */
import com.google.auto.service.AutoService;

import io.garlerel.core.api.MetaInputApi;
import io.garlerel.core.api.MetaInputApi_Proxy;
import io.garlerel.core.bootstrap.ApplicationLauncher;
import io.garlerel.core.bootstrap.ApplicationLauncher_Proxy;
import io.garlerel.core.config.GraphQLConfig;
import io.garlerel.core.config.MutationConfig;
import io.garlerel.core.config.PackageConfig;
import io.garlerel.core.event.BannerScopeEvent;
import io.garlerel.core.event.BannerScopeEvent_Proxy;
import io.garlerel.core.event.DocumentInitializedEvent;
import io.garlerel.core.event.DocumentInitializedEvent_Proxy;
import io.garlerel.core.handler.DefaultFetchHandler;
import io.garlerel.core.handler.DefaultFetchHandler_Proxy;
import io.garlerel.core.handler.DefaultOperationHandler;
import io.garlerel.core.handler.DefaultOperationHandler_Proxy;
import io.garlerel.core.handler.DefaultPackageProvider;
import io.garlerel.core.handler.DefaultPackageProvider_Proxy;
import io.garlerel.core.handler.DocumentBuilder;
import io.garlerel.core.handler.DocumentBuilder_Proxy;
import io.garlerel.core.handler.DocumentManager;
import io.garlerel.core.handler.DocumentManager_Proxy;
import io.garlerel.core.handler.GraphQLConfigRegister;
import io.garlerel.core.handler.GraphQLConfigRegister_Proxy;
import io.garlerel.core.handler.OperationBuilder;
import io.garlerel.core.handler.OperationBuilder_Proxy;
import io.garlerel.core.handler.PackageManager;
import io.garlerel.core.handler.PackageManager_Proxy;
import io.garlerel.core.handler.ScalarFormatter;
import io.garlerel.core.handler.ScalarFormatter_Proxy;
import io.garlerel.core.handler.TransactionCompensator;
import io.garlerel.core.handler.TransactionCompensator_Proxy;
import io.garlerel.core.handler.after.ConnectionBuilder;
import io.garlerel.core.handler.after.ConnectionBuilder_Proxy;
import io.garlerel.core.handler.after.MutationAfterFetchHandler;
import io.garlerel.core.handler.after.MutationAfterFetchHandler_Proxy;
import io.garlerel.core.handler.after.QueryAfterFetchHandler;
import io.garlerel.core.handler.after.QueryAfterFetchHandler_Proxy;
import io.garlerel.core.handler.after.SelectionHandler;
import io.garlerel.core.handler.after.SelectionHandler_Proxy;
import io.garlerel.core.handler.before.ConnectionSplitter;
import io.garlerel.core.handler.before.ConnectionSplitter_Proxy;
import io.garlerel.core.handler.before.EnumValueHandler;
import io.garlerel.core.handler.before.EnumValueHandler_Proxy;
import io.garlerel.core.handler.before.FragmentHandler;
import io.garlerel.core.handler.before.FragmentHandler_Proxy;
import io.garlerel.core.handler.before.MutationBeforeFetchHandler;
import io.garlerel.core.handler.before.MutationBeforeFetchHandler_Proxy;
import io.garlerel.core.handler.before.MutationFetchFieldsMergeHandler;
import io.garlerel.core.handler.before.MutationFetchFieldsMergeHandler_Proxy;
import io.garlerel.core.handler.before.QueryBeforeFetchHandler;
import io.garlerel.core.handler.before.QueryBeforeFetchHandler_Proxy;
import io.garlerel.core.handler.before.QueryFetchFieldsMergeHandler;
import io.garlerel.core.handler.before.QueryFetchFieldsMergeHandler_Proxy;
import io.garlerel.core.handler.before.TransactionCompensatorBackupHandler;
import io.garlerel.core.handler.before.TransactionCompensatorBackupHandler_Proxy;
import io.garlerel.core.handler.before.UniqueValidationHandler;
import io.garlerel.core.handler.before.UniqueValidationHandler_Proxy;
import io.garlerel.core.handler.before.VariableHandler;
import io.garlerel.core.handler.before.VariableHandler_Proxy;
import io.garlerel.core.handler.before.VersionValidationHandler;
import io.garlerel.core.handler.before.VersionValidationHandler_Proxy;
import io.garlerel.core.handler.fetch.LocalPackageFetchHandler;
import io.garlerel.core.handler.fetch.LocalPackageFetchHandler_Proxy;
import io.garlerel.spi.bootstrap.Launcher;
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
import io.nozdormu.spi.context.ScopeInstanceFactory;
import io.nozdormu.spi.event.ScopeEvent;

import jakarta.json.bind.Jsonb;
import jakarta.json.spi.JsonProvider;
import jakarta.transaction.TransactionScoped;

import reactor.core.publisher.Mono;

/**
 * AutoService writes a META-INF/services entry for BeanContextLoader, so java.util.ServiceLoader
 * can discover this class without any explicit reference to it.
 */
@AutoService({BeanContextLoader.class})
public class io_garlerel_core_Context implements BeanContextLoader {

    // Only stores suppliers and builds nothing, so the registrations can run in any order. They
    // must all be in place before any holder is touched, because holders resolve their
    // dependencies through BeanContext while they initialize.
    @Override
    public void load() {
        // Beans registered without a number or flag use the plain two-argument form. Reading the
        // holder's field is what first initializes that holder.
        BeanContext.put(OperationBuilder.class, () -> OperationBuilderHolder.INSTANCE);

        BeanContext.put(DocumentManager.class, () -> DocumentManagerHolder.INSTANCE);

        BeanContext.put(DocumentBuilder.class, () -> DocumentBuilderHolder.INSTANCE);

        BeanContext.put(PackageManager.class, () -> PackageManagerHolder.INSTANCE);

        // Both keys read the same holder field, so a lookup by DefaultOperationHandler and a
        // lookup by the OperationHandler interface return one shared object. The same true flag is
        // passed to both registrations, as for DefaultPackageProvider and DefaultFetchHandler
        // below.
        BeanContext.put(DefaultOperationHandler.class, true, () -> DefaultOperationHandlerHolder.INSTANCE);
        BeanContext.put(OperationHandler.class, true, () -> DefaultOperationHandlerHolder.INSTANCE);

        // Registered under the name "LOCAL" under both its class and the PackageFetchHandler
        // interface, so a lookup by that name under either key reaches the same instance.
        BeanContext.put(LocalPackageFetchHandler.class, "LOCAL", () -> LocalPackageFetchHandlerHolder.INSTANCE);
        BeanContext.put(PackageFetchHandler.class, "LOCAL", () -> LocalPackageFetchHandlerHolder.INSTANCE);

        BeanContext.put(ScalarFormatter.class, () -> ScalarFormatterHolder.INSTANCE);

        BeanContext.put(DefaultPackageProvider.class, true, () -> DefaultPackageProviderHolder.INSTANCE);
        BeanContext.put(PackageProvider.class, true, () -> DefaultPackageProviderHolder.INSTANCE);

        // From here on, each handler is given one integer that is repeated on every key it is
        // registered under. Among the OperationBeforeHandler registrations the values are 0 for
        // VariableHandler, then 100, 175, 176, 300, 400, 500, 550, 800, 849 and 850. Changing a
        // value should be done on all of that handler's lines together.
        BeanContext.put(FragmentHandler.class, 100, () -> FragmentHandlerHolder.INSTANCE);
        BeanContext.put(OperationBeforeHandler.class, 100, () -> FragmentHandlerHolder.INSTANCE);

        // This handler is also a FetchBeforeHandler, as are the two merge handlers and the two
        // before-fetch handlers. Their fetch-side values are 500, 550, 800 and 850, the same
        // numbers they carry as operation handlers.
        BeanContext.put(MutationFetchFieldsMergeHandler.class, 550, () -> MutationFetchFieldsMergeHandlerHolder.INSTANCE);
        BeanContext.put(OperationBeforeHandler.class, 550, () -> MutationFetchFieldsMergeHandlerHolder.INSTANCE);
        BeanContext.put(FetchBeforeHandler.class, 550, () -> MutationFetchFieldsMergeHandlerHolder.INSTANCE);

        // UniqueValidationHandler has 175 and VersionValidationHandler has 176. These are adjacent
        // values with no other OperationBeforeHandler between them.
        BeanContext.put(UniqueValidationHandler.class, 175, () -> UniqueValidationHandlerHolder.INSTANCE);
        BeanContext.put(OperationBeforeHandler.class, 175, () -> UniqueValidationHandlerHolder.INSTANCE);

        BeanContext.put(MutationBeforeFetchHandler.class, 850, () -> MutationBeforeFetchHandlerHolder.INSTANCE);
        BeanContext.put(OperationBeforeHandler.class, 850, () -> MutationBeforeFetchHandlerHolder.INSTANCE);
        BeanContext.put(FetchBeforeHandler.class, 850, () -> MutationBeforeFetchHandlerHolder.INSTANCE);

        // 849 is exactly one below MutationBeforeFetchHandler's 850. No other
        // OperationBeforeHandler value lies between the two.
        BeanContext.put(TransactionCompensatorBackupHandler.class, 849, () -> TransactionCompensatorBackupHandlerHolder.INSTANCE);
        BeanContext.put(OperationBeforeHandler.class, 849, () -> TransactionCompensatorBackupHandlerHolder.INSTANCE);

        BeanContext.put(EnumValueHandler.class, 300, () -> EnumValueHandlerHolder.INSTANCE);
        BeanContext.put(OperationBeforeHandler.class, 300, () -> EnumValueHandlerHolder.INSTANCE);

        BeanContext.put(QueryBeforeFetchHandler.class, 800, () -> QueryBeforeFetchHandlerHolder.INSTANCE);
        BeanContext.put(OperationBeforeHandler.class, 800, () -> QueryBeforeFetchHandlerHolder.INSTANCE);
        BeanContext.put(FetchBeforeHandler.class, 800, () -> QueryBeforeFetchHandlerHolder.INSTANCE);

        BeanContext.put(QueryFetchFieldsMergeHandler.class, 500, () -> QueryFetchFieldsMergeHandlerHolder.INSTANCE);
        BeanContext.put(OperationBeforeHandler.class, 500, () -> QueryFetchFieldsMergeHandlerHolder.INSTANCE);
        BeanContext.put(FetchBeforeHandler.class, 500, () -> QueryFetchFieldsMergeHandlerHolder.INSTANCE);

        // VariableHandler has 0, the lowest value among the OperationBeforeHandler registrations.
        // Its holder needs no dependencies.
        BeanContext.put(VariableHandler.class, 0, () -> VariableHandlerHolder.INSTANCE);
        BeanContext.put(OperationBeforeHandler.class, 0, () -> VariableHandlerHolder.INSTANCE);

        BeanContext.put(ConnectionSplitter.class, 400, () -> ConnectionSplitterHolder.INSTANCE);
        BeanContext.put(OperationBeforeHandler.class, 400, () -> ConnectionSplitterHolder.INSTANCE);

        BeanContext.put(VersionValidationHandler.class, 176, () -> VersionValidationHandlerHolder.INSTANCE);
        BeanContext.put(OperationBeforeHandler.class, 176, () -> VersionValidationHandlerHolder.INSTANCE);

        // The after-handlers use values counted down from Integer.MAX_VALUE. For example,
        // Integer.MAX_VALUE - 100 is 2147483547, and subtracting keeps every value below the int
        // maximum. Among the OperationAfterHandler registrations, from smallest to largest, the
        // values are MAX-450 for MutationAfterFetch, MAX-400 for QueryAfterFetch, MAX-300 for
        // ConnectionBuilder and MAX-100 for Selection.
        BeanContext.put(SelectionHandler.class, Integer.MAX_VALUE - 100, () -> SelectionHandlerHolder.INSTANCE);
        BeanContext.put(OperationAfterHandler.class, Integer.MAX_VALUE - 100, () -> SelectionHandlerHolder.INSTANCE);

        // Registered under three keys. The FetchAfterHandler entries are only this handler at
        // MAX-450 and QueryAfterFetchHandler at MAX-400.
        BeanContext.put(MutationAfterFetchHandler.class, Integer.MAX_VALUE - 450, () -> MutationAfterFetchHandlerHolder.INSTANCE);
        BeanContext.put(OperationAfterHandler.class, Integer.MAX_VALUE - 450, () -> MutationAfterFetchHandlerHolder.INSTANCE);
        BeanContext.put(FetchAfterHandler.class, Integer.MAX_VALUE - 450, () -> MutationAfterFetchHandlerHolder.INSTANCE);

        BeanContext.put(ConnectionBuilder.class, Integer.MAX_VALUE - 300, () -> ConnectionBuilderHolder.INSTANCE);
        BeanContext.put(OperationAfterHandler.class, Integer.MAX_VALUE - 300, () -> ConnectionBuilderHolder.INSTANCE);

        BeanContext.put(QueryAfterFetchHandler.class, Integer.MAX_VALUE - 400, () -> QueryAfterFetchHandlerHolder.INSTANCE);
        BeanContext.put(OperationAfterHandler.class, Integer.MAX_VALUE - 400, () -> QueryAfterFetchHandlerHolder.INSTANCE);
        BeanContext.put(FetchAfterHandler.class, Integer.MAX_VALUE - 400, () -> QueryAfterFetchHandlerHolder.INSTANCE);

        // DefaultFetchHandler is both the concrete class and the FetchHandler that
        // DefaultOperationHandler and LocalPackageFetchHandler reach through getProvider.
        BeanContext.put(DefaultFetchHandler.class, true, () -> DefaultFetchHandlerHolder.INSTANCE);
        BeanContext.put(FetchHandler.class, true, () -> DefaultFetchHandlerHolder.INSTANCE);

        BeanContext.put(GraphQLConfigRegister.class, () -> GraphQLConfigRegisterHolder.INSTANCE);

        // ApplicationLauncher also serves as the SPI Launcher. Both keys share one holder
        // instance.
        BeanContext.put(ApplicationLauncher.class, () ->  ApplicationLauncherHolder.INSTANCE);
        BeanContext.put(Launcher.class, () ->  ApplicationLauncherHolder.INSTANCE);

        BeanContext.put(MetaInputApi.class, () ->  MetaInputApiHolder.INSTANCE);

        // The two ScopeEvent registrations carry -1 for BannerScopeEvent and 0 for
        // DocumentInitializedEvent.
        BeanContext.put(BannerScopeEvent.class, -1, () -> BannerScopeEventHolder.INSTANCE);
        BeanContext.put(ScopeEvent.class, -1, () -> BannerScopeEventHolder.INSTANCE);

        BeanContext.put(DocumentInitializedEvent.class, 0, () -> DocumentInitializedEventHolder.INSTANCE);
        BeanContext.put(ScopeEvent.class, 0, () -> DocumentInitializedEventHolder.INSTANCE);

        // There is no holder here. Every lookup goes through the ScopeInstanceFactory that
        // BeanContext holds under the TransactionScoped annotation's class name. That factory is
        // handed a function that builds a new compensator from DocumentManager and JsonProvider,
        // wrapped in Mono.just. Whether an existing instance is reused depends on that factory.
        // Consumers receive it through getMonoProvider rather than get.
        BeanContext.put(TransactionCompensator.class, () -> BeanContext.get(ScopeInstanceFactory.class, TransactionScoped.class.getName())
                .get(TransactionCompensator.class, () -> Mono.just(new TransactionCompensator_Proxy(
                        BeanContext.get(DocumentManager.class),
                        BeanContext.get(JsonProvider.class)
                ))));
    }

    // Each holder relies on Java's class-initialization rule: the static field is initialized
    // once, on the holder's first access. Any BeanContext.get inside it therefore runs only when
    // the bean is first requested.
    private static class OperationBuilderHolder {

        private static final OperationBuilder INSTANCE = new OperationBuilder_Proxy(BeanContext.get(DocumentManager.class));

    }

    // DocumentManager takes no constructor dependencies, and most holders in this class fetch it.
    private static class DocumentManagerHolder {

        private static final DocumentManager INSTANCE = new DocumentManager_Proxy();

    }

    private static class DocumentBuilderHolder {

        /**
         * Initializing this holder may in turn initialize PackageManagerHolder and
         * DocumentManagerHolder through their registered suppliers. PackageConfig must be
         * resolvable from BeanContext, because it is not registered in this loader.
         */
        private static final DocumentBuilder INSTANCE = new DocumentBuilder_Proxy(BeanContext.get(PackageConfig.class), BeanContext.get(PackageManager.class), BeanContext.get(DocumentManager.class));

    }

    private static class PackageManagerHolder {

        private static final PackageManager INSTANCE = new PackageManager_Proxy(BeanContext.get(PackageConfig.class));

    }

    private static class DefaultOperationHandlerHolder {

        /**
         * getInstance is given the before and after handler interfaces, each of which has several
         * registrations above. TransactionCompensator is passed through getMonoProvider and
         * FetchHandler through getProvider, while GraphQLConfig and SubscriptionDataListener,
         * which are not registered here, are taken through get.
         */
        private static final DefaultOperationHandler INSTANCE = new DefaultOperationHandler_Proxy(
                BeanContext.get(GraphQLConfig.class),
                BeanContext.getInstance(OperationBeforeHandler.class),
                BeanContext.getInstance(OperationAfterHandler.class),
                BeanContext.get(SubscriptionDataListener.class),
                BeanContext.getMonoProvider(TransactionCompensator.class),
                BeanContext.getProvider(FetchHandler.class)
        );

    }

    private static class LocalPackageFetchHandlerHolder {

        /**
         * Receives FetchHandler through getProvider rather than get. That FetchHandler is the
         * DefaultFetchHandler registered above.
         */
        private static final LocalPackageFetchHandler INSTANCE = new LocalPackageFetchHandler_Proxy(BeanContext.getProvider(FetchHandler.class));

    }

    private static class ScalarFormatterHolder {

        private static final ScalarFormatter INSTANCE = new ScalarFormatter_Proxy(BeanContext.get(JsonProvider.class));

    }

    private static class DefaultPackageProviderHolder {

        private static final DefaultPackageProvider INSTANCE = new DefaultPackageProvider_Proxy(BeanContext.get(PackageConfig.class));

    }

    private static class FragmentHandlerHolder {

        private static final FragmentHandler INSTANCE = new FragmentHandler_Proxy(BeanContext.get(DocumentManager.class));

    }

    private static class MutationFetchFieldsMergeHandlerHolder {

        private static final MutationFetchFieldsMergeHandler INSTANCE = new MutationFetchFieldsMergeHandler_Proxy(BeanContext.get(DocumentManager.class));

    }

    private static class UniqueValidationHandlerHolder {

        /**
         * Takes OperationHandler through getProvider. DefaultOperationHandler, the
         * OperationHandler registered here, itself collects every OperationBeforeHandler, this one
         * included, so the two refer to each other. VersionValidationHandler has the same shape.
         */
        private static final UniqueValidationHandler INSTANCE = new UniqueValidationHandler_Proxy(BeanContext.get(DocumentManager.class), BeanContext.get(JsonProvider.class), BeanContext.getProvider(OperationHandler.class));

    }

    private static class MutationBeforeFetchHandlerHolder {

        private static final MutationBeforeFetchHandler INSTANCE = new MutationBeforeFetchHandler_Proxy(BeanContext.get(DocumentManager.class), BeanContext.get(JsonProvider.class));

    }

    private static class TransactionCompensatorBackupHandlerHolder {

        /**
         * Shares the transaction-scoped compensator with DefaultOperationHandler through the same
         * getMonoProvider lookup. It also needs MutationConfig and PackageConfig, which must come
         * from another loader.
         */
        private static final TransactionCompensatorBackupHandler INSTANCE = new TransactionCompensatorBackupHandler_Proxy(
                BeanContext.get(DocumentManager.class),
                BeanContext.get(PackageManager.class),
                BeanContext.get(MutationConfig.class),
                BeanContext.get(PackageConfig.class),
                BeanContext.getMonoProvider(TransactionCompensator.class)
        );

    }

    private static class EnumValueHandlerHolder {

        private static final EnumValueHandler INSTANCE = new EnumValueHandler_Proxy(BeanContext.get(DocumentManager.class));

    }

    private static class QueryBeforeFetchHandlerHolder {

        private static final QueryBeforeFetchHandler INSTANCE = new QueryBeforeFetchHandler_Proxy(BeanContext.get(DocumentManager.class), BeanContext.get(PackageManager.class), BeanContext.get(PackageConfig.class), BeanContext.get(JsonProvider.class));

    }

    private static class QueryFetchFieldsMergeHandlerHolder {

        private static final QueryFetchFieldsMergeHandler INSTANCE = new QueryFetchFieldsMergeHandler_Proxy(BeanContext.get(DocumentManager.class));

    }

    private static class VariableHandlerHolder {

        private static final VariableHandler INSTANCE = new VariableHandler_Proxy();

    }

    private static class ConnectionSplitterHolder {

        private static final ConnectionSplitter INSTANCE = new ConnectionSplitter_Proxy(BeanContext.get(DocumentManager.class), BeanContext.get(PackageManager.class));

    }

    private static class VersionValidationHandlerHolder {

        /**
         * Like UniqueValidationHandler, it reaches back to OperationHandler through a provider and
         * adds MutationConfig to its dependencies.
         */
        private static final VersionValidationHandler INSTANCE = new VersionValidationHandler_Proxy(
                BeanContext.get(DocumentManager.class),
                BeanContext.get(JsonProvider.class),
                BeanContext.getProvider(OperationHandler.class),
                BeanContext.get(MutationConfig.class)
        );

    }

    private static class SelectionHandlerHolder {

        /**
         * Builds ScalarFormatterHolder on first use through the ScalarFormatter supplier. It also
         * needs a Jsonb instance, which no registration here supplies.
         */
        private static final SelectionHandler INSTANCE = new SelectionHandler_Proxy(
                BeanContext.get(DocumentManager.class),
                BeanContext.get(ScalarFormatter.class),
                BeanContext.get(JsonProvider.class),
                BeanContext.get(Jsonb.class)
        );

    }

    private static class MutationAfterFetchHandlerHolder {

        private static final MutationAfterFetchHandler INSTANCE = new MutationAfterFetchHandler_Proxy(
                BeanContext.get(DocumentManager.class),
                BeanContext.get(PackageManager.class),
                BeanContext.get(PackageConfig.class),
                BeanContext.get(JsonProvider.class)
        );

    }

    private static class ConnectionBuilderHolder {

        private static final ConnectionBuilder INSTANCE = new ConnectionBuilder_Proxy(BeanContext.get(DocumentManager.class), BeanContext.get(PackageManager.class), BeanContext.get(JsonProvider.class));

    }

    private static class QueryAfterFetchHandlerHolder {

        private static final QueryAfterFetchHandler INSTANCE = new QueryAfterFetchHandler_Proxy(
                BeanContext.get(DocumentManager.class),
                BeanContext.get(PackageManager.class),
                BeanContext.get(PackageConfig.class),
                BeanContext.get(JsonProvider.class)
        );

    }

    private static class DefaultFetchHandlerHolder {

        /**
         * Mirrors DefaultOperationHandler on the fetch side. getInstance collects the
         * FetchBeforeHandler and FetchAfterHandler registrations, of which there are four before
         * handlers and two after handlers in this loader.
         */
        private static final DefaultFetchHandler INSTANCE = new DefaultFetchHandler_Proxy(
                BeanContext.get(GraphQLConfig.class),
                BeanContext.getInstance(FetchBeforeHandler.class),
                BeanContext.getInstance(FetchAfterHandler.class),
                BeanContext.get(SubscriptionDataListener.class)
        );

    }

    private static class GraphQLConfigRegisterHolder {

        /**
         * Combines GraphQLConfig and PackageConfig, neither of which is registered here, with the
         * shared DocumentManager.
         */
        private static final GraphQLConfigRegister INSTANCE = new GraphQLConfigRegister_Proxy(
                BeanContext.get(GraphQLConfig.class),
                BeanContext.get(PackageConfig.class),
                BeanContext.get(DocumentManager.class)
        );

    }

    private static class ApplicationLauncherHolder {

        /**
         * Built from PackageManager and PackageConfig only. It is the same object whether it is
         * looked up as ApplicationLauncher or as Launcher.
         */
        private static final ApplicationLauncher INSTANCE = new ApplicationLauncher_Proxy(
                BeanContext.get(PackageManager.class), BeanContext.get(PackageConfig.class)
        );

    }

    private static class MetaInputApiHolder {

        /**
         * MetaInputApi's only dependency is MutationConfig.
         */
        private static final MetaInputApi INSTANCE = new MetaInputApi_Proxy(BeanContext.get(MutationConfig.class));

    }

    private static class BannerScopeEventHolder {

        /**
         * Like VariableHandler, this holder needs nothing from BeanContext.
         */
        private static final BannerScopeEvent INSTANCE = new BannerScopeEvent_Proxy();

    }

    private static class DocumentInitializedEventHolder {

        /**
         * This event is the one ScopeEvent registered here that takes a dependency, the shared
         * DocumentManager.
         */
        private static final DocumentInitializedEvent INSTANCE = new DocumentInitializedEvent_Proxy(BeanContext.get(DocumentManager.class));

    }

}
