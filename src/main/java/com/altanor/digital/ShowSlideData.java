/*
 * Listener for slide content: SlideData gets the stored media rows, or null when none exist; the
 * others report boolean states.
 */
package com.altanor.digital;

import com.altanor.digital.db.MediaDetails;

import java.util.ArrayList;

public interface ShowSlideData {
    void SlideData(ArrayList<MediaDetails> arr);



    void unauthorizedAccess(boolean a);
    void isDataExist(boolean a);
    void isDeviceRegisterd(boolean a);
    void firstRegisteration(boolean a);
}
