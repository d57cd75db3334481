package com.altanor.digital;

/**
 * Download progress: percentage of the current file, its number and the number of files.
 */
public interface updateUI {
    void update(int progress, int current, int total);
}
