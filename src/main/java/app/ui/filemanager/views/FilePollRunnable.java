/*
 * Polls the music list for a file path: each pass stops if the path is already listed, if the
 * timeout since startTime has passed, or if the activity is gone. Otherwise it reruns the music
 * query and reposts itself one second later.
 */
package app.ui.filemanager.views;

import com.greendao.orm.model.ModelFile;

public class FilePollRunnable implements Runnable {
        private static final int SCAN_DELAY = 1000;
        public final MusicListFragment fragment;
        public final String filePath;
        public final long startTime;
        public final int timeoutSeconds;

        public FilePollRunnable(MusicListFragment instance, String filePath, long
                startTime, int timeoutSeconds) {
            this.fragment = instance;
            this.filePath = filePath;
            this.startTime = startTime;
            this.timeoutSeconds = timeoutSeconds;
        }

        @Override
        public void run() {
            // check if we have found file in local media store
            for(ModelFile f : MusicListFragment.getMusicAdapter(fragment).getNonAdItems(ModelFile.class)){
                if(f.getPath().equals(filePath)){
                    MusicListFragment.pendingRefresh = false;
                    return;
                }
            }

            // SCAN_DELAY also converts seconds to milliseconds: with timeoutSeconds 5, polling
            // stops once more than 5000 ms have passed since startTime.
            if (System.currentTimeMillis() - startTime > timeoutSeconds * SCAN_DELAY) {
                //timeout reached
                return;
            }

            if (!fragment.isActivityAlive()) {
                //activity not running
                return;
            }

            // retry after a second
            fragment.run();
            MusicListFragment.getHandler(fragment).postDelayed(this, SCAN_DELAY);
        }
    }
