/*
 * Stamps mutation input objects with time fields whose names come from the injected
 * MutationConfig. metaInput copies the input and sets the update time to the current local
 * date-time as ISO text.
 */
package io.garlerel.core.api;

import io.garlerel.core.config.MutationConfig;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.time.LocalDateTime;

import org.eclipse.microprofile.graphql.GraphQLApi;

@GraphQLApi
@ApplicationScoped
public class MetaInputApi {

    private final MutationConfig mutationConfig;

    @Inject
    public MetaInputApi(MutationConfig mutationConfig) {
        this.mutationConfig = mutationConfig;
    }

    /**
     * The input with its update time set to now, and its create time too when it has no id.
     */
    public JsonObject metaInput(JsonObject input) {
        String now = LocalDateTime.now().toString();
        JsonObjectBuilder builder = Json.createObjectBuilder(input).add(mutationConfig.getUpdateTimeFieldName(), now);
        // A single now value serves both fields, so an input without an id gets equal create and
        // update times.
        if (!input.containsKey("id") || input.isNull("id")) {
            builder.add(mutationConfig.getCreateTimeFieldName(), now);
        }
        return builder.build();
    }
}
