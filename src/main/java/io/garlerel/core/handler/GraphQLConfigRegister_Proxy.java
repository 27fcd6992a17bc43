/*
 * Subclass of GraphQLConfigRegister with no added behaviour. The injected constructor hands the
 * GraphQL config, package config and document manager to the superclass, then stores the same
 * three objects in its own fields.
 */
package io.garlerel.core.handler;

import io.garlerel.core.config.GraphQLConfig;
import io.garlerel.core.config.PackageConfig;

import jakarta.inject.Inject;

public class GraphQLConfigRegister_Proxy extends GraphQLConfigRegister {

    private final GraphQLConfig graphQLConfig;
    private final PackageConfig packageConfig;
    private final DocumentManager documentManager;

    @Inject
    public GraphQLConfigRegister_Proxy(GraphQLConfig graphQLConfig, PackageConfig packageConfig, DocumentManager documentManager) {
        super(graphQLConfig, packageConfig, documentManager);
        this.graphQLConfig = graphQLConfig;
        this.packageConfig = packageConfig;
        this.documentManager = documentManager;
    }
}
