package io.garlerel.core.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Filled by the host's config loader.
 */
public class GraphQLConfig {

    /**
     * The package's graphql resources, by resource name.
     */
    private List<String> documents = new ArrayList<>();

    public List<String> getDocuments() {
        return documents;
    }

    public void setDocuments(List<String> documents) {
        this.documents = documents;
    }
}
