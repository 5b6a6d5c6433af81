/*
 * Carries one progress snapshot from the background task to the parser's handler. When run, it
 * looks up the owning parser's listener and reports the number of URLs parsed so far and the batch
 * size.
 */
package media.parser;

import java.util.ArrayList;

// Reports intermediate parsing progress to the listener on the handler's thread
public class ProgressRunnable implements Runnable {
    public final MediaParser.ParserTask parserTask;
    public final int progress;
    public final ArrayList results;

    public ProgressRunnable(MediaParser.ParserTask parserTask, ArrayList results, int progress) {
        this.parserTask = parserTask;
        this.results = results;
        this.progress = progress;
    }

    @Override
    public void run() {
        MediaParser.getListener(this.parserTask.getOuter()).onProgress(this.results, this.progress, this.parserTask.urls.length);
    }
}
