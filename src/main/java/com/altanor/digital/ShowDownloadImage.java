package com.altanor.digital;

import android.graphics.Bitmap;

/**
 * Receives a bitmap together with the int position passed with it.
 */
public interface ShowDownloadImage {
    void showImage(Bitmap bitmap, int position);
}
