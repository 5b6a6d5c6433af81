// Stand-in for an unidentified bottom-sheet dialog library (class and member names as its callers
// write them): a support BottomSheetDialog with static setters for its content view, whether it
// can be cancelled, and the content's background colour; a(which) dismisses it.
package j.c.a;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

public class l_2 extends BottomSheetDialog {
    private View contentView;

    public l_2(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /** Sets the content view. */
    public static void a(l_2 dialog, View view) {
        dialog.contentView = view;
        dialog.setContentView(view);
    }

    /** Sets whether back and a touch outside cancel the dialog. */
    public static void c(l_2 dialog, boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /** Sets the background colour of the content view. */
    public static void b(l_2 dialog, int color) {
        dialog.contentView.setBackgroundColor(color);
    }

    /** Dismisses the dialog; the argument (the button that closed it) is not used. */
    public void a(int which) {
        dismiss();
    }
}
