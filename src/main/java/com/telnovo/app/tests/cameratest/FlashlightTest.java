/*
 * Flashes the camera torch a random number of times, then reports that count through the callback.
 * startTest picks flashCount, starts the flash sequence, and after a 9200 ms countdown passes
 * flashCount to callback.onDigitResult. The sequence runs on its own thread after a delay posted
 * to the main looper. It toggles the torch every 500 ms through the shared camera,
 * cameraParameters and flashOn fields.
 */
package com.telnovo.app.tests.cameratest;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.telnovo.app.base.BaseActivity;
import com.telnovo.app.helpers.IntervalCountdown;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.main.AppRegistry;

import java.io.IOException;

public class FlashlightTest extends CameraTestBase {

    public FlashlightTest(Activity activity, String name, String category, boolean executeAutomatically, Vibrator vibrator, TestCallback callback) {
        super(activity, name, category, executeAutomatically, vibrator, callback);
    }

    @Override
    public void startTest() {
        // The value from randomInt fixes both the number of flashes and the digit reported at the
        // end.
        flashCount = randomInt(1, 8);
        if(!stopped){
            startFlashingDefault(flashCount);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The 9200 ms window starts together with the flash schedule; for example, 3
                    // flashes take the 1000 ms delay plus 6 × 500 ms, ending about 4000 ms in.
                    hardwareResult = new IntervalCountdown(9200, 250) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            LoggingHelper.d("onTick", "onTick: " + millisUntilFinished);
                        }

                        @Override
                        public void onFinish() {
                            // Without a current test the user is sent to the splash screen; when
                            // stopped, neither the in-progress flag nor the callback is touched.
                            if (AppRegistry.getInstance().getTestsObjectManager() != null && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() != null) {
                                if (!stopped) {
                                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false, name);
                                    callback.onDigitResult(flashCount, null);
                                }
                            } else {
                                ((BaseActivity) activity).redirectToSplash();
                            }
                        }
                    };
                    hardwareResult.start();
                }
            });
        }else{
            // Clears the in-progress flag even though no flashing was started.
            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false, name);
        }
    }

    /**
     * Marks the test in progress, then schedules the flash thread on the main looper after 1000
     * ms, or after 250 ms when faultyFlashlight is true. That mode also starts a 7500 ms countdown
     * whose finish only clears the in-progress flag. Each call replaces handler, and in faulty
     * mode hardwareResult too.
     */
    public void startFlashing(final int count, boolean faultyFlashlight) {
        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(true, name);
        handler = new Handler(Looper.getMainLooper());
        long startAfterMillis = 1000;
        if (faultyFlashlight) {
            startAfterMillis = 250;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hardwareResult = new IntervalCountdown(7500, 250) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if(!stopped){
                                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false, name);
                            }
                        }
                    };
                    hardwareResult.start();
                }
            });
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flashThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Opens a camera only if none is held. Camera.open() with no argument
                            // picks the first back-facing camera, and the preview runs on an
                            // offscreen SurfaceTexture so no view is needed.
                            if (camera == null) {
                                camera = Camera.open();
                                try {
                                    camera.setPreviewTexture(new SurfaceTexture(0));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                camera.startPreview();
                            }
                            // count * 2 toggles give count on/off pairs; for example, count 4
                            // means 8 toggles over about 4000 ms.
                            for (int i = 0; i < (count * 2); i++) {
                                toggleFlash();
                                Thread.sleep(500); // each flash is one on and one off toggle
                            }
                            // Stops and releases the camera after the last toggle and clears the
                            // field.
                            if (camera != null) {
                                camera.stopPreview();
                                camera.release();
                                camera = null;
                            }

                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                flashThread.start();
            }
        }, startAfterMillis);
    }

    public void startFlashingDefault(int count) {
        startFlashing(count, false);
    }


    /**
     * Alternates based on flashOn, which lives in the base class and keeps its value between
     * calls.
     */
    private void toggleFlash() {
        if (!flashOn) {
            turnFlashOn();
        } else {
            turnFlashOff();
        }
    }

    private void turnFlashOn() {
        if (camera != null) {
            cameraParameters = camera.getParameters();
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParameters);
            flashOn = true;
            LoggingHelper.d("jdoe", "flash on time in millis: " + System.currentTimeMillis());
        }
    }

    private void turnFlashOff() {
        if (camera != null) {
            cameraParameters = camera.getParameters();
            // Parameters are written only when the torch is on, but flashOn is cleared either way,
            // so the next toggle turns the torch on.
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(cameraParameters.getFlashMode())) {
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParameters);
            }
        }
        flashOn = false;
    }
    private Handler handler;
    private Thread flashThread;

    /**
     * Exposes the handler that posts the delayed start; startFlashing replaces it on each call.
     */
    public Handler getHandler() {
        return handler;
    }


    /**
     * Returns the most recently started flash thread, or null before the first delayed start runs.
     */
    public Thread getFlashThread() {
        return flashThread;
    }
}
