/*
 * Runs one network speed measurement off the main thread with a SpeedTestSocket. Test type 1
 * downloads from host/filePath, type 2 uploads to host/uploadPath, and any other value runs no
 * transfer, though an analytics event with the type label is still sent. Socket progress reports
 * are turned into a percent and an Mbps value and forwarded to the ProgressListener. Completion
 * and error both go to the matching finish method, which reports the last speed, stops the socket
 * and cancels the task. The speed field carries the latest Mbps value from progress into that
 * finish call.
 */
package com.telnovo.app.tests;

import android.os.AsyncTask;

import com.telnovo.app.R;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.main.ApplicationStarter;

import java.math.BigDecimal;

class SpeedTestTask extends AsyncTask<Void, Void, Void> {
    private int testType;
    private String host;
    private String filePath;
    private String downloadPath;
    private String uploadPath;
    private int fileSize;

    private ProgressListener listener = null;
    private fr.bmartel.speedtest.SpeedTestSocket downloader;
    private float speed;

    SpeedTestTask(int testType, ProgressListener listener, String host, String filePath, String downloadPath, String uploadPath, int fileSize) {
        this.listener = listener;
        this.testType = testType;
        this.host = host;
        this.filePath = filePath;
        this.uploadPath = uploadPath;
        this.fileSize = fileSize;
        this.downloadPath = downloadPath;
    }

    @Override
    protected Void doInBackground(Void... params) {
        String type = "";
        // type stays empty when testType is neither 1 nor 2, and that empty label is still sent
        // with the event.
        if (testType == 1) {
            type = "SPEEDTEST_TYPE_DOWNLOAD";
            startDownload();
        } else if (testType == 2) {
            type = "SPEEDTEST_TYPE_UPLOAD";
            startUpload();
        }
        ApplicationStarter.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_speed_test), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_app_action), type, null);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    private void reportSpeed(BigDecimal tmp, float f) {
        // Stores the latest value so the finish methods can report it; it stays 0 if no progress
        // report arrived before completion or error.
        speed = toMbps(tmp.floatValue());
        listener.onProgress(f, speed);
    }

    private float toMbps(float tmp) {
        // Divides the bit rate by one million, so 12,500,000 becomes 12.5.
        return tmp / 1000000;
    }

    void cancelTest() {
        cancel(true);
    }

    private void startDownload() {
        downloader = new fr.bmartel.speedtest.SpeedTestSocket();
        downloader.addSpeedTestListener(new fr.bmartel.speedtest.inter.ISpeedTestListener() {
            @Override
            public void onCompletion(fr.bmartel.speedtest.SpeedTestReport report) {
                finishDownload();

            }

            @Override
            public void onProgress(float percent, fr.bmartel.speedtest.SpeedTestReport report) {
                // Percent is the elapsed report time divided by 10000, the same 10000 passed to
                // startFixedDownload, times 100; an elapsed value of 2500 gives 25. The library's
                // own percent is only logged.
                reportSpeed(report.getTransferRateBit(), (((float) (report.getReportTime() - report.getStartTime())) * 1f / 10000f * 100f));
                LoggingHelper.d("jsmith", "DOWNLOAD: speed: " + report.getTransferRateBit() + ", percent:" + percent);
            }

            @Override
            public void onError(fr.bmartel.speedtest.model.SpeedTestError speedTestError, String error) {
                finishDownload();
            }
        });
        downloader.startFixedDownload("http://" + host + "/" + filePath, 10000, 50);
    }

    /**
     * Completion and error both end here, so the listener gets onFinished with the last measured
     * speed even when the transfer fails.
     */
    private void finishDownload() {
        listener.onFinished(speed);
        if (downloader != null) {
            downloader.forceStopTask();
        }
        cancel(true);

    }

    private void startUpload() {
        downloader = new fr.bmartel.speedtest.SpeedTestSocket();
        downloader.addSpeedTestListener(new fr.bmartel.speedtest.inter.ISpeedTestListener() {
            @Override
            public void onCompletion(fr.bmartel.speedtest.SpeedTestReport report) {
                finishUpload();
            }

            @Override
            public void onProgress(float percent, fr.bmartel.speedtest.SpeedTestReport report) {
                reportSpeed(report.getTransferRateBit(), (((float) (report.getReportTime() - report.getStartTime())) * 1f / 10000f * 100f));
                LoggingHelper.d("jsmith", "UPLOAD: speed: " + report.getTransferRateBit() + ", percent:" + percent);
            }

            @Override
            public void onError(fr.bmartel.speedtest.model.SpeedTestError speedTestError, String error) {
                finishUpload();
            }
        });
        downloader.setUploadStorageType(fr.bmartel.speedtest.model.UploadStorageType.FILE_STORAGE);
        // The size argument is half of fileSize, so 20,000,000 sends 10,000,000, with the same
        // 10000 and 50 values as the download.
        downloader.startFixedUpload("http://" + host + "/" + uploadPath, fileSize / 2, 10000, 50);

    }

    private void finishUpload() {
        listener.onFinished(speed);
        downloader.forceStopTask();
        cancel(true);
    }

    /**
     * Speeds are in Mbps as produced by toMbps, and percent is derived from elapsed time, not from
     * bytes moved.
     */
    interface ProgressListener {
        void onProgress(float percent, float speedMbps);

        void onFinished(float finishSpeedMbps);
    }
}
