/*
 * Round-trip tests of the DTO converters through DslJson. readsBackWhatItWrites builds JSON for
 * every subset of each DTO's keys, in several key orders and with unknown keys mixed in, and
 * compares what a full and a minimal writer give back. writesEnumsByNameAndFailsOnUnknownNames
 * writes and reads every enum constant. dtos supplies sample values, orders supplies the key
 * orders, and read, write and roundTrip wrap DslJson's byte-array deserialize and stream
 * serialize.
 */
package io.garlerel.core.dto;

import com.dslplatform.json.DslJson;
import com.dslplatform.json.ParsingException;

import io.garlerel.core.dto.enumType.Conditional;
import io.garlerel.core.dto.enumType.Func;
import io.garlerel.core.dto.enumType.Operator;
import io.garlerel.core.dto.enumType.Protocol;
import io.garlerel.core.dto.enumType.Sort;
import io.garlerel.core.dto.enumType.__DirectiveLocation;
import io.garlerel.core.dto.enumType.__TypeKind;
import io.garlerel.core.dto.inputObjectType.BooleanExpression;
import io.garlerel.core.dto.inputObjectType.ConditionalExpression;
import io.garlerel.core.dto.inputObjectType.FloatExpression;
import io.garlerel.core.dto.inputObjectType.FuncExpression;
import io.garlerel.core.dto.inputObjectType.IDExpression;
import io.garlerel.core.dto.inputObjectType.IntExpression;
import io.garlerel.core.dto.inputObjectType.Invoke;
import io.garlerel.core.dto.inputObjectType.InvokeParameter;
import io.garlerel.core.dto.inputObjectType.OperatorExpression;
import io.garlerel.core.dto.inputObjectType.ProtocolExpression;
import io.garlerel.core.dto.inputObjectType.SortExpression;
import io.garlerel.core.dto.inputObjectType.StringExpression;
import io.garlerel.core.dto.inputObjectType.With;
import io.garlerel.core.dto.inputObjectType.__DirectiveLocationExpression;
import io.garlerel.core.dto.inputObjectType.__TypeKindExpression;
import io.garlerel.core.dto.objectType.PageInfo;
import io.garlerel.spi.error.GraphQLError;
import io.garlerel.spi.error.GraphQLErrorExtensions;
import io.garlerel.spi.error.GraphQLLocation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.junit.jupiter.params.provider.ValueSource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Every DTO read from JSON and written back gives the JSON it was read from, through the
 * converters the services file registers, whatever the order of its keys.
 */
class DtoJsonTest {

    /**
     * The full writer: the tests expect it to write every key, null ones included.
     */
    private static final DslJson<Object> FULL = new DslJson<>();
    /**
     * The minimal writer loads its converters through ServiceLoader and skips default values, so
     * null, and 0 for an int, are left out of its output.
     */
    private static final DslJson<Object> MINIMAL = new DslJson<>(new DslJson.Settings<>().includeServiceLoader().skipDefaultValues(true));

    /**
     * An entry no DTO declares, holding a nested array and object, which every read must step over
     * without error.
     */
    private static final String UNKNOWN = "\"unknown\":{\"val\":[1,{\"opr\":null}]}";

