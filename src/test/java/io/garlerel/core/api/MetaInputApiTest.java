/*
 * Starts the example application once, then calls the registered MetaInputApi bean. Input without
 * an id must come back with equal create and update times, neither earlier than the test's start.
 * Input with an id must come back with an update time and no create time.
 */
package io.garlerel.core.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.garlerel.example.Main;
import io.nozdormu.spi.context.BeanContext;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

class MetaInputApiTest {

    static {
        // Runs in the static initializer, so the beans exist before any test looks them up.
        Main.start();
    }

    @Test
    void setsTheUpdateTimeAndTheCreateTimeOfNewInputs() {
        MetaInputApi metaInputApi = BeanContext.get(MetaInputApi.class);
        LocalDateTime before = LocalDateTime.now();
        JsonObject created = metaInputApi.metaInput(Json.createObjectBuilder().add("name", "Ann").build());
        assertEquals("Ann", created.getString("name"));
        // Equal strings show that one timestamp was used for both keys.
        assertEquals(created.getString("createTime"), created.getString("updateTime"));
        // The stored text must parse as an ISO LocalDateTime, and it must not be earlier than the
        // time taken before the call.
        assertFalse(LocalDateTime.parse(created.getString("updateTime")).isBefore(before));

        // The id is what the next assertions rely on to separate an update from a create.
        JsonObject updated = metaInputApi.metaInput(Json.createObjectBuilder().add("id", "1").add("name", "Bo").build());
        assertEquals("Bo", updated.getString("name"));
        assertTrue(updated.containsKey("updateTime"));
        assertFalse(updated.containsKey("createTime"));
    }
}
