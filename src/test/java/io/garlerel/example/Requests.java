/*
 * Wraps a query and its variables as one JSON line for Main.answer and reads back the first
 * answer. data and error return the success or failure part, and throw an AssertionError carrying
 * the whole answer otherwise.
 */
package io.garlerel.example;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import java.io.StringReader;

/**
 * Starts the example once per test JVM and asks it requests as its standard input would.
 */
public final class Requests {

    static {
        // Any test that touches this class starts the example first.
        Main.start();
    }

    private Requests() {
    }

    public static JsonObject ask(String query) {
        return ask(query, "{}");
    }

    public static JsonObject ask(String query, String variables) {
        // blockFirst waits for the first answer only; later answers of a subscription are not
        // read.
        return read(Main.answer(line(query, variables)).blockFirst());
    }

    public static String line(String query, String variables) {
        // The variables text is parsed so that it is embedded as a JSON object rather than as a
        // string.
        return Json.createObjectBuilder().add("query", query).add("variables", read(variables)).build().toString();
    }

    public static JsonObject read(String line) {
        return Json.createReader(new StringReader(line)).readObject();
    }

    /**
     * The data of a request that must succeed.
     */
    public static JsonObject data(String query) {
        JsonObject answer = ask(query);
        if (!answer.containsKey("data")) {
            throw new AssertionError(answer.toString());
        }
        return answer.getJsonObject("data");
    }

    public static String error(String query, String variables) {
        JsonObject answer = ask(query, variables);
        if (!answer.containsKey("errors")) {
            throw new AssertionError(answer.toString());
        }
        // Only the first error's message is returned.
        return answer.getJsonArray("errors").getJsonObject(0).getString("message");
    }
}
