/*
 * Collects static helpers used across the SDK. They build an input field and asset icons, locate a
 * recorded view by its path, and read the screen size, action bar and permissions. They also
 * decode Base64 JSON, encode the session credentials, classify the hour of day, check numeric
 * strings and turn URLs into screen names. None keeps state, and most catch their own exceptions
 * and return a default such as null, false or an empty string.
 */
package abbi.io.abbisdk;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * UI, formatting and parsing helpers for the SDK.
 */
public class UiHelper {

    /**
     * Builds a vertical LinearLayout holding one full-width EditText with 16dp side margins and an
     * 8dp top margin, and returns both so callers can place the layout and later read the text.
     */
    public static InputFieldHolder createInputField(Context context, String hint, String text){
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams w = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(w);
        layout.setOrientation(LinearLayout.VERTICAL);

        EditText editText = new EditText(context);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(Theme.marginLarge, Theme.marginSmall, Theme.marginLarge, 0);
        editText.setLayoutParams(params);
        editText.setHint(hint);

        // Prefilled text puts the cursor at its end; null or empty text leaves the field blank so
        // only the hint shows.
        if (!TextUtils.isEmpty(text)){
            editText.setText(text);
            editText.setSelection(text.length());
        }

        editText.setTextColor(Color.parseColor(Theme.colorText));
        int hintColor = Color.parseColor(Theme.colorHint);
        editText.setHintTextColor(hintColor);
        final int paddingPx = Theme.paddingSmall;
        editText.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        editText.setBackgroundColor(Color.WHITE);


        editText.requestFocus();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(1, hintColor);
        final float radiusPx = 2f;
        drawable.setCornerRadius(radiusPx);
        ViewUtils.setBackgroundCompat(editText, drawable);
        layout.addView(editText);


        return new InputFieldHolder(layout, editText);
    }

    public static class InputFieldHolder{
        private LinearLayout layout;
        private EditText editText;

        public InputFieldHolder(LinearLayout layout, EditText editText) {
            this.layout = layout;
            this.editText = editText;
        }

        public LinearLayout getLayout() {
            return layout;
        }

        public EditText getEditText() {
            return editText;
        }
    }

    public static Point getScreenSize(WindowManager window) {
        Display display = window.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Returns a new Point, so callers may change it without touching the one the display
        // filled.
        return new Point(size.x, size.y);
    }

    /**
     * Finds the target view under the given main view by following the mapped path.
     * Returns the main view itself when the first path item matches its id, lets the mapped view
     * search for the target when its id was found, and otherwise walks down the child indexes of the path.
     */
    public static View findViewByPath(View mainView, ElementInfo mappedViewsContainer) {
        View iteratorView = mainView;
        // The path must hold at least one item, since item 0 is read before any branch.
        MappedView mappedView = mappedViewsContainer.getPath().get(0);
        if (mappedView.matchesId(mainView.getId())) {
            //If the target is the same as the main view
            SdkLog.logDebug("Item has no sons.");
        } else if (mappedView.isIdFound()) {
            iteratorView = mappedView.findViewInView(mainView);
        } else {
            //Start iterating with the level following the containing view
            for (int i = mappedViewsContainer.getIndexOfListInPath() - 1; i > 0; i--) {
                mappedView = mappedViewsContainer.getPath().get(i);
                iteratorView = ((ViewGroup) iteratorView).getChildAt(mappedView.getIndexOfChild());
            }
        }
        return iteratorView;
    }

    /**
     * Creates an icon view from the image asset at the given url.
     *
     * @return an icon.
     */
    public static ImageView createIcon(int i, String url, RelativeLayout.LayoutParams iconParams, Context context) {
        // A missing asset still yields an ImageView, only without the params, padding and bitmap,
        // so callers never get null.
        ImageView icon = new ImageView(context);
        Bitmap img =   AssetsCache.getInstance().getAsset(url);
        if (img != null){
            icon.setLayoutParams(iconParams);
            // The i argument is the padding in pixels on every side.
            icon.setPadding(i, i, i, i);
            icon.setImageBitmap(img);
        }
        else {
            SdkLog.logError("Failed to load image.");
        }

        return icon;
    }

