/*
 * Browser bottom toolbar holding back, forward, home, menu and tab-count buttons, with one click
 * handler for all of them. Clicks are acted on only once setOnToolbarItemListener has received a
 * ToolbarClickHandler, whose controller yields the browser activity that performs navigation. Back
 * and forward start disabled, and the owner turns them on through the setters. Tab count and
 * incognito state are passed through to the tab-count button.
 */
package com.lorrenix.app.ui.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.ui.browser.controller.BrowserUiController;
import app.ui.browser.controller.ToolbarClickHandler;

import com.lorrenix.app.R;
import com.lorrenix.app.ui.browser.BrowserActivity;
import com.lorrenix.app.ui.browser.tab_switch.KTabSwitcher;

public class KToolbar extends RelativeLayout implements View.OnClickListener {

    public ToolbarButton backwardButton;
    public ToolbarButton forwardButton;
    public ToolbarButton homeButton;
    public ToolbarButton menuButton;
    public ToolbarTextButton multiWindowButton;

    public onToolbarItemListener listener;

    public KToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = inflate(context, R.layout.browser_widget_tool_bar, this);

        // Failures during lookup are only printed, which leaves later buttons null and skips
        // disabling back and forward.
        try {
            backwardButton = (ToolbarButton) view.findViewById(R.id.buttonBackward);
            backwardButton.setOnClickListener(this);

            forwardButton = (ToolbarButton) view.findViewById(R.id.buttonForward);
            forwardButton.setOnClickListener(this);

            homeButton = (ToolbarButton) view.findViewById(R.id.buttonHome);
            homeButton.setOnClickListener(this);

            menuButton = (ToolbarButton) view.findViewById(R.id.buttonMenu);
            menuButton.setOnClickListener(this);

            multiWindowButton = (ToolbarTextButton) view.findViewById(R.id.buttonMultiWindow);
            // ToolbarTextButton overrides setOnClickListener to only store this listener in its
            // clickListener field; its inner button carries a ToolbarTextClickListener instead.
            multiWindowButton.setOnClickListener(this);

            // Back and forward begin disabled, which through ToolbarButton.setEnabled also tints
            // them gray.
            backwardButton.setEnabled(false);
            forwardButton.setEnabled(false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are dropped; every branch casts it to
        // ToolbarClickHandler, so other listener types throw ClassCastException.
        if (listener != null) {
            if (v.getId() == R.id.buttonBackward) {
                BrowserUiController.getActivity(((ToolbarClickHandler) listener).controller).goBack();
            }
            else if (v.getId() == R.id.buttonForward) {
                BrowserUiController.getActivity(((ToolbarClickHandler) listener).controller).goForward();
            }
            else if (v.getId() == R.id.buttonHome) {
                ToolbarClickHandler handler = (ToolbarClickHandler) listener;
                BrowserUiController.getActivity(handler.controller).goHome();
            }
            else if (v.getId() == R.id.buttonMenu) {
                ((ToolbarClickHandler) listener).showMenu(v);
            }
            else if (v.getId() == R.id.buttonMultiWindow) {
                ToolbarClickHandler handler = (ToolbarClickHandler) listener;
                // The current page is captured as its tab's thumbnail before the switcher is looked
                // up. It then receives the activity, the tab model and the mode before it is shown.
                BrowserUiController.captureTabScreenshot(handler.controller);
                KTabSwitcher switcher = (KTabSwitcher) BrowserUiController.getActivity(handler.controller).findViewById(R.id.tabSwitcher);
                switcher.setUIController(BrowserUiController.getActivity(handler.controller));
                switcher.setTabState(BrowserActivity.tabManagerOf(BrowserUiController.getActivity(handler.controller)), BrowserUiController.getActivity(handler.controller).isIncognito());
                switcher.initViews();
            }
        }
    }

    /**
     * Forwards to ToolbarButton.setEnabled, which also switches the tint between gray and the
     * theme color.
     */
    public void setBackwordEnabled(boolean enabled) {
        backwardButton.setEnabled(enabled);
    }

    public void setForwordEnabled(boolean enabled) {
        forwardButton.setEnabled(enabled);
    }

    public void setHomeEnabled(boolean enabled) {
        homeButton.setEnabled(enabled);
    }

    /**
     * Only the tab-count button reacts: it swaps to the incognito icon and shows its private
     * overlay.
     */
    public void setIncognitoMode(boolean incognito) {
        refreshIncognitoState();
        multiWindowButton.setIncognito(incognito);
    }

    public void refreshIncognitoState() {
    }

    public void setOnToolbarItemListener(onToolbarItemListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the raw number on the tab-count button, so 3 tabs display "3".
     */
    public void setTabCount(int count) {
        multiWindowButton.setText("" + count + "");
    }

    /**
     * Marker type with no methods; onClick needs the actual listener to be a ToolbarClickHandler.
     */
    public interface onToolbarItemListener {

    }

}
