/*
 * Carries the server's reply after a device is saved: the numeric device id, the owning user id as
 * text, and creation and update timestamps as strings. The key constants match the field names,
 * and parse failures can be reported through the inherited logParsingError.
 */
package com.telnovo.app.serverClasses;

public class SaveNewDevice extends BaseServerResponse {
    public static final String DEVICE_ID_KEY = "DeviceId";
    public static final String CREATED_AT_KEY = "CreatedAt";
    public static final String UPDATED_AT_KEY = "UpdatedAt";
    public static final String USER_ID_KEY = "UserId";

    private Integer DeviceId;
    private String UserId;
    private String CreatedAt;
    private String UpdatedAt;

    public Integer getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(Integer deviceId) {
        DeviceId = deviceId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        CreatedAt = createdAt;
    }

    public String getUpdatedAt() {
        return UpdatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        UpdatedAt = updatedAt;
    }
}
