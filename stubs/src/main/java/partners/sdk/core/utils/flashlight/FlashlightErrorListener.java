// Stand-in for the private partners SDK's torch error callback (obfuscated as h.s.a.f.c.b.g_2): told when
// switching the flashlight through the old Camera API (1) or CameraManager (2) fails.
package partners.sdk.core.utils.flashlight;

import android.hardware.camera2.CameraAccessException;

public interface FlashlightErrorListener {
    void onCamera1TurnOnException(Exception e);

    void onCamera1TurnOffException(Exception e);

    void onCamera2TurnOnException(CameraAccessException e);

    void onCamera2TurnOffException(CameraAccessException e);
}
