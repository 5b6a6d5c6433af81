package app.firestore;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Hands a finished document fetch to the callback: the data of an existing document, else onError.
 * It always calls back, since startup waits on it.
 */
public class FetchListener implements OnCompleteListener<DocumentSnapshot> {
    public final FirestoreCallback callback;

    public FetchListener(FirestoreCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
        DocumentSnapshot document = task.isSuccessful() ? task.getResult() : null;
        if (document != null && document.exists()) {
            callback.onSuccess(document.getData());
        } else {
            callback.onError();
        }
    }
}