    /**
     * Get the time of the day.
     */
    public static String getTimeOfDay() {

        String timeOfDay;
        int hour = getHourOfDay();

        // Bands by hour 0–23 as 0–3, 4–6, 7–9, 10–11, 12–15, 16–18, 19–21 and 22–23; for example,
        // 12 gives NOON and 11 gives MORNING.
        if (hour <= 3) {
            timeOfDay = "MID_NIGHT";
        } else if (hour <= 6) {
            timeOfDay = "DAWN";
        } else if (hour <= 9) {
            timeOfDay = "ERALY_MORNING";
        } else if (hour < 12) {
            timeOfDay = "MORNING";
        } else if (hour <= 15) {
            timeOfDay = "NOON";
        } else if (hour <= 18) {
            timeOfDay = "AFTER_NOON";
        } else if (hour <= 21) {
            timeOfDay = "EVENING";
        } else {
            timeOfDay = "NIGHT";
        }

        return timeOfDay;
    }

    /**
     * Joins the last AMOUNT_TO_REPORT items with separator; for [a, b, c, d], 2 and "/", the
     * result is "c/d". A count above the size joins the whole list, while a null list or a
     * negative count makes subList throw, and "" is returned.
     */
    public static String joinTail(List resourceIds, final int AMOUNT_TO_REPORT, String separator) {
        String fullResourcePath = "";
        try {
            int tempIdx = resourceIds.size() - AMOUNT_TO_REPORT;
            fullResourcePath = TextUtils.join(separator, resourceIds.subList(Math.max(tempIdx, 0), resourceIds.size()));
        } catch (Exception ignored) {

        }
        return fullResourcePath;
    }

    /**
     * Base64-decodes data with the default flags, reads it as UTF-8 and parses a JSON object; null
     * input, bad Base64 or invalid JSON all return null.
     */
    public static JSONObject decodeJsonObject(String data) {
        JSONObject json = null;
        try {
            byte[] bytes = Base64.decode(data.getBytes(), Base64.DEFAULT);
            String decodedString = new String(bytes, "UTF-8");
            if (decodedString != null) {
                json = new JSONObject(decodedString);
            }
        } catch (Exception ignored) {
        }
        return json;
    }

    public static boolean hasEmptyActionBar(final Activity activity) {
        boolean isActionBarActivity = false;

        try {
            // The platform action bar is checked first, and the AppCompat support action bar only
            // when there is none; true means the bar exists without a custom view.
            if (activity.getActionBar() != null) {
                ActionBar urActionBar = activity.getActionBar();

                if (urActionBar != null && urActionBar.getCustomView() == null) {
                    isActionBarActivity = true;
                }
            } else if (activity instanceof AppCompatActivity) {

                AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
                final android.support.v7.app.ActionBar actionBar = appCompatActivity.getSupportActionBar();
                if (actionBar != null && actionBar.getCustomView() == null) {
                    isActionBarActivity = true;
                }

            } else if (activity instanceof AppCompatActivity) {

                AppCompatActivity actionBarActivity = (AppCompatActivity) activity;
                final android.support.v7.app.ActionBar actionBar = actionBarActivity.getSupportActionBar();
                if (actionBar != null && actionBar.getCustomView() == null) {
                    isActionBarActivity = true;
                }
            }
        } catch (Exception e) {
            SdkLog.logWithPriority("==ERR isActionBarActivity " + e.getLocalizedMessage(),UiHelper.class.getName(), Log.ERROR);
        }

        return isActionBarActivity;

    }

    public static boolean hasPermission(Context context, String perm) {
        boolean result = false;
        try {
            // 0 is PackageManager.PERMISSION_GRANTED; any exception is logged and reported as not
            // granted.
            boolean hasPerm = context.getPackageManager().checkPermission(perm, context.getPackageName()) == 0;
            if (hasPerm) {
                result = true;
            }
        } catch (Exception e) {
            SdkLog.logWithPriority("Failed to check permissions [" + perm + "] , " + e.getMessage(), UiHelper.class.getName(),
                    Log.ERROR);
        }

        return result;

    }

    /**
     * Works like decodeJsonObject but parses a JSON array; every failure returns null.
     */
    public static JSONArray decodeJsonArray(String response) {
        JSONArray jsonArray = null;
        try {
            byte[] bytes = Base64.decode(response.getBytes(), Base64.DEFAULT);
            String decodedString = new String(bytes, "UTF-8");
            if (decodedString != null) {
                jsonArray = new JSONArray(decodedString);
            }
        } catch (Exception ignored) {
        }
        return jsonArray;
    }

