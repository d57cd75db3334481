package com.altanor.digital;

/**
 * Outcome of loading the playlist and downloading its files.
 */
public interface onResult {
    void updateUI(int progress, int current, int total);

    void onFailed();

    void onSuccess();

    void onEmptyList(String Url);
}
