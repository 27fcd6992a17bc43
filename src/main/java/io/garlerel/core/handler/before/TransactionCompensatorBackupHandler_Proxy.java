/*
 * A subclass of TransactionCompensatorBackupHandler that adds a Priority annotation and declares
 * no methods of its own, so all behaviour is inherited. Its constructor passes the five injected
 * dependencies to the superclass. It also stores them in its own private fields, which are
 * separate from the superclass's private fields of the same names.
 */
package io.garlerel.core.handler.before;

import io.garlerel.core.config.MutationConfig;
import io.garlerel.core.config.PackageConfig;
import io.garlerel.core.handler.DocumentManager;
import io.garlerel.core.handler.PackageManager;
import io.garlerel.core.handler.TransactionCompensator;

import jakarta.annotation.Priority;
import jakarta.inject.Inject;
import jakarta.inject.Provider;

import reactor.core.publisher.Mono;

/**
 * 849 ranks this handler just before MutationBeforeFetchHandler's 850.
 */
@Priority(849)
public class TransactionCompensatorBackupHandler_Proxy extends TransactionCompensatorBackupHandler {

    private final DocumentManager documentManager;

    private final PackageManager packageManager;

    private final MutationConfig mutationConfig;

    private final PackageConfig packageConfig;

    private final Provider<Mono<TransactionCompensator>> transactionCompensatorProvider;

    @Inject
    public TransactionCompensatorBackupHandler_Proxy(DocumentManager documentManager, PackageManager packageManager, MutationConfig mutationConfig, PackageConfig packageConfig, Provider<Mono<TransactionCompensator>> transactionCompensatorProvider) {
        // Java requires the superclass to be built first; both copies of each dependency then hold
        // the same objects.
        super(documentManager, packageManager, mutationConfig, packageConfig, transactionCompensatorProvider);
        this.documentManager = documentManager;
        this.packageManager = packageManager;
        this.mutationConfig = mutationConfig;
        this.packageConfig = packageConfig;
        this.transactionCompensatorProvider = transactionCompensatorProvider;
    }
}
