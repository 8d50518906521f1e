/*
 * Switches the device flashlight on and off, using the camera2 torch API from Android 6.0 (M) up
 * and the legacy Camera API below it, in both cases on the first listed camera id or camera 0.
 * isTorchOn records the last successful change and is what isFlashLightOn reports. Failures go to
 * the FlashlightErrorListener through separate camera2 and camera1, on and off callbacks.
 * turnOffProvider switches off with callbacks suppressed and drops the Camera handle.
 */
package com.telnovo.labz.utils.desktop_helper_manager.helpers;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import partners.sdk.core.utils.flashlight.FlashlightErrorListener;

public class FlashlightProvider {
	private static final String TAG = "FlashlightProvider";
	private Camera mCamera;
	private Camera.Parameters parameters;
	private Context context;
	private boolean isTorchOn;
	private CameraManager camManager;
	private FlashlightErrorListener onFlashError;

	FlashlightProvider(Context context, FlashlightErrorListener onFlashError) {
		this.context = context;
		this.onFlashError = onFlashError;
	}

	boolean isFlashLightOn() {
		return isTorchOn;
    }

	public void turnFlashlightOff(boolean justCatch){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
			try {
				camManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
				if (camManager != null) {
					String cameraId = null;
						// An empty camera id list makes this index throw
						// ArrayIndexOutOfBoundsException, which the second catch handles.
						cameraId = camManager.getCameraIdList()[0];
					camManager.setTorchMode(cameraId, false);
					isTorchOn = false;
				}
			} catch (CameraAccessException e) {
				if (!justCatch){
					onFlashError.onCamera2TurnOffException(e);
				}
			} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
				if (!justCatch){
					// Non-camera exceptions are wrapped as CAMERA_ERROR so the listener always
					// receives a CameraAccessException on the camera2 path.
					onFlashError.onCamera2TurnOffException(new CameraAccessException(CameraAccessException.CAMERA_ERROR, e.getMessage(), e));
				}
			}
		} else {
			try {
				mCamera = Camera.open(0);
			} catch (Exception e) {
				if (!justCatch){
					onFlashError.onCamera1TurnOffException(e);
				}
				// Camera 0 may still be held by turnFlashlightOn's handle; that one is switched off
				if (mCamera == null) return;
				}
				// Stop camera
				 parameters = mCamera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(parameters);
				// Stopping the preview that turnFlashlightOn started and then releasing the camera
				// frees camera 0 for later Camera.open calls.
				mCamera.stopPreview();
				mCamera.release();
				isTorchOn = false;
			}
	}

	void turnFlashlightOn(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) { //version 6.0 and above
			try {
				camManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
				if (camManager != null) {
					String cameraId = null;
						cameraId = camManager.getCameraIdList()[0];
					camManager.setTorchMode(cameraId, true);
					isTorchOn = true;
				}
			} catch (CameraAccessException e) {
					onFlashError.onCamera2TurnOnException(e);
			} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
					onFlashError.onCamera2TurnOnException(new CameraAccessException(CameraAccessException.CAMERA_ERROR, e.getMessage(), e));
			}
		} else{  // turn ON flashlight for device with version less than 6.0
			try {
				mCamera = Camera.open(0);
				 parameters = mCamera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				mCamera.setParameters(parameters);
				// The preview needs a target to start, so a SurfaceTexture that is never displayed
				// serves as one.
				SurfaceTexture mPreviewTexture = new SurfaceTexture(0);
				mCamera.setPreviewTexture(mPreviewTexture);
				mCamera.startPreview();
				isTorchOn = true;
			} catch (Exception e) {
				onFlashError.onCamera1TurnOnException(e);
			}
		}
	}

	void turnOffProvider(){
		// Passing true suppresses every listener callback, so a failure here stays silent.
		turnFlashlightOff(true);
		if (mCamera != null){
			mCamera = null;
		}
	}
}
