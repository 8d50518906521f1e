// Stand-in for the private partners SDK's test catalog (imported as partners.sdk.core.catalog and
// partners.sdk.core.factory): every test the SDK can run, in a fixed order, each marked not compatible (2)
// when this device lacks the hardware it needs.
package partners.sdk.core.catalog;

import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.LinkedHashMap;

import partners.sdk.core.SdkRuntime;
import partners.sdk.core.tests.model.TestModel;

public class TestCatalog {
    // key, name, title stem (main_screen_tests_<stem>_txt), needed system feature or "sensor:<type>" or ""
    private static final String[][] TESTS = {
            {"accelerometer", "Accelerometer", "accelerometer", "sensor:" + Sensor.TYPE_ACCELEROMETER},
            {"advancedMic", "Advanced microphone", "advanced_mic", PackageManager.FEATURE_MICROPHONE},
            {"camera", "Back camera", "back_camera", PackageManager.FEATURE_CAMERA},
            {"secondBackCamera", "Alternative back camera", "alternative_back_camera", PackageManager.FEATURE_CAMERA},
            {"frontCamera", "Front camera", "front_camera", PackageManager.FEATURE_CAMERA_FRONT},
            {"qrFrontCamera", "QR front camera", "qr_front_camera", PackageManager.FEATURE_CAMERA_FRONT},
            {"multiCameraMain", "Multi camera main", "multi_camera_main", PackageManager.FEATURE_CAMERA},
            {"multiCameraFront", "Multi camera front", "multi_camera_front", PackageManager.FEATURE_CAMERA_FRONT},
            {"ultraWideCamera", "Telephoto camera", "telephoto_camera", PackageManager.FEATURE_CAMERA},
            {"battery", "Battery", "battery", ""},
            {"bluetooth", "Bluetooth", "bluetooth", PackageManager.FEATURE_BLUETOOTH},
            {"brokenScreen", "Broken screen", "broken_screen", PackageManager.FEATURE_CAMERA_ANY},
            {"brokenScreenBLE", "Broken screen", "broken_screen", PackageManager.FEATURE_BLUETOOTH_LE},
            {"buttons", "Buttons", "buttons", ""},
            {"cellular", "Cellular", "cellular", PackageManager.FEATURE_TELEPHONY},
            {"charger", "Charger", "charger", ""},
            {"wirelessCharging", "Wireless charging", "wireless_charging", ""},
            {"compass", "Compass", "compass", "sensor:" + Sensor.TYPE_MAGNETIC_FIELD},
            {"deadPixels", "Dead pixels", "dead_pixels", ""},
            {"earpiece", "Earpiece", "earpiece", PackageManager.FEATURE_TELEPHONY},
            {"faceId", "Face ID", "face_id", "android.hardware.biometrics.face"},
            {"touchId", "Touch ID", "touch_id", PackageManager.FEATURE_FINGERPRINT},
            {"gps", "GPS", "gps", PackageManager.FEATURE_LOCATION_GPS},
            {"gyroscope", "Gyroscope", "gyroscope", "sensor:" + Sensor.TYPE_GYROSCOPE},
            {"headphones", "Headphones", "headphones", PackageManager.FEATURE_AUDIO_OUTPUT},
            {"imei", "IMEI", "imei", ""},
            {"ledFlash", "LED flash", "led_flash", PackageManager.FEATURE_CAMERA_FLASH},
            {"lightSensor", "Light sensor", "light_sensor", "sensor:" + Sensor.TYPE_LIGHT},
            {"microphone", "Microphone", "microphone", PackageManager.FEATURE_MICROPHONE},
            {"phoneCall", "Phone call", "phone_call", PackageManager.FEATURE_TELEPHONY},
            {"pinch", "Pinch", "pinch", PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH},
            {"proximity", "Proximity", "proximity", "sensor:" + Sensor.TYPE_PROXIMITY},
            {"speaker", "Speaker", "speaker", PackageManager.FEATURE_AUDIO_OUTPUT},
            {"threeDTouch", "3D touch", "threed_touch", "android.hardware.touchscreen.pressure"},
            {"touchAccuracy", "Touch accuracy", "touch_accuracy", PackageManager.FEATURE_TOUCHSCREEN},
            {"touchScreen", "Touch screen", "touch_screen", PackageManager.FEATURE_TOUCHSCREEN},
            {"vibration", "Vibration", "vibration", ""},
            {"waterResistance", "Water resistance", "water_resistance", "sensor:" + Sensor.TYPE_PRESSURE},
            {"wifi", "Wi-Fi", "wifi", PackageManager.FEATURE_WIFI},
    };

    public LinkedHashMap<String, TestModel> getAllTests() {
        Application app = SdkRuntime.application();
        LinkedHashMap<String, TestModel> all = new LinkedHashMap<>();
        for (String[] t : TESTS) {
            boolean compatible = app == null || t[3].isEmpty() || hasHardware(app, t[3]);
            all.put(t[0], new TestModel(t[0], t[1], "main_screen_tests_" + t[2] + "_txt", iconOf(t[3]),
                    compatible ? TestModel.COMPATIBLE : TestModel.NOT_COMPATIBLE));
        }
        return all;
    }

    public LinkedHashMap<String, TestModel> generateTestsHash() {
        return getAllTests();
    }

    private static boolean hasHardware(Application app, String need) {
        if (need.startsWith("sensor:")) {
            SensorManager sm = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
            return sm != null && sm.getDefaultSensor(Integer.parseInt(need.substring(7))) != null;
        }
        return app.getPackageManager().hasSystemFeature(need);
    }

    private static int iconOf(String need) {
        if (need.contains("camera")) return android.R.drawable.ic_menu_camera;
        if (need.startsWith("sensor:")) return android.R.drawable.ic_menu_compass;
        if (need.contains("telephony")) return android.R.drawable.ic_menu_call;
        if (need.contains("audio") || need.contains("microphone")) return android.R.drawable.ic_lock_silent_mode_off;
        return android.R.drawable.ic_menu_info_details;
    }
}
