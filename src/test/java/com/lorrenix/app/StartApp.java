/*
 * Runs the app's screens end to end inside Robolectric, as a JUnit test that main runs through
 * JUnitCore. run starts local HTTP servers, points the JVM's proxy settings at them, resolves the
 * launcher activity and then follows a chain: set up an activity, advance the main looper until
 * the activity starts another one, and make that the next screen. Permission requests are granted
 * along the way, the welcome screen is skipped and the main screen's feed is printed. The chain
 * ends when nothing is started, when an outside app is opened, or after eight screens.
 */
package com.lorrenix.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import localserver.LocalServers;

/**
 * The README's start command: runs the app in its host, Robolectric. The application class comes
 * from the manifest; the launcher activity is started, then each screen that the current one opens,
 * and every screen reached is printed. The video API, the suggestion service and the icon service
 * are the stand-ins of stubs/localserver on loopback (build/start.sh trusts the icon service's
 * certificate); the remote config is the store stubs/firestore-store.json.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * The exit code is 0 only when run passed. Each failure's message and stack trace are printed
     * first, on standard output.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        result.getFailures().forEach(f -> {
            System.out.println("stopped: " + f.getMessage());
            f.getException().printStackTrace(System.out);
        });
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // the stand-in servers on loopback, and the settings that point the app at them
        LocalServers servers = new LocalServers("stubs/video-catalogue.json", "stubs/words.txt");
        // Three servers on ports 8089, 8090 and 8091. The proxy properties below send plain HTTP
        // through 8090 and HTTPS through 8091.
        servers.startVideoApi(8089);
        servers.startSuggestions(8090);
        servers.startIcons(8091);
        // These system properties are the JVM-wide proxy settings, so every HTTP client in the
        // process that honours them is routed to the local servers.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8090");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "8091");
        // A firestore.store value already given on the command line is kept; the stubs file is
        // only the fallback.
        System.setProperty("firestore.store", System.getProperty("firestore.store", "stubs/firestore-store.json"));
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package is set on the intent, so only this app's launcher activities match. The
        // first match becomes the first screen.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            System.out.println("no launcher activity in the manifest");
            return;
        }
        Intent next = launch.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        // The limit of eight screens keeps a loop between screens from running forever. next turns
        // null as soon as a screen starts nothing.
        for (int screens = 0; next != null && screens < 8; screens++) {
            Activity activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            System.out.println("screen: " + activity.getClass().getName());
            Intent started = null;
            // Up to 20 steps, each advancing the main looper's clock by 500 ms, gives a screen
            // about ten seconds of looper time to start another one.
            for (int i = 0; i < 20 && started == null; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
                started = Shadows.shadowOf(activity).getNextStartedActivity();
                // A permission request shows up as a started activity with this action. It is
                // answered and the wait goes on, because the screen's real next step only comes
                // after the result.
                if (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                    allow(activity);
                    started = null;
                }
            }
            // The welcome screen waits for the person, so when it starts nothing by itself the
            // Skip control is clicked and its start is read at once.
            if (started == null && activity instanceof com.lorrenix.app.ui.welcome.WelcomeActivity) {
                System.out.println("  pressed Skip");
                activity.findViewById(R.id.layoutSkip).performClick();
                started = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            // The feed is printed before the main screen's started intent is followed.
            if (activity instanceof com.lorrenix.app.ui.main.MainActivity) {
                showFeed();
            }
            // An intent without a component was resolved implicitly to another app. It cannot be
            // built here, so the chain stops there.
            if (started != null && started.getComponent() == null) {
                System.out.println("opened outside the app: " + started);
                started = null;
            }
            next = started;
        }
        System.out.println(next == null ? "no further screen opened" : "stopped after 8 screens");
    }

    /** What the home feed shows: the site tiles and each trending section with its videos. */
    private static void showFeed() {
        // Reads the For You fragment from the pager's static adapter, taking index 0 as that page.
        app.ui.feed.ForYouFragment forYou = (app.ui.feed.ForYouFragment) app.ui.feed.HomeFragment.pagerAdapter.fragments.get(0);
        // the video API answers on OkHttp's threads, in real time
        for (int i = 0; i < 100 && app.ui.feed.ForYouFragment.isLoading(forYou); i++) {
            // A real sleep lets the network threads finish, and idling the looper afterwards
            // delivers their results. This runs for at most 100 rounds of 100 ms; an interrupt
            // ends the wait quietly and prints nothing.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder tiles = new StringBuilder();
        for (Object url : forYou.forYouAdapter.items) {
            tiles.append(' ').append(((com.greendao.orm.model.ModelURL) url).getName());
        }
        System.out.println("  sites:" + tiles);
        for (Object item : forYou.trendingAdapter.items) {
            com.greendao.orm.model.ModelHomeTrending section = (com.greendao.orm.model.ModelHomeTrending) item;
            System.out.println("  section " + section.getChannel().getName() + ": " + section.getData().size() + " videos");
        }
    }

    /** Answers the screen's permission request as a person pressing Allow would. */
    private static void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        System.out.println("permissions asked and allowed: " + String.join(", ", request.requestedPermissions));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A zero-filled array reads as PERMISSION_GRANTED for every permission, because that
        // constant is 0.
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Loads the class the intent names so Robolectric can build it. A class that cannot be
            // found is rethrown as IllegalStateException, which stops the run.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("screen class not built: " + intent.getComponent(), e);
        }
    }
}
