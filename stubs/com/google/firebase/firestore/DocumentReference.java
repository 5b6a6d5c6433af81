// Stand-in for firebase-firestore's DocumentReference: get() reads the document from the JSON file
// named by the system property "firestore.store". A missing store, collection or document gives a
// snapshot that does not exist; an unreadable store fails the task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class DocumentReference {
    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    public Task<DocumentSnapshot> get() {
        // Listeners added to the task run later on the main thread, as with the real client.
        TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        String path = System.getProperty("firestore.store");
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            source.setResult(new DocumentSnapshot(null));
            return source.getTask();
        }
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            Gson gson = new Gson();
            JsonObject root = gson.fromJson(reader, JsonObject.class);
            JsonElement docs = root == null ? null : root.get(collection);
            JsonElement doc = docs != null && docs.isJsonObject() ? docs.getAsJsonObject().get(id) : null;
            Map<String, Object> data = doc != null && doc.isJsonObject() ? gson.fromJson(doc, Map.class) : null;
            source.setResult(new DocumentSnapshot(data));
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
