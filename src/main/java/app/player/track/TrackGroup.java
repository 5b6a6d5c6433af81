/*
 * Collects one track type's tracks with the selected track index, which the constructor takes from
 * the player.
 */
package app.player.track;

import java.util.ArrayList;
import java.util.List;

public class TrackGroup {

    public int selectedIndex = -1;

    public List<TrackItem> tracks = new ArrayList<>();

    public int type;

    public TrackGroup(int type, int selectedIndex) {
        this.type = type;
        this.selectedIndex = selectedIndex;
    }

}
