/*
 * Runs as a scope event and, when the event fires, prints the text resource banner.txt from the
 * classpath to standard output as UTF-8. Nothing is printed if the resource is absent.
 */
package io.garlerel.core.event;

import io.nozdormu.spi.event.ScopeEvent;

import jakarta.enterprise.context.ApplicationScoped;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import reactor.core.publisher.Mono;

/**
 * Prints the banner at application start.
 */
@ApplicationScoped
public class BannerScopeEvent implements ScopeEvent {

    public static final String BANNER = "banner.txt";

    @Override
    public Mono<Void> fire(Map<String, Object> context) {
        // The read happens only when the returned Mono is subscribed, not when fire is called.
        return Mono.fromRunnable(() -> {
            try (InputStream inputStream = getClass().getClassLoader().getResourceAsStream(BANNER)) {
                // A missing banner is not an error: the event just completes with nothing printed.
                if (inputStream != null) {
                    System.out.println(new String(inputStream.readAllBytes(), StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                // A read failure surfaces as an error signal of the Mono, wrapped unchecked
                // because Runnable cannot throw IOException.
                throw new UncheckedIOException(e);
            }
        });
    }
}
