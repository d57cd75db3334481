package com.altanor.digital;

import android.graphics.Bitmap;

/**
 * Receives a downloaded bitmap, or null when the download failed, with the item's duration in
 * seconds.
 */
public interface ShowDownloadImage {
    void showImage(Bitmap bitmap, int duration);
}