    /**
     * Each DTO with a value for every key, keys in the order its converter writes them.
     */
    static Stream<Arguments> dtos() {
        // Values are raw JSON text, and they must be listed in the order the converter writes its
        // keys, because each expected output is rebuilt from this order.
        return Stream.of(
                dto(BooleanExpression.class, "skipNull", "true", "arr", "[true,null]", "val", "false", "opr", "\"IN\""),
                dto(IntExpression.class, "skipNull", "true", "arr", "[1,null]", "val", "-2", "opr", "\"IN\""),
                dto(FloatExpression.class, "skipNull", "true", "arr", "[1.5,null]", "val", "-2.25", "opr", "\"IN\""),
                dto(StringExpression.class, "skipNull", "true", "arr", "[\"a\\\"\",null]", "val", "\"b\u00e9\"", "opr", "\"IN\""),
                dto(IDExpression.class, "skipNull", "true", "arr", "[\"1\",null]", "val", "\"2\"", "opr", "\"IN\""),
                dto(OperatorExpression.class, "arr", "[\"IN\",null]", "val", "\"EQ\"", "opr", "\"IN\""),
                dto(ConditionalExpression.class, "arr", "[\"OR\",null]", "val", "\"AND\"", "opr", "\"IN\""),
                dto(FuncExpression.class, "arr", "[\"SUM\",null]", "val", "\"AVG\"", "opr", "\"IN\""),
                dto(ProtocolExpression.class, "arr", "[\"HTTP\",null]", "val", "\"LOCAL\"", "opr", "\"IN\""),
                dto(SortExpression.class, "arr", "[\"DESC\",null]", "val", "\"ASC\"", "opr", "\"IN\""),
                dto(__TypeKindExpression.class, "arr", "[\"NON_NULL\",null]", "val", "\"LIST\"", "opr", "\"IN\""),
                dto(__DirectiveLocationExpression.class, "arr", "[\"FIELD\",null]", "val", "\"ENUM_VALUE\"", "opr", "\"IN\""),
                dto(Invoke.class, "parameters", "[{\"className\":\"java.lang.String\",\"name\":\"id\"},null]",
                        "className", "\"a.B\"", "methodName", "\"m\"", "returnClassName", "\"a.R\"",
                        "thrownTypes", "[\"a.E\",null]", "async", "true"),
                dto(InvokeParameter.class, "className", "\"java.lang.String\"", "name", "\"id\""),
                dto(With.class, "type", "\"Post\"", "to", "\"authorId\"", "from", "\"id\""),
                dto(PageInfo.class, "startCursor", "\"1\"", "endCursor", "\"9\"", "hasPreviousPage", "false", "hasNextPage", "true"),
                dto(GraphQLError.class, "message", "\"failed\"", "locations", "[{\"line\":1,\"column\":2},null]",
                        "path", "[\"user\",\"0\",null]", "extensions", "{\"timestamp\":\"2024-01-02T03:04:05\",\"code\":400}"),
                dto(GraphQLLocation.class, "line", "3", "column", "7"),
                dto(GraphQLErrorExtensions.class, "timestamp", "\"2024-01-02T03:04:05.123\"", "code", "-1"));
    }

    /**
     * Every subset of the keys set and the others null (0 for the ints of GraphQLLocation, which
     * minimal output leaves out as it leaves out null), from the keys in any order, written in full
     * and minimal; and the same with the unset keys left out, which then read as their defaults.
     */
    @ParameterizedTest
    @MethodSource("dtos")
    void readsBackWhatItWrites(Class<?> type, List<String> keys, List<String> values) throws IOException {
        // The JSON text written for a key that is not set.
        String unset = type == GraphQLLocation.class ? "0" : "null";
        // Reading {} and writing it in full gives each key's default in written order. For
        // GraphQLLocation that is {"line":0,"column":0}, which splits on commas into "line":0 and
        // "column":0. The split needs default values that contain no comma.
        String defaults = roundTrip(FULL, type, "{}");
        List<String> defaultEntries = List.of(defaults.substring(1, defaults.length() - 1).split(","));
        // Each bit of set marks one key as set. With four keys, set runs from 0 to 15, and set 5
        // (binary 0101) sets the first and third keys.
        for (int set = 0; set < 1 << keys.size(); set++) {
            List<String> entries = new ArrayList<>();
            List<String> minimal = new ArrayList<>();
            List<String> defaulted = new ArrayList<>();
            for (int i = 0; i < keys.size(); i++) {
                boolean isSet = (set & 1 << i) != 0;
                // The entry is built in every case; an unset key gets the unset text.
                entries.add("\"" + keys.get(i) + "\":" + (isSet ? values.get(i) : unset));
                // defaulted is what a full write should give when the unset keys are missing from
                // the input: set keys as given, others at their defaults.
                defaulted.add(isSet ? entries.get(i) : defaultEntries.get(i));
                // minimal keeps only the set keys, which is all the minimal writer should output.
                if (isSet) minimal.add(entries.get(i));
            }
            for (List<String> order : orders(entries)) {
                String json = object(order);
                // Whatever the input order, a repeated key or an unknown key, a full write gives
                // every key in written order. The input is the assertion message, so a failure
                // shows which order broke.
                assertEquals(object(entries), roundTrip(FULL, type, json), json);
                // The same input through the minimal writer must drop exactly the unset keys.
                assertEquals(object(minimal), roundTrip(MINIMAL, type, json), json);
            }
            for (List<String> order : orders(minimal)) {
                // Inputs that leave out the unset keys altogether must read back as their
                // defaults.
                assertEquals(object(defaulted), roundTrip(FULL, type, object(order)), object(order));
            }
        }
    }

