// Stand-in for firebase-firestore's CollectionReference: names one collection of the local store.
package com.google.firebase.firestore;

public class CollectionReference {
    private final String id;

    CollectionReference(String id) {
        this.id = id;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(id, documentPath);
    }
}
