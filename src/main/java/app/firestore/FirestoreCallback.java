package app.firestore;

import java.util.Map;

/**
 * Callback to pass on data from a Firestore document fetch.
 */
public interface FirestoreCallback {
    void onSuccess(Map<String, Object> data);

    void onError();

}
