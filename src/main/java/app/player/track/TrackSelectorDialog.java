/*
 * Shows a dialog listing the audio, video, timed-text and subtitle tracks of the player whose
 * fingerprint arrives in the arguments, one expanded group per type. onCreateView inflates the
 * layout and wraps it in a ViewQuery, which onViewCreated then uses to find the list and the close
 * button, so onCreateView must run first. onViewCreated builds a TrackAdapter from the player's
 * track info, and a tap on a track goes through ChildClickListener to that same player.
 */
package app.player.track;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lorrenix.app.R;

import com.github.tcking.viewquery.ViewQuery;

import android.support.v4.app.DialogFragment;

import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.PlayerManager;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/** 选择音轨、视频轨和字幕的对话框
 *
 */
public class TrackSelectorDialog extends DialogFragment
{
    /**
     * Set in onCreateView; id() picks the view that the next view() call returns.
     */
    public ViewQuery holder;

    //加载布局
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
    {
        // Requested before the content view is built, since window features have to be set before
        // content is added.
        getDialog().requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        View localView = paramLayoutInflater.inflate(R.layout.giraffe_track_selector, paramViewGroup, false);
        this.holder = new ViewQuery(localView);
        return localView;
    }

    public void onViewCreated(View view, Bundle paramBundle)
    {
        //音轨选项
        this.holder.id(R.id.app_video_track_list);
        ExpandableListView localExpandableListView = (ExpandableListView)this.holder.view();
        //音轨关闭icon与icon点击
        this.holder.id(R.id.app_video_track_close);
        CloseClickListener closeListener = new CloseClickListener(this);
        View localView = this.holder.view();
        //关闭事件
        if (localView != null)
            localView.setOnClickListener(closeListener);
        //适配器
        TrackAdapter localListTO = new TrackAdapter();
        //选项去除父左边箭头
        localExpandableListView.setGroupIndicator(null);
        //group点击消费，不会有反应并消费
        localExpandableListView.setOnGroupClickListener(new ConsumeGroupClickListener(this));
        //设置适配器
        localExpandableListView.setAdapter(localListTO);
        //当下音轨指纹
        Bundle localBundle = getArguments();
        // Needs an arguments bundle; its fingerprint string picks the player whose tracks are
        // listed.
        String fingerprint = localBundle.getString("fingerprint");
        // With an empty fingerprint or no matching player, the list stays empty and nothing is
        // expanded.
        if (!TextUtils.isEmpty(fingerprint))
        {
            GiraffePlayer localMediaPlayerWrapper = PlayerManager.getInstance().getPlayerByFingerprint(fingerprint);
            if (localMediaPlayerWrapper != null)
            {
                // Both collections are cleared together so that they keep holding the same group
                // objects.
                localListTO.tracksByType.clear();
                localListTO.groups.clear();
                ITrackInfo[] arrayOfITrackInfo = localMediaPlayerWrapper.getTrackInfo();
                int i = 0;
                while (true)
                {
                    if (i >= arrayOfITrackInfo.length)
                    {
                        // The adapter is notified once, after every track has been added.
                        localListTO.notifyDataSetChanged();
                        break;
                    }
                    ITrackInfo info = arrayOfITrackInfo[i];
                    int k = info.getTrackType();
                    // Only types 1 to 4 get a group; other tracks are skipped, but their array
                    // position still counts, so later items keep their true index.
                    if ((k == 2) || (k == 1) || (k == 4) || (k == 3))
                    {
                        TrackGroup localTracksEntity2 = (TrackGroup)localListTO.tracksByType.get(k);
                        if (localTracksEntity2 == null)
                        {
                            // A group is made on the first track of its type, starting from the
                            // player's current selection for that type, and added to both
                            // collections; e.g. types [1,2,2] give groups video then audio, with
                            // audio holding items of index 1 and 2.
                            localTracksEntity2 = new TrackGroup(k, localMediaPlayerWrapper.getSelectedTrack(k));
                            localListTO.tracksByType.put(k, localTracksEntity2);
                            localListTO.groups.add(localTracksEntity2);
                        }
                        // The item index is the array position i, which ChildClickListener later
                        // hands to selectTrack.
                        TrackItem localTracksEntity = new TrackItem(fingerprint, info, i, k);
                        localTracksEntity2.tracks.add(localTracksEntity);
                    }
                    ++i;
                }
            }
        }
        // Every group is expanded here, because group clicks are consumed and could not expand
        // them.
        int j = 0;
        while (true)
        {
            if (j >= localListTO.groups.size())
                return;
            localExpandableListView.expandGroup(j);
            ++j;
        }
    }
}
