/*
 * Runs Main.main with standard input swapped for four request lines and standard output captured.
 * It then checks that the banner is printed first and that each non-empty line is answered in
 * order.
 */
package io.garlerel.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class MainTest {

    @Test
    void printsTheBannerThenAnswersEachLine() throws Exception {
        // The lines are a mutation, an empty line, a query missing its closing braces, and a valid
        // query; the empty line gets no answer.
        String input = "{\"query\": \"mutation { user(name: \\\"Ann\\\") { name } }\"}\n"
                + "\n"
                + "{\"query\": \"{ userList { name \"}\n"
                + "{\"query\": \"{ userList { name } }\"}\n";
        // The real streams are kept and put back in finally, so later tests still see the console.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
            Main.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String[] lines = output.toString(StandardCharsets.UTF_8).split("\n");
        // The answers fill the last four output lines, and the error answer spans two of them, as
        // read below.
        int answers = lines.length - 4;
        assertTrue(String.join("\n", lines).startsWith(new String(Main.class.getClassLoader().getResourceAsStream("banner.txt").readAllBytes(), StandardCharsets.UTF_8)));
        assertEquals("{\"data\":{\"user\":{\"name\":\"Ann\"}}}", lines[answers]);
        assertTrue(lines[answers + 1].startsWith("{\"errors\":[{\"message\":"), lines[answers + 1]);
        // "{ userList { name " is 18 characters long, so column 19 is the end of the input, where
        // the closing braces are missing.
        assertTrue(lines[answers + 2].contains("\"locations\":[{\"line\":1,\"column\":19}]"), lines[answers + 2]);
        assertEquals("{\"data\":{\"userList\":[{\"name\":\"Ann\"}]}}", lines[answers + 3]);
    }
}
