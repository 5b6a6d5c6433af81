/*
 * Decides whether a URL should be blocked, using six concurrent rule sets filled from a text list.
 * getInstance creates the single instance, starts a background HostsLoader when no block hosts are
 * loaded yet, and refreshes the enabled flag from the ad-block preference on every call.
 * HostsLoader reads the list and calls loadRules, which routes each prefixed line through
 * parseRule into the matching set. shouldBlock then checks allow rules before block rules, so any
 * allow match wins over any block match.
 */
package app.web.util;

import android.util.Log;

import app.settings.AppSettings;
import com.lorrenix.app.MyApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdBlocker {

    /**
     * Concurrent sets, because rules are added on a background executor thread while shouldBlock
     * may be reading them on another.
     */
    public static final Set<String> blockHosts = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    public static final Set<String> blockRegexes = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    public static final Set<String> blockKeywords = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static final Set<String> allowHosts = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    public static final Set<String> allowRegexes = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    public static final Set<String> allowKeywords = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static AdBlocker instance;
    public static boolean enabled = true;

    /**
     * Each value pairs with one line prefix in parseRule: plain host, substring keyword or regular
     * expression, either for blocking or for accepting.
     */
    enum Action {
        Block,
        Accept,
        BlockRegular,
        AcceptRegular,
        BlockContain,
        AcceptContain,
    }

    public static AdBlocker getInstance() {
        if (instance == null) {
            instance = new AdBlocker();
            if (blockHosts.isEmpty()) {
                MyApp.cachedThreadExecutor.execute(new HostsLoader(MyApp.appContext));
            }
        }

        // Re-read on every call, defaulting to true when the preference is absent.
        enabled = AppSettings.getInstance().preferences.getBoolean("pref_ad_block", true);

        return instance;
    }

    public boolean shouldBlock(String url) {

        if (!enabled || url == null) {
            return false;
        }

        String host;
        try {
            // Cut the URL after the host part before parsing it
            int i = url.indexOf('/', 8);
            if (i != -1) {
                host = url.substring(0, i);
            } else
                host = url;

            String uriHost = new URI(host).getHost();
            if (uriHost != null) {
                if (uriHost.startsWith("www."))
                    host = uriHost.substring(4);
                else
                    host = uriHost;
            }

        } catch (URISyntaxException e) {
            // A URL that fails to parse is never blocked.
            return false;
        }

        // Hosts match exactly, keywords match anywhere in the full URL, and regexes must match the
        // whole URL, as String.matches requires.
        boolean allowed = allowHosts.contains(host);
        if (!allowed) {
            for (String entry : allowKeywords) {
                if (url.contains(entry)) {
                    allowed = true;
                    break;
                }
            }
        }

        if (!allowed) {
            for (String entry : allowRegexes) {
                if (url.matches(entry)) {
                    allowed = true;
                    break;
                }
            }
        }

        if (allowed) {
            return false;
        }

        // Check if blocked
        boolean blocked = blockHosts.contains(host);
        if (!blocked) {
            for (String entry : blockKeywords) {
                if (url.contains(entry)) {
                    blocked = true;
                    break;
                }
            }
        }

        if (!blocked) {
            for (String entry : blockRegexes) {
                if (url.matches(entry)) {
                    blocked = true;
                    break;
                }
            }
        }

        if (blocked) {
            Log.d(">>>", "Ad Blocked >> " + url);
            return true;
        }

        return false;
    }

    public static void loadRules(BufferedReader stringReader) {
        String str;
        try {
            // Blank lines and lines starting with "#" are skipped, and lines with no known prefix
            // are ignored; a read error ends loading but keeps the rules already added.
            while ((str = stringReader.readLine()) != null) {
                if (str.isEmpty() || str.startsWith("#"))
                    continue;

                if (str.startsWith("{#}")) {
                    parseRule(Action.Block, str, blockHosts);
                } else if (str.startsWith("{$}")) {
                    parseRule(Action.Accept, str, allowHosts);
                } else if (str.startsWith("{##}")) {
                    parseRule(Action.BlockContain, str, blockKeywords);
                } else if (str.startsWith("{$$}")) {
                    parseRule(Action.AcceptContain, str, allowKeywords);
                } else if (str.startsWith("{#!}")) {
                    parseRule(Action.BlockRegular, str, blockRegexes);
                } else if (str.startsWith("{$!}")) {
                    parseRule(Action.AcceptRegular, str, allowRegexes);
                }
            }
        } catch (IOException ignored) {

        } finally {
            // The reader is closed here whether or not reading succeeded, so callers must not
            // close or reuse it.
            Utils.closeQuietly(stringReader);
        }
    }

    public static void parseRule(Action action, String url, Set<String> hosts) {
        String prefix = "";

        if (action == Action.Accept) {
            prefix = "{$}";
        } else if (action == Action.Block) {
            prefix = "{#}";
        } else if (action == Action.AcceptContain) {
            prefix = "{$$}";
        } else if (action == Action.BlockContain) {
            prefix = "{##}";
        } else if (action == Action.AcceptRegular) {
            prefix = "{$!}";
        } else if (action == Action.BlockRegular) {
            prefix = "{#!}";
        }

        // Every occurrence of the prefix and every tab is removed, then text from the first "#" on
        // is dropped as a comment, so a rule cannot contain "#".
        url = url.replace(prefix, "").replace("\t", "");

        int index = url.indexOf("#");
        if (index >= 0)
            url = url.substring(0, index);
        url = url.trim();

        if (url.isEmpty() || url.equals(prefix))
            return;

        // Space-separated tokens become separate entries; e.g. "{#} a.com  b.com # ads" adds
        // "a.com" then "b.com", with trimming absorbing the repeated spaces.
        while (url.contains(" ")) {
            index = url.indexOf(" ");
            hosts.add(url.substring(0, index).trim());
            url = url.substring(index, url.length()).trim();
        }

        hosts.add(url.trim());
    }

}
