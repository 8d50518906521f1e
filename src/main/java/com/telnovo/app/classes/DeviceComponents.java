/*
 * Keeps the localized names of the device parts a hardware test walks through, and answers
 * questions about them: which parts the device supports, which category each belongs to, what
 * order to test them in and which are still pending in the current test. A single lazily created
 * instance loads every name from string resources, and the other methods compare incoming names
 * against those fields by string equality. isSupported is the shared gate that the ordering and
 * grouping methods consult. The pending lists also read results from the current test held by
 * AppRegistry's tests manager. getMissingComponents checks hardware availability itself and writes
 * unavailable parts into that current test.
 */
package com.telnovo.app.classes;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.DeviceUtils;
import com.telnovo.app.R;
import com.telnovo.app.helpers.DecimalHelper;
import com.telnovo.app.helpers.DeviceCapabilities;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceComponents {

    /**
     * Created on the first getInstance call and kept from then on; the private constructor is only
     * reached from there.
     */
    private static DeviceComponents instance;
    /**
     * Holds the list built by the last getGroupComponents call. An id that matches no branch
     * leaves it untouched, so that call returns the previous list, or null if no list was built
     * before.
     */
    private ArrayList<String> groupComponents;
    /**
     * Fixed, untranslated keys for parts that only getMissingComponents reports. They are not in
     * allComponents, so the test-order methods never see them.
     */
    private String threeDTouch = "threeDTouch",secondBackCamera="secondBackCamera",battery="battery",faceId="faceId";
    /**
     * Application context taken at construction; isSimReady uses it to reach the telephony
     * service.
     */
    private Context context;

    /**
     * Reads ApplicationStarter.instance, so the application object must be set before the first
     * getInstance call or getResources fails. Each label is fetched once here in the current
     * locale and is not reloaded by this class.
     */
    private DeviceComponents() {
        context = ApplicationStarter.instance;
        touchScreen = context.getResources().getString(R.string.TN_touchScreen);
        accelerometer = context.getResources().getString(R.string.TN_accelerometer);
        gyroscope = context.getResources().getString(R.string.TN_gyroscope);
        compass = context.getResources().getString(R.string.TN_compass);
        microphone = context.getResources().getString(R.string.TN_microphone);
        speakers = context.getResources().getString(R.string.TN_speakers);
        earpiece = context.getResources().getString(R.string.TN_earpiece);
        headphones = context.getResources().getString(R.string.TN_headphones);
        wifi = context.getResources().getString(R.string.TN_wifi);
        bluetooth = context.getResources().getString(R.string.TN_bluetooth);
        cellular = context.getResources().getString(R.string.TN_cellular);
        gps = context.getResources().getString(R.string.TN_gps);
        proximity = context.getResources().getString(R.string.TN_proximity);
        light = context.getResources().getString(R.string.TN_light);
        charger = context.getResources().getString(R.string.TN_charger);
        hardwareButtons = context.getResources().getString(R.string.TN_hardware_buttons);
        fingerPrintScanner = context.getResources().getString(R.string.TN_finger_print_scanner);
        vibrator = context.getResources().getString(R.string.TN_vibrator);
        mainCamera = context.getResources().getString(R.string.TN_mainCamera);
        frontCamera = context.getResources().getString(R.string.TN_frontCamera);
        ledFlash = context.getResources().getString(R.string.TN_ledFlash);
        speedTest = context.getResources().getString(R.string.TN_speedTest);
        quickTestPartOne = context.getResources().getString(R.string.TN_quickTestPartOne);
        quickTestPartTwo = context.getResources().getString(R.string.TN_quickTestPartTwo);
        quickTestPartThree = context.getResources().getString(R.string.TN_quickTestPartThree);

        // The order of this array is the base test order: getPendingFrom and getPendingGrouped
        // rotate it, and getPendingComponents keeps it as is. speedTest and the quick test parts
        // are left out, so none of the pending methods return them.
        allComponents = new String[]{
                touchScreen,
                speakers,
                earpiece,
                microphone,
                headphones,
                accelerometer,
                compass,
                gyroscope,
                wifi,
                bluetooth,
                cellular,
                gps,
                light,
                charger,
                hardwareButtons,
                vibrator,
                proximity,
                fingerPrintScanner,
                frontCamera,
                mainCamera,
                ledFlash
        };

        // Only the second quick test part is listed; parts one and three are loaded above but not
        // placed here.
        quickTestParts = new String[]{
                quickTestPartTwo,
        };
    }

    /**
     * Lazily creates the single instance on first use and returns the same object after that.
     */
    public static DeviceComponents getInstance() {
        if (instance == null) {
            instance = new DeviceComponents();
        }
        return instance;
    }

    /**
     * Each label field holds the localized name read in the constructor. Callers pass these same
     * strings back as component names, and every lookup below matches them with equals.
     */
    public String touchScreen;
    public String accelerometer;
    public String gyroscope;
    public String compass;
    public String microphone;
    public String speakers;
    public String earpiece;
    public String headphones;
    public String wifi;
    public String bluetooth;
    public String cellular;
    public String gps;
    public String proximity;
    public String light;
    public String charger;
    public String hardwareButtons;
    public String fingerPrintScanner;
    public String vibrator;
    public String mainCamera;
    public String frontCamera;
    public String ledFlash;
    public String speedTest;
    public String quickTestPartOne;
    public String quickTestPartTwo;
    public String quickTestPartThree;
    /**
     * Twenty-one labels in test order. getComponents returns this array itself, so a caller that
     * writes into it changes the order that every method here sees.
     */
    public String[] allComponents;
    public String[] quickTestParts;


    public String[] getComponents() {
        return allComponents;
    }

    /**
     * Returns the supported components that have no result yet in the current test, walking
     * allComponents in a circle that starts at componentName. Example: starting at gps gives gps,
     * light and charger through ledFlash, then touchScreen through cellular, before the filter
     * runs. A name not in allComponents makes indexOf return -1, and subList then throws
     * IndexOutOfBoundsException. The current test must exist, because it is not checked for null
     * here.
     */
    public ArrayList<String> getPendingFrom(String componentName) {
        ArrayList<String> begining = new ArrayList(Arrays.asList(allComponents));
        ArrayList<String> components = new ArrayList<>();
        int index = begining.indexOf(componentName);
        // The tail from the start, then the head before it, so each of the 21 entries appears
        // exactly once.
        components.addAll(begining.subList(index, begining.size()));
        components.addAll(begining.subList(0, index));
        ArrayList<String> pendingTests = new ArrayList<>();
        for (String component : components) {
            // A null result means the part was never tested, so parts that already passed and
            // parts that failed are both dropped.
            if ( AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(component) == null) {
                if (isSupported(component)) {
                    pendingTests.add(component);
                }
            }
        }
        return pendingTests;
    }

    /**
     * Returns supported components with no recorded result, in allComponents order. When there is
     * no current test, the list comes back empty instead of failing.
     */
    public ArrayList<String> getPendingComponents() {
        ArrayList<String> allTests = new ArrayList<>(Arrays.asList(allComponents));
        ArrayList<String> pendingTests = new ArrayList<>();
        if(AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() != null) {
            for (String component : allTests) {
                if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(component) == null) {
                    if (isSupported(component)) {
                        pendingTests.add(component);
                    }
                }
            }
        }
        return pendingTests;
    }

    /**
     * Builds a test order that starts at componentName, finishes that part's whole category first
     * and then continues around the list, keeping parts not yet passed. Unlike getPendingFrom, it
     * keeps a part whose recorded result is false, so failed parts are offered again. As in
     * getPendingFrom, an unknown name throws from subList and a current test is required.
     */
    public ArrayList<String> getPendingGrouped(String componentName) {


        int index = Arrays.asList(allComponents).indexOf(componentName);


        // beginning is allComponents rotated so that componentName sits at index 0 and the parts
        // just before it in allComponents sit at the end.
        ArrayList<String> beginning = new ArrayList<>();
        beginning.addAll(Arrays.asList(allComponents).subList(index,Arrays.asList(allComponents).size()));

        beginning.addAll(Arrays.asList(allComponents).subList(0,index));


        String componenttype = categoryOf(componentName);


        // Count the trailing components that share the category of the starting component
        int len = 0;
        // The loop stops at index 1, so the start itself is never counted and len is at most size
        // minus one. Example: for compass, at index 6, the rotated list ends with headphones then
        // accelerometer. Accelerometer is motion and headphones is sound, so len is 1.
        for(int i = beginning.size()-1; i > 0; i--){
            if(componenttype.equals(categoryOf(beginning.get(i)))){
                len++;
            }else{
                break;
            }
        }
        // Result order is the start, then the same-category parts that came before it, then
        // everything else. For compass that gives compass, accelerometer, gyroscope, wifi and on
        // to headphones, so the motion group stays together.
        ArrayList<String> components = new ArrayList<>();
        components.add(componentName);
        // revertedBeginning holds the trailing len entries, and beginningRemoving runs from index
        // 1 up to them, so no part appears twice and none is lost.
        List<String> revertedBeginning = beginning.subList(beginning.size()-len,beginning.size());
        List<String> beginningRemoving = beginning.subList(1,beginning.size()-len);
        for (String comp:revertedBeginning) {
            components.add(comp);
        }
        for (String comp:beginningRemoving) {
            components.add(comp);
        }
        ArrayList<String> pendingTests = new ArrayList<>();
        for (String component:components){
            // getTestResult is read as a Boolean. Null (untested) and false (failed) both stay,
            // and only a true result skips the part.
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(component) != null) {
                if ( AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(component)) {
                    continue;
                }
            }
            if (!isSupported(component)) {
                continue;
            }
            pendingTests.add(component);
        }

        return pendingTests;
    }

    /**
     * Maps a label to its category name by equality with the fields. Any other string, including
     * speedTest, the quick test parts and the internal keys, gets an empty string. findCategory
     * gives the same categories but returns null for unknown names.
     */
    public String categoryOf(String component) {
        String result = "";
        if (component.equals(touchScreen)) {
            result = "screen";
        } else if (component.equals(speakers) || component.equals(earpiece) || component.equals(microphone) || component.equals(headphones)) {
            result = "sound";
        } else if (component.equals(gyroscope) || component.equals(compass) || component.equals(accelerometer)) {
            result = "motion";
        } else if (component.equals(wifi) || component.equals(bluetooth) || component.equals(cellular) || component.equals(gps)) {
            result = "connectivity";
        } else if (component.equals(light) || component.equals(charger) || component.equals(hardwareButtons) || component.equals(vibrator) || component.equals(proximity) || component.equals(fingerPrintScanner)) {
            result = "hardware";
        } else if (component.equals(frontCamera) || component.equals(mainCamera) || component.equals(ledFlash)) {
            result = "camera";
        }
        return result;
    }

    /**
     * Returns the supported components that come after componentName in a fixed order. It returns
     * null when componentName is not in that list, which covers any unsupported or unknown part.
     * Speakers, earpiece, headphones, charger and hardware buttons are added here with no support
     * check. This order puts the fingerprint scanner last, after the LED flash, whereas
     * allComponents and the all group put it before the front camera. For the last entry the
     * result is an empty list, not null.
     */
    public ArrayList<String> getComponentsAfter(String componentName){
        // Double-brace initialization: an anonymous ArrayList subclass whose initializer block
        // calls isSupported on this instance while the list is built.
        ArrayList<String> supportedComponents = new ArrayList<String>(){{
            if(isSupported(touchScreen)) add(touchScreen);
            add(speakers);
            add(earpiece);
            if(isSupported(microphone)) add(microphone);
            add(headphones);
            if(isSupported(accelerometer)) add(accelerometer);
            if(isSupported(compass)) add(compass);
            if(isSupported(gyroscope)) add(gyroscope);
            if(isSupported(wifi)) add(wifi);
            if(isSupported(bluetooth)) add(bluetooth);
            if(isSupported(cellular)) add(cellular);
            if(isSupported(gps)) add(gps);
            if (isSupported(light))      add(light);
            add(charger);
            add(hardwareButtons);
            if (isSupported(vibrator)) add(vibrator);
            if (isSupported(proximity)) add(proximity);
            if (isSupported(frontCamera)) add(frontCamera);
            if (isSupported(mainCamera)) add(mainCamera);
            if (isSupported(ledFlash)) add(ledFlash);
            if (isSupported(fingerPrintScanner)) add(fingerPrintScanner);
        }};
        ArrayList<String> components = null;
        if (supportedComponents.contains(componentName)) {
            List<String> result = supportedComponents.subList(supportedComponents.indexOf(componentName), supportedComponents.size());
            // Removing index 0 of the subList view drops componentName itself and also removes it
            // from supportedComponents. The copy below detaches the result from that local list.
            result.remove(0);
            components = new ArrayList<>();
            components.addAll(result);
        }
        return components;
    }

    /**
     * Builds the supported parts of one category, or of every category for "all", stores the list
     * in groupComponents and returns it. Each matching id builds a new list. In the sound group
     * the earpiece is checked with isSupported, but the all list adds it with no check. Speakers,
     * headphones, charger and hardware buttons are added with no check in every group that holds
     * them. The id is compared with equals, so a null id throws NullPointerException.
     */
    public ArrayList<String> getGroupComponents(String id) {

        if (id.equals("all")) {
            groupComponents = new ArrayList<String>() {{
                if (isSupported(touchScreen)) add(touchScreen);
                add(speakers);
                add(earpiece);
                if (isSupported(microphone)) add(microphone);
                add(headphones);
                if (isSupported(accelerometer)) add(accelerometer);
                if (isSupported(compass)) add(compass);
                if (isSupported(gyroscope)) add(gyroscope);
                if (isSupported(wifi)) add(wifi);
                if (isSupported(bluetooth)) add(bluetooth);
                if (isSupported(cellular)) add(cellular);
                if (isSupported(gps)) add(gps);
                if (isSupported(light)) add(light);
                add(charger);
                add(hardwareButtons);
                if (isSupported(vibrator)) add(vibrator);
                if (isSupported(proximity)) add(proximity);
                if (isSupported(fingerPrintScanner)) add(fingerPrintScanner);
                if (isSupported(frontCamera)) add(frontCamera);
                if (isSupported(mainCamera)) add(mainCamera);
                if (isSupported(ledFlash)) add(ledFlash);
            }};
        }
        if (id.equals("screen")) {
            groupComponents = new ArrayList<String>() {{
                if (isSupported(touchScreen)) add(touchScreen);
            }};
        }

        if (id.equals("sound")) {
            groupComponents = new ArrayList<String>() {{
                add(speakers);
                if(isSupported(earpiece)) add(earpiece);
               if(isSupported(microphone)) add(microphone);
                add(headphones);
            }};
        }

        if (id.equals("motion")) {
            groupComponents = new ArrayList<String>() {{
                if (isSupported(accelerometer)) add(accelerometer);
                if (isSupported(compass)) add(compass);
                if (isSupported(gyroscope)) add(gyroscope);
            }};
        }

        if (id.equals("connectivity")) {
            groupComponents = new ArrayList<String>() {{
                if (isSupported(wifi)) add(wifi);
                if (isSupported(bluetooth)) add(bluetooth);
                if (isSupported(cellular)) add(cellular);
                if (isSupported(gps)) add(gps);
            }};
        }

        if (id.equals("hardware")) {
            groupComponents = new ArrayList<String>() {{
                if (isSupported(light)) add(light);
                add(charger);
                add(hardwareButtons);
                if (isSupported(vibrator)) add(vibrator);
                if (isSupported(proximity)) add(proximity);
                if (isSupported(fingerPrintScanner)) add(fingerPrintScanner);
            }};
        }

        if (id.equals("camera")) {
            groupComponents = new ArrayList<String>() {{
                if (isSupported(frontCamera)) add(frontCamera);
                if (isSupported(mainCamera)) add(mainCamera);
                if (isSupported(ledFlash)) add(ledFlash);
            }};
        }
        return groupComponents;
    }

    /**
     * Answers true unless a known check says the part is absent. Each sensor, radio and camera
     * label maps to the matching PackageManager system feature, and the vibrator and fingerprint
     * scanner go to DeviceCapabilities. The earpiece is false only when DeviceInfo reports no
     * telephony feature. Labels with no branch, such as speakers, headphones, charger, hardware
     * buttons and any unknown string, count as supported. A null name throws NullPointerException
     * at the first equals.
     */
    public boolean isSupported(String compontName) {
        boolean mSupported = true;
        if (compontName.equals(gyroscope)) {
            mSupported = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
        } else if (compontName.equals(accelerometer)) {
            mSupported = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
        } else if (compontName.equals(compass)) {
            mSupported = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
        } else if (compontName.equals(touchScreen)) {
            mSupported = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
        } else if (compontName.equals(microphone)) {
            mSupported = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
        } else if (compontName.equals(wifi)) {
            mSupported = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI);
        } else if (compontName.equals(bluetooth)) {
            mSupported = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
        } else if (compontName.equals(cellular)) {
            mSupported = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        } else if (compontName.equals(gps)) {
            mSupported = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
        } else if (compontName.equals(light)) {
            mSupported = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT);
        } else if (compontName.equals(proximity)) {
            mSupported = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY);
        } else if (compontName.equals(ledFlash)) {
            mSupported = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        } else if (compontName.equals(mainCamera)) {
            mSupported = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        } else if (compontName.equals(frontCamera)) {
            mSupported = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        } else if (compontName.equals(vibrator)) {
            mSupported = DeviceCapabilities.hasVibrator();
        } else if (compontName.equals(fingerPrintScanner)) {
            mSupported = DeviceCapabilities.isFingerprintScannerSupported(ApplicationStarter.instance);
        }else if(compontName.equals(earpiece) && !DeviceInfo.getInstance().hasTelephonyFeature()){
            mSupported = false;
        }
        return mSupported;
    }

    /**
     * True only when the SIM state is anything but SIM_STATE_ABSENT and the network operator name
     * is non-empty. An unknown or locked SIM state still passes the first check.
     */
    public boolean isSimReady() {
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean sim_state = (mTelephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT);
        String mNetworkOperator = mTelephonyManager.getNetworkOperatorName();
        boolean operator = false;
        if (mNetworkOperator != null && !mNetworkOperator.isEmpty()) operator = true;
        return sim_state && operator;
    }

    /**
     * Checks every label in allComponents plus the four internal keys, and records each
     * unavailable real part in the current test's missing list. It returns the names of all
     * unavailable entries joined with commas. The four internal keys reach the final else branch
     * and come out unavailable, so they appear in the returned string but are never added to the
     * test's list. The current test must exist whenever a real part is missing, because it is not
     * checked for null.
     */
    public String getMissingComponents(){
        boolean available = true;
        Map<String, Integer> missingComponents = new HashMap<>();
        // A fresh copy, so adding the internal keys does not change the shared allComponents
        // array.
        List<String> allComponents =new ArrayList<>(Arrays.asList(getComponents()));
        allComponents.add(threeDTouch);
        allComponents.add(faceId);
        allComponents.add(secondBackCamera);
        allComponents.add(battery);
        for(String comp:allComponents){
            if(comp.equals(gyroscope)){
                available = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
            }else if(comp.equals(compass)){
                available = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
            }else if(comp.equals(accelerometer)){
                available = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
            }else if(comp.equals(touchScreen)){
                available = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
            }else if(comp.equals(microphone)) {
                available = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
            }else if(comp.equals(wifi)) {
                available = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI);
            }else if(comp.equals(bluetooth)) {
                available = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
            }else if(comp.equals(cellular)){
                available = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
            }else if(comp.equals(gps)){
                available =ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
            }else if(comp.equals(light)){
                available =ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT);
            }else if (comp.equals(fingerPrintScanner)){
                available = DeviceCapabilities.isFingerprintScannerSupported(ApplicationStarter.instance);
            }else if(comp.equals(earpiece)){
                // Passes DeviceUtils.isTablet() to setTelephonyForced and reruns detectTelephony
                // before reading the flag. This updates the DeviceInfo state that isSupported
                // later reads for the earpiece.
                DeviceInfo.getInstance().setTelephonyForced(DeviceUtils.isTablet());
                DeviceInfo.getInstance().detectTelephony();
                available = DeviceInfo.getInstance().hasTelephonyFeature();
            }
            else if(comp.equals(proximity)){
                available =ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY);
            }else if(comp.equals(vibrator)){
                available =DeviceCapabilities.hasVibrator();
            }else if(comp.equals(ledFlash)){
                available = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            }else if(comp.equals(mainCamera)) {
                available = ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
            }else if(comp.equals(frontCamera)) {
                available =ApplicationStarter.instance.getCachedPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
            }else if(comp.equals(hardwareButtons)){
                available = true;
            } else{
                // Labels with no check of their own, such as speakers, headphones and charger,
                // count as available here; only the four internal keys come out false.
                available = !comp.equals(secondBackCamera) && !comp.equals(battery) && !comp.equals(threeDTouch) && !comp.equals(faceId);
            }
            if(!available){
                // Only the keys of this map are read below; the stored value is not used in this
                // method.
                missingComponents.put(comp,2);
                if(!comp.equals(threeDTouch) &&  !comp.equals(secondBackCamera) &&  !comp.equals(battery) && !comp.equals(faceId)){
                    // The contains check stops repeated calls from adding the same part twice to
                    // the test's missing list.
                    if(!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getMissingComp().contains(comp)){
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getMissingComp().add(comp);
                    }
                }
            }
        }
        String missingComponentsNames = "";
        if (missingComponents != null && missingComponents.size() > 0) {
            StringBuilder missingComponentsSB = new StringBuilder();
            // HashMap iteration order is unspecified, so the names in the string do not follow
            // allComponents order.
            for (String key : missingComponents.keySet()) {
                missingComponentsSB.append(key).append(",");
            }
            // The built string ends with a comma and is passed through
            // DecimalHelper.removeLastChar.
            missingComponentsNames = DecimalHelper.removeLastChar(missingComponentsSB.toString());
        }
        return missingComponentsNames;
    }

    /**
     * Returns the localized title for a label, using the passed context rather than the stored
     * one. speedTest, the quick test parts and unknown names give an empty string.
     */
    public String getTitle(Context context,String component){
        String title = "";
        if(component.equals(touchScreen)){
            title = context.getString(R.string.touchScreen_title);
        }else if(component.equals(accelerometer)){
            title = context.getString(R.string.accelerometer_title);
        }else if(component.equals(gyroscope)){
            title = context.getString(R.string.gyroscope_title);
        }else if(component.equals(compass)){
            title = context.getString(R.string.compass_title);
        }else if(component.equals(microphone)){
            title = context.getString(R.string.microphone_title);
        }else if(component.equals(speakers)){
            title = context.getString(R.string.speakers_title);
        }else if(component.equals(earpiece)){
            title = context.getString(R.string.earpiece_title);
        }else if(component.equals(headphones)){
            title = context.getString(R.string.headphones_title);
        }else if(component.equals(wifi)){
            title = context.getString(R.string.wifi_title);
        }else if(component.equals(bluetooth)){
            title = context.getString(R.string.bluetooth_title);
        }else if(component.equals(cellular)){
            title = context.getString(R.string.cellular_title);
        }else if(component.equals(gps)){
            title = context.getString(R.string.gps_title);
        }else if(component.equals(proximity)){
            title = context.getString(R.string.proximity_title);
        }else if(component.equals(light)){
            title = context.getString(R.string.light_title);
        }else if(component.equals(charger)){
            title = context.getString(R.string.charger_title);
        }else if (component.equals(hardwareButtons)){
            title = context.getString(R.string.hardwareButtons_title);
        }else if(component.equals(fingerPrintScanner)){
            title = context.getString(R.string.fingerPrint_title);
        }else if(component.equals(vibrator)){
            title = context.getString(R.string.vibrator_title);
        }else if(component.equals(mainCamera)){
            title = context.getString(R.string.mainCamera_title);
        }else if(component.equals(frontCamera)){
            title = context.getString(R.string.frontCamera_title);
        }else if(component.equals(ledFlash)){
            title = context.getString(R.string.ledFlash_title);
        }
        return title;
    }

    /**
     * Same mapping as categoryOf, but an unmatched name gives null, so callers must check for null
     * rather than an empty string. getInstance() here resolves to this same object, because the
     * private constructor is only called from getInstance.
     */
    public String findCategory(String componentName) {
        String category = null;
        if (componentName.equals(DeviceComponents.getInstance().touchScreen)) {
            category = "screen";
        } else if (componentName.equals(DeviceComponents.getInstance().accelerometer)) {
            category = "motion";
        } else if (componentName.equals(DeviceComponents.getInstance().gyroscope)) {
            category = "motion";
        } else if (componentName.equals(DeviceComponents.getInstance().compass)) {
            category = "motion";
        } else if (componentName.equals(DeviceComponents.getInstance().microphone)) {
            category = "sound";
        } else if (componentName.equals(DeviceComponents.getInstance().speakers)) {
            category = "sound";
        } else if (componentName.equals(DeviceComponents.getInstance().earpiece)) {
            category = "sound";
        } else if (componentName.equals(DeviceComponents.getInstance().headphones)) {
            category = "sound";
        } else if (componentName.equals(DeviceComponents.getInstance().wifi)) {
            category = "connectivity";
        } else if (componentName.equals(DeviceComponents.getInstance().bluetooth)) {
            category = "connectivity";
        } else if (componentName.equals(DeviceComponents.getInstance().cellular)) {
            category = "connectivity";
        } else if (componentName.equals(DeviceComponents.getInstance().gps)) {
            category = "connectivity";
        } else if (componentName.equals(DeviceComponents.getInstance().proximity)) {
            category = "hardware";
        } else if (componentName.equals(DeviceComponents.getInstance().light)) {
            category = "hardware";
        } else if (componentName.equals(DeviceComponents.getInstance().charger)) {
            category = "hardware";
        } else if (componentName.equals(DeviceComponents.getInstance().hardwareButtons)) {
            category = "hardware";
        } else if (componentName.equals(DeviceComponents.getInstance().vibrator)) {
            category = "hardware";
        } else if (componentName.equals(DeviceComponents.getInstance().fingerPrintScanner)) {
            category = "hardware";
        } else if (componentName.equals(DeviceComponents.getInstance().mainCamera)) {
            category = "camera";
        } else if (componentName.equals(DeviceComponents.getInstance().frontCamera)) {
            category = "camera";
        } else if (componentName.equals(DeviceComponents.getInstance().ledFlash)) {
            category = "camera";
        }
        return category;
    }

    /**
     * Counts the supported parts of one category by the same rules as getGroupComponents, without
     * touching groupComponents. There is no "all" branch, so "all" and any unknown id give 0.
     */
    public int getGroupSize(String id) {
        List<String> components = new ArrayList<>();
        if (id.equals("screen")) {
            components = new ArrayList<String>() {{
                if (isSupported(touchScreen)) add(touchScreen);
            }};
        }

        if (id.equals("sound")) {
            components = new ArrayList<String>() {{
                add(speakers);
                if(isSupported(earpiece)) add(earpiece);
                if(isSupported(microphone)) add(microphone);
                add(headphones);
            }};
        }

        if (id.equals("motion")) {
            components = new ArrayList<String>() {{
                if (isSupported(accelerometer)) add(accelerometer);
                if (isSupported(compass)) add(compass);
                if (isSupported(gyroscope)) add(gyroscope);
            }};
        }

        if (id.equals("connectivity")) {
            components = new ArrayList<String>() {{
                if (isSupported(wifi)) add(wifi);
                if (isSupported(bluetooth)) add(bluetooth);
                if (isSupported(cellular)) add(cellular);
                if (isSupported(gps)) add(gps);
            }};
        }

        if (id.equals("hardware")) {
            components = new ArrayList<String>() {{
                if (isSupported(light)) add(light);
                add(charger);
                add(hardwareButtons);
                if (isSupported(vibrator)) add(vibrator);
                if (isSupported(proximity)) add(proximity);
                if (isSupported(fingerPrintScanner)) add(fingerPrintScanner);
            }};
        }

        if (id.equals("camera")) {
            components = new ArrayList<String>() {{
                if (isSupported(frontCamera)) add(frontCamera);
                if (isSupported(mainCamera)) add(mainCamera);
                if (isSupported(ledFlash)) add(ledFlash);
            }};
        }
        return components.size();
    }
}
