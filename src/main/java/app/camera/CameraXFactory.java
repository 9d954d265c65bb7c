/*
 * Supplies CameraX with a camera factory backed by the Camera2 implementation; the provider keeps
 * no fields, so each factory it returns is independent of the others.
 */
package app.camera;

import android.content.Context;

import androidx.camera.camera2.internal.Camera2CameraFactory;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraFactory;
import androidx.camera.core.impl.CameraThreadConfig;
import androidx.camera.core.internal.StreamSpecsCalculator;

/**
 * Passes its first four arguments unchanged to Camera2CameraFactory, creating a new instance on every call.
 */
public final class CameraXFactory implements CameraFactory.Provider {
    @Override // androidx.camera.core.impl.CameraFactory.Provider
    public final CameraFactory newInstance(Context context, CameraThreadConfig config, CameraSelector cameraSettings, long longValue, CameraXConfig cameraXConfig, StreamSpecsCalculator streamSpecsCalculator) throws InitializationException {
        // The CameraXConfig and StreamSpecsCalculator arguments play no part in building the
        // returned factory.
        return new Camera2CameraFactory(context, config, cameraSettings, longValue);
    }
}
