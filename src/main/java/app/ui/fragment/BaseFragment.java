/*
 * Base fragment that calls loadData only once it has been both started and made visible to the
 * user, whichever of the two happens first. onStart and setUserVisibleHint each set their own flag
 * and call loadData when both hold. Both flags are then cleared, so another load needs a new
 * onStart and a new true visibility hint. inflateView must run before showProgress, because
 * showProgress reads rootView.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.LazyLoadable;

import com.lorrenix.app.R;

public class BaseFragment extends Fragment implements LazyLoadable {
    public Context context;
    public View rootView;

    public boolean userVisible = false;
    public boolean viewStarted = false;

    public void openActivity(Class<?> target) {
        startActivity(new Intent(context, target));
    }

    public boolean isActivityAlive() {
        Activity activity = getActivity();
        if (activity == null) return false;
        if (activity.isFinishing()) return false;
        // isDestroyed exists only from API 17, so on older versions an activity that is not
        // finishing counts as alive.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The instance is retained across configuration changes, so its fields, including the load
        // flags, survive recreation of the activity.
        setRetainInstance(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        viewStarted = true;
        if (userVisible) {
            loadData();
            userVisible = viewStarted = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (userVisible && viewStarted) {
            loadData();
            userVisible = viewStarted = false;
        }
    }

    public void loadData() {

    }

    public void inflateView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        context = getContext();
        rootView = inflater.inflate(layoutId, container, false);
    }

    public void showProgress(boolean show) {
        if (!(rootView.findViewById(R.id.progressBar) == null)) {
            rootView.findViewById(R.id.progressBar).setVisibility(show ? View.VISIBLE : View.GONE);
        }

    }

    public void onIndexChanged(int index) {
    }
}
