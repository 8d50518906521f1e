/*
 * Holds the current test and the previous tests. The current test starts as a fresh TestObject;
 * previousTests stays null until setPreviousTests runs. DevicePriceEstimate reads current test
 * results from here through AppRegistry.
 */
package com.telnovo.app.classes;

public class TestsObjectManager {

    private TestObject currentTest;
    private PreviousTests previousTests;

    public TestsObjectManager() {
        currentTest = new TestObject();
    }

    public TestObject getCurrentTest() {
        return currentTest;
    }

    public void setCurrentTest(TestObject currentTest) {
        this.currentTest = currentTest;
    }

    public PreviousTests getPreviousTests() {
        return previousTests;
    }

    public void setPreviousTests(PreviousTests previousTests) {
        this.previousTests = previousTests;
    }
}
