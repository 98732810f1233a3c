// Stand-in for Firebase Firestore (not available from any registry here): one in-memory store per process.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** Collection path to documents (id to fields), in insertion order. Guarded by LOCK. */
    static final Object LOCK = new Object();
    private static final Map<String, Map<String, Map<String, Object>>> STORE = new HashMap<>();

    private FirebaseFirestore() {}

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    /** The documents of a collection; callers hold LOCK. */
    static Map<String, Map<String, Object>> documents(String collectionPath) {
        return STORE.computeIfAbsent(collectionPath, k -> new LinkedHashMap<>());
    }

    /** Integer, Short and Byte are stored as Long, as Firestore does. */
    static Object normalise(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value;
    }
}
