/*
 * Holds one device-test record and keeps its component results in sync with the server. A
 * component's result is a code (1 pass, -1 fail, 0 or absent not run). getTestResult reads it from
 * three places in order: the local map of unsynced results, the server JSON object, then shared
 * preferences. Online updates go out as PUT requests through the registry's context manager, and
 * on success the sent values are merged into the JSON object. Offline, results are kept in the map
 * and saved as a snapshot list under one preferences key, which sendAllPrefTestsToServer later
 * uploads as one array and clears on success. The counters, the health percentage and the category
 * percentages all go through getTestResult and skip components listed in missingComp.
 */
package com.telnovo.app.classes;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.telnovo.app.R;
import com.telnovo.app.api.ApiCallback;
import com.telnovo.app.events.LockEvent;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.DateUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.NetworkHelper;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.managers.RequestManager;
import com.telnovo.app.network.JsonMedia;
import com.telnovo.app.serverClasses.FailResponse;
import com.telnovo.app.telemetry.BaseTestResult;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestObject {

    /**
     * Result codes match convertBoolToInt and convertIntToBool: TEST_PASS and TEST_FAIL map to
     * true and false, and TEST_NULL marks a test that was not run.
     */
    public static final int TEST_PASS = 1;
    private static final int ACT_HOME = 41;
    private static final int TEST_NULL = 0;
    private static final int TEST_FAIL = -1;
    public static final int NO_COMP = 2;

    private JSONObject originalTestObject;

    private JSONObject testObject; // holds DB test result
    private int testId;
    private int passedTests;
    private int failedTests;
    /**
     * Whole percent of passed tests over the components the phone has; set only by
     * calculateTestHealth.
     */
    private int health;
    /**
     * Holds the server's "createdAt" string, reformatted by DateUtils for unverified users;
     * getTestDateObject parses it back with the pattern that matches each form.
     */
    private String testDate;
    /**
     * The parsed server date once any result exists, otherwise the time of the last health
     * calculation.
     */
    private Date testDateForAnalytics;
    private Date originalTestDate;
    /**
     * Read by the lock logic; the delayed event in setTestInProgress reads this field when it
     * runs, not when it is posted.
     */
    private boolean isTestInProgress;

    private ArrayList<String> missingComp = new ArrayList<>(); // location on missing comp in DeviceComponents
    private Map<String, Integer> testsNameAndResultMap = new HashMap<>();    // current test name and result
    /**
     * Snapshots of unsynced results, one per test id, that saveTestToSharedPrefences serializes to
     * shared preferences.
     */
    private PrefsTestList prefsTestList;

    /**
     * A fresh record has testId 0, so saveTestToSharedPrefences refuses to persist anything until
     * an id is set through a JSON setter.
     */
    public TestObject() {
        prefsTestList = new PrefsTestList();
        // Zeroing the stored values means the preferences fallback in getTestResult yields null
        // for these components, so a new test starts with none done.
        resetAllTestSharedPrefences();
    }

    /**
     * Every step runs inside one try block, so the first exception (a missing "TestId" or
     * "createdAt", a date that does not parse, no current test) skips the rest; for example a
     * missing "createdAt" leaves originalTestDate null and health 0.
     */
    public TestObject(JSONObject testObject) {

        this.testObject = testObject;
        if (this.testObject != null)
            try {
                testId = testObject.getInt("TestId");
                testDate = testObject.getString("createdAt");
                // A past test is this phone's: it lacks the parts the current test does (filled
                // when the Test/all URL is built).
                missingComp = new ArrayList<>(AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getMissingComp());
                // The server date is parsed before testDate may be reformatted below, so
                // originalTestDate always comes from the raw server string.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                originalTestDate = sdf.parse(testDate.trim().toString());
                if (!UserSession.getInstance().isVerified())
                    testDate = DateUtils.formatDateTimeString(testDate);
                // Runs last because it needs missingComp and originalTestDate, both set above.
                calculateTestHealth();

            } catch (Exception e) {

                LoggingHelper.d("testm", "ERROR: " + e.getMessage());
                e.printStackTrace();
            }
    }

    //  setter
    public void setJsonObject(JSONObject testObject) {

        // Same parsing as the JSON constructor, except that missingComp is left as it is rather
        // than copied from the current test.
        this.testObject = testObject;
        if (this.testObject != null) {
            try {
                testId = testObject.getInt("TestId");
                testDate = testObject.getString("createdAt");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                originalTestDate = sdf.parse(testDate.trim().toString());
                if (!UserSession.getInstance().isVerified())
                    testDate = DateUtils.formatDateTimeString(testDate);
                calculateTestHealth();

            } catch (Exception e) {
                LoggingHelper.d("testm", "ERROR: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    // getter
    public JSONObject getTestObject() {
        return testObject;
    }

    //  setter
    public void setTestObject(JSONObject testObject) {
        // Only the id and raw date are refreshed; the date is not parsed or reformatted and the
        // health and counts are not recalculated.
        this.testObject = testObject;
        if (this.testObject != null)
            try {
                testId = testObject.getInt("TestId");
                testDate = testObject.getString("createdAt");
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    // count passed and failed tests and calculate the device health
    public void calculateTestHealth() {

        // Counters restart on each call, so repeated calls do not accumulate.
        passedTests = 0;
        failedTests = 0;

        String[] allComp = DeviceComponents.getInstance().allComponents;
        // iterate all tests
        for (String key : allComp) {

            // check if test was done, if null skip, if true add 1 to passed tests, if false add 1 to failed tests
            if (getTestResult(key) != null) {

                if (getTestResult(key)) passedTests++;
                else failedTests++;
            }
        }

        // With no results at all, the analytics date is the current time instead of the server
        // date.
        if (passedTests == 0 && failedTests == 0)
            testDateForAnalytics = new Date();
        else
            testDateForAnalytics = originalTestDate;

        // calculate health
        ArrayList<String> missingComp = getMissingComp();
        // Float division then truncation: with 20 components, 2 missing and 9 passed, 9 * 100 / 18
        // gives 50. If every component is missing the divisor is 0, and the float result becomes
        // Integer.MAX_VALUE when any test passed or 0 when none did (NaN casts to 0).
        health = (int) (((passedTests * 100.0f) / (DeviceComponents.getInstance().allComponents.length - missingComp.size())));
    }

    // getter  - no of failed test
    public int getFailTestCount() {
        return failedTests;
    }

    // getter ==> return health result
    public int getHealthCount() {
        return health;
    }

    /**
     * The incoming result is stored only when it differs from a value already held, either in the
     * JSON object or in the local map; a test name found in neither is not added to the map.
     */
    public void setTestResult(BaseTestResult testResult) {

        if (testsNameAndResultMap == null)
            testsNameAndResultMap = new HashMap<>();

        // convert result to int (true=1, false=-1, null=0)
        Integer result_int = TestObject.convertBoolToInt(testResult.getTestResult());

        try {
            // if df result is diff from current save current result
            if (testObject != null && testObject.has(testResult.getTestName()) && testObject.get(testResult.getTestName()) != null && ((int) testObject.get(testResult.getTestName())) != result_int) {
                testsNameAndResultMap.put(testResult.getTestName(), result_int);
            }
            // locally stored result
            else if (testsNameAndResultMap.containsKey(testResult.getTestName()) && testsNameAndResultMap.get(testResult.getTestName()) != result_int) {
                testsNameAndResultMap.put(testResult.getTestName(), result_int);
            }

            // Failed results are reported to the crash reporter whether or not they were stored
            // above; null (not run) and passed results are not.
            if (testResult.getTestResult() != null && !testResult.getTestResult()) {
                CrashReporter.logTestResult(testResult);
            }
        } catch (Exception e) {
            LoggingHelper.d("shayhaim", e.getMessage());
        }
    }

    // update server api call with array of test results
    public void setTestsResult(Map<String, Integer> testsResults, final ApiCallback callback) {

        // Uses this record's own id; see the three-argument overload for the online and offline
        // paths.
        setTestsResult(this.testId, testsResults, callback);
    }

    // update server api call with array of test results
    public void setTestsResult(PrefsTestList testsResults, final ApiCallback callback) {

        // check for internet connection
        if (NetworkHelper.isNetworkAvailable()) {

            // Online, the whole snapshot list is uploaded as one array; the callback is called in
            // every path without a null check, so it must be non-null.
            updateServer(testsResults, callback);
        } else {
            LoggingHelper.d("setTestsResult", "result were not saved. no connection issue");

            // Offline, the list replaces the field and the current map is saved as this test's
            // snapshot, then the callback is told the call failed with a null response and null
            // failure.
            setPrefsTestList(testsResults);
            try {
                callback.onBadResponse(null, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // update server api call with array of test results
    public void setTestsResult(int testId, Map<String, Integer> testsResults, final ApiCallback callback) {

        // check for internet connection
        if (NetworkHelper.isNetworkAvailable()) {

            // Results are merged into the local JSON object before the request is sent, so the
            // record shows them even if the server call later fails.
            try {
                if (testObject == null) {
                    testObject = new JSONObject();
                }
                // iterate the key - value pair and update the local testObject
                Iterator<Map.Entry<String, Integer>> it = testsResults.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Integer> entry = it.next();
                    String key = entry.getKey();
                    Integer value = entry.getValue();
                    testObject.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // updateServer merges the same values again on success; the values are the same, so
            // the result does not change.
            updateServer(testId, testsResults, callback);
        } else {
            LoggingHelper.d("updateServer2", "result were not saved. no connection issue, testId: " + testId + ", testsNameAndResult: " + testsResults);
            // Offline, the given map becomes the unsynced map and is persisted, so getTestResult
            // still sees these results and sendAllPrefTestsToServer can upload them later.
            setTestsNameAndResultMap(testsResults);

            if (callback != null) {
                try {
                    callback.onBadResponse(null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // getter
    public Boolean getTestResult(String testName) {

        // check testName null
        if (testName == null)
            return null;

        // Lookup order: an unsynced local value wins over the server JSON, which wins over shared
        // preferences. For example, a map entry of -1 for a component gives false even when the
        // JSON holds 1.
        Boolean testResult = null;
        int testResultInt = 0;

        // if testsNameAndResultMap has unsynced test locally get the test result
        if (testsNameAndResultMap != null && testsNameAndResultMap.containsKey(testName))
            testResult = convertIntToBool(testsNameAndResultMap.get(testName));
        else {
            // try to get result from df
            try {
                // A null JSON object or a missing or non-integer key throws here, and the catch
                // turns every such case into 0 so the lookup falls through to preferences.
                testResultInt = testObject.getInt(testName);
            } catch (Exception e) {
                LoggingHelper.d("exception", e.getMessage());
                testResultInt = 0;
            }
            // if nothing from df , try to get test result from sharedPref
            if (testResultInt == 0) testResultInt = PrefsHelper.get(testName, 0);

            // convert integer result to boolean
            testResult = convertIntToBool(testResultInt);
        }

        return testResult;
    }

    /**
     * Percentage of a category's components whose value in the given object (or this record's
     * object when null) is exactly 1. Example: sound has a group size of 4 and three of its keys
     * hold 1, so 3 / 4 * 100 rounds to "75%". An unknown category leaves testCount 0 and returns
     * "".
     */
    public String getCategorySuccessPercentageResult(String testCategory, JSONObject tempTestObject) {
        if (tempTestObject == null)
            tempTestObject = getTestObject();

        // calculate test deviceHealth
        float testCount = 0;
        float deviceHealth = 0;

        try {

            // Each category branch sets testCount from the group size before reading any key, so
            // an exception inside a branch still returns a percentage of what was counted so far;
            // a null object, for instance, gives "0%" for a known category.
            if (testCategory.equals("screen")) {

                testCount = DeviceComponents.getInstance().getGroupSize("screen");
                // A component key absent from the object counts as not passed.
                if (tempTestObject.optInt(DeviceComponents.getInstance().touchScreen) == 1) deviceHealth++;
            } else testCount = 0;
            if (testCategory.equals("sound")) {
                testCount = DeviceComponents.getInstance().getGroupSize("sound");
                if ((tempTestObject.optInt(DeviceComponents.getInstance().speakers) == 1))
                    deviceHealth++;
                if ((tempTestObject.optInt(DeviceComponents.getInstance().earpiece) == 1))
                    deviceHealth++;
                if ((tempTestObject.optInt(DeviceComponents.getInstance().microphone) == 1))
                    deviceHealth++;
                if ((tempTestObject.optInt(DeviceComponents.getInstance().headphones) == 1))
                    deviceHealth++;
            }
            if (testCategory.equals("motion")) {
                testCount = DeviceComponents.getInstance().getGroupSize("motion");
                if ((tempTestObject.optInt(DeviceComponents.getInstance().accelerometer) == 1))
                    deviceHealth++;
                if ((tempTestObject.optInt(DeviceComponents.getInstance().compass) == 1))
                    deviceHealth++;
                if ((tempTestObject.optInt(DeviceComponents.getInstance().gyroscope) == 1))
                    deviceHealth++;
            }
            if (testCategory.equals("connectivity")) {
                testCount = DeviceComponents.getInstance().getGroupSize("connectivity");
                if ((tempTestObject.optInt(DeviceComponents.getInstance().wifi) == 1))
                    deviceHealth++;
                if ((tempTestObject.optInt(DeviceComponents.getInstance().bluetooth) == 1))
                    deviceHealth++;
                if ((tempTestObject.optInt(DeviceComponents.getInstance().cellular) == 1))
                    deviceHealth++;
                if ((tempTestObject.optInt(DeviceComponents.getInstance().gps) == 1))
                    deviceHealth++;
            }
            if (testCategory.equals("hardware")) {
                testCount = DeviceComponents.getInstance().getGroupSize("hardware");
                if ((tempTestObject.optInt(DeviceComponents.getInstance().light) == 1))
                    deviceHealth++;
                if ((tempTestObject.optInt(DeviceComponents.getInstance().charger) == 1))
                    deviceHealth++;
                if ((tempTestObject.optInt(DeviceComponents.getInstance().hardwareButtons) == 1))
                    deviceHealth++;
                if ((tempTestObject.optInt(DeviceComponents.getInstance().vibrator) == 1))
                    deviceHealth++;
                if ((tempTestObject.optInt(DeviceComponents.getInstance().proximity) == 1))
                    deviceHealth++;
                // getInt throws when the key is absent, so this component is read only once the
                // registry is ready, and its absence makes the catch end the count for this
                // category.
                if (AppRegistry.getInstance().isReady() && (tempTestObject.getInt(DeviceComponents.getInstance().fingerPrintScanner) == 1))
                    deviceHealth++;
            }
            if (testCategory.equals("camera")) {
                testCount = DeviceComponents.getInstance().getGroupSize("camera");
                if ((tempTestObject.optInt(DeviceComponents.getInstance().frontCamera) == 1))
                    deviceHealth++;
                if ((tempTestObject.optInt(DeviceComponents.getInstance().mainCamera) == 1))
                    deviceHealth++;
                // Unlike the other camera keys this uses getInt; an absent key throws after the
                // first two cameras were counted, so the result covers only those.
                if ((tempTestObject.getInt(DeviceComponents.getInstance().ledFlash) == 1))
                    deviceHealth++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Math.round on the float ratio rounds halves up: 1 of 3 gives 33.33 and prints "33%", 2
        // of 3 gives 66.67 and prints "67%".
        return testCount != 0 ? String.valueOf(Math.round(((deviceHealth / testCount) * 100.0f))) + "%" : "";
    }

    // api call to server to update the enter test result
    public void updateServer(final int testId, final Map<String, Integer> testsNameAndResult, final ApiCallback callback) {

        // The results travel in the URL built from the id and the map; the request body is just an
        // empty JSON object.
        String url = AppRegistry.getInstance().getAppState().buildTestsUrl(testId, testsNameAndResult);

        JsonObject jsonUserLogin = new JsonObject();
        final String jsonString = jsonUserLogin.toString();

        RequestBody requestBody = RequestBody.create(JsonMedia.JSON_MEDIA_TYPE, jsonString);
        final Request request = AppRegistry.getInstance().getContextManager().createRequest(url, requestBody, RequestManager.HttpMethod.PUT);

        AppRegistry.getInstance().getContextManager().enqueue("updateServer", jsonString, request, new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // Code 0 marks a transport failure with no HTTP status, so the toast shows the
                // exception message.
                showErrorMassage(0, e.getMessage());
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Values are merged into the JSON object only after the server accepts them; a
                // JSONException here is logged with request details and the caller's callback is
                // not called.
                try {
                    // iterate the Map's elements:
                    Iterator<Map.Entry<String, Integer>> it = testsNameAndResult.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Integer> entry = it.next();
                        String key = entry.getKey();
                        Integer value = entry.getValue();
                        testObject.put(key, value);
                    }
                    LoggingHelper.d("updateServer", "testId: " + testId + " ,testsNameAndResult: keys " + testsNameAndResult.keySet() + ", values: " + testsNameAndResult.values());
                    callback.onResponse(call, response);
                } catch (JSONException e) {
                    CrashReporter.logErrorDetails(e, "updateServer", request, response, jsonString);
                }
            }

            @Override
            public void onBadResponse(Response response, FailResponse failResponse) {
                // A bad response must carry a non-null Response, because its code and message are
                // read before the caller is notified.
                showErrorMassage(response.code(), response.message());

                try {
                    callback.onBadResponse(response, failResponse);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends every stored snapshot in one PUT to the array URL; each element is a JSON object with
     * "TestId" taken from the snapshot's getScore plus one key per result.
     */
    private void updateServer(PrefsTestList testsResults, final ApiCallback callback) {

        String url = AppRegistry.getInstance().getAppState().buildTestsArrUrl();
        final PrefsTestList fTestsResults = testsResults;
        JSONArray jsonArray = new JSONArray();

        if (testsResults != null && testsResults.getAllTestFromSharedPrefences() != null) {

            try {
                // An exception while building stops the loop, and only the elements already
                // appended are sent, since each object is appended after all its keys are added.
                for (TestSnapshot test : testsResults.getAllTestFromSharedPrefences()) {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("TestId", test.getScore());
                    for (Map.Entry<String, Integer> t : test.getResultsByName().entrySet()) {
                        jsonObj.put(t.getKey(), t.getValue());
                    }
                    jsonArray.put(jsonObj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final String jsonString = jsonArray.toString();
        RequestBody requestBody = RequestBody.create(JsonMedia.JSON_MEDIA_TYPE, jsonString);
        LoggingHelper.d("updateServer", "jsonString: " + jsonString + ", url: " + url);

        final Request request = AppRegistry.getInstance().getContextManager().createRequest(url, requestBody, RequestManager.HttpMethod.PUT);
        AppRegistry.getInstance().getContextManager().enqueue("updateServer", jsonString, request, new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {

                showErrorMassage(0, e.getMessage());
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {
                    // iterate the array elements:
                    for (TestSnapshot test : fTestsResults.getAllTestFromSharedPrefences()) {

                        try {
                            LoggingHelper.d("updateServer", "testId: " + testId + " ,testsNameAndResult: keys " + test.getResultsByName().keySet() +
                                    ", values: " + test.getResultsByName().values());
                        } catch (Exception e) {
                        }

                        // Of all the uploaded snapshots, only the one whose id equals this
                        // record's testId is merged into the local JSON object; the others exist
                        // only on the server afterwards.
                        if (test != null && test.getScore() != null && test.getScore() == getTestId()) {

                            // iterate the Map's elements:
                            for (Map.Entry<String, Integer> t : test.getResultsByName().entrySet()) {
                                String key = t.getKey();
                                Integer value = t.getValue();
                                testObject.put(key, value);
                            }
                            break;
                        }
                    }
                    // Any exception in the merge is logged with request details, and in that case
                    // the caller's callback is not called.
                    callback.onResponse(call, response);
                } catch (Exception e) {
                    CrashReporter.logErrorDetails(e, "updateServer", request, response, jsonString);
                }
            }

            @Override
            public void onBadResponse(Response response, FailResponse failResponse) {
                showErrorMassage(response.code(), response.message());
                try {
                    callback.onBadResponse(response, failResponse);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // return Boolean result
    private static Boolean convertIntToBool(int result) {
        // Any code other than 1 or -1, including 0 and unknown values such as 2, maps to null,
        // meaning not run.
        if (result == TEST_PASS) return true;
        if (result == TEST_FAIL) return false;

        return null;
    }

    // convert Boolean result to int: true = 1, false = -1, null = 0
    public static int convertBoolToInt(Boolean isTrue) {
        // Inverse of convertIntToBool for the three valid states: true to 1, false to -1, null to
        // 0.
        if (isTrue != null) return isTrue ? 1 : -1;

        return 0;
    }

    // getter
    public int getTestId() {
        return testId;
    }

    public JSONObject getOriginalTestObject() {
        return originalTestObject;
    }

    // setter
    public void setOriginalTestObject(JSONObject originalTestObject) {
        this.originalTestObject = originalTestObject;
    }

    /**
     * Same request and merge as updateServer, but it checks the network first; with no connection
     * nothing is sent, stored or reported, and the callback is never called.
     */
    public void updateServerNoComp(final int testId, final Map<String, Integer> testsNameAndResult, final ApiCallback callback) {

        // check for internet connection
        if (NetworkHelper.isNetworkAvailable()) {

            String url = AppRegistry.getInstance().getAppState().buildTestsUrl(testId, testsNameAndResult);

            JsonObject jsonUserLogin = new JsonObject();
            final String jsonString = jsonUserLogin.toString();

            RequestBody requestBody = RequestBody.create(JsonMedia.JSON_MEDIA_TYPE, jsonString);

            final Request request = AppRegistry.getInstance().getContextManager().createRequest(url, requestBody, RequestManager.HttpMethod.PUT);
            AppRegistry.getInstance().getContextManager().enqueue("updateServerNoComp", jsonString, request, new ApiCallback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    showErrorMassage(0, e.getMessage());
                    callback.onFailure(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    try {
                        // iterate the array elements:
                        Iterator<Map.Entry<String, Integer>> it = testsNameAndResult.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, Integer> entry = it.next();
                            String key = entry.getKey();
                            Integer value = entry.getValue();
                            testObject.put(key, value);
                        }

                        LoggingHelper.d("updateServer", "testId: " + testId + " ,testsNameAndResult: keys " + testsNameAndResult.keySet() + ", values: " + testsNameAndResult.values());
                        callback.onResponse(call, response);
                    } catch (JSONException e) {
                        CrashReporter.logErrorDetails(e, "updateServerNoComp", request, response, jsonString);
                    }
                }

                @Override
                public void onBadResponse(Response response, FailResponse failResponse) {
                    showErrorMassage(response.code(), response.message());
                    try {
                        callback.onBadResponse(response, failResponse);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Callbacks may arrive off the main thread, so the toast is posted to the main looper, as
     * Android requires for UI work.
     */
    private void showErrorMassage(int code, String message) {

        LoggingHelper.d("testm", "!!! ERROR= " + message + " code= " + code);
        final int finalCode = code;
        final String finalMessage = message;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // A 401 shows the localized wrong-credentials text; every other code, including 0
                // for transport failures, shows the raw message.
                if (finalCode == 401) {

                    String errorMessage = ApplicationStarter.instance.getResources().getString(R.string.wrong_email_or_password);
                    Toast.makeText(ApplicationStarter.instance, errorMessage, Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(ApplicationStarter.instance, finalMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    // getter
    public ArrayList<String> getMissingComp() {
        return missingComp;
    }

    // setter
    public void setMissingComp(ArrayList<String> missingComp) {
        this.missingComp = missingComp;
    }

    /**
     * Returns false at the first failed test of a present component. A failed test of a missing
     * component counts as passed. If no test was done the result is false.
     */
    public boolean isAllTestsPass() {
        // Starts false, so a record with no results, or with only null results, is not reported as
        // passing.
        boolean passed = false;

        String[] allComp = DeviceComponents.getInstance().getComponents();
        // iterate all tests
        for (String key : allComp) {

            // skip tests that were not done; a failed test counts as passed only if its component is missing
            if (getTestResult(key) != null) {
                if (getTestResult(key)) passed = true;
                else if (missingComp.contains(key)) {
                    passed = true;
                } else return false;
            }
        }
        return passed;
    }

    /**
     * A component counts as done when it is listed as missing or has any result, pass or fail. The
     * method returns false at the first component that is neither, and returns true for an empty
     * component list.
     */
    public boolean isAllTestsDone() {
        boolean allTestDone = true;
        // iterate all tests
        String[] allComp = DeviceComponents.getInstance().getComponents();
        for (String key : allComp) {

            if ((missingComp.contains(key) || getTestResult(key) != null) ||
                    missingComp.contains(key)) {
                allTestDone = true;
                continue;
            } else return false;
        }
        return allTestDone;
    }

    /**
     * Failed results do not count here, so a record with only failures still returns true.
     */
    public boolean isNonTestsDone() {
        // iterate all tests
        String[] allComp = DeviceComponents.getInstance().getComponents();
        for (String key : allComp) {

            // a passed test of an existing component means not all tests are undone
            if (key != null && missingComp != null && !missingComp.contains(key)
                    && getTestResult(key) != null && getTestResult(key)) {
                return false;
            }
        }
        return true;
    }

    public int getTotalTests() {
        // Subtracts the list size without checking membership, so it differs from
        // getTotalTestsCount when missingComp holds names outside getComponents or duplicates. For
        // example, 20 components and a missing list with one unknown name give 19 here and 20
        // there.
        return DeviceComponents.getInstance().getComponents().length - missingComp.size();
    }

    /**
     * Every component is first counted, then removed from the count if it is missing or if it is
     * present and has a result. With 20 components, 2 missing and 7 with results, 11 remain, the
     * same count getUntestedCount gives.
     */
    public int getTotalTestsRemained() {
        int totalTestsRemained = DeviceComponents.getInstance().getComponents().length;

        for (String key : DeviceComponents.getInstance().getComponents()) {
            if (missingComp.contains(key)) totalTestsRemained--;
            if (!missingComp.contains(key) &&
                    getTestResult(key) != null) totalTestsRemained--;
        }
        return totalTestsRemained;
    }

    public int getPassedTotalTestsRemained() {
        // Starts from all components, missing ones included, and subtracts only present components
        // that passed: 20 components, 2 missing and 10 passed leave 10.
        int totalTestsRemained = DeviceComponents.getInstance().getComponents().length;

        for (String key : DeviceComponents.getInstance().getComponents()) {
            if (!missingComp.contains(key) &&
                    getTestResult(key) != null &&
                    getTestResult(key)) totalTestsRemained--;
        }
        return totalTestsRemained;
    }

    /**
     * Counts present components with no result in any of the three sources getTestResult reads.
     */
    public int getUntestedCount() {
        int count = 0;
        for (String key : DeviceComponents.getInstance().getComponents()) {

            if (getTestResult(key) == null && !missingComp.contains(key)) count++;
        }
        return count;
    }

    /**
     * Counts present components with a pass or fail result.
     */
    public int getTestedCount() {
        int count = 0;
        for (String key : DeviceComponents.getInstance().getComponents()) {

            if (getTestResult(key) != null && !missingComp.contains(key)) count++;
        }
        return count;
    }

    public float getTestedPercentage() {
        // 9 tested of 18 present components gives 50.0. With no present components this is 0 / 0
        // in float, which is NaN.
        return ((float) getTestedCount() / (float) getTotalTestsCount()) * 100.0f;
    }

    /**
     * Counts by membership, so names in missingComp that are not components do not lower the
     * total.
     */
    public int getTotalTestsCount() {
        int count = 0;
        for (String key : DeviceComponents.getInstance().getComponents()) {

            if (!missingComp.contains(key)) count++;
        }
        return count;
    }

    /**
     * Sends an empty JSON body by PUT to the results URL for this testId; all three callbacks are
     * empty, so the outcome is neither reported nor acted on.
     */
    public void updateOfflineTestsResultToServer() {

        String url = AppRegistry.getInstance().getAppState().buildTestResultsUrl(this.testId);

        JsonObject jsonUserLogin = new JsonObject();
        final String jsonString = jsonUserLogin.toString();
        RequestBody requestBody = RequestBody.create(JsonMedia.JSON_MEDIA_TYPE, jsonString);

        final Request request = AppRegistry.getInstance().getContextManager().createRequest(url, requestBody, RequestManager.HttpMethod.PUT);
        AppRegistry.getInstance().getContextManager().enqueue("updateOfflineTestsResultToServer", jsonString, request, new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
            }

            @Override
            public void onBadResponse(Response response, FailResponse failResponse) {
            }
        });
    }


    public void resetAllTestSharedPrefences() {

        // A fixed list of twenty component keys; the fingerprint scanner key is not in it, so its
        // stored value is left as it is.
        String[] allComp = {
                DeviceComponents.getInstance().touchScreen,
                DeviceComponents.getInstance().speakers,
                DeviceComponents.getInstance().earpiece,
                DeviceComponents.getInstance().microphone,
                DeviceComponents.getInstance().headphones,
                DeviceComponents.getInstance().accelerometer,
                DeviceComponents.getInstance().gyroscope,
                DeviceComponents.getInstance().compass,
                DeviceComponents.getInstance().wifi,
                DeviceComponents.getInstance().bluetooth,
                DeviceComponents.getInstance().cellular,
                DeviceComponents.getInstance().gps,
                DeviceComponents.getInstance().light,
                DeviceComponents.getInstance().charger,
                DeviceComponents.getInstance().hardwareButtons,
                DeviceComponents.getInstance().vibrator,
                DeviceComponents.getInstance().proximity,
                DeviceComponents.getInstance().frontCamera,
                DeviceComponents.getInstance().mainCamera,
                DeviceComponents.getInstance().ledFlash
        };

        for (String key : allComp) {

            int defValue = 0; // reset value
            // Zero is the code for not run, so getTestResult's preference fallback returns null
            // for each key reset here.
            PrefsHelper.put(key, defValue);
        }
    }

    // region HM testsNameAndResultMap get & set
    // getter
    public Map<String, Integer> getTestsNameAndResultMap() {
        return testsNameAndResultMap;
    }

    // setter
    public void setTestsNameAndResultMap(Map<String, Integer> testsNameAndResultMap) {

        // The field is replaced before the snapshot is written, so the snapshot holds the
        // argument.
        this.testsNameAndResultMap = testsNameAndResultMap;

        // A null or empty map replaces the field but writes nothing to preferences; a null map is
        // recreated on the next setTestResult call.
        if (testsNameAndResultMap != null && testsNameAndResultMap.size() > 0)
            saveTestToSharedPrefences();
    }

    // setter
    public void setPrefsTestList(PrefsTestList prefsTestList) {

        // Replacing the list then saving makes the current map this test's snapshot in the new
        // list, and the whole list is rewritten to preferences.
        this.prefsTestList = prefsTestList;

        if (prefsTestList != null)
            saveTestToSharedPrefences();
    }

    public void saveTestToSharedPrefences() {

        // Id 0 means the record has not been loaded from the server, so nothing is saved; this
        // holds for a record made with the no-argument constructor until an id is set.
        if (testId == 0)
            LoggingHelper.d("saveTestToSharedPrefences", "failed to save to shared prefences, test id is 0");
        else {
            boolean isTestExist = false;

            if (prefsTestList != null && prefsTestList.getAllTestFromSharedPrefences() != null) {

                for (TestSnapshot test : prefsTestList.getAllTestFromSharedPrefences()) {

                    // At most one snapshot per test id is kept: an older one for this id is
                    // removed so the new snapshot below replaces it.
                    if (test != null && test.getScore() != null && test.getScore() == testId) {

                        // get test from prefs and remove if needed
                        isTestExist = true;
                        try {
                            // The loop breaks right after removing, so iteration does not continue
                            // over the changed list. If removal throws, isTestExist stays true and
                            // no new snapshot is saved.
                            prefsTestList.getAllTestFromSharedPrefences().remove(test);
                            isTestExist = false;
                        } catch (Exception e) {
                            isTestExist = true;
                            CrashReporter.logException(e);
                        }
                        break;
                    }
                }
            }

            if (!isTestExist) {

                if (prefsTestList == null)
                    prefsTestList = new PrefsTestList();

                // create test entry
                TestSnapshot jsonTest = new TestSnapshot(testId, testsNameAndResultMap);

                // persist data
                prefsTestList.getAllTestFromSharedPrefences().add(jsonTest);
                // The whole list is serialized with the registry's Gson and written under the
                // single key that sendAllPrefTestsToServer reads.
                String testsPrefsJsonStr = AppRegistry.getInstance().getGson().toJson(prefsTestList);
                PrefsHelper.put("test_from_shared_preferences_key", testsPrefsJsonStr);

                LoggingHelper.d("saveTestToSharedPrefences", "json: " + testsPrefsJsonStr + ", was saved to SharedPreferences");

            }
        }
    }

    public void sendAllPrefTestsToServer(final ApiCallback callback) {

        // Reads from preferences rather than the in-memory field, so snapshots saved by an earlier
        // run of the app are included; the local variable shadows the field.
        String testsPrefsJsonStr = PrefsHelper.get("test_from_shared_preferences_key", "");
        // Gson returns null for an empty string, so after the key has been cleared nothing is sent
        // and the caller's callback is not called.
        PrefsTestList prefsTestList = AppRegistry.getInstance().getGson().fromJson(testsPrefsJsonStr, PrefsTestList.class);

        // Offline, setTestsResult stores this list in the field and saves it again, then reports a
        // bad response to the wrapper, which passes it on.
        if(prefsTestList != null)
            setTestsResult(prefsTestList, new ApiCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if(callback != null)
                        callback.onFailure(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    if(callback != null)
                        callback.onResponse(call, response);

                    // clean all from prefs sync
                    String testsJsonStr = "";
                    // The key is cleared only after the server accepts the upload, so a failed or
                    // rejected upload keeps the snapshots for the next attempt.
                    PrefsHelper.put("test_from_shared_preferences_key", testsJsonStr);
                }

                @Override
                public void onBadResponse(Response response, FailResponse failResponse) throws IOException {
                    if(callback != null)
                        callback.onBadResponse(response, failResponse);
                }
            });
    }

    public PrefsTestList getPrefsTestList() {
        return prefsTestList;
    }

    public boolean isTestInProgress() {
        return isTestInProgress;
    }

    public void setTestInProgress(final boolean isTestInProgress, String testName) {

        // locked default duration
        long lockDuration = 1000;

        // The field is set before any event is posted, so the delayed runnable below sees the
        // latest state.
        this.isTestInProgress = isTestInProgress;

        // ledFlash and vibrator use a 4 ms delay instead of the default 1000 ms passed to
        // postDelayed.
        if ( (testName != null && testName.equals(DeviceComponents.getInstance().ledFlash)) ||
                (testName != null && testName.equals(DeviceComponents.getInstance().vibrator)) )
            lockDuration = 4;

        // Setting to true posts at once. Setting to false waits, and the event then carries the
        // field's value at run time, so a switch back to true during the delay posts true. Sticky
        // events stay on the bus for subscribers that register later.
        if (!isTestInProgress) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {

                    // send event
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(new LockEvent(TestObject.this.isTestInProgress));
                }
            }, lockDuration);
        } else {
            // send event
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new LockEvent(isTestInProgress));
        }
    }

    /**
     * Uses the default delay, since a null test name matches neither special component.
     */
    public void setTestInProgress(boolean isTestInProgress) {
        setTestInProgress(isTestInProgress, null);
    }

    // endregion

    public String getTestDate() {
        return testDate;
    }

    public Date getTestDateObject() {

        // return date tmp value
        Date date = null;

        // Verified users keep the server format, so it is parsed with the server pattern. For
        // unverified users testDate holds the DateUtils form, which is parsed with the UI pattern.
        DateFormat dateFormatserver = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        DateFormat dateFormatUI = new SimpleDateFormat("MM-dd-yyyy h:mm:ssa", Locale.US);
        try {

            // A string that does not match the chosen pattern makes the parse throw, and null is
            // returned.
            if (UserSession.getInstance().isVerified())
                date = dateFormatserver.parse(testDate);
            else
                date = dateFormatUI.parse(testDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public Date getOriginalTestDate() {
        return originalTestDate;
    }

    public Date getTestDateForAnalytics() {
        return testDateForAnalytics;
    }
}
