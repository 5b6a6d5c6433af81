// Stand-in for firebase-firestore's FirebaseFirestore: documents are read from a local JSON store
// (collection -> document -> field map) whose path the system property "firestore.store" names.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
