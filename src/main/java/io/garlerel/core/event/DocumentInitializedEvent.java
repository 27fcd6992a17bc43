/*
 * Runs as a scope event that fills the shared document when subscribed. It first has
 * GraphQLConfigRegister parse the core and package schemas into DocumentManager, then has
 * DocumentBuilder derive the generated API from them. Both beans are looked up from BeanContext at
 * fire time rather than injected.
 */
package io.garlerel.core.event;

import io.garlerel.core.handler.DocumentBuilder;
import io.garlerel.core.handler.DocumentManager;
import io.garlerel.core.handler.GraphQLConfigRegister;
import io.nozdormu.spi.context.BeanContext;
import io.nozdormu.spi.event.ScopeEvent;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import java.util.Map;

import reactor.core.publisher.Mono;

/**
 * Registers the config and builds the document at application start.
 */
@ApplicationScoped
public class DocumentInitializedEvent implements ScopeEvent {

    private final DocumentManager documentManager;

    @Inject
    public DocumentInitializedEvent(DocumentManager documentManager) {
        this.documentManager = documentManager;
    }

    @Override
    public Mono<Void> fire(Map<String, Object> context) {
        return Mono.fromRunnable(() -> {
            // Must run before build: build only sees object types that carry a package directive,
            // and registerConfig is what puts the types and those directives into the document.
            BeanContext.get(GraphQLConfigRegister.class).registerConfig();
            BeanContext.get(DocumentBuilder.class).build();
        });
    }
}
