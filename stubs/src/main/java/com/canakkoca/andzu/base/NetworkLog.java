/*
 * Stand-in for andzu's (com.canakkoca.andzu, not served) network log entity: one HTTP call as the app's
 * NetworkLogInterceptor saw it, stored by NetworkLogDao in greenDAO.
 */
package com.canakkoca.andzu.base;

import java.io.Serializable;

public class NetworkLog implements Serializable {
    private Long id;
    private String url;
    private String type;
    private Long date;
    private String responseCode;
    private String headers;
    private String body;
    private Double duration;
    private String errorClientDesc;
    private String postData;

    public NetworkLog() {
    }

    public NetworkLog(Long id, String url, String type, Long date, String responseCode, String headers, String body,
                      Double duration, String errorClientDesc, String postData) {
        this.id = id;
        this.url = url;
        this.type = type;
        this.date = date;
        this.responseCode = responseCode;
        this.headers = headers;
        this.body = body;
        this.duration = duration;
        this.errorClientDesc = errorClientDesc;
        this.postData = postData;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    /** The HTTP method. */
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    /** Milliseconds since the epoch. */
    public Long getDate() { return date; }
    public void setDate(Long date) { this.date = date; }
    public String getResponseCode() { return responseCode; }
    public void setResponseCode(String responseCode) { this.responseCode = responseCode; }
    public String getHeaders() { return headers; }
    public void setHeaders(String headers) { this.headers = headers; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    /** Milliseconds the call took. */
    public Double getDuration() { return duration; }
    public void setDuration(Double duration) { this.duration = duration; }
    public String getErrorClientDesc() { return errorClientDesc; }
    public void setErrorClientDesc(String errorClientDesc) { this.errorClientDesc = errorClientDesc; }
    public String getPostData() { return postData; }
    public void setPostData(String postData) { this.postData = postData; }
}
