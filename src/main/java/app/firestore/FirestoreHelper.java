/*
 * Fetches one Firestore document by collection and key and passes the result to the callback
 * through FetchListener. The FirebaseFirestore instance is obtained on first use and kept in a
 * static field.
 */
package app.firestore;

import com.google.firebase.firestore.FirebaseFirestore;

public class FirestoreHelper {
    public static FirebaseFirestore firestore = null;

    public static void fetchDocument(String collection, String key, FirestoreCallback callback) {
        if (firestore == null) {
            firestore = FirebaseFirestore.getInstance();
        }
        firestore.collection(collection).document(key).get()
                .addOnCompleteListener(new FetchListener(callback));
    }

}
