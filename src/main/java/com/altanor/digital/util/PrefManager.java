package com.altanor.digital.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the device identity and the CMS login in the app's preferences.
 */
public class PrefManager {
    private static final String PREF_NAME = "signage";
    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void saveIdentity(String macAddress, String ipAddress, String serialNumber, String modelName) {
        pref.edit()
                .putString("MacAddress", macAddress)
                .putString("IpAddress", ipAddress)
                .putString("SerialNumber", serialNumber)
                .putString("ModelName", modelName)
                .apply();
    }

    /**
     * "" while no identity is saved.
     */
    public String getMacAddress() {
        return pref.getString("MacAddress", "");
    }

    public void saveLoginDetails(String cmsLink, String cmsKey) {
        pref.edit().putString("CMSLink", cmsLink).putString("CMSKey", cmsKey).apply();
    }

    public String getCMSLink() {
        return pref.getString("CMSLink", "");
    }

    public String getCMSKey() {
        return pref.getString("CMSKey", "");
    }

    /**
     * A screen counts as logged in only once both a CMS link and a CMS key are saved.
     */
    public boolean isUserLogedOut() {
        return getCMSLink().isEmpty() || getCMSKey().isEmpty();
    }
}
