/*
 * Chooses the app's colours from server settings, falling back to bundled colour resources. The
 * server value is a hex string without "#". Adding "#" gives an opaque colour, and adding "#80"
 * gives the same colour at about half opacity (alpha 0x80 = 128). Any value Color.parseColor
 * rejects keeps the default.
 */
package com.telnovo.app.helpers;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovo.app.R;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.serverClasses.SettingsFromServer;

public class ThemeColors {

    public static int getAppThemeColor(){
        int color = ContextCompat.getColor(ApplicationStarter.instance, R.color.sea_blue);
        SettingsFromServer settings = AppRegistry.getInstance().getSettings();
        if (settings != null && settings.getAppThemColor() != null){
            try {
                // A six-digit value such as "1a2b3c" becomes "#1a2b3c". An eight-digit value would
                // already carry its own alpha.
                color = Color.parseColor("#"  + settings.getAppThemColor());
            } catch (Exception e){
            }
        }
        return color;
    }

    public static String getAppThemeColorHex(){
        // Returns the text without parsing it, so an invalid server value passes through
        // unchanged.
        String appThemeColor = "#0078ff";
        SettingsFromServer settings = AppRegistry.getInstance().getSettings();
        if (settings != null && settings.getAppThemColor() != null){
            try {
                appThemeColor = "#" + settings.getAppThemColor();
            } catch (Exception e){

            }
        }
        return appThemeColor;
    }

    public static int getAppThemeColorTrans(){
        int color = ContextCompat.getColor(ApplicationStarter.instance, R.color.sea_blue_trans);
        SettingsFromServer settings = AppRegistry.getInstance().getSettings();
        if (settings != null && settings.getAppThemColor() != null){
            try {
                // A six-digit value becomes "#80RRGGBB". A value that already has eight digits
                // gives ten and fails to parse, so the default translucent colour is used.
                color = Color.parseColor("#80"  + settings.getAppThemColor());
            } catch (Exception e){
            }
        }
        return color;
    }

    public static int getMenuBlueColor(){
        // Falls back to the menu colour resource but is overridden by the app theme colour, not
        // the menu theme colour.
        int color = ContextCompat.getColor(ApplicationStarter.instance, R.color.menu_blue);
        SettingsFromServer settings = AppRegistry.getInstance().getSettings();
        if (settings != null && settings.getAppThemColor() != null){
            try {
                color = Color.parseColor("#"  + settings.getAppThemColor());
            } catch (Exception e){
            }
        }
        return color;
    }

    public static int getMenuBlueTransColor(){
        int color = ContextCompat.getColor(ApplicationStarter.instance, R.color.menu_blue_trans);
        SettingsFromServer settings = AppRegistry.getInstance().getSettings();
        if (settings != null && settings.getMenuThemColor() != null){
            try {
                color = Color.parseColor("#80"  + settings.getMenuThemColor());
            } catch (Exception e){
            }
        }
        return color;
    }

    /**
     * The colour is looked up again for every view, so settings that change between calls take
     * effect on the next view.
     */
    public static void applyThemeTextColor(TextView...textViews){
        for (TextView textView : textViews) {
            textView.setTextColor(getAppThemeColor());
        }
    }

    public static void applyThemeIconColor(ImageView...imageViews){
        for (ImageView imageView : imageViews) {
            imageView.setColorFilter(getAppThemeColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
