/*
 * Loads the schema into the shared DocumentManager: the core schema first, then each document the
 * GraphQL config lists, in order. Object types in those documents that lack a package directive,
 * the root types aside, are tagged with the configured package name before merging.
 * DocumentBuilder later relies on that tag to pick the types it generates API for.
 */
package io.garlerel.core.handler;

import graphql.language.ObjectTypeDefinition;
import graphql.schema.idl.SchemaParser;
import graphql.schema.idl.TypeDefinitionRegistry;

import io.garlerel.core.config.GraphQLConfig;
import io.garlerel.core.config.PackageConfig;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.Set;

/**
 * Parses the core schema and the package's graphql resources into the document.
 */
@ApplicationScoped
public class GraphQLConfigRegister {

    public static final String CORE_DOCUMENT = "graphql/core.graphql";

    /**
     * Root types stay untagged so their fields are merged into the shared root types rather than
     * treated as package types.
     */
    private static final Set<String> ROOT_TYPES = Set.of("Query", "Mutation", "Subscription");

    private final GraphQLConfig graphQLConfig;
    private final PackageConfig packageConfig;
    private final DocumentManager documentManager;

    @Inject
    public GraphQLConfigRegister(GraphQLConfig graphQLConfig, PackageConfig packageConfig, DocumentManager documentManager) {
        this.graphQLConfig = graphQLConfig;
        this.packageConfig = packageConfig;
        this.documentManager = documentManager;
    }

    public void registerConfig() {
        // The core goes first so package documents can use its types and directives.
        documentManager.register(parse(CORE_DOCUMENT));
        for (String resource : graphQLConfig.getDocuments()) {
            TypeDefinitionRegistry registry = parse(resource);
            // An object type without a package belongs to this package.
            registry.getTypes(ObjectTypeDefinition.class).stream()
                    .filter(objectType -> !ROOT_TYPES.contains(objectType.getName()) && !objectType.hasDirective(DocumentManager.PACKAGE))
                    .forEach(objectType -> {
                        // The definition is replaced with a transformed copy instead of being
                        // edited in place.
                        registry.remove(objectType);
                        registry.add(objectType.transform(builder -> builder.directive(DocumentManager.directive(DocumentManager.PACKAGE, "name", packageConfig.getPackageName()))));
                    });
            documentManager.register(registry);
        }
    }

    private TypeDefinitionRegistry parse(String resource) {
        // A missing resource fails at once with a NullPointerException whose message is the
        // resource path.
        InputStream inputStream = Objects.requireNonNull(getClass().getClassLoader().getResourceAsStream(resource), resource);
        try (Reader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
            return new SchemaParser().parse(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