    public static boolean isMidday() {
        int hour = getHourOfDay();
        // True for hours 10 through 16 inclusive, in the device's default time zone.
        return (hour > 9 && hour < 17);
    }

    /**
     * Encodes the api key and the api secret, joined by ';', as Base64.
     */
    public static String encodeSession() throws UnsupportedEncodingException {

        // For key "k" and secret "s" the encoded string is "k;s"; NO_WRAP keeps the Base64 output
        // on a single line with no trailing newline.
        String authString = UserData.getInstance().getApiKey() + ";" + UserData.getInstance().getApiSecret();

        byte[] authEncBytes = authString.getBytes("UTF-8");
        return Base64.encodeToString(authEncBytes, Base64.NO_WRAP);
    }

    public static boolean isNumeric(String str) {
        // A null str throws here, and the empty string is not numeric.
        if (str.equals("")) {
            return false;
        }
        char[] data = str.toCharArray();
        final int length = data.length;
        int i = 0;

        // A leading '-' is allowed once; '+' is accepted only right after an exponent.
        if (data[i] == '-') ++i; // skip leading sign
        // "0x" after an optional sign switches to hex, so "0x1F" and "-0xff" pass, while "0x"
        // fails, and "0X1" fails because only lowercase x is recognised.
        if (length > i + 1 && '0' == data[i] && 'x' == data[i + 1]) { // Hex
            i += 2;
            if (i == length) {
                return false;
            }
            for (; i < data.length; i++) {
                if (!('0' <= data[i] && data[i] <= '9'
                        || 'a' <= data[i] && data[i] <= 'f'
                        || 'A' <= data[i] && data[i] <= 'F'
                )) {
                    return false;
                }
            }
            return true;
        }

        boolean foundDigit = false;
        boolean hasDecPoint = false;
        boolean hasExp = false;
        boolean allowSigns = false;
        // the last character is checked separately below, unless a digit is still expected after an exponent sign
        for (final int fence = length - 1; i < fence || (i < fence + 1 && allowSigns && !foundDigit); i++) {
            if ('0' <= data[i] && data[i] <= '9') {
                foundDigit = true;
                allowSigns = false;
            } else if (data[i] == '.') {
                // A decimal point may appear once and never after the exponent, so "1.2.3" and
                // "1e2.5" fail.
                if (hasDecPoint || hasExp) {
                    return false;
                }
                hasDecPoint = true;
            } else if (data[i] == 'e' || data[i] == 'E') {
                // An exponent needs a digit before it and may appear once, so "e5" and "1e2e3"
                // fail.
                if (hasExp || !foundDigit) {
                    return false;
                }
                allowSigns = true;
                hasExp = true;
            } else if (data[i] == '+' || data[i] == '-') {
                if (!allowSigns) {
                    return false;
                }
                foundDigit = false;
                allowSigns = false;
            } else {
                return false;
            }
        }

        // For "1e+5" the loop stops before the final '5', which is then accepted as a digit; "12L"
        // passes, while "1.5L" fails because L only suffixes plain integers.
        if (i < data.length) {
            if ('0' <= data[i] && data[i] <= '9') {
                return true;
            }
            if (data[i] == 'e' || data[i] == 'E') {
                return false;
            }
            // trailing f/d/l?
            if (!allowSigns && (data[i] == 'd' || data[i] == 'D' || data[i] == 'f' || data[i] == 'F')) {
                return foundDigit;
            }
            if (data[i] == 'l' || data[i] == 'L') {
                return foundDigit && !hasExp && !hasDecPoint;
            }
            return false;
        }
        // Reached only when no characters remain, as for a lone "-", which fails because no digit
        // was seen.
        return !allowSigns && foundDigit;
    }

    private static int getHourOfDay() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY);
    }

    public static String getScreenNameFromUrl (String url)
    {
        // Falls back to the input: null stays null, and if encoding fails the full url with its
        // query is returned.
        String screenName = url;
        if (url != null) {
            try {
                int paramPos = url.indexOf("?");
                String path;
                if (paramPos != -1) {
                    path = url.substring(0, paramPos);
                } else {
                    path = url;
                }
                // For "shop/cart?id=3" the query is dropped and the path encodes to "shop%2Fcart".
                screenName = URLEncoder.encode(path, "utf-8");
            } catch (Exception e) {
                SdkLog.logError("getScreenNameFromURL: error parsing webview url"+ e.getMessage());
            }
        }

        return screenName;

    }


}
