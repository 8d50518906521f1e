/*
 * Push payload naming a single device test: testName comes from the "test_name" key and is matched
 * exactly against DeviceComponents entries to start that test.
 */
package com.telnovo.app.pushNotification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TestPushMessage extends PushMessage implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("test_name")
    private String testName;

    public TestPushMessage(String type, String id, String title, String subtitle, String testName) {
        super(type, id);

        this.title = title;
        this.subtitle = subtitle;
        this.testName = testName;
    }

    /**
     * Returns the inherited type field, exactly as the base getter does.
     */
    @Override
    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTestName() {
        return testName;
    }
}
