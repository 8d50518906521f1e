// Stand-in for the private SDK's holder of the CPU-and-battery test texts (obfuscated as h.t.a.f.e_2), which
// partnersmodule's Translations.getCpuTranslation() fills with the 37 translated strings in this order:
// charger connected, discharge error, CPU load, CPU temperature, voltage, mAh, test interrupted, no
// interruptions, charger detected, device not connected (title, content, wireless content), charger
// disconnection detected, exit by back, manufacturer, current mAh, applying stress, accuracy, test done
// title, CPU status title, battery status title, done button, result good, result bad, charger
// disconnected, device charging error, gathering battery data (wired, wireless), test error, percent down
// while charging, battery capacity high (title, content), charge test general error (title, content),
// battery temperature, OK, cancel.
package partners.sdk.core.translations;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CpuAndBatteryTexts {
    private final List<String> texts;

    public CpuAndBatteryTexts(String chargerConnected, String dischargeError, String cpuLoad, String cpuTemperature,
                              String voltage, String mah, String errorTestInterrupted, String errorNoInterruptions,
                              String errorChargerDetected, String errorDeviceNotConnectedTitle,
                              String errorDeviceNotConnectedContent, String errorDeviceNotConnectedWirelessContent,
                              String errorChargerDiscDetected, String exitClickBack, String manufacturer,
                              String currentMah, String applyingStress, String accuracy, String testDoneTitle,
                              String cpuStatusTitle, String batteryStatusTitle, String btnDoneTxt, String resultGood,
                              String resultBad, String chargerDisconnected, String deviceChargingError,
                              String gatheringDataAboutBattery, String gatheringDataAboutBatteryWireless,
                              String testError, String onPercentDownWhileCharging, String batteryCapacityHighTitle,
                              String batteryCapacityHighContent, String chargeTestGeneralErrorTitle,
                              String chargeTestGeneralErrorContent, String batteryTemperature, String ok,
                              String cancel) {
        texts = Collections.unmodifiableList(Arrays.asList(chargerConnected, dischargeError, cpuLoad, cpuTemperature,
                voltage, mah, errorTestInterrupted, errorNoInterruptions, errorChargerDetected,
                errorDeviceNotConnectedTitle, errorDeviceNotConnectedContent, errorDeviceNotConnectedWirelessContent,
                errorChargerDiscDetected, exitClickBack, manufacturer, currentMah, applyingStress, accuracy,
                testDoneTitle, cpuStatusTitle, batteryStatusTitle, btnDoneTxt, resultGood, resultBad,
                chargerDisconnected, deviceChargingError, gatheringDataAboutBattery, gatheringDataAboutBatteryWireless,
                testError, onPercentDownWhileCharging, batteryCapacityHighTitle, batteryCapacityHighContent,
                chargeTestGeneralErrorTitle, chargeTestGeneralErrorContent, batteryTemperature, ok, cancel));
    }

    /** The texts in the constructor's order. */
    public List<String> getTexts() {
        return texts;
    }
}
