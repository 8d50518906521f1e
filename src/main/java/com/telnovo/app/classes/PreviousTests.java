/*
 * Builds the list of earlier test runs from a JSON array, one TestObject per element, and exposes
 * it by index or as the live list. Each constructor overwrites the static previousTestsObject.
 * getObject therefore returns whichever instance was built last, or null before any is built.
 */
package com.telnovo.app.classes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviousTests {

    private static final int TEST_PASS = 1;
    private static final int TEST_FAIL = -1;
    private ArrayList<TestObject> previousTestsObjectsArray;
    private static PreviousTests previousTestsObject;

    public PreviousTests() {
        previousTestsObject = this;
        previousTestsObjectsArray = new ArrayList<>();
    }

    public PreviousTests(JSONArray previousTests) {

        previousTestsObject = this;

        previousTestsObjectsArray = new ArrayList<>();

        for (int i = 0; i < previousTests.length(); i++) {
            JSONObject previousTest = null;
            try {
                previousTest = previousTests.getJSONObject(i);
                // An element that is not a JSON object is printed and skipped, so the list can be
                // shorter than the array.
                previousTestsObjectsArray.add(new TestObject(previousTest));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        previousTestsObject = this;
    }

    /**
     * Maps 1 to true, -1 to false and any other value to null.
     */
    private Boolean convertIntToBool(int b) {

        if (b == TEST_PASS)
            return true;
        else if (b == TEST_FAIL)
            return false;
        else
            return null;
    }

    public int getPreviousTestCount() {
        return previousTestsObjectsArray.size();
    }

    public TestObject getTestObject(int testNumber){
        // The index is zero-based; an out-of-range index throws IndexOutOfBoundsException.
        return previousTestsObjectsArray.get(testNumber);
    }

    public static PreviousTests getObject() {
        return previousTestsObject;
    }

    public ArrayList<TestObject> getTestList() {
        return previousTestsObjectsArray;
    }

}
