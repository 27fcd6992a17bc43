package io.garlerel.spi.error;

import java.util.List;

/**
 * The failure of every handler: carries the errors of the response.
 */
public class GraphQLErrors extends RuntimeException {

    private final List<GraphQLError> errors;

    public GraphQLErrors(String message) {
        this(List.of(new GraphQLError(message, null, null)));
    }

    public GraphQLErrors(List<GraphQLError> errors) {
        super(errors.isEmpty() ? null : errors.get(0).getMessage());
        this.errors = errors;
    }

    public List<GraphQLError> getErrors() {
        return errors;
    }
}
