package com.telnovo.partnersmodule.utilities;

import partners.sdk.core.AppConfig;

/** Texts of the partners SDK's translations that several screens share. */
public final class LocalizationUtils {
    private LocalizationUtils() {
    }

    /** Why the test asks for a permission (shown after the user denied it). */
    public static String getPermissionRationale() {
        return AppConfig.getInstance().getLocalizedString("global_permission_msg_txt");
    }
}
