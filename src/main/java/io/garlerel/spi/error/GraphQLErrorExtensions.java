package io.garlerel.spi.error;

import java.time.LocalDateTime;

/**
 * Extra details of a GraphQL error: when it happened and its code.
 */
public class GraphQLErrorExtensions {

    private LocalDateTime timestamp;

    private Integer code;

    public LocalDateTime getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(LocalDateTime timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}
