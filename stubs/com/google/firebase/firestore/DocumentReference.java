// Stand-in for Firebase Firestore (not available from any registry here): one in-memory store per process.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    /** Creates or overwrites the document with a copy of data. */
    public Task<Void> set(Map<String, Object> data) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            copy.put(e.getKey(), FirebaseFirestore.normalise(e.getValue()));
        }
        synchronized (FirebaseFirestore.LOCK) {
            FirebaseFirestore.documents(collection).put(id, copy);
        }
        return Tasks.forResult(null);
    }

    /** Sets one field of an existing document; fails when the document does not exist. */
    public Task<Void> update(String field, Object value) {
        synchronized (FirebaseFirestore.LOCK) {
            Map<String, Object> doc = FirebaseFirestore.documents(collection).get(id);
            if (doc == null) {
                return Tasks.forException(new IllegalStateException(
                        "NOT_FOUND: No document to update: " + collection + "/" + id));
            }
            doc.put(field, FirebaseFirestore.normalise(value));
        }
        return Tasks.forResult(null);
    }
}
