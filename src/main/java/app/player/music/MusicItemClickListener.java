package app.player.music;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.ui.player_music.MusicPlayerActivity;

import app.ui.adapter.ItemListAdapter;

/**
 * Starts playback of the tapped row in the music player.
 */
public class MusicItemClickListener implements ItemListAdapter.OnItemClickedListener {

    public final MusicPlayerActivity activity;

    public MusicItemClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(int position) {
        // The clicked file becomes the shared currentFile before playback is prepared from it.
        MusicPlayerActivity.currentFile = (ModelFile) MusicPlayerActivity.getAdapter(activity).items.get(position);

        MusicPlayerActivity.startPlayback(activity, MusicPlayerActivity.preparePlayback(activity, MusicPlayerActivity.currentFile));
    }
}
