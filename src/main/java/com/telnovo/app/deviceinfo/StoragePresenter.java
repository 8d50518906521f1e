/*
 * Shows RAM, internal-storage or external-storage usage as a pie chart with free, used and total
 * text, and bolds the label of the selected type. RAM figures are read from DeviceInfo on every
 * call. Storage figures come from a MediaScanner that StorageHelper builds in a background
 * AsyncTask, launched by startLoading. Until that task finishes, showInternalStorage and
 * showExternalStorage park their redraw in callback and show the app-logo dialog while loading is
 * true. onPostExecute then fires the callback, marks the stats ready and dismisses the dialog. If
 * refreshPending is set, it also shows the selected storage view again, and that view's selector
 * opens a MemoryCleanerView through MainMenu.
 */
package com.telnovo.app.deviceinfo;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovo.app.R;
import com.telnovo.app.helpers.AndroidCharts.PieEntry;
import com.telnovo.app.helpers.AndroidCharts.PieSlice;
import com.telnovo.app.helpers.AndroidCharts.PieView;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.StorageHelper;
import com.telnovo.app.ui.MemoryCleanerView;
import com.telnovo.app.menu.MainMenu;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StoragePresenter {

    private DecimalFormat sizeFormat;
    /**
     * Set only by applyType. onPostExecute and the internal view's selector click read it to
     * choose between internal and external.
     */
    private StorageType selectedType;
    private TextView ramLabel, internalLabel, externalLabel;
    private RelativeLayout storageSelector;
    private PieView pieView;
    private Activity activity;
    /**
     * True from onPreExecute until onPostExecute. The show methods raise the logo dialog only
     * while it is true.
     */
    private boolean loading;
    /**
     * Set true when the first load finishes and never reset, so every later show call draws at
     * once from storageStats.
     */
    private boolean statsReady;
    /**
     * Tracks whether the logo dialog is up, so that acquireKeepAwake and releaseKeepAwake act only
     * once per show and dismiss pair.
     */
    private boolean keepAwakeActive;
    /**
     * Holds at most one deferred redraw. Each storage show method overwrites it, showRamUsage
     * clears it, and onPostExecute invokes it without clearing it.
     */
    private StorageChangeListener callback;
    private View rootView;
    private View storageView;
    /**
     * Written on the background thread in doInBackground and read on the main thread once
     * onPostExecute has run; AsyncTask makes that write visible there.
     */
    private MediaScanner storageStats;
    /**
     * Set from outside. When it is true at the end of a load, the selected storage view is shown
     * again, and the flag is reset to false after every load.
     */
    private boolean refreshPending;
    private StorageLoadTask loadTask;

    public interface StorageChangeListener {
        void onStorageChanged();
    }

    public enum StorageType {
        RAM, INTERNAL, EXTERNAL;
    }

    private void loadStorageStats() {
        storageStats = StorageHelper.createStorageOptions();
    }

    /**
     * Updates only the label weights, the selector's visibility and selectedType. Callers must
     * then call the matching show method to redraw, as the RAM click listener does. RAM hides the
     * selector with GONE because it has no file browser.
     */
    void applyType(StorageType type) {
        selectedType = type;
        switch (type) {
            case RAM:
                ramLabel.setTypeface(null, Typeface.BOLD);
                internalLabel.setTypeface(null, Typeface.NORMAL);
                externalLabel.setTypeface(null, Typeface.NORMAL);
                storageSelector.setVisibility(View.GONE);
                break;
            case INTERNAL:
                ramLabel.setTypeface(null, Typeface.NORMAL);
                internalLabel.setTypeface(null, Typeface.BOLD);
                externalLabel.setTypeface(null, Typeface.NORMAL);
                storageSelector.setVisibility(View.VISIBLE);
                break;
            case EXTERNAL:
                ramLabel.setTypeface(null, Typeface.NORMAL);
                internalLabel.setTypeface(null, Typeface.NORMAL);
                externalLabel.setTypeface(null, Typeface.BOLD);
                storageSelector.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Clears callback first, so a storage load that finishes later cannot overwrite the RAM chart,
     * and dismisses the loading dialog that only the storage views need.
     */
    final void showRamUsage() {
        callback = null;
        if (keepAwakeActive) {
            releaseKeepAwake();
        }
        ((LinearLayout) rootView.findViewById(R.id.si_files_explorer_layout)).setVisibility(View.GONE);
        View indFree = rootView.findViewById(R.id.si_free_mem_ind);
        indFree.setVisibility(View.VISIBLE);
        // These indicator colors match the slices in drawTwoSlices: chart_color_2 for free and
        // chart_color_1 for used.
        indFree.setBackgroundColor(activity.getResources().getColor(R.color.si_chart_color_2));
        View indMed = rootView.findViewById(R.id.si_used_mem_ind);
        indMed.setVisibility(View.VISIBLE);
        indMed.setBackgroundColor(activity.getResources().getColor(R.color.si_chart_color_1));
        updateTextualValues();
    }

    private void updateTextualValues() {
        TextView freeValue, usedValue, totalValue;
        freeValue = (TextView) rootView.findViewById(R.id.si_textual_free_value);
        usedValue = (TextView) rootView.findViewById(R.id.si_textual_used_value);
        totalValue = (TextView) rootView.findViewById(R.id.si_textual_total_value);
        float total = DeviceInfo.getTotalRamGb();
        float used = DeviceInfo.getUsedRamGb();
        float free = DeviceInfo.getAvailableRamGb();
        // Example: 2.4 GB used of 3.8 GB total gives 63.16, rounded to 63, so free is 37. Free is
        // taken as 100 minus used so the two slices always total 100, even though the free text
        // shows DeviceInfo's own available figure. If total and used are both 0, the division
        // gives NaN and Math.round turns it into 0.
        int countUse = Math.round(((used / total) * 100));
        int countAva = 100 - countUse;
        drawTwoSlices(pieView, countUse, countAva);
        String totalTxt = sizeFormat.format(total) + "GB", usedTxt = sizeFormat.format(used) + "GB - " + "(" + countUse + "%)", freeTxt = sizeFormat.format(free) + "GB - " + "(" + countAva + "%)";
        totalValue.setText(totalTxt);
        usedValue.setText(usedTxt);
        freeValue.setText(freeTxt);
    }

    /**
     * Switches the panel to storage mode: the file explorer is shown, the free indicator turns
     * grey to match the free slice in drawSlices, and the used indicator is hidden.
     */
    private void showInternalStorage() {
        ((LinearLayout) rootView.findViewById(R.id.si_files_explorer_layout)).setVisibility(View.VISIBLE);
        View indFree = rootView.findViewById(R.id.si_free_mem_ind);
        indFree.setVisibility(View.VISIBLE);
        indFree.setBackgroundColor(activity.getResources().getColor(R.color.dark_grey));
        rootView.findViewById(R.id.si_used_mem_ind).setVisibility(View.GONE);
        // Raises the dialog only while a load is running; onPostExecute dismisses it.
        if (loading && !keepAwakeActive) {
            acquireKeepAwake();
        }
        // Draws at once when the stats exist; otherwise it defers the same draw to onPostExecute
        // through callback.
        if (statsReady) {
            updateStorageDetails(false);
        } else {
            callback = new StorageChangeListener() {
                @Override
                public void onStorageChanged() {
                    updateStorageDetails(false);
                }
            };
        }
        // The listener reads selectedType at click time, so after applyType switches between
        // INTERNAL and EXTERNAL it opens the matching browser. For RAM it does nothing.
        storageSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedType == StorageType.INTERNAL) {
                    openFileBrowser(false);
                } else if (selectedType == StorageType.EXTERNAL) {
                    openFileBrowser(true);
                }
            }
        });
    }

    /**
     * Builds a new MemoryCleanerView on every click, passing this presenter. It keeps that view's
     * root in storageView and hands it to MainMenu for display.
     */
    private void openFileBrowser(boolean external) {
        storageView = new MemoryCleanerView(activity, this, external).getRootView();
        MainMenu.getInstance(activity, 0).showMemCleaner(storageView);
    }

    /**
     * Fills the six category texts and draws the seven-slice chart from storageStats, which must
     * already be loaded. It uses the Other-suffixed getters when external is true and the plain
     * getters otherwise.
     */
    private void updateStorageDetails(boolean external) {
        TextView freeValue, usedValue, totalValue;
        TextView numberOfImages, numberOfMusic, numberOfVideo, numberOfDocs, numberOfAppsStorage, numberOfOthers;
        freeValue = ((TextView) rootView.findViewById(R.id.si_textual_free_value));
        usedValue = ((TextView) rootView.findViewById(R.id.si_textual_used_value));
        totalValue = ((TextView) rootView.findViewById(R.id.si_textual_total_value));
        numberOfImages = ((TextView) rootView.findViewById(R.id.si_textual_number_of_images));
        numberOfMusic = ((TextView) rootView.findViewById(R.id.si_textual_number_of_music));
        numberOfVideo = ((TextView) rootView.findViewById(R.id.si_textual_number_of_video));
        numberOfDocs = ((TextView) rootView.findViewById(R.id.si_textual_number_of_docs));
        numberOfAppsStorage = ((TextView) rootView.findViewById(R.id.si_textual_number_of_apps_storage));
        numberOfOthers = ((TextView) rootView.findViewById(R.id.si_textual_number_of_others));
        if (external) {
            numberOfImages.setText(storageStats.getPhotoSizeTextOther());
            numberOfMusic.setText(storageStats.getAudioSizeTextOther());
            numberOfVideo.setText(storageStats.getVideoSizeTextOther());
            numberOfDocs.setText(storageStats.getDocumentSizeTextOther());
            numberOfAppsStorage.setText(storageStats.getTotalSizeTextOtherOf());
            numberOfOthers.setText(storageStats.getAvailableSpaceTextOtherValue());
            float total = storageStats.getAppRatio();
            float used = storageStats.getCacheRatio();
            float free = storageStats.getOtherRatio();
            // usedPercent stays unrounded for the chart, while countUse and countAva are rounded
            // for the text. The chart's free slice and the printed free percent can therefore
            // differ by at most half a point.
            float usedPercent = used / total * 100;
            int countUse = Math.round(usedPercent);
            int countAva = 100 - countUse;
            float countFree = 100 - usedPercent;
            long bytesOther = storageStats.getOtherBytes();
            // Each category is a percentage of getOtherBytes, not of total.
            float countImg = (float) percentOf(storageStats.getPhotoSizeOther(), bytesOther);
            float countMusic = (float) percentOf(storageStats.getAudioSizeOther(), bytesOther);
            float countVideo = (float) percentOf(storageStats.getVideoSizeOther(), bytesOther);
            float countAps = (float) percentOf(storageStats.getTotalSizeOther(), bytesOther);
            float countDoc = (float) percentOf(storageStats.getDocumentSizeOther(), bytesOther);
            float countOthers = 100 - countFree - countImg - countMusic - countVideo - countAps - countDoc;
            // rounding can push the parts over 100%; take the overshoot from a large slice
            if (countOthers < 0) {
                countOthers = Math.abs(100 - (countFree + countImg + countMusic + countVideo + countAps + countDoc));
                // Example: free 40, images 25, music 5, video 10, apps 20 and docs 5 sum to 105,
                // so countOthers becomes 5. Apps exceeds 10, so it drops to 10, and the slices sum
                // to 100 again because twice the overshoot covers both the excess and the new
                // others slice. If neither apps nor free exceeds twice the overshoot, nothing is
                // reduced.
                if (countAps > 2 * countOthers) {
                    countAps -= 2 * countOthers;
                } else if (countFree > 2 * countOthers) {
                    countFree -= 2 * countOthers;
                }
            }
            drawSlices(pieView, countFree, countImg, countMusic, countVideo, countAps, countDoc, countOthers);
            String totalTxt = sizeFormat.format(total) + "GB";
            String usedTxt = sizeFormat.format(used) + "GB - " + "(" + countUse + "%)";
            String freeTxt = sizeFormat.format(free) + "GB - " + "(" + countAva + "%)";
            totalValue.setText(totalTxt);
            usedValue.setText(usedTxt);
            freeValue.setText(freeTxt);
        } else {
            // Same steps as the external branch, but with the plain getters and with
            // getSystemBytes as the base for the category percentages.
            numberOfImages.setText(storageStats.getPhotoSizeText());
            numberOfMusic.setText(storageStats.getAudioSizeText());
            numberOfVideo.setText(storageStats.getVideoSizeText());
            numberOfDocs.setText(storageStats.getDocumentSizeText());
            numberOfAppsStorage.setText(storageStats.getTotalSizeTextOf());
            numberOfOthers.setText(storageStats.getAvailableSpaceTextValue());
            float total = storageStats.getUsedRatio();
            float used = storageStats.getFreeRatio();
            float free = storageStats.getSystemRatio();
            float usedPercent = used / total * 100;
            int countUse = Math.round(usedPercent);
            int countAva = 100 - countUse;
            float countFree = 100 - usedPercent;
            long bytesOther = storageStats.getSystemBytes();
            float countImg = (float) percentOf(storageStats.getPhotoSize(), bytesOther);
            float countMusic = (float) percentOf(storageStats.getAudioSize(), bytesOther);
            float countVideo = (float) percentOf(storageStats.getVideoSize(), bytesOther);
            float countAps = (float) percentOf(storageStats.getTotalSize(), bytesOther);
            float countDoc = (float) percentOf(storageStats.getDocumentSize(), bytesOther);
            float countOthers = 100 - countFree - countImg - countMusic - countVideo - countAps - countDoc;
            // rounding can push the parts over 100%; take the overshoot from a large slice
            if (countOthers < 0) {
                countOthers = Math.abs(100 - (countFree + countImg + countMusic + countVideo + countAps + countDoc));
                if (countAps > 2 * countOthers) {
                    countAps -= 2 * countOthers;
                } else if (countFree > 2 * countOthers) {
                    countFree -= 2 * countOthers;
                }
            }
            drawSlices(pieView, countFree, countImg, countMusic, countVideo, countAps, countDoc, countOthers);
            String totalTxt = sizeFormat.format(total) + "GB";
            String usedTxt = sizeFormat.format(used) + "GB - " + "(" + countUse + "%)";
            String freeTxt = sizeFormat.format(free) + "GB - " + "(" + countAva + "%)";
            totalValue.setText(totalTxt);
            usedValue.setText(usedTxt);
            freeValue.setText(freeTxt);
        }
    }

    /**
     * Computes in double so a size smaller than the base is not truncated to 0, as integer
     * division would do. For example, 1,500,000,000 of 6,000,000,000 bytes gives 25.0. A zero base
     * yields Infinity, or NaN when the size is also 0, rather than an exception.
     */
    private double percentOf(long initPicSize, long initStorage) {
        double picSize = (double) initPicSize;
        double storage = (double) initStorage;
        return (picSize * 100) / storage;
    }

    /**
     * Same as showInternalStorage, except that it draws the external figures and its selector
     * click always opens the external browser, whatever selectedType is.
     */
    private void showExternalStorage() {
        ((LinearLayout) rootView.findViewById(R.id.si_files_explorer_layout)).setVisibility(View.VISIBLE);
        View indFree = rootView.findViewById(R.id.si_free_mem_ind);
        indFree.setVisibility(View.VISIBLE);
        indFree.setBackgroundColor(activity.getResources().getColor(R.color.dark_grey));
        rootView.findViewById(R.id.si_used_mem_ind).setVisibility(View.GONE);
        if (loading && !keepAwakeActive) {
            acquireKeepAwake();
        }
        if (statsReady) {
            updateStorageDetails(true);

        } else {
            callback = new StorageChangeListener() {
                @Override
                public void onStorageChanged() {
                    updateStorageDetails(true);
                }
            };
        }
        storageSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFileBrowser(true);
            }
        });
    }

    /**
     * set the data for the pie view
     */
    private void drawTwoSlices(PieView pie, float used, float free) {
        // The used slice comes first with chart_color_1 and free follows with chart_color_2, the
        // same colors showRamUsage gives the indicators. Touch animation and percent labels are
        // turned off.
        ArrayList<PieSlice> slices = new ArrayList<PieSlice>();

        PieSlice usedSlice = new PieSlice(used,
                activity.getResources().getColor(R.color.si_chart_color_1));
        usedSlice.setTitle("usedMem");
        slices.add(usedSlice);

        PieSlice freeSlice = new PieSlice(free,
                activity.getResources().getColor(R.color.si_chart_color_2));
        freeSlice.setTitle("freeMem");
        slices.add(freeSlice);

        pie.setDate(slices);
        pie.setShouldAnimateOnTouch(false);
        pie.showPercentLabel(false);

    }

    private void drawSlices(PieView pie, float free, float images, float music, float video, float apps, float docs,
                            float others) {
        // A slice is added only for a value above 0, so zero, negative and NaN values leave no
        // slice. Slices keep the fixed order free, images, music, video, apps, docs, others, and
        // free uses dark_grey like the free indicator.
        ArrayList<PieSlice> slices = new ArrayList<PieSlice>();


        if (free > 0) {
            PieSlice freeSlice = new PieSlice(free, activity.getResources()
                    .getColor(R.color.dark_grey), "free");
            slices.add(freeSlice);
        }
        if (images > 0) {
            PieSlice imagesSlice = new PieSlice(images, activity.getResources()
                    .getColor(R.color.motion_0), "img");
            slices.add(imagesSlice);
        }
        if (music > 0) {
            PieSlice musicSlice = new PieSlice(music, activity.getResources()
                    .getColor(R.color.sound_1), "music");
            slices.add(musicSlice);
        }
        if (video > 0) {
            PieSlice videoSlice = new PieSlice(video, activity.getResources()
                    .getColor(R.color.screen_1), "video");
            slices.add(videoSlice);
        }

        if (apps > 0) {
            PieSlice appsSlice = new PieSlice(apps, activity.getResources()
                    .getColor(R.color.camera_1), "apps");
            slices.add(appsSlice);
        }

        if (docs > 0) {
            PieSlice docsSlice = new PieSlice(docs, activity.getResources()
                    .getColor(R.color.hardware_0), "docs");
            slices.add(docsSlice);
        }

        if (others > 0) {
            PieSlice othersSlice = new PieSlice(others, activity.getResources()
                    .getColor(R.color.sea_blue), "others");
            slices.add(othersSlice);
        }

        pie.setDate(slices);
        // The click handler only logs the title of the tapped slice.
        pie.setOnPieClickListener(new PieView.OnPieClickListener() {
            @Override
            public void onPieClick(PieEntry pieEntry) {
                if (pieEntry != null && pieEntry.getSlice() != null) {
                    LoggingHelper.d("jdoe", "PieHelper title:" + pieEntry.getSlice().getTitle());
                }
            }
        });
        pie.setShouldAnimateOnTouch(false);
        pie.showPercentLabel(false);
    }

    private void acquireKeepAwake() {
        // The flag check means repeated calls raise the dialog only once.
        if (!keepAwakeActive) {
            DialogUtils.showAppLogoDialog(activity);
            keepAwakeActive = true;
        }
    }

    private void releaseKeepAwake() {
        // Dismisses the dialog only if acquireKeepAwake raised it, which keeps show and dismiss
        // paired.
        if (keepAwakeActive) {
            DialogUtils.dismissAppLogoDialog(activity);
            keepAwakeActive = false;
        }
    }

    public MediaScanner getStorageStats() {
        // Stays null until the background load assigns it.
        return storageStats;
    }

    public boolean getRefreshPending() {
        return refreshPending;
    }

    public void setRefreshPending(boolean value) {
        refreshPending = value;
    }

    public void startLoading() {
        // Creates a fresh task on every call, because an AsyncTask instance can be executed only
        // once.
        loadTask = new StorageLoadTask();
        loadTask.execute();
    }

    private class StorageLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread, so it only builds storageStats and touches no views.
            loadStorageStats();
            return null;
        }

        @Override
        protected void onPostExecute(Void data) {
            // Runs on the main thread. The callback fires before statsReady is set, which works
            // because it calls updateStorageDetails directly. A refreshPending re-show runs after
            // statsReady is true, so it draws at once instead of parking another callback.
            if (callback != null) {
                callback.onStorageChanged();
            }
            statsReady = true;
            loading = false;
            if (keepAwakeActive) {
                releaseKeepAwake();
            }

            if (refreshPending) {
                if (selectedType == StorageType.INTERNAL) {
                    showInternalStorage();
                } else if (selectedType == StorageType.EXTERNAL) {
                    showExternalStorage();
                }
            }
            refreshPending = false;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the load. The dialog appears now only if a storage
            // type is already selected; otherwise a later show call raises it, because loading is
            // already true.
            loading = true;
            if (selectedType == StorageType.INTERNAL || selectedType == StorageType.EXTERNAL) {
                acquireKeepAwake();
            }
        }

    }

}
