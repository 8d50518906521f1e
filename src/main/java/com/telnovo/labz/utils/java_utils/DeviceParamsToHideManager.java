/*
 * Decides what a device value looks like when reported: unchanged, blanked, or replaced by the MD5
 * hex of a configured prefix plus the value or its tail. getParamsToHide takes the value and a
 * rule string from DeviceParamsToHide. The prefix comes from the app's hiding settings when they
 * exist, else it is "".
 */
package com.telnovo.labz.utils.java_utils;

import com.blankj.utilcode.util.EncryptUtils;
import com.telnovo.app.helpers.LoggingHelper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telnovo.labz.TestmLabz;
import com.telnovo.labz.models.java_models.DeviceParamsToHide;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

@Keep
@KeepName
@KeepClassMemberNames
public class DeviceParamsToHideManager {

    public static final String HIDE = "hide";
    public static final String MD5 = "md5";
    public static final String MD5_5 = "md5_5";
    public static final String MD5_6 = "md5_6";
    public static final String MD5_7 = "md5_7";
    public static final String MD5_8 = "md5_8";

    /**
     * A null value gives ""; a null rule returns the value unchanged. "hide" gives "", and "md5"
     * hashes prefix plus the whole value. "md5_5" to "md5_8" hash through getString, and any other
     * rule string also gives "".
     */
    public static String getParamsToHide(String value, String hidingArg) {
        String result = "";

        if(value == null){
            return result;
        } else if (hidingArg == null) {
            return value;
        }

        String prefix = "";
        DeviceParamsToHide deviceParamsToHide= null;
        if(TestmLabz.getInstance().getParamsToHide() != null){
            deviceParamsToHide = TestmLabz.getInstance().getParamDetails().getLabzSettings().getDeviceParamsTohide();
        }
        if(deviceParamsToHide!= null && deviceParamsToHide.getPrefix() != null){
            prefix = deviceParamsToHide.getPrefix();
        }

        switch (hidingArg) {
            case HIDE:
                LoggingHelper.d("dev_log", value + ": hide");
                break;
            case MD5_5:
                result = getString(value, prefix, 5);
                break;
            case MD5_6:
                result = getString(value, prefix, 6);
                break;
            case MD5_7:
                result = getString(value, prefix, 7);
                break;
            case MD5_8:
                result = getString(value, prefix, 8);
                break;
            case MD5:
                result = EncryptUtils.encryptMD5ToString(prefix + value);
                break;
        }
        return result;
    }

    /**
     * For booleans only "hide" changes the output, to ""; a null or any other rule gives "true" or
     * "false".
     */
    public static String getParamsToHide(boolean value, String hidingArg) {

        String result = String.valueOf(value);

        if (hidingArg == null) {
            return String.valueOf(value);
        }

        switch (hidingArg) {
            case HIDE:
                result = "";
                break;
        }
        return result;
    }

    /**
     * Values no longer than requiredLength are hashed whole with the prefix; longer values
     * contribute only a slice from their end. For example, a 15-digit IMEI with "md5_5" hashes the
     * prefix plus a few trailing digits.
     */
    private static String getString(@NonNull String value, @Nullable String prefix, int requiredLength){
        return EncryptUtils.encryptMD5ToString(value.length() <= requiredLength ? prefix + value : (prefix + value.substring((value.length()-requiredLength), value.length()-1)));
    }
}
