// Stand-in for Firebase Firestore (not available from any registry here): one in-memory store per process.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot {
    private final Map<String, Object> fields;

    QueryDocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    /** Null when the field is missing. */
    public String getString(String field) {
        return (String) fields.get(field);
    }

    /** Null when the field is missing; any number is converted. */
    public Long getLong(String field) {
        Number n = (Number) fields.get(field);
        return n == null ? null : n.longValue();
    }

    Object get(String field) {
        return fields.get(field);
    }
}
