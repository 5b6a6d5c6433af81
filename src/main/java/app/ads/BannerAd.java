/*
 * Banner placement: an AdSlot plus an AdSize that defaults to BANNER, which AdManager sets from
 * the record's mode and copies in getBannerAd.
 */
package app.ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAd extends AdSlot {

    public AdView adView;
    public LinearLayout bannerContainer;
    public AdSize adSize = AdSize.BANNER;

    public BannerAd(Context context, String unitId, int frequency) {
        super(context, unitId, frequency);
    }

}
