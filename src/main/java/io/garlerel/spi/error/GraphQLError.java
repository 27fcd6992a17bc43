/*
 * Holds one error's message, locations and path, fixed at construction, plus extensions that can
 * be set later.
 */
package io.garlerel.spi.error;

import java.util.List;

/**
 * One entry of the errors of a GraphQL response.
 */
public class GraphQLError {

    private final String message;

    private final List<GraphQLLocation> locations;

    private final List<String> path;

    /**
     * Not final and not set by the constructor, so it stays null until setExtensions is called.
     */
    private GraphQLErrorExtensions extensions;

    /**
     * Locations and path may be null, as GraphQLErrors passes them for a plain message.
     */
    public GraphQLError(String message, List<GraphQLLocation> locations, List<String> path) {
        this.message = message;
        this.locations = locations;
        this.path = path;
    }

    public String getMessage() {
        return message;
    }

    public List<GraphQLLocation> getLocations() {
        return locations;
    }

    public List<String> getPath() {
        return path;
    }

    public GraphQLErrorExtensions getExtensions() {
        return extensions;
    }

    public void setExtensions(GraphQLErrorExtensions extensions) {
        this.extensions = extensions;
    }
}
