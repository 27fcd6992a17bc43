/*
 * Sends GraphQL text through Requests to the running example and checks the JSON answers. It
 * covers writes with nested posts read back by list, id and alias, member choice per package,
 * scalar and enum coercion, variables, fragments, unique and version checks, cursor paging,
 * undoing a failed write, and subscriptions. The tests share one running example and what it
 * stores, so each test makes users with its own names and filters by them, or asserts with
 * contains where other users may appear. Tests that take the post package's members out of
 * PackageConfig put them back in a finally block, because later tests still need that package.
 */
package io.garlerel.core.handler;

import static io.garlerel.example.Requests.ask;
import static io.garlerel.example.Requests.data;
import static io.garlerel.example.Requests.error;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.garlerel.core.config.PackageConfig;
import io.garlerel.core.handler.fetch.LocalPackageFetchHandler;
import io.garlerel.example.Main;
import io.garlerel.example.Requests;
import io.garlerel.spi.handler.PackageFetchHandler;
import io.nozdormu.spi.context.BeanContext;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import reactor.core.Disposable;

/**
 * Queries and mutations across packages, through the OperationHandler as the example calls it.
 */
class OperationHandlerTest {

    /**
     * Creates a user with role USER and version 1 and returns its generated id; several tests
     * start from such a user.
     */
    private static String createUser(String name) {
        return data("mutation { user(name: \"" + name + "\", role: USER, version: 1) { id } }").getJsonObject("user").getString("id");
    }

    @Test
    void mutationWritesFetchFieldsAndQueriesReadThemBack() {
        JsonObject user = data("mutation { user(name: \"Ann\", role: ADMIN, posts: [{title: \"a\"}, {title: \"b\"}]) { id name posts { title } } }").getJsonObject("user");
        String id = user.getString("id");
        // The posts come back in the order they were given, and the keys follow the order of the
        // selection.
        assertEquals("{\"id\":\"" + id + "\",\"name\":\"Ann\",\"posts\":[{\"title\":\"a\"},{\"title\":\"b\"}]}", user.toString());
        data("mutation { user(name: \"Al\", posts: [{title: \"c\"}]) { id } }");

        // Checked with contains, because users made by other tests are in the list as well.
        String list = data("{ userList { name posts { title } } }").toString();
        assertTrue(list.contains("{\"name\":\"Ann\",\"posts\":[{\"title\":\"a\"},{\"title\":\"b\"}]}"), list);
        assertTrue(list.contains("{\"name\":\"Al\",\"posts\":[{\"title\":\"c\"}]}"), list);
        // Aliases rename the answer keys to u and n, while the unaliased posts keeps its name.
        assertEquals("{\"u\":{\"n\":\"Ann\",\"posts\":[{\"title\":\"a\"},{\"title\":\"b\"}]}}",
                data("{ u: user(id: \"" + id + "\") { n: name posts { title } } }").toString());
    }

    @Test
    void packageWithoutMemberFailsNamingIt() {
        PackageConfig packageConfig = BeanContext.get(PackageConfig.class);
        // Removing the entry leaves the post package without a member, so a postList request fails
        // with an error that names the package.
        List<String> members = packageConfig.getMembers().remove("post");
        try {
            assertTrue(error("{ postList { title } }", "{}").contains("post"));
        } finally {
            packageConfig.getMembers().put("post", members);
        }
    }

    @Test
    void membersAreChosenInTurn() {
        PackageConfig packageConfig = BeanContext.get(PackageConfig.class);
        // Two members of one package are handed out in turn and wrap around: three calls give
        // member 1, member 2, then member 1 again.
        packageConfig.getMembers().put("turns", List.of("http://localhost:1", "http://localhost:2"));
        PackageManager packageManager = BeanContext.get(PackageManager.class);
        assertEquals(List.of("http://localhost:1", "http://localhost:2", "http://localhost:1"),
                List.of(packageManager.getMember("turns"), packageManager.getMember("turns"), packageManager.getMember("turns")));
        assertTrue(packageManager.isLocal("example"));
        assertEquals(List.of("local://localhost"), packageConfig.getMembers().get("example"));
    }

    @Test
    void scalarsTakeTheFormTheirTypeAsks() {
        // Int literals given for title (a String) and userId (an ID) come back as the strings "7"
        // and "5".
        assertEquals("{\"title\":\"7\",\"userId\":\"5\"}", data("mutation { post(title: 7, userId: 5) { title userId } }").getJsonObject("post").toString());
    }

