/*
 * A single-method contract whose launch reports completion or failure only through the returned
 * Mono.
 */
package io.garlerel.spi.bootstrap;

import reactor.core.publisher.Mono;

public interface Launcher {

    Mono<Void> launch();
}
