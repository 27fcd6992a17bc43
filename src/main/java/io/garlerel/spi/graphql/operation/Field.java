package io.garlerel.spi.graphql.operation;

import graphql.language.AstPrinter;
import graphql.language.Value;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * One entry of a selection: a field, a fragment spread (only fragmentName set) or an inline
 * fragment (only typeCondition and fields set). Besides what was asked, it carries the marks the
 * handlers leave for each other.
 */
public class Field {

    private String name;

    private String alias;

    private Map<String, Value<?>> arguments = new LinkedHashMap<>();

    private List<Field> fields = new ArrayList<>();

    private String fragmentName;

    private String typeCondition;

    /**
     * The package this field is fetched from, when it is not the local one.
     */
    private String packageName;

    /**
     * Added by a handler, not asked for: left out of the response.
     */
    private boolean merged;

    private boolean fetched;

    /**
     * The connection field as asked, kept while it is fetched as a list.
     */
    private Field connection;

    /**
     * The inputs of fetch fields taken out of the arguments, written after this field.
     */
    private Map<String, Value<?>> fetchInputs = new LinkedHashMap<>();

    public Field() {
    }

    public Field(String name) {
        this.name = name;
    }

    public Field(String name, Map<String, Value<?>> arguments, List<Field> fields) {
        this.name = name;
        this.arguments = new LinkedHashMap<>(arguments);
        this.fields = new ArrayList<>(fields);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getResponseKey() {
        return alias != null ? alias : name;
    }

    public Map<String, Value<?>> getArguments() {
        return arguments;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public Optional<Field> getField(String responseKey) {
        return fields.stream().filter(field -> responseKey.equals(field.getResponseKey())).findFirst();
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public String getTypeCondition() {
        return typeCondition;
    }

    public void setTypeCondition(String typeCondition) {
        this.typeCondition = typeCondition;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isMerged() {
        return merged;
    }

    public void setMerged(boolean merged) {
        this.merged = merged;
    }

    public boolean isFetched() {
        return fetched;
    }

    public void setFetched(boolean fetched) {
        this.fetched = fetched;
    }

    public Field getConnection() {
        return connection;
    }

    public void setConnection(Field connection) {
        this.connection = connection;
    }

    public Map<String, Value<?>> getFetchInputs() {
        return fetchInputs;
    }

    /**
     * Adds a field of that name to the selection, marked merged, unless it is there.
     */
    public static void merge(List<Field> fields, String name) {
        if (fields.stream().noneMatch(field -> name.equals(field.getResponseKey()))) {
            Field field = new Field(name);
            field.setMerged(true);
            fields.add(field);
        }
    }

    public Field copy() {
        Field field = new Field(name, arguments, fields.stream().map(Field::copy).collect(Collectors.toList()));
        field.setAlias(alias);
        field.setFragmentName(fragmentName);
        field.setTypeCondition(typeCondition);
        return field;
    }

    @Override
    public String toString() {
        if (fragmentName != null) {
            return "..." + fragmentName;
        }
        if (name == null) {
            return "... on " + typeCondition + " " + print(fields);
        }
        StringBuilder builder = new StringBuilder();
        if (alias != null) {
            builder.append(alias).append(": ");
        }
        builder.append(name);
        if (!arguments.isEmpty()) {
            builder.append(arguments.entrySet().stream()
                    .map(entry -> entry.getKey() + ": " + AstPrinter.printAst(entry.getValue()))
                    .collect(Collectors.joining(", ", "(", ")")));
        }
        if (!fields.isEmpty()) {
            builder.append(' ').append(print(fields));
        }
        return builder.toString();
    }

    static String print(List<Field> fields) {
        return fields.stream().map(Field::toString).collect(Collectors.joining(" ", "{ ", " }"));
    }
}
