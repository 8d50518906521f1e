package com.telnovo.app.classes;

import java.util.ArrayList;

/**
 * Shared session state. The constructor makes itself the instance that getInstance returns.
 */
@SuppressWarnings("FieldCanBeLocal")
public class TestSessionState {
    private static TestSessionState instance;
    private String testerName, testerEmail, deviceId, notes;
    private int passedCount, failedCount;
    private boolean finished;
    private ArrayList<DrawerItem> drawerItems;

    public TestSessionState() {
        instance = this;
        // notes starts as "", but the other strings stay null until set or until reset() runs.
        notes = "";
        testResults = new ArrayList<>();
        drawerItems = new ArrayList<>();
    }

    /**
     * The constructor assigns instance, so only the first call creates a new object.
     */
    public static TestSessionState getInstance() {
        if(instance != null) return instance;
        return new TestSessionState();
    }

    private ArrayList<VendorInfo> testResults;


    public ArrayList<VendorInfo> getTestResults() {
        return testResults;
    }

    public ArrayList<DrawerItem> getDrawerItems() {
        return drawerItems;
    }

    /**
     * Builds a new list of ids in drawer order; changing it leaves drawerItems untouched.
     */
    public ArrayList<Integer> getDrawerItemIds() {
        ArrayList<Integer> temp = new ArrayList<>();
        for(DrawerItem item : drawerItems) {
            temp.add(item.getItemId());
        }

        return temp;
    }

    public String getTesterName() {
        return testerName;
    }

    public void setTesterName(String testerName) {
        this.testerName = testerName;
    }

    public String getTesterEmail() {
        return testerEmail;
    }

    public void setTesterEmail(String testerEmail) {
        this.testerEmail = testerEmail;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getFailedCount() {
        return failedCount;
    }

    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }

    public int getPassedCount() {
        return passedCount;
    }

    public void setPassedCount(int passedCount) {
        this.passedCount = passedCount;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Installs new lists, so lists obtained earlier from the getters no longer belong to the
     * session. Strings become "" rather than null.
     */
    public void reset() {
        testResults = new ArrayList<>();
        drawerItems = new ArrayList<>();
        testerName = "";
        testerEmail = "";
        deviceId = "";
        notes = "";
        passedCount = 0;
        failedCount = 0;
        finished = false;
    }
}
