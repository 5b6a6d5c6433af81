/*
 * Builds and shows a bottom-sheet download picker listing the video and music variants found for a
 * page, with its name, duration, domain and current network type. State lives in static fields
 * shared with the click listeners: the option binders record which list and position was tapped
 * and swap the middle option grid for the top and bottom detail panes. DownloadDialogClickListener
 * reads that state when Download is pressed. Unknown file sizes are fetched remotely and written
 * into the adapters as they arrive. Only one sheet is shown at a time.
 */
package app.browser.dialog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.browser.nightmode.GridSpacingDecoration;
import app.cache.CacheManager;
import app.download.dialog.DownloadDialogAdapter;
import app.media.util.DensityUtils;
import app.media.util.FormatUtils;

import com.greendao.orm.bmodel.BrowserMediaModel;
import com.greendao.orm.bmodel.HttpGetter;
import com.lorrenix.app.R;

import util.Interpolations;

import java.util.ArrayList;

public class DownloadDialog {
    /**
     * Most recently shown sheet; show() checks it to refuse a second sheet while one is open, and
     * the click listener dismisses through it.
     */
    public static BottomSheetDialog dialog;
    /** The name field of the open dialog; its text is the file name the download takes. */
    public static EditText inputName;
    /**
     * Proposed download name, either the page title or a domain-and-seconds fallback; the click
     * listener overwrites it with the edited text when Download is pressed.
     */
    public static String fileName = "";
    /**
     * True when the last tapped option came from the video list, false for music; reset to true on
     * each show.
     */
    public static boolean videoSelected = true;
    /**
     * Position of the last tapped option within the list chosen by videoSelected; reset to 0 on
     * each show.
     */
    public static int selectedIndex = 0;

