/*
 * Fetch handler qualified by the name LOCAL; its @Inject constructor receives a Provider of
 * FetchHandler, passes it to LocalPackageFetchHandler and keeps it in a final field.
 */
package io.garlerel.core.handler.fetch;

import io.garlerel.spi.handler.FetchHandler;

import jakarta.inject.Inject;
import jakarta.inject.Named;
import jakarta.inject.Provider;

@Named(value = "LOCAL")
public class LocalPackageFetchHandler_Proxy extends LocalPackageFetchHandler {

    private final Provider<FetchHandler> fetchHandlerProvider;

    @Inject
    public LocalPackageFetchHandler_Proxy(Provider<FetchHandler> fetchHandlerProvider) {
        super(fetchHandlerProvider);
        this.fetchHandlerProvider = fetchHandlerProvider;
    }
}
