/*
 * Handles a tap on a music list row by storing the clicked ModelFile from the activity's adapter
 * in the activity's static pendingFile, then starting playback with media metadata built from that
 * file.
 */
package app.player.music;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.ui.player_music.MusicPlayerActivity;

import app.ui.adapter.ItemListAdapter;

public class MusicItemClickListener implements ItemListAdapter.OnItemClickedListener {

    public final MusicPlayerActivity activity;

    public MusicItemClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(int position) {
        // The clicked file becomes the shared pendingFile before playback is prepared from it.
        MusicPlayerActivity.pendingFile = (ModelFile) MusicPlayerActivity.getAdapter(activity).items.get(position);

        MusicPlayerActivity.playMedia(activity, MusicPlayerActivity.toMediaMetaData(activity, MusicPlayerActivity.pendingFile));
    }
}
