package app.camera;

import android.content.Context;

import androidx.camera.core.impl.i0_2;
import androidx.camera.core.impl.y_2;

import camerabackend.CameraDeviceImpl;

import cameracore.CameraConfigException;
import cameracore.CameraSettings;

/**
 * Passes all four arguments unchanged to CameraDeviceImpl, creating a new instance on every call.
 */
public final class CameraXFactory implements y_2.a_2 {
    @Override // androidx.camera.core.impl.y_2.a_2
    public final y_2 a(Context context, i0_2 config, CameraSettings cameraSettings, long longValue) throws CameraConfigException {
        return new CameraDeviceImpl(context, config, cameraSettings, longValue);
    }
}
