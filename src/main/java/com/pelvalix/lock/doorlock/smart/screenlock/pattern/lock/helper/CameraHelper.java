/*
 * Switches the device torch on and off, picking one of two camera paths by API level. On API 23
 * and above it uses the system CameraManager and sets torch mode on the first camera id in its
 * list. Below that it opens the legacy Camera, starts its preview and sets the flash mode
 * parameter. On API 23 and above, initCameraParameters must run before either switch, because the
 * manager is only assigned there and releaseCamera clears it.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.helper;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;

public class CameraHelper {


    /**
     * Legacy camera, used only below API 23; it stays null until opened and after releaseCamera.
     */
    Camera camera;
    /**
     * Set only on API 23 and above, by initCameraParameters.
     */
    CameraManager cameraManager;
    Context context;

    public CameraHelper(Context context) {
        this.context = context;
    }
    public void initCameraParameters() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        } else {
            try {
                if (camera == null) {
                    // Opening only when null keeps a single open camera per helper; a failed open
                    // leaves the field null and is only logged.
                    camera = Camera.open();
                    camera.startPreview();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void turnOnFlashLight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // The torch is set on the first id the manager lists; a CameraAccessException here
                // is logged and nothing changes.
                String cameraId = cameraManager.getCameraIdList()[0];
                try {
                    cameraManager.setTorchMode(cameraId, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The legacy path first clears any torch already set on an open camera, then opens
                // a camera if none is held.
                turnOffFlashLight();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (camera == null) {
                    camera = Camera.open();
                    camera.startPreview();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // No camera could be opened, so there is no torch to turn on.
            if (camera == null)
                return;
            // Parameters are read, changed and written back as a whole object.
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(p);
        }
    }

    public void releaseCamera() {
        try {
            // On API 23 and above only the manager reference is dropped; the torch state is left
            // as it is. Below, the camera is released and dropped, so the next use opens it again.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cameraManager = null;
            }else if (camera != null) {
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void turnOffFlashLight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String cameraId = cameraManager.getCameraIdList()[0];
                try {
                    cameraManager.setTorchMode(cameraId, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }

        } else {
            try {
                if (camera != null) {
                    Camera.Parameters p = camera.getParameters();
                    // Only a camera currently in torch mode is switched off, so calling this while
                    // the light is already off writes nothing.
                    if (p.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                        p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(p);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
