/*
 * Reports whether an Activity can still be used: true only when it is non-null, not finishing and
 * not destroyed.
 */
package com.telnovo.labz.utils.java_utils;

import android.app.Activity;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

@Keep
@KeepClassMemberNames
@KeepName
public class ActivityHelper {

	public static boolean isActivityAvailable(Activity activity) {
		if (activity != null) {
			if (!activity.isFinishing()) {
				if (!activity.isDestroyed())
					return true;
			}
		}
		return false;
	}
}
