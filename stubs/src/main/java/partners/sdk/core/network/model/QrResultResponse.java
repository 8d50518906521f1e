// Stand-in for the private partners SDK's broken-screen result, as the server answers
// /api/v3/tests/qrImagesResult?qrHash= (imported as partners.sdk.core.network.model.QrResultResponse,
// scanner.server.api.models.response.BrokenScreenResponse, sdk.partners.core.data.model.BrokenScreenResponse,
// partners.sdk.core.data.models.Response and, obfuscated, h.s.a.g.c.b: one class). status is the check's
// state (found, in process, done), result the screen's condition, images the pictures the second phone took.
package partners.sdk.core.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QrResultResponse {
    public static class Image {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    @SerializedName("status")
    private Integer status;
    @SerializedName("result")
    private Integer result;
    @SerializedName("images")
    private List<Image> images;

    public Integer getStatus() {
        return status;
    }

    public Integer getResult() {
        return result;
    }

    public List<Image> getImages() {
        return images;
    }

    /** The check's state; -1 when the server sent none. */
    public int statusCode() {
        return status == null ? -1 : status;
    }

    /** The screen's condition; -1 when the server sent none. */
    public int resultCode() {
        return result == null ? -1 : result;
    }
}
