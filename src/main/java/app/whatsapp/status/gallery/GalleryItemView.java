/*
 * Base page for the status gallery pager, shared by image and video pages. Subclasses inflate a
 * layout holding gallery_image, gallery_download and gallery_share, then call initViews, which
 * finds those views and routes both buttons to onClick. bindFile must run before any click, since
 * onClick reads file. bindFile also picks the download icon by whether the destination name passes
 * isValidPath. Download copies the file and rebinds to refresh that icon; share sends images or
 * videos to WhatsApp through a FileProvider content uri.
 */
package app.whatsapp.status.gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.media.util.FileUtils;
import app.media.util.ToastUtils;
import app.ui.filemanager.views.DownloadListFragment;
import app.ui.filemanager.views.MediaListFragment;
import app.ui.filemanager.views.MusicListFragment;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;

import download.storage.FileNames;

import java.io.File;

public abstract class GalleryItemView extends FrameLayout implements
        View.OnClickListener {

    /**
     * Set by bindFile and null until the first bind; the share branch checks for null before using
     * it.
     */
    public ModelFile file;
    public int position;

    public ImageView imageView;
    public ImageView downloadButton, shareButton;

    public GalleryItemView(Context context) {
        super(context);
    }

    /**
     * Must be called after the subclass inflates its layout: before that, findViewById returns
     * null and setOnClickListener throws.
     */
    public void initViews(Context context) {
        imageView = findViewById(R.id.gallery_image);
        downloadButton = findViewById(R.id.gallery_download);
        shareButton = findViewById(R.id.gallery_share);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * Final, so subclasses extend bind instead; both GalleryImageView and GalleryVideoView call
     * this method from their bind.
     */
    public final void bindFile(ModelFile file, int pos) {
        this.file = file;
        this.position = pos;
        String fileName = FileNames.getDownloadDirectory()
                + "/" + Uri.parse(file.getPath()).getLastPathSegment();

        // The icon uses the same isValidPath check on the destination name as the download click.
        downloadButton.setImageResource(
                util.Interpolations.isValidPath(fileName) ?
                        R.drawable.ic_downloaded : R.drawable.ic_download
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Download builds the same destination name as bindFile, so the toast and the icon
            // agree on whether the file is already there.
            case R.id.gallery_download: {
                String fileName = FileNames.getDownloadDirectory()
                        + "/" + Uri.parse(file.getPath()).getLastPathSegment();
                if (util.Interpolations.isValidPath(fileName)) {
                    ToastUtils.showToast(getContext(),
                            getContext().getString(R.string.file_existed), true);
                } else {
                    FileUtils.copyToDirectory(file.getPath(), FileNames.getDownloadDirectory());
                    DownloadListFragment.pendingRefresh = true;
                    MediaListFragment.needsRefresh = true;
                    MusicListFragment.pendingRefresh = true;
                    // Rebinding after the copy re-runs the isValidPath check, so the icon can
                    // switch to ic_downloaded.
                    bindFile(file, position);
                }
            }
            break;

            case R.id.gallery_share: {
                Context context = getContext();
                if (context != null) {
                    ModelFile file = this.file;
                    if (file != null) {
                        // Any exception from getUriForFile or startActivity, such as no matching
                        // activity in the target package, is caught, and nothing is shown.
                        try {
                            Intent intent = new Intent();
                            if (file.getType() == 3) {
                                intent.setType("image/*");
                            } else if (file.getType() == 1) {
                                intent.setType("video/*");
                            } else {
                                break;
                            }

                            String filePath = file.getPath();
                            File f = new File(filePath);
                            // If the file no longer exists, a no_file_exist toast replaces the
                            // send.
                            if (f.exists()) {
                                intent.setAction(Intent.ACTION_SEND);
                                // The send goes only to the com.whatsapp package, with a content Uri
                                // from the app's FileProvider, as FileItemClickListener shares files.
                                intent.setPackage("com.whatsapp");
                                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.lorrenix.app.provider", f));
                                // The read grant lets the receiving app open the content uri.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(intent);
                            } else {
                                ToastUtils.showToast(context, R.string.no_file_exist);
                            }
                        } catch (Exception e) {
                            // can't share image
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * The default bind only records the file and sets the icon; subclasses override it to load
     * content as well.
     */
    public void bind(ModelFile file, int position) {
        bindFile(file, position);
    }
}
