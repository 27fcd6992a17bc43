package io.garlerel.core.api;

import io.garlerel.core.config.MutationConfig;

import jakarta.inject.Inject;

/**
 * Adds no behaviour. It forwards mutationConfig to super and keeps the same reference.
 */
public class MetaInputApi_Proxy extends MetaInputApi {

    private final MutationConfig mutationConfig;

    @Inject
    public MetaInputApi_Proxy(MutationConfig mutationConfig) {
        super(mutationConfig);
        this.mutationConfig = mutationConfig;
    }
}
