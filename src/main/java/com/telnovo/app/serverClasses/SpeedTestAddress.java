/*
 * Holds the speed-test endpoints and the upload size sent by the server. Each field has a getter
 * and setter with no logic between them. Every field starts null and stays null until a setter
 * runs.
 */
package com.telnovo.app.serverClasses;

/**
 * The server's answer to SpeedTest: where to download the test file from and where to upload one,
 * and the upload's size.
 */
public class SpeedTestAddress extends BaseServerResponse {

    private String ServerUrl;
    private String FileUrl;
    private String ServerUploadUrl;
    /**
     * Boxed, so getUploadTestFileSize returns null when no size was set, and unboxing that into an
     * int throws a NullPointerException.
     */
    private Integer UploadTestFileSize;
    private String FullUploadUrl;

    public String getServerUrl() {
        return ServerUrl;
    }

    public void setServerUrl(String serverUrl) {
        ServerUrl = serverUrl;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public String getServerUploadUrl() {
        return ServerUploadUrl;
    }

    public void setServerUploadUrl(String serverUploadUrl) {
        ServerUploadUrl = serverUploadUrl;
    }

    public Integer getUploadTestFileSize() {
        return UploadTestFileSize;
    }

    public void setUploadTestFileSize(Integer uploadTestFileSize) {
        UploadTestFileSize = uploadTestFileSize;
    }

    public String getFullUploadUrl() {
        return FullUploadUrl;
    }

    public void setFullUploadUrl(String fullUploadUrl) {
        FullUploadUrl = fullUploadUrl;
    }
}
