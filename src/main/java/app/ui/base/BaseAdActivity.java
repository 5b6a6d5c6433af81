/*
 * Extends the base activity with a banner ad. After the layout is set, it asks the subclass for a
 * BannerAd, puts its AdView into the layout's layoutAdContainer and loads an ad. Pause, resume and
 * destroy are forwarded to that AdView whenever one exists.
 */
package app.ui.base;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ads.BannerAd;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorrenix.app.R;

public abstract class BaseAdActivity extends BaseActivity {
	public BannerAd adManager;
	public abstract BannerAd createAdManager();

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (adManager != null) {
			if (adManager.adView != null) {
				adManager.adView.destroy();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		if (adManager != null) {
			if (adManager.adView != null) {
				adManager.adView.pause();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (adManager != null) {
			if (adManager.adView != null) {
				adManager.adView.resume();
			}
		}
	}

	/**
	 * Override {@link #setContentView(int)}
	 * and attach AdView to the specific container.
	 */
	@Override
	public void setContentView(int layoutResID) {
		getDelegate().setContentView(layoutResID);

		// createAdManager runs on every setContentView call. If it returns null, no banner is
		// added and the lifecycle overrides do nothing.
		adManager = createAdManager();
		if (adManager == null) {
			return;
		}

		adManager.bannerContainer = (LinearLayout) findViewById(R.id.layoutAdContainer);
		// A disabled manager or a layout without layoutAdContainer ends here, before any AdView is
		// created.
		if (!adManager.isEnabled() || adManager.bannerContainer == null) {
			return;
		}

		// Only initialize AdView on this way.
	    if (adManager.adView == null) {
	    	// The AdView is built once per BannerAd and then reused. Unit ID and size are set
	    	// here, before loadAd runs.
	    	adManager.adView = new AdView(adManager.context);
	    	adManager.adView.setAdUnitId(adManager.unitId);
	    	adManager.adView.setAdSize(adManager.adSize);
	    }

	    // If already used, get parent and remove it from parent.
	    if (adManager.adView.getParent() != null) {
	    	((ViewGroup) adManager.adView.getParent()).removeView(adManager.adView);
		}

	    // Add the AdView to the container.
	    adManager.bannerContainer.addView(adManager.adView);

		// A fresh request is sent on every setContentView, even when the AdView is reused.
		AdRequest.Builder request = new AdRequest.Builder();
	    adManager.adView.loadAd(request.build());
	}
}