    @ParameterizedTest
    @ValueSource(classes = {Operator.class, Conditional.class, Func.class, Protocol.class, Sort.class, __TypeKind.class, __DirectiveLocation.class})
    void writesEnumsByNameAndFailsOnUnknownNames(Class<?> type) throws IOException {
        for (Object constant : type.getEnumConstants()) {
            // Each constant must write as its quoted name and read back as the same instance.
            String json = "\"" + ((Enum<?>) constant).name() + "\"";
            assertEquals(json, write(FULL, constant));
            assertSame(constant, read(FULL, type, json));
        }
        // A name that matches no constant must raise ParsingException rather than read as null.
        assertThrows(ParsingException.class, () -> read(FULL, type, "\"UNKNOWN\""));
    }

    /**
     * The entries in the written order; followed by the first again and an unknown key; with an
     * unknown key before the i-th; and rotated by i.
     */
    private static List<List<String>> orders(List<String> entries) {
        // An empty list has only one order; the caller then writes it as {}.
        if (entries.isEmpty()) return List.of(entries);
        List<List<String>> orders = new ArrayList<>();
        List<String> extra = new ArrayList<>(entries);
        // The first entry repeated with the same value, then an unknown key: a duplicate key must
        // still give the same output.
        extra.add(entries.get(0));
        extra.add(UNKNOWN);
        orders.add(entries);
        orders.add(extra);
        // For [a, b, c] with U the unknown entry, the result is [a, b, c], [a, b, c, a, U], then
        // [U, a, b, c], [a, b, c], [a, U, b, c], [b, c, a], [a, b, U, c], [c, a, b]. The i = 0
        // rotation repeats the first order.
        for (int i = 0; i < entries.size(); i++) {
            List<String> unknown = new ArrayList<>(entries);
            unknown.add(i, UNKNOWN);
            List<String> rotated = new ArrayList<>(entries);
            // Rotating by -i moves the i-th entry to the front, so i = 1 turns [a, b, c] into [b,
            // c, a].
            Collections.rotate(rotated, -i);
            orders.add(unknown);
            orders.add(rotated);
        }
        return orders;
    }

    private static Arguments dto(Class<?> type, String... keyValues) {
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        // Reads the arguments in key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            keys.add(keyValues[i]);
            values.add(keyValues[i + 1]);
        }
        return Arguments.of(type, keys, values);
    }

    private static String object(List<String> entries) {
        return "{" + String.join(",", entries) + "}";
    }

    private static String roundTrip(DslJson<Object> json, Class<?> type, String input) throws IOException {
        // The output shows what survived reading, so comparing it to an expected string checks the
        // read and the write together.
        return write(json, read(json, type, input));
    }

    private static Object read(DslJson<Object> json, Class<?> type, String input) throws IOException {
        // DslJson reads from a byte array with an explicit length, so the input is encoded as
        // UTF-8 first.
        byte[] bytes = input.getBytes(StandardCharsets.UTF_8);
        return json.deserialize(type, bytes, bytes.length);
    }

    private static String write(DslJson<Object> json, Object value) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        json.serialize(value, out);
        // Decoded as UTF-8, matching the encoding in read, so the accented character in the
        // StringExpression sample compares as the same text.
        return out.toString(StandardCharsets.UTF_8);
    }
}
