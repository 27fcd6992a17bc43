/*
 * Converts a JSON value to the form of a GraphQL built-in scalar named by typeName. Null stays
 * null, arrays are converted item by item, and other type names return the value unchanged.
 */
package io.garlerel.core.handler;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.json.JsonNumber;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.json.spi.JsonProvider;

import java.math.BigDecimal;
import java.util.stream.Collectors;

/**
 * Gives a JSON value the form its GraphQL scalar type asks.
 */
@ApplicationScoped
public class ScalarFormatter {

    private final JsonProvider jsonProvider;

    @Inject
    public ScalarFormatter(JsonProvider jsonProvider) {
        this.jsonProvider = jsonProvider;
    }

    public JsonValue format(JsonValue value, String typeName) {
        if (value == null || value.getValueType() == JsonValue.ValueType.NULL) {
            return JsonValue.NULL;
        } else if (value.getValueType() == JsonValue.ValueType.ARRAY) {
            return jsonProvider.createArrayBuilder(value.asJsonArray().stream().map(item -> format(item, typeName)).collect(Collectors.toList())).build();
        }
        // JSON strings are unwrapped, while other values use their JSON text, e.g. the number 12
        // gives "12".
        String text = value instanceof JsonString ? ((JsonString) value).getString() : value.toString();
        switch (typeName) {
            case "ID":
            case "String":
                return jsonProvider.createValue(text);
            case "Int":
                // Numbers use intValue, which drops any fraction (3.9 gives 3); strings go through
                // BigDecimal, so "3.9" also gives 3, and non-numeric text throws
                // NumberFormatException.
                return jsonProvider.createValue(value instanceof JsonNumber ? ((JsonNumber) value).intValue() : new BigDecimal(text).intValue());
            case "Float":
                return jsonProvider.createValue(value instanceof JsonNumber ? ((JsonNumber) value).doubleValue() : Double.parseDouble(text));
            case "Boolean":
                // Only the text "true", in any case, gives TRUE; "yes", 1 or "false" all give
                // FALSE.
                return Boolean.parseBoolean(text) ? JsonValue.TRUE : JsonValue.FALSE;
            default:
                return value;
        }
    }
}
