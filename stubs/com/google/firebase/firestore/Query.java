// Stand-in for Firebase Firestore (not available from any registry here): one in-memory store per process.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final String path;
    private final Map<String, Object> equalities;
    private final String orderField;
    private final Direction orderDirection;

    Query(String path) {
        this(path, new LinkedHashMap<>(), null, null);
    }

    private Query(String path, Map<String, Object> equalities, String orderField, Direction orderDirection) {
        this.path = path;
        this.equalities = equalities;
        this.orderField = orderField;
        this.orderDirection = orderDirection;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> e = new LinkedHashMap<>(equalities);
        e.put(field, FirebaseFirestore.normalise(value));
        return new Query(path, e, orderField, orderDirection);
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(path, equalities, field, direction);
    }

    public AggregateQuery count() {
        return new AggregateQuery(this);
    }

    /**
     * The task is already complete when returned, with results read from this process's memory;
     * Firestore's get task instead completes later, once the server or cache has answered.
     */
    public Task<QuerySnapshot> get() {
        return Tasks.forResult(new QuerySnapshot(run()));
    }

    /**
     * Copies of the matching documents now, in insertion order or by the ordered field; documents
     * without the ordered field are left out, as Firestore does.
     */
    List<QueryDocumentSnapshot> run() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        synchronized (FirebaseFirestore.LOCK) {
            for (Map<String, Object> fields : FirebaseFirestore.documents(path).values()) {
                // Documents whose ordered field is present but null are dropped here too, whereas
                // Firestore keeps them and orders null first.
                boolean match = orderField == null || fields.get(orderField) != null;
                for (Map.Entry<String, Object> e : equalities.entrySet()) {
                    match &= fields.containsKey(e.getKey()) && Objects.equals(fields.get(e.getKey()), e.getValue());
                }
                if (match) {
                    result.add(new QueryDocumentSnapshot(new LinkedHashMap<>(fields)));
                }
            }
        }
        if (orderField != null) {
            Comparator<QueryDocumentSnapshot> order = (a, b) -> compare(a.get(orderField), b.get(orderField));
            result.sort(orderDirection == Direction.DESCENDING ? order.reversed() : order);
        }
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Values of different non-number types throw ClassCastException here, unlike Firestore,
        // which orders mixed types by a fixed type order and breaks ties by document id.
        return ((Comparable) a).compareTo(b);
    }
}
