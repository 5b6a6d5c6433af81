/*
 * Base for every ad placement, holding its context, unit id and frequency; isEnabled combines the
 * slot's frequency with AdManager's global switch.
 */
package app.ads;

import android.content.Context;

public abstract class AdSlot {

    public Context context;
    public String unitId;
    public int frequency = 1;

    public AdSlot(Context context, String unitId, int frequency) {
        this.context = context;
        this.unitId = unitId;
        this.frequency = frequency;
    }

    /**
     * Any nonzero frequency counts, negative ones included: frequency -1 with appEnabled 1 gives
     * true, while frequency 0 gives false whatever appEnabled is.
     */
    public boolean isEnabled() {
        return frequency != 0 && AdManager.appEnabled != 0;
    }

}
