/*
 * Runs after startup finishes and picks one of two paths. If o.a(activity) is true, it hands a
 * SplashDbListener to o.a. Otherwise it fetches the setting document under d_root with an
 * AdConfigHandler that wraps a StartupListenerHolder around SplashStartupListener. Both listeners
 * initialize the activity and route onward when they are called.
 */
package app.ui.welcome;

import c.b.a.o;

import app.firestore.FirestoreHelper;
import app.ui.main.events.AdConfigHandler;
import app.ui.main.events.StartupListenerHolder;

import com.lorrenix.app.ui.welcome.SplashActivity;

public class SplashController implements StartupListenerHolder.OnStartupListener {
    public final SplashActivity activity;

    public SplashController(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        if (o.a(activity)) {
            o.a(activity, new SplashDbListener(this));
        } else {

            StartupListenerHolder holder = new StartupListenerHolder(new SplashStartupListener(this));
            FirestoreHelper.fetchDocument("d_root", "setting", new AdConfigHandler(holder));
        }
    }
}
