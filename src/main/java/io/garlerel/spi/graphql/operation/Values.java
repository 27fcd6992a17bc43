/*
 * Converts GraphQL literal values to Jakarta JSON values and back, recursing through arrays and
 * objects in both directions. toValue picks a case by the JSON value type, and toJson picks one by
 * the literal's runtime class. The two are not exact inverses: an EnumValue leaves as a JSON
 * string and comes back as a StringValue, and any literal with no case of its own, such as a
 * variable reference, becomes JSON null.
 */
package io.garlerel.spi.graphql.operation;

import graphql.language.ArrayValue;
import graphql.language.BooleanValue;
import graphql.language.EnumValue;
import graphql.language.FloatValue;
import graphql.language.IntValue;
import graphql.language.NullValue;
import graphql.language.ObjectField;
import graphql.language.ObjectValue;
import graphql.language.StringValue;
import graphql.language.Value;

import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonNumber;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.json.spi.JsonProvider;

import java.math.BigInteger;
import java.util.stream.Collectors;

/**
 * Turns argument values into JSON values and back.
 */
public final class Values {

    private Values() {
    }

    /**
     * Nested arrays and objects convert through the same method, so a value of any depth maps
     * element by element. Object fields follow the iteration order of the JsonObject's entries.
     */
    public static Value<?> toValue(JsonValue jsonValue) {
        switch (jsonValue.getValueType()) {
            case STRING:
                return StringValue.of(((JsonString) jsonValue).getString());
            case NUMBER:
                JsonNumber number = (JsonNumber) jsonValue;
                // A number whose scale is zero becomes an IntValue through intValueExact, which
                // throws ArithmeticException outside int range (3000000000, for example). Any
                // other number becomes a FloatValue built from its double, so 2.5 gives 2.5.
                return number.isIntegral() ? IntValue.of(number.intValueExact()) : FloatValue.of(number.doubleValue());
            case TRUE:
                return BooleanValue.of(true);
            case FALSE:
                return BooleanValue.of(false);
            case ARRAY:
                return ArrayValue.newArrayValue()
                        .values(jsonValue.asJsonArray().stream().map(Values::toValue).collect(Collectors.toList()))
                        .build();
            case OBJECT:
                return ObjectValue.newObjectValue()
                        .objectFields(jsonValue.asJsonObject().entrySet().stream()
                                .map(entry -> new ObjectField(entry.getKey(), toValue(entry.getValue())))
                                .collect(Collectors.toList()))
                        .build();
            // Reached only for the NULL value type, the one type the cases above do not name.
            default:
                return NullValue.of();
        }
    }

    /**
     * Every string, number and builder comes from the given JsonProvider, while booleans and null
     * use the shared JsonValue constants.
     */
    public static JsonValue toJson(Value<?> value, JsonProvider jsonProvider) {
        if (value instanceof StringValue) {
            return jsonProvider.createValue(((StringValue) value).getValue());
        } else if (value instanceof EnumValue) {
            // An enum is written by its name as a plain JSON string, so toValue later gives back a
            // StringValue for it.
            return jsonProvider.createValue(((EnumValue) value).getName());
        } else if (value instanceof IntValue) {
            BigInteger integer = ((IntValue) value).getValue();
            // The BigInteger is passed whole, so integers beyond long range keep every digit.
            return jsonProvider.createValue(integer);
        } else if (value instanceof FloatValue) {
            return jsonProvider.createValue(((FloatValue) value).getValue());
        } else if (value instanceof BooleanValue) {
            return ((BooleanValue) value).isValue() ? JsonValue.TRUE : JsonValue.FALSE;
        } else if (value instanceof ArrayValue) {
            JsonArrayBuilder builder = jsonProvider.createArrayBuilder();
            ((ArrayValue) value).getValues().forEach(item -> builder.add(toJson(item, jsonProvider)));
            return builder.build();
        } else if (value instanceof ObjectValue) {
            JsonObjectBuilder builder = jsonProvider.createObjectBuilder();
            ((ObjectValue) value).getObjectFields().forEach(field -> builder.add(field.getName(), toJson(field.getValue(), jsonProvider)));
            return builder.build();
        }
        // NullValue and every literal class not matched above end here as JSON null.
        return JsonValue.NULL;
    }
}
