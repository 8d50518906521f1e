/*
 * Keeps the LabzDetails passed to setLabzDetails, replacing any earlier value; null is stored as
 * given.
 */
package com.telnovo.labz.utils.java_utils;

import com.telnovo.labz.models.LabzDetails;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

@Keep
@KeepClassMemberNames
@KeepName
public class AppForStoresManager {

	private LabzDetails labzDetails;

	public void setLabzDetails(LabzDetails labzDetails) {
		this.labzDetails = labzDetails;
	}
}
