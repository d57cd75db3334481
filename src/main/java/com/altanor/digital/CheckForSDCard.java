package com.altanor.digital;

import android.os.Environment;

public class CheckForSDCard {
    /**
     * True when external storage is mounted, so the Signage folder can be written.
     */
    public boolean isSDCardPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
