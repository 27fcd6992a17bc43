// Stand-in for the host IoC container's scope event SPI (not served): fired by the host, e.g. at
// application start.
package io.nozdormu.spi.event;

import java.util.Map;

import reactor.core.publisher.Mono;

public interface ScopeEvent {

    Mono<Void> fire(Map<String, Object> context);
}
