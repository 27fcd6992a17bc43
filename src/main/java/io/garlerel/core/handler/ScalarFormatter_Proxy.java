/*
 * Subclass of ScalarFormatter that forwards the injected JsonProvider to the superclass and keeps
 * its own reference to it.
 */
package io.garlerel.core.handler;

import jakarta.inject.Inject;
import jakarta.json.spi.JsonProvider;

public class ScalarFormatter_Proxy extends ScalarFormatter {

    private final JsonProvider jsonProvider;

    @Inject
    public ScalarFormatter_Proxy(JsonProvider jsonProvider) {
        super(jsonProvider);
        this.jsonProvider = jsonProvider;
    }
}
