/*
 * Checks the schema that DocumentManager holds once the example runs, and how OperationBuilder
 * parses a request into an Operation. The first test looks up package names and types by name,
 * then compares printed field definitions with the expected text, so any change to how filter,
 * paging or input arguments are generated shows up as a string mismatch. The second test parses a
 * named mutation that has a variable default, aliases and a fragment, and reads each part back.
 */
package io.garlerel.core.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import graphql.language.AstPrinter;
import graphql.language.OperationDefinition;

import io.garlerel.example.Requests;
import io.garlerel.spi.graphql.operation.Field;
import io.garlerel.spi.graphql.operation.Operation;
import io.nozdormu.spi.context.BeanContext;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class DocumentTest {

    static {
        // Runs at class initialisation, before the instance field below looks up DocumentManager,
        // so the example has already been started through Requests and has answered one query.
        Requests.data("{ userList { id } }");
    }

    private final DocumentManager documentManager = BeanContext.get(DocumentManager.class);

    private String field(String typeName, String fieldName) {
        return AstPrinter.printAst(documentManager.getField(typeName, fieldName).orElseThrow());
    }

    @Test
    void holdsTheExampleTheCoreAndTheGeneratedApi() {
        assertEquals("user", documentManager.getPackageName("User").orElseThrow());
        assertEquals("post", documentManager.getPackageName("Post").orElseThrow());
        assertTrue(documentManager.getEnumType("Role").isPresent() && documentManager.getEnumType("Operator").isPresent());
        assertTrue(documentManager.getInputObjectType("StringExpression").isPresent() && documentManager.getObjectType("PageInfo").isPresent());

        // Each non-id field of User becomes a filter argument typed by its type's Expression input
        // (name: String gives StringExpression, role: Role gives RoleExpression), while id stays a
        // plain ID; the list and connection forms add first and after for paging.
        assertEquals("user(id: ID, name: StringExpression, role: RoleExpression, version: IntExpression): User", field("Query", "user"));
        assertEquals("userList(id: ID, name: StringExpression, role: RoleExpression, version: IntExpression, first: Int, after: ID): [User]", field("Query", "userList"));
        assertEquals("userConnection(id: ID, name: StringExpression, role: RoleExpression, version: IntExpression, first: Int, after: ID): UserConnection", field("Query", "userConnection"));
        assertEquals("postList(id: ID, title: StringExpression, userId: IDExpression, first: Int, after: ID): [Post]", field("Query", "postList"));
        // Mutation arguments keep the plain field types, and the nested posts take the input form
        // [PostInput].
        assertEquals("user(id: ID, name: String, role: Role, version: Int, posts: [PostInput]): User", field("Mutation", "user"));
        assertEquals(field("Query", "userList"), field("Subscription", "userList"));
        assertEquals("input RoleExpression {\n  opr: Operator = EQ\n  val: Role\n  arr: [Role]\n}",
                AstPrinter.printAst(documentManager.getInputObjectType("RoleExpression").orElseThrow()));
        // The helper below joins each printed definition with one space, so this string holds two
        // definitions.
        assertEquals("pageInfo: PageInfo edges: [UserEdge]", fields("UserConnection"));
        assertEquals("node: User cursor: ID", fields("UserEdge"));
        assertEquals("input UserInput {\n  id: ID\n  name: String\n  role: Role\n  version: Int\n  posts: [PostInput]\n}",
                AstPrinter.printAst(documentManager.getInputObjectType("UserInput").orElseThrow()));
    }

    private String fields(String typeName) {
        return documentManager.getObjectType(typeName).orElseThrow().getFieldDefinitions().stream().map(AstPrinter::printAst).collect(Collectors.joining(" "));
    }

    @Test
    void operationBuilderKeepsTheRequest() {
        Operation operation = BeanContext.get(OperationBuilder.class).build(
                "mutation Add($n: String = \"x\") { a: user(name: $n, posts: [{title: \"t\"}]) { id p: posts { ...P } } } fragment P on Post { title }");
        assertEquals(OperationDefinition.Operation.MUTATION, operation.getType());
        assertEquals("Add", operation.getName());
        // toString prints the operation only: the trailing fragment definition is left out, and
        // the object value comes out as {title : "t"}.
        assertEquals("mutation Add($n: String = \"x\") { a: user(name: $n, posts: [{title : \"t\"}]) { id p: posts { ...P } } }", operation.toString());
        // getField looks up by response key, so the alias p finds the field whose name is posts.
        Field posts = operation.getFields().get(0).getField("p").orElseThrow();
        assertEquals("posts", posts.getName());
        assertEquals("P", posts.getFields().get(0).getFragmentName());
        // The fragment definitions stay reachable on a copy of the operation.
        Field fragment = operation.copy().getFragments().get(0);
        assertEquals(List.of("P", "Post", "title"), List.of(fragment.getFragmentName(), fragment.getTypeCondition(), fragment.getFields().get(0).getName()));
    }
}
