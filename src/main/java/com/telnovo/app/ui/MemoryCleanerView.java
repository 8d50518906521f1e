/*
 * Builds a list screen of media and APK files taken from a StoragePresenter's storage stats, and
 * deletes the ones the user checks. The constructor inflates the view, finds its children, fills
 * the list and wires the clean button, in that order, since each step uses what the one before set
 * up. The files list is shared with FileListAdapter. Checkbox state set in the adapter is read
 * here, and removals made here show in the list after notifyDataSetChanged. Callers take the view
 * from getRootView and attach it themselves.
 */
package com.telnovo.app.ui;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telnovo.app.R;
import com.telnovo.app.deviceinfo.StoragePresenter;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.FileItem;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.main.AppRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemoryCleanerView {

    private RelativeLayout cleanLayout;
    private ListView filesListView;
    private List<FileItem> files;
    private View rootView;
    private Activity activity;
    /**
     * Makes loadFiles use the Other list of each category instead of the main list.
     */
    private boolean useAltCategories;
    private StoragePresenter categories;


    public MemoryCleanerView(Activity activity, StoragePresenter categories,
                             boolean useAltCategories) {

        this.activity = activity;
        this.categories = categories;
        this.useAltCategories = useAltCategories;

        rootView = activity.getLayoutInflater().inflate(R.layout.view_memory_cleaner, null);
        bindViews();
        loadFiles();
        setupCleanButton();
    }

    private void bindViews() {
        filesListView = (ListView)rootView.findViewById(R.id.files_list_view);
        cleanLayout = (RelativeLayout)rootView.findViewById(R.id.cleanRl);
    }

    private void loadFiles() {
        files = new ArrayList<>();

        if (useAltCategories) {
            files.addAll(categories.getStorageStats().getPhotosOther());
            files.addAll(categories.getStorageStats().getVideosOther());
            files.addAll(categories.getStorageStats().getAudioOther());
            files.addAll(categories.getStorageStats().getApksOther());
        } else {
            files.addAll(categories.getStorageStats().getPhotos());
            files.addAll(categories.getStorageStats().getVideos());
            files.addAll(categories.getStorageStats().getAudio());
            files.addAll(categories.getStorageStats().getApks());
        }

        // Sorted with FileItem's own ordering, after all four categories have been merged into one
        // list.
        Collections.sort(files);
        // The adapter gets this same list, not a copy, which the clean button relies on.
        final FileListAdapter fileListAdapter = new FileListAdapter(activity, files);

        filesListView.setAdapter(fileListAdapter);
    }

    private void setupCleanButton() {
        cleanLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DialogUtils.showAppLogoDialog(activity);

                        // Selected items are gathered into a separate list first, because removing
                        // from files while iterating it would throw
                        // ConcurrentModificationException.
                        List<FileItem> toBeRemoved = new ArrayList<>();

                        for (FileItem item : files) {
                            // Null entries are skipped.
                            if (item != null && item.isSelected()) {
                                toBeRemoved.add(item);
                            }
                        }

                        for (final FileItem item : toBeRemoved) {

                            // Directories and paths that no longer exist are skipped. They stay in
                            // the list, still selected.
                            if (item.getFile() != null
                                    && item.getFile().isFile() && item.getFile().exists()) {
                                // rescan the path so the media store drops the deleted file
                                if (AppRegistry.getInstance().getTracker()
                                        .deleteFile(item.getFile().getPath())) {
                                    MediaScannerConnection.scanFile(ApplicationStarter.instance,
                                            new String[]{
                                                            item.getFile().toString()
                                            },
                                            null,
                                            new MediaScannerConnection.
                                                    OnScanCompletedListener() {
                                                public void onScanCompleted(String path, Uri uri) {
                                                    LoggingHelper.i("ExternalStorage", "Scanned "
                                                            + path + ":");
                                                    LoggingHelper.i("ExternalStorage",
                                                            "-> uri=" + uri);
                                                }
                                            });
                                    // The item leaves the list, and the presenter is flagged for
                                    // refresh, only when deleteFile returns true. A failed delete
                                    // keeps the row and its check.
                                    files.remove(item);
                                    categories.setRefreshPending(true);
                                }
                            }
                        }

                        // Dismissed after every deletion has run, since the loop above runs
                        // synchronously in this click handler. The adapter is then told the shared
                        // list changed.
                        DialogUtils.dismissAppLogoDialog(activity);
                        ((BaseAdapter) filesListView.getAdapter()).notifyDataSetChanged();
                    }
                }
        );
    }

    /**
     * Returns the view inflated without a parent. This class never attaches it anywhere.
     */
    public View getRootView() {
        return rootView;
    }
}
