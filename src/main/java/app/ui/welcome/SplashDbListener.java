/*
 * Listener handed to o; when a() is called, it starts the splash activity's initialization and
 * then routes to the next screen, in that order.
 */
package app.ui.welcome;

import c.b.a.o;

import com.lorrenix.app.ui.welcome.SplashActivity;

public class SplashDbListener implements o.DBHelperListener {
    public final SplashController controller;

    public SplashDbListener(SplashController controller) {
        this.controller = controller;
    }

    public void a() {
        SplashActivity.startInitialization(controller.activity);
        SplashActivity.routeNext(controller.activity);
    }
}
