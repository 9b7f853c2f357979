// Part of the backend stand-in (see BackendServer): its in-memory data, one JSON array per table.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

public class Data {
    private final JsonObject root;

    Data(JsonObject root) {
        this.root = root;
    }

    public JsonArray table(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    public String setting(String name) {
        return root.getAsJsonObject("settings").get(name).getAsString();
    }

    /** Puts the server's address where the seeded strings say "{server}". */
    void rebase(String address) {
        rebase(root, address);
    }

    private static void rebase(JsonElement e, String address) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                rebase(item, address);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                JsonElement v = field.getValue();
                if (v.isJsonPrimitive() && v.getAsString().contains("{server}")) {
                    field.setValue(new JsonPrimitive(v.getAsString().replace("{server}", address)));
                } else {
                    rebase(v, address);
                }
            }
        }
    }

    public JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }
}
