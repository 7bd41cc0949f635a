// Stand-in for the Firebase Realtime Database's storage: the JSON file named by the system property stubs.database (or STUBS_DATABASE), read on each call and saved on each write.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Store {
    static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final String KEY_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushStamp;
    /** Listeners added with addValueEventListener, each with its file and node, told again after writes. */
    private static final List<Watch> watches = new ArrayList<>();

    private static final class Watch {
        final File file;
        final Query query;
        final ValueEventListener listener;

        Watch(File file, Query query, ValueEventListener listener) {
            this.file = file;
            this.query = query;
            this.listener = listener;
        }
    }

    private Store() {
    }

    static File file() {
        String name = System.getProperty("stubs.database", System.getenv("STUBS_DATABASE"));
        return new File(name != null ? name : "stubs/data/database.json").getAbsoluteFile();
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String k : path.split("/")) if (!k.isEmpty()) keys.add(k);
        return keys;
    }

    /** The node at path under node, or null where it does not exist. */
    static JsonElement at(JsonElement node, List<String> path) {
        for (String k : path) {
            if (node != null && node.isJsonObject()) node = node.getAsJsonObject().get(k);
            else if (node != null && node.isJsonArray() && k.matches("\\d{1,9}")
                    && Integer.parseInt(k) < node.getAsJsonArray().size()) node = node.getAsJsonArray().get(Integer.parseInt(k));
            else return null;
        }
        return node;
    }

    /** The whole tree; a missing file is an empty one. */
    private static JsonObject readRoot(File f) throws IOException {
        if (!f.isFile()) return new JsonObject();
        try {
            JsonElement root = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            return root.isJsonObject() ? root.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            throw new IOException("Unreadable database file " + f + ": " + e.getMessage(), e);
        }
    }

    private static DataSnapshot read(Query q) throws IOException {
        synchronized (Store.class) {
            JsonObject root = readRoot(file());
            // Permissions come from ".read": false entries stored in the data itself, checked at
            // the root and at each key down to the node; real Firebase keeps its rules apart from
            // the data, and its keys may not contain '.'.
            for (int i = 0; i <= q.path.size(); i++) refuseIfDenied(at(root, q.path.subList(0, i)));
            return new DataSnapshot(q.key(), at(root, q.path));
        }
    }

    /** As the database's rules do: a node holding ".read": false refuses reads at and under it. */
    private static void refuseIfDenied(JsonElement node) throws IOException {
        if (node != null && node.isJsonObject() && node.getAsJsonObject().has(".read")
                && !node.getAsJsonObject().get(".read").getAsBoolean()) throw new IOException("Permission denied");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void deliver(Query q, ValueEventListener l) {
        try {
            DataSnapshot s = read(q);
            post(() -> l.onDataChange(s));
        } catch (IOException e) {
            post(() -> l.onCancelled(new DatabaseError()));
        }
    }

    static void deliverChildren(Query q, ChildEventListener l) {
        try {
            String previous = null;
            for (DataSnapshot child : read(q).getChildren()) {
                String before = previous;
                post(() -> l.onChildAdded(child, before));
                previous = child.getKey();
            }
        } catch (IOException e) {
            post(() -> l.onCancelled(new DatabaseError()));
        }
    }

    static synchronized void watch(Query q, ValueEventListener l) {
        watches.add(new Watch(file(), q, l));
    }

    static synchronized void unwatch(ValueEventListener l) {
        watches.removeIf(w -> w.listener == l);
    }

    /** Sets each value at path + its relative key, saves the file, then tells the listeners whose node the write touched. */
    static Task<Void> write(List<String> path, Map<String, ?> values) {
        File f = file();
        try {
            synchronized (Store.class) {
                JsonObject root = readRoot(f);
                for (Map.Entry<String, ?> e : values.entrySet()) {
                    List<String> keys = new ArrayList<>(path);
                    keys.addAll(split(e.getKey()));
                    set(root, keys, GSON.toJsonTree(e.getValue()));
                }
                if (f.getParentFile() != null) f.getParentFile().mkdirs();
                Files.write(f.toPath(), GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(new DatabaseException("Write to " + f + " failed", e));
        }
        List<Watch> touched = new ArrayList<>();
        synchronized (Store.class) {
            for (Watch w : watches) {
                List<String> node = w.query.path;
                if (w.file.equals(f) && (startsWith(node, path) || startsWith(path, node))) touched.add(w);
            }
        }
        // Only writes made through this class tell watchers, so edits to the file from anywhere
        // else reach a listener only at its next delivery; Firebase pushes remote changes to
        // listeners.
        for (Watch w : touched) deliver(w.query, w.listener);
        return Tasks.forResult(null);
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    private static void set(JsonObject root, List<String> keys, JsonElement value) {
        if (keys.isEmpty()) {
            for (String k : new ArrayList<>(root.keySet())) root.remove(k);
            if (value.isJsonObject()) for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) root.add(e.getKey(), e.getValue());
            return;
        }
        JsonObject node = root;
        for (String k : keys.subList(0, keys.size() - 1)) {
            JsonObject next = asObject(node.get(k));
            node.add(k, next);
            node = next;
        }
        String last = keys.get(keys.size() - 1);
        // Removing the last child leaves its parent as an empty object, which still exists here;
        // in Firebase, a node with no children does not exist.
        if (value.isJsonNull()) node.remove(last);
        else node.add(last, value);
    }

    /** An object node as it is; an array as an object keyed "0", "1", ...; anything else as an empty object. */
    private static JsonObject asObject(JsonElement e) {
        if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        JsonObject o = new JsonObject();
        if (e != null && e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) o.add(String.valueOf(i), a.get(i));
        }
        return o;
    }

    /** 10 characters of the time in microseconds (kept rising), then 10 random ones, from an alphabet in ASCII order. */
    static synchronized String pushKey() {
        long stamp = Math.max(System.currentTimeMillis() * 1000, lastPushStamp + 1);
        lastPushStamp = stamp;
        char[] key = new char[20];
        // Firebase's push IDs use 8 characters of milliseconds and 12 random ones; here 10
        // characters carry microseconds and 10 are random.
        for (int i = 9; i >= 0; i--, stamp >>>= 6) key[i] = KEY_CHARS.charAt((int) (stamp & 63));
        for (int i = 10; i < 20; i++) key[i] = KEY_CHARS.charAt(RANDOM.nextInt(64));
        return new String(key);
    }
}
