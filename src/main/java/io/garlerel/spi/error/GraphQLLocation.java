package io.garlerel.spi.error;

/**
 * A position in the request document that an error refers to.
 */
public class GraphQLLocation {

    private final int line;

    private final int column;

    public GraphQLLocation(int line, int column) {
        this.line = line;
        this.column = column;
    }

    public int getLine() {
        return line;
    }

    public int getColumn() {
        return column;
    }
}
