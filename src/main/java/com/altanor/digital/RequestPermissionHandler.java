package com.altanor.digital;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted and tells the listener whether all of them are.
 */
public class RequestPermissionHandler {
    private RequestPermissionListener mListener;
    private int mRequestCode;
    private String[] mPermissions;

    public void requestPermission(Activity activity, String[] permissions, int requestCode,
                                  RequestPermissionListener listener) {
        mListener = listener;
        mRequestCode = requestCode;
        mPermissions = permissions;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onSuccess();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Completes the pending request; an empty result means the request was cancelled.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mRequestCode || mListener == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            mListener.onSuccess();
        } else {
            mListener.onFailed();
        }
    }

    /**
     * Whether the system would still show the request for one of the last permissions asked for;
     * false when each was granted, denied for good or is always refused.
     */
    public boolean canAskAgain(Activity activity) {
        for (String permission : mPermissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public interface RequestPermissionListener {
        void onSuccess();

        void onFailed();
    }
}
