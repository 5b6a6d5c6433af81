/*
 * Feeds the track selector's expandable list, with each group a TrackGroup holding one track type
 * and each child a TrackItem. The dialog fills groups and tracksByType with the same TrackGroup
 * objects before notifying. ChildClickListener finds a clicked row's group by type, changes its
 * selectedIndex and calls notifyDataSetChanged, which redraws the check marks. Child rows show the
 * track's inline info, and are checked when their index equals the group's selectedIndex.
 */
package app.player.track;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Checkable;
import android.widget.TextView;

import com.lorrenix.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class TrackAdapter extends BaseExpandableListAdapter
{
    /**
     * Holds the same TrackGroup instances as groups, keyed by track type, so a clicked row's group
     * can be found from the item's type alone.
     */
    public Map<Integer, TrackGroup> tracksByType = new HashMap();
    /**
     * Sets the display order, since a group position indexes this list; it follows the order in
     * which each type was first met in the player's track info.
     */
    public List<TrackGroup> groups = new ArrayList();

    public long getChildId(int groupPosition, int childPosition)
    {
        // TrackItem does not override hashCode, so the id follows the item object rather than its
        // position.
        return getChild(groupPosition, childPosition).hashCode();
    }

    //child每一条的布局组装
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent)
    {
        TrackGroup localTracksEntity = (TrackGroup)this.groups.get(groupPosition);
        TrackItem localTracksEntity2 = getChild(groupPosition, childPosition);
        boolean bool = false;
        if (view == null)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.giraffe_track_selector_child, parent, false);
            // Attached only when a row is first inflated; recycled rows keep this listener, and
            // the current item reaches it through the tag set at the end.
            view.findViewById(R.id.app_video_track_group_child).setOnClickListener(new ChildClickListener(this));
        }
        //查找子项视图
        SparseArray array = new SparseArray<>();
        view.getContext();
        View localView = (View)array.get(R.id.app_video_track_group_child);
        if (localView == null)
        {
            localView = view.findViewById(R.id.app_video_track_group_child);
            array.put(R.id.app_video_track_group_child, localView);
        }
        ITrackInfo trackInfo = localTracksEntity2.info;
        String str = null;
        // An item with no track info is shown as OFF.
        if (trackInfo == null)
            str = "OFF";
        else
            str = localTracksEntity2.info.getInfoInline();
        if (localView != null && (localView instanceof TextView))
            ((TextView)localView).setText(str);
        // A row is checked when its track index equals the group's selected index; e.g.
        // selectedIndex 3 checks only the item built from the fourth entry of the player's track
        // info array.
        if (localTracksEntity.selectedIndex == localTracksEntity2.index)
            bool = true;
        if (localView != null && (localView instanceof Checkable))
            ((Checkable)localView).setChecked(bool);
        // The tag must be refreshed on every bind so a recycled row reports its current item, not
        // the one it showed before.
        localView.setTag(localTracksEntity2);
        return view;
    }

    public int getChildrenCount(int groupPosition)
    {
        return ((TrackGroup)this.groups.get(groupPosition)).tracks.size();
    }

    public Object getGroup(int groupPosition)
    {
        return (TrackGroup)this.groups.get(groupPosition);
    }

    public int getGroupCount()
    {
        return this.groups.size();
    }

    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent)
    {
        TrackGroup localTracksEntity = (TrackGroup)this.groups.get(groupPosition);
        if (view == null)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.giraffe_track_selector_group, parent, false);
        //查找分组标题视图
        SparseArray array = new SparseArray<>();
        view.getContext();
        View localView = (View)array.get(R.id.app_video_track_group);
        if (localView == null)
        {
            if (view != null)
                localView = view.findViewById(R.id.app_video_track_group);
            else
                localView = ((Activity)null).findViewById(R.id.app_video_track_group);
            array.put(R.id.app_video_track_group, localView);
        }
        // Maps the group's track type to a label: 1 video, 2 audio, 3 timed text, 4 subtitle, and
        // any other value unknown.
        int i = localTracksEntity.type;
        int j = R.string.giraffe_player_track_type_unknown;
        if (i == 2)
            j = R.string.giraffe_player_track_type_audio;
        else if (i == 1)
            j = R.string.giraffe_player_track_type_video;
        else if (i == 3)
            j = R.string.giraffe_player_track_type_timed_text;
        else if (i == 4)
            j = R.string.giraffe_player_track_type_subtitle;
        else
            j = R.string.giraffe_player_track_type_unknown;
        if (localView != null && (localView instanceof TextView))
            ((TextView)localView).setText(j);
        return view;
    }

    public boolean hasStableIds()
    {
        // Ids are declared stable: groups use their position and children their item's hash.
        return true;
    }

    public TrackItem getChild(int groupPosition, int childPosition)
    {
        // Returns the TrackItem itself so callers need no cast; positions out of range throw from
        // the list lookup.
        return ((TrackGroup)this.groups.get(groupPosition)).tracks.get(childPosition);
    }

    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }
}