    @Test
    void localPackageFetchAnswersAsTheOperationHandler() {
        String id = createUser("Lo");
        String query = "{ user(id: \"" + id + "\") { id name role } }";
        PackageFetchHandler local = BeanContext.get(PackageFetchHandler.class, "LOCAL");
        assertTrue(local instanceof LocalPackageFetchHandler);
        // The LOCAL handler answers with the data part only, so its text equals what data()
        // unwraps for the same query.
        String answer = local.request("user", BeanContext.get(OperationBuilder.class).build(query)).block().toString();
        assertEquals(data(query).toString(), answer);
    }

    @Test
    void variablesAndEnumValues() {
        // $r defaults to USER, so the first request, which sends only $n, stores the role USER.
        String mutation = "mutation($n: String, $r: Role = USER) { user(name: $n, role: $r) { name role } }";
        assertEquals("{\"user\":{\"name\":\"Bo\",\"role\":\"USER\"}}", ask(mutation, "{\"n\": \"Bo\"}").getJsonObject("data").toString());
        assertEquals("{\"user\":{\"name\":\"Cy\",\"role\":\"ADMIN\"}}", ask(mutation, "{\"n\": \"Cy\", \"r\": \"ADMIN\"}").getJsonObject("data").toString());

        // KING is not a Role value: the mutation fails with a message naming both, and the query
        // below shows that no user Di was stored.
        String message = error(mutation, "{\"n\": \"Di\", \"r\": \"KING\"}");
        assertTrue(message.contains("KING") && message.contains("Role"), message);
        assertEquals("[]", data("{ userList(name: {val: \"Di\"}) { id } }").getJsonArray("userList").toString());
    }

    @Test
    void fragmentsAnswerAsTheFieldsWrittenOut() {
        createUser("Fr");
        assertEquals(data("{ userList(name: {val: \"Fr\"}) { name role } }"),
                data("query { userList(name: {val: \"Fr\"}) { ...F ... on User { role } } } fragment F on User { name }"));
        // A fragment on Query can hold a whole top-level field, and the variable $n still reaches
        // it.
        assertEquals("[{\"name\":\"Fr\",\"role\":\"USER\"}]", ask("query Q($n: String) { ...Top } fragment Top on Query { userList(name: {val: $n}) { name role } }", "{\"n\": \"Fr\"}")
                .getJsonObject("data").getJsonArray("userList").toString());
        assertTrue(error("{ userList { ...G } }", "{}").contains("fragment G"));
    }

    @Test
    void uniqueFieldsAreValidated() {
        String id = createUser("Uma");
        // A new user without an id may not reuse the name Uma, and the count below stays at one.
        assertTrue(error("mutation { user(name: \"Uma\") { id } }", "{}").contains("name \"Uma\""));
        assertEquals(1, data("{ userList(name: {val: \"Uma\"}) { id } }").getJsonArray("userList").size());
        // Writing Uma again with the user's own id succeeds, so the uniqueness check does not
        // count the user against itself.
        assertEquals("Uma", data("mutation { user(id: \"" + id + "\", name: \"Uma\") { name } }").getJsonObject("user").getString("name"));
    }

    @Test
    void versionsAreValidatedAndRaised() {
        String id = createUser("Vi");
        // createUser stored version 1; an update that sends version 1 matches, and the stored
        // version is raised to 2.
        assertEquals(2, data("mutation { user(id: \"" + id + "\", name: \"Vic\", version: 1) { version } }").getJsonObject("user").getInt("version"));
        // Sending the now stale version 1 again fails, and the read below shows that the name Vin
        // was not applied.
        assertTrue(error("mutation { user(id: \"" + id + "\", name: \"Vin\", version: 1) { version } }", "{}").contains("version"));
        assertEquals("{\"name\":\"Vic\",\"version\":2}", data("{ user(id: \"" + id + "\") { name version } }").getJsonObject("user").toString());
        // An update that leaves out version is accepted.
        assertEquals("Vid", data("mutation { user(id: \"" + id + "\", name: \"Vid\") { name } }").getJsonObject("user").getString("name"));
    }

