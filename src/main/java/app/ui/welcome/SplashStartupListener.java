/*
 * Completes the splash step once startup is reported finished: it starts the activity's
 * initialization and then routes onward, the same two calls SplashDbListener makes on its own
 * path.
 */
package app.ui.welcome;

import app.ui.main.events.StartupListenerHolder;

import com.lorrenix.app.ui.welcome.SplashActivity;

public class SplashStartupListener implements StartupListenerHolder.OnStartupListener {
    public final SplashController controller;

    public SplashStartupListener(SplashController controller) {
        this.controller = controller;
    }

    @Override
    public void onFinished() {
        SplashActivity.startInitialization(controller.activity);
        SplashActivity.routeNext(controller.activity);
    }
}
