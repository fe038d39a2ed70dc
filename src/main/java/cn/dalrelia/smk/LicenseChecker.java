/*
 * Keeps one shared LicenseChecker holding the licence string the app sets. getInstance creates it
 * on first use under the class lock, so concurrent first callers still get the same object.
 */
package cn.dalrelia.smk;

import android.content.Context;

/**
 * Holds the licence the app sets (DalreLiaEdit.setLicense) and decides whether the keyboard may
 * hand out its output (getOutput1/getOutput2).
 */
public final class LicenseChecker {
	private static LicenseChecker instance;

	private String license;

	public static synchronized LicenseChecker getInstance() {
		if (instance == null)
			instance = new LicenseChecker();
		return instance;
	}

	/**
	 * Replaces any earlier licence without checking it.
	 */
	public void setLicense(String l) {
		license = l;
	}

	/**
	 * A licence can only be validated with the vendor's key, which this project does not hold, so
	 * no licence is accepted, the placeholder the app sets included. The output getters then
	 * return null.
	 */
	public boolean isLicensed(Context context) {
		return false;
	}
}
