// Stand-in for the private partners SDK's answer to a screenshot upload (PartnersSDK.screenshotApi): the
// texts the server read in the picture, e.g. the IMEI shown by *#06#.
package partners.sdk.core.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScreenshotResult {
    public static class Text {
        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }
    }

    @SerializedName("results")
    private List<Text> results;

    public List<Text> getResults() {
        return results;
    }
}