    /**
     * Fills the header, starts size lookups, wires adapters and listeners, then shows the sheet; a
     * null or empty list hides its section.
     */
    public static void show( Context context,  String url,  String title,  int duration,  ArrayList<BrowserMediaModel> videoList,  ArrayList<BrowserMediaModel> musicList,  DownloadActionListener actionListener) {
        // A call while a sheet is showing returns early and leaves the current selection state
        // untouched.
        if (dialog != null && dialog.isShowing()) return;
        videoSelected = true;
        selectedIndex = 0;

        View view = LayoutInflater.from(context).inflate(R.layout.browser_download_dialog, null);

        LinearLayout layoutTop = view.findViewById(R.id.layoutTop);
        LinearLayout layoutMiddle = view.findViewById(R.id.layoutMiddle);
        LinearLayout layoutBottom = view.findViewById(R.id.layoutBottom);
        LinearLayout layoutMusic = view.findViewById(R.id.layoutMusic);
        LinearLayout layoutVideo = view.findViewById(R.id.layoutVideo);
        TextView textName = view.findViewById(R.id.textName);
        TextView textSite = view.findViewById(R.id.textSite);
        TextView textNetworkType = view.findViewById(R.id.textNetworkType);
        ImageView imageSelectedMedia = view.findViewById(R.id.imageSelectedMedia);
        TextView textSelectedMedia = view.findViewById(R.id.textSelectedMedia);
        TextView textSelectedType = view.findViewById(R.id.textSelectedType);
        EditText inputFileName = view.findViewById(R.id.inputFileName);
        TextView textDownloadPath = view.findViewById(R.id.textDownloadPath);
        TextView buttonChangePath = view.findViewById(R.id.buttonChangePath);
        Button buttonCancel = view.findViewById(R.id.buttonCancel);
        Button buttonDownload = view.findViewById(R.id.buttonDownload);

        String domain = FormatUtils.extractDomain(url);

        fileName = title;
        // With no title, the name is built from the domain, a space and the current epoch time in
        // whole seconds.
        if (TextUtils.isEmpty(fileName)) {
            fileName = Interpolations.joinToBuilder(domain, " ").append(System.currentTimeMillis() / 1000).toString();
        }

        textName.setText(fileName);

        // Zero or negative durations are left out, leaving only the domain; otherwise the
        // formatted duration and the domain are joined by " | ".
        String durationStr = duration > 0 ? FormatUtils.formatDuration(duration) + " | " + domain : domain;

        textSite.setText(durationStr);

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Stays "-" when there is no active connected network; "?" covers connected types and
        // mobile subtypes not matched below.
        String networkType = "-";
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = "WiFi";
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (activeNetwork.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN: {
                        networkType = "2G";
                    } break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    case TelephonyManager.NETWORK_TYPE_UMTS: {
                        networkType = "3G";
                    } break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    case 19: {
                        networkType = "4G";
                    } break;
                    default:
                        networkType = "?";
                }
            } else {
                networkType = "?";
            }
        }
        textNetworkType.setText(networkType);

        RecyclerView recyclerMusic = view.findViewById(R.id.recyclerMusic);
        RecyclerView recyclerVideo = view.findViewById(R.id.recyclerVideo);

        // Adapters are created before the size lookups so each lookup callback can write its
        // result into the right adapter.
        DownloadDialogAdapter musicAdapter = new DownloadDialogAdapter(context, musicList, false);
        DownloadDialogAdapter videoAdapter = new DownloadDialogAdapter(context, videoList, true);
        // Option taps go through these binders, which update the shared selection fields and fill
        // the detail views.
        musicAdapter.clickListener = new MusicOptionBinder(layoutTop, layoutBottom, layoutMiddle, context, musicList, imageSelectedMedia, textSelectedMedia, textSelectedType, inputFileName, textDownloadPath);
        videoAdapter.clickListener = new VideoOptionBinder(layoutTop, layoutBottom, layoutMiddle, context, videoList, imageSelectedMedia, textSelectedMedia, textSelectedType, inputFileName, textDownloadPath);

        // Only items with a size of zero or less get a remote lookup; each listener keeps its list
        // position so the result updates the matching row.
        if (musicList != null) {
            for (int i = 0;i < musicList.size();i++ ) {
                BrowserMediaModel browserMediaModel = musicList.get(i);
                if (browserMediaModel.size <= 0) {
                    HttpGetter.getRemoteFileSize(browserMediaModel.downUrl, new MusicSizeListener(browserMediaModel, i, musicAdapter));
                }
            }
        }

        if (videoList != null) {
            for (int i = 0;i < videoList.size();i++ ) {
                BrowserMediaModel browserMediaModel = videoList.get(i);
                if (browserMediaModel.size <= 0) {
                    HttpGetter.getRemoteFileSize(browserMediaModel.downUrl, new VideoSizeListener(browserMediaModel, i, videoAdapter));
                }
            }
        }

        // Each list is a three-column grid with 8dp spacing and nested scrolling disabled.
        if (recyclerMusic != null) {
            int dpToPx = DensityUtils.dpToPx(8);
            recyclerMusic.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerMusic.addItemDecoration(new GridSpacingDecoration(dpToPx));
            recyclerMusic.setNestedScrollingEnabled(false);
            recyclerMusic.setAdapter(musicAdapter);
        }

        if (recyclerVideo != null) {
            int dpToPx = DensityUtils.dpToPx(8);
            recyclerVideo.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerVideo.addItemDecoration(new GridSpacingDecoration(dpToPx));
            recyclerVideo.setNestedScrollingEnabled(false);
            recyclerVideo.setAdapter(videoAdapter);
        }

        if (musicList == null || musicList.isEmpty()) {
            layoutMusic.setVisibility(View.GONE);
        }

        if (videoList == null || videoList.isEmpty()) {
            layoutVideo.setVisibility(View.GONE);
        }

        // The sheet opens on the middle option grid; the top and bottom panes appear only after an
        // option is tapped.
        layoutTop.setVisibility(View.GONE);
        layoutBottom.setVisibility(View.GONE);
        layoutMiddle.setVisibility(View.VISIBLE);

        // One listener serves the top pane and the three buttons, dispatching on view id.
        DownloadDialogClickListener clickListener = new DownloadDialogClickListener(layoutTop, layoutBottom, layoutMiddle, context, actionListener);

        layoutTop.setOnClickListener(clickListener);
        buttonChangePath.setOnClickListener(clickListener);
        buttonCancel.setOnClickListener(clickListener);
        buttonDownload.setOnClickListener(clickListener);

        BottomSheetDialog newDialog = new BottomSheetDialog(context);
        newDialog.setContentView(view);
        newDialog.setCancelable(true);
        view.setBackgroundColor(ContextCompat.getColor(context, CacheManager.isDarkTheme() ? R.color.grey_900 : R.color.white));
        // Published before the sheet is shown so the click listener can read the typed name on
        // Download.
        inputName = inputFileName;
        newDialog.show();
        // Assigned after show(), so the guard at the top sees this sheet only once this line has
        // run.
        dialog = newDialog;
    }

    /**
     * Receives the tapped list position and the final file name; at most one of the two is called
     * per Download press.
     */
    public interface DownloadActionListener {
        void onVideoDownload( int position, String name);

        void onMusicDownload( int position, String name);
    }
}
