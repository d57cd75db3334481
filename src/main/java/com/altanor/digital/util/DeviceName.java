package com.altanor.digital.util;

import android.os.Build;

/**
 * The device's maker and model, e.g. "Samsung SM-T510".
 */
public class DeviceName {
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }
}