    @Test
    void connectionsPageThroughTheList() {
        for (String name : List.of("C1", "C2", "C3", "C4", "C5")) {
            data("mutation { user(name: \"" + name + "\", role: ADMIN) { id } }");
        }
        // %s takes an optional after argument; the IN filter on the five names keeps the pages to
        // this test's users.
        String page = "{ userConnection(first: 2%s, name: {opr: IN, arr: [\"C1\", \"C2\", \"C3\", \"C4\", \"C5\"]}) { edges { cursor node { id name } } pageInfo { hasNextPage hasPreviousPage startCursor endCursor } } }";
        JsonObject first = data(String.format(page, "")).getJsonObject("userConnection");
        assertEquals("C1", first.getJsonArray("edges").getJsonObject(0).getJsonObject("node").getString("name"));
        // A cursor is the node's id, so endCursor equals the id of the page's second and last
        // edge.
        assertEquals(first.getJsonArray("edges").getJsonObject(1).getJsonObject("node").getString("id"), first.getJsonObject("pageInfo").getString("endCursor"));
        assertEquals(first.getJsonArray("edges").getJsonObject(0).getJsonObject("node").getString("id"), first.getJsonArray("edges").getJsonObject(0).getString("cursor"));
        // Only the first 43 characters, which hold the two booleans, are compared, because the
        // cursors that follow are generated ids.
        assertEquals("{\"hasNextPage\":true,\"hasPreviousPage\":false", first.getJsonObject("pageInfo").toString().substring(0, 43));

        // Paging after C2's cursor starts at C3; the third page holds only C5, as 2 + 2 + 1 covers
        // the five users.
        JsonObject second = data(String.format(page, ", after: \"" + first.getJsonObject("pageInfo").getString("endCursor") + "\"")).getJsonObject("userConnection");
        assertEquals("C3", second.getJsonArray("edges").getJsonObject(0).getJsonObject("node").getString("name"));
        assertTrue(second.getJsonObject("pageInfo").getBoolean("hasPreviousPage"));
        JsonObject last = data(String.format(page, ", after: \"" + second.getJsonObject("pageInfo").getString("endCursor") + "\"")).getJsonObject("userConnection");
        assertEquals(1, last.getJsonArray("edges").size());
        assertEquals(false, last.getJsonObject("pageInfo").getBoolean("hasNextPage"));

        assertEquals("C4", data("{ userConnection(name: {val: \"C4\"}) { edges { node { name } } } }").getJsonObject("userConnection").getJsonArray("edges").getJsonObject(0).getJsonObject("node").getString("name"));
    }

    @Test
    void failedMutationIsCompensated() {
        String id = createUser("Ed");
        // This rename sends no version, and the read at the end shows that the version stays 1.
        data("mutation { user(id: \"" + id + "\", name: \"Eddy\") { id } }");
        PackageConfig packageConfig = BeanContext.get(PackageConfig.class);
        List<String> members = packageConfig.getMembers().remove("post");
        try {
            // The user part of this mutation sets Edgar, but the posts cannot reach the post
            // package and the request fails; the read below finds Eddy, so the rename was undone.
            assertTrue(error("mutation { user(id: \"" + id + "\", name: \"Edgar\", posts: [{title: \"x\"}]) { id } }", "{}").contains("post"));
        } finally {
            packageConfig.getMembers().put("post", members);
        }
        assertEquals("{\"name\":\"Eddy\",\"version\":1}", data("{ user(id: \"" + id + "\") { name version } }").getJsonObject("user").toString());
    }

    @Test
    void subscriptionAnswersAgainAfterEachMutationWithItsOwnFragments() {
        String id = createUser("Sue");
        // Answers are added by the subscriber callback, which need not run on the test thread, so
        // a thread-safe list collects them.
        List<String> answers = new CopyOnWriteArrayList<>();
        Disposable subscription = Main.answer(Requests.line("subscription { user(id: \"" + id + "\") { ...F } } fragment F on User { name }", "{}")).subscribe(answers::add);
        // A query with its own fragment F that selects role neither triggers an answer nor changes
        // the subscription's F, which keeps selecting name.
        data("{ user(id: \"" + id + "\") { ...F } } fragment F on User { role }");
        // A mutation of this user makes the subscription answer again, now with Susan.
        data("mutation { user(id: \"" + id + "\", name: \"Susan\") { id } }");
        subscription.dispose();
        assertEquals(List.of("{\"data\":{\"user\":{\"name\":\"Sue\"}}}", "{\"data\":{\"user\":{\"name\":\"Susan\"}}}"), answers);
    }

    @Test
    void enumFieldsAreFiltered() {
        data("mutation { user(name: \"Ada\", role: ADMIN) { id } }");
        // GOD is not a Role value, so filtering on it is an error that names both.
        String message = error("{ userList(role: {val: GOD}) { name } }", "{}");
        assertTrue(message.contains("Role") && message.contains("GOD"), message);
        // The IN filter returns at least Ada, and every user it returns has the role ADMIN.
        JsonArray admins = data("{ userList(role: {opr: IN, arr: [ADMIN]}) { role } }").getJsonArray("userList");
        assertTrue(!admins.isEmpty() && admins.stream().allMatch(user -> user.asJsonObject().getString("role").equals("ADMIN")), admins.toString());
    }
}
