// Stand-in for the Firebase Realtime Database's snapshot: one node of the JSON tree as read from the database file.
package com.google.firebase.database;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final JsonElement node;   // null: the node does not exist

    DataSnapshot(String key, JsonElement node) {
        this.key = key;
        this.node = node == null || node.isJsonNull() ? null : node;
    }

    public boolean exists() {
        return node != null;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        List<String> keys = Store.split(path);
        return new DataSnapshot(keys.isEmpty() ? key : keys.get(keys.size() - 1), Store.at(node, keys));
    }

    /** The children in the file's order (an array's items under the keys "0", "1", ...). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<>();
        if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : node.getAsJsonObject().entrySet()) {
                DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
                if (s.exists()) list.add(s);
            }
        } else if (node != null && node.isJsonArray()) {
            JsonArray array = node.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                DataSnapshot s = new DataSnapshot(String.valueOf(i), array.get(i));
                if (s.exists()) list.add(s);
            }
        }
        return list;
    }

    /** The node as the given type (String, Boolean, Long, Integer, Double or a model class); null when it does not exist. */
    public <T> T getValue(Class<T> type) {
        if (node == null) return null;
        try {
            return Store.GSON.fromJson(node, type);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            throw new DatabaseException("Can't read node " + key + " as " + type.getName(), e);
        }
    }
}
