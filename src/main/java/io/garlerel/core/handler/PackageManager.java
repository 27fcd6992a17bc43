/*
 * Sends operations to the members of named packages. registerMember adds a URL to the configured
 * member list of a package. getMember takes the member URLs from the PackageProvider bean and
 * hands them out in turn, with one counter per package. fetch chooses a member only on
 * subscription and passes the operation to the PackageFetchHandler bean named by that URL's scheme
 * in upper case.
 */
package io.garlerel.core.handler;

import io.garlerel.core.config.PackageConfig;
import io.garlerel.spi.error.GraphQLErrors;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.handler.PackageFetchHandler;
import io.garlerel.spi.handler.PackageProvider;
import io.nozdormu.spi.context.BeanContext;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.json.JsonValue;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import reactor.core.publisher.Mono;

/**
 * Knows the members of the packages and sends operations to them.
 */
@ApplicationScoped
public class PackageManager {

    private final PackageConfig packageConfig;

    /**
     * One counter per package name, shared by all callers; the concurrent map and atomic counter
     * give concurrent callers distinct turns.
     */
    private final Map<String, AtomicInteger> turns = new ConcurrentHashMap<>();

    @Inject
    public PackageManager(PackageConfig packageConfig) {
        this.packageConfig = packageConfig;
    }

    public boolean isLocal(String packageName) {
        // packageName must not be null, since equals is called on it.
        return packageName.equals(packageConfig.getPackageName());
    }

    public void registerMember(String packageName, String url) {
        // A new list replaces the stored one instead of changing it in place, and a URL already
        // present is not added twice.
        packageConfig.getMembers().compute(packageName, (name, urls) -> {
            List<String> members = urls == null ? new ArrayList<>() : new ArrayList<>(urls);
            if (!members.contains(url)) {
                members.add(url);
            }
            return members;
        });
    }

    /**
     * A member of the package, each in turn.
     */
    public String getMember(String packageName) {
        List<String> members = BeanContext.get(PackageProvider.class).getMemberURLs(packageName);
        if (members.isEmpty()) {
            throw new GraphQLErrors("package " + packageName + " has no member");
        }
        // getAndIncrement wraps to negative after Integer.MAX_VALUE; floorMod keeps the index in
        // range, e.g. turn 7 with 3 members gives 1, and turn -1 gives 2.
        int turn = turns.computeIfAbsent(packageName, name -> new AtomicInteger()).getAndIncrement();
        return members.get(Math.floorMod(turn, members.size()));
    }

    public Mono<JsonValue> fetch(String packageName, Operation operation) {
        // defer picks the member on each subscription, so a resubscription goes to the next
        // member; the member URL must carry a scheme, e.g. "http" selects the handler "HTTP".
        return Mono.defer(() -> {
            String protocol = URI.create(getMember(packageName)).getScheme().toUpperCase();
            return BeanContext.get(PackageFetchHandler.class, protocol).request(packageName, operation);
        });
    }
}
