/*
 * Dialog button callback that reads the typed name and URL. When both are non-empty it passes them
 * to VideoBookmarkSiteActivity.saveBookmarkFrom; otherwise it shows a toast and saves nothing.
 */
package app.ui.main.events;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrenix.app.ui.main.VideoBookmarkSiteActivity;

public class BookmarkAddCallback implements MaterialDialog.SingleButtonCallback {
    public final VideoBookmarkSiteActivity activity;
    public final EditText nameEdit, urlEdit;


    public BookmarkAddCallback(VideoBookmarkSiteActivity activity, EditText nameEdit, EditText urlEdit) {
        this.activity = activity;
        this.nameEdit = nameEdit;
        this.urlEdit = urlEdit;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        String name = nameEdit.getText().toString();
        String url = urlEdit.getText().toString();
        // TextUtils.isEmpty is true only for null or zero length, so a name made only of spaces
        // passes and is saved.
        if (TextUtils.isEmpty(name)) {
            activity.showToast("Name can not be empty");
            return;
        }

        // The name is checked first, so when both fields are empty only the name toast appears.
        if (TextUtils.isEmpty(url)) {
            activity.showToast("Url can not be empty");
            return;
        }

        VideoBookmarkSiteActivity.saveBookmarkFrom(activity, name, url);
    }
}
