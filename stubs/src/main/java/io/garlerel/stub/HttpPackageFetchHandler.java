// Stand-in for the HTTP package client together with the remote packages' servers (not served):
// executes an operation on in-memory data kept per package, by the API naming of the document.
package io.garlerel.stub;

import graphql.language.OperationDefinition;

import io.garlerel.spi.graphql.operation.Field;
import io.garlerel.spi.graphql.operation.Operation;
import io.garlerel.spi.graphql.operation.Values;
import io.garlerel.spi.handler.PackageFetchHandler;

import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonNumber;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.json.spi.JsonProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import reactor.core.publisher.Mono;

public class HttpPackageFetchHandler implements PackageFetchHandler {

    private static final String LIST_SUFFIX = "List";
    private static final String ID = "id";
    private static final String FIRST = "first";
    private static final String AFTER = "after";

    private final JsonProvider jsonProvider = JsonProvider.provider();

    /**
     * Package name to type name to the objects by id, in insertion order.
     */
    private final Map<String, Map<String, Map<String, JsonObject>>> packages = new ConcurrentHashMap<>();

    @Override
    public Mono<JsonValue> request(String packageName, Operation operation) {
        return Mono.fromCallable(() -> {
            Map<String, Map<String, JsonObject>> types = packages.computeIfAbsent(packageName, name -> new ConcurrentHashMap<>());
            synchronized (types) {
                JsonObjectBuilder data = jsonProvider.createObjectBuilder();
                for (Field field : operation.getFields()) {
                    Map<String, JsonObject> objects = types.computeIfAbsent(getTypeName(field.getName()), name -> new LinkedHashMap<>());
                    Map<String, JsonValue> arguments = new LinkedHashMap<>();
                    field.getArguments().forEach((name, value) -> arguments.put(name, Values.toJson(value, jsonProvider)));
                    JsonValue result;
                    if (operation.getType() == OperationDefinition.Operation.MUTATION) {
                        result = select(mutate(objects, arguments), field.getFields());
                    } else if (field.getName().endsWith(LIST_SUFFIX)) {
                        result = select(list(objects, arguments), field.getFields());
                    } else {
                        result = select(objects.values().stream().filter(object -> matches(object, arguments)).findFirst().orElse(null), field.getFields());
                    }
                    data.add(field.getResponseKey(), result);
                }
                return (JsonValue) data.build();
            }
        });
    }

    private static String getTypeName(String fieldName) {
        String name = fieldName.endsWith(LIST_SUFFIX) ? fieldName.substring(0, fieldName.length() - LIST_SUFFIX.length()) : fieldName;
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private JsonArray list(Map<String, JsonObject> objects, Map<String, JsonValue> arguments) {
        JsonValue after = arguments.remove(AFTER);
        JsonValue first = arguments.remove(FIRST);
        List<JsonObject> list = new ArrayList<>(objects.values());
        if (after != null && after.getValueType() != JsonValue.ValueType.NULL) {
            int index = -1;
            for (int i = 0; i < list.size(); i++) {
                if (equals(list.get(i).get(ID), after)) {
                    index = i;
                    break;
                }
            }
            list = list.subList(index + 1, list.size());
        }
        List<JsonObject> matched = list.stream().filter(object -> matches(object, arguments)).collect(Collectors.toList());
        if (first instanceof JsonNumber && matched.size() > ((JsonNumber) first).intValue()) {
            matched = matched.subList(0, ((JsonNumber) first).intValue());
        }
        JsonArrayBuilder builder = jsonProvider.createArrayBuilder();
        matched.forEach(builder::add);
        return builder.build();
    }

    private JsonObject mutate(Map<String, JsonObject> objects, Map<String, JsonValue> arguments) {
        JsonValue id = arguments.getOrDefault(ID, JsonValue.NULL);
        String key = id.getValueType() == JsonValue.ValueType.NULL ? UUID.randomUUID().toString() : asKey(id);
        JsonObject stored = objects.get(key);
        JsonObjectBuilder builder = stored != null ? jsonProvider.createObjectBuilder(stored) : jsonProvider.createObjectBuilder().add(ID, key);
        arguments.forEach((name, value) -> {
            if (!name.equals(ID)) {
                builder.add(name, value);
            }
        });
        JsonObject object = builder.build();
        objects.put(key, object);
        return object;
    }

    private static String asKey(JsonValue id) {
        return id.getValueType() == JsonValue.ValueType.STRING ? ((JsonString) id).getString() : id.toString();
    }

    private boolean matches(JsonObject object, Map<String, JsonValue> arguments) {
        for (Map.Entry<String, JsonValue> argument : arguments.entrySet()) {
            JsonValue stored = object.getOrDefault(argument.getKey(), JsonValue.NULL);
            JsonValue value = argument.getValue();
            if (value.getValueType() != JsonValue.ValueType.OBJECT) {
                if (!equals(stored, value)) {
                    return false;
                }
                continue;
            }
            JsonObject expression = value.asJsonObject();
            JsonValue val = expression.getOrDefault("val", JsonValue.NULL);
            String opr = expression.containsKey("opr") && expression.get("opr").getValueType() == JsonValue.ValueType.STRING ? expression.getString("opr") : "EQ";
            if ("IN".equals(opr)) {
                JsonValue arr = expression.getOrDefault("arr", JsonValue.NULL);
                if (arr.getValueType() != JsonValue.ValueType.ARRAY || arr.asJsonArray().stream().noneMatch(item -> equals(stored, item))) {
                    return false;
                }
            } else if (!(val.getValueType() == JsonValue.ValueType.NULL && expression.getBoolean("skipNull", false)) && !equals(stored, val)) {
                return false;
            }
        }
        return true;
    }

    private static boolean equals(JsonValue stored, JsonValue value) {
        if (stored instanceof JsonNumber && value instanceof JsonNumber) {
            return ((JsonNumber) stored).bigDecimalValue().compareTo(((JsonNumber) value).bigDecimalValue()) == 0;
        }
        return stored.equals(value);
    }

    /**
     * The selected fields of a stored value under their response keys; the value as it is when
     * nothing is selected.
     */
    private JsonValue select(JsonValue value, List<Field> fields) {
        if (value == null) {
            return JsonValue.NULL;
        }
        if (fields.isEmpty()) {
            return value;
        }
        if (value.getValueType() == JsonValue.ValueType.ARRAY) {
            JsonArrayBuilder builder = jsonProvider.createArrayBuilder();
            value.asJsonArray().forEach(item -> builder.add(select(item, fields)));
            return builder.build();
        }
        if (value.getValueType() != JsonValue.ValueType.OBJECT) {
            return value;
        }
        JsonObject object = value.asJsonObject();
        JsonObjectBuilder builder = jsonProvider.createObjectBuilder();
        for (Field field : fields) {
            builder.add(field.getResponseKey(), select(object.get(field.getName()), field.getFields()));
        }
        return builder.build();
    }
}
