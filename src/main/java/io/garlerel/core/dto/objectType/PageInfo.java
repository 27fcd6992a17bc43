/*
 * A mutable bean that MicroProfile GraphQL exposes as an output type and that DSL-JSON serializes
 * with a codec it generates at compile time. Each of the four fields has a plain getter and
 * setter, with no checks or defaults.
 */
package io.garlerel.core.dto.objectType;

import com.dslplatform.json.CompiledJson;

import org.eclipse.microprofile.graphql.Type;

/**
 * Paging state of a connection: whether pages come before or after, and the cursors at its ends.
 */
@Type
@CompiledJson
public class PageInfo {

    /**
     * Boxed rather than primitive, so the value stays null until set, and a null here can reach
     * the output.
     */
    private Boolean hasNextPage;

    private Boolean hasPreviousPage;

    /**
     * Cursors are free-form strings; this class never checks or builds them.
     */
    private String endCursor;

    private String startCursor;

    public Boolean getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(Boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public Boolean getHasPreviousPage() {
        return hasPreviousPage;
    }

    public void setHasPreviousPage(Boolean hasPreviousPage) {
        this.hasPreviousPage = hasPreviousPage;
    }

    public String getEndCursor() {
        return endCursor;
    }

    public void setEndCursor(String endCursor) {
        this.endCursor = endCursor;
    }

    public String getStartCursor() {
        return startCursor;
    }

    public void setStartCursor(String startCursor) {
        this.startCursor = startCursor;
    }
}
