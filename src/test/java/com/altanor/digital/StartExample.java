package com.altanor.digital;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.StandInCms;

/**
 * The README's start: the stand-in CMS on 127.0.0.1 (serving the folder -Dcms.folder names, else an
 * empty one), then the app's launcher activity in Robolectric. It does the launcher's part only: it
 * grants the permissions the app asks for, as a user would, lets time pass and prints each screen
 * the app reaches with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        String folder = System.getProperty("cms.folder", Files.createTempDirectory("media").toString());
        StandInCms cms = new StandInCms(new File(folder), 0);
        System.setProperty("licensing.url", cms.url());
        System.out.println("Stand-in CMS at " + cms.url() + " serving " + folder);
        // A device's external storage is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int toasts = 0;
        while (next != null) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            System.out.println("== " + screen.getSimpleName());
            if (shadowOf(activity).getLastRequestedPermission() != null) {
                System.out.println("   grants " + String.join(", ", shadowOf(activity).getLastRequestedPermission().requestedPermissions));
                Support.answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
            }
            Support.pass(10);
            for (; toasts < ShadowToast.shownToastCount(); toasts++) {
                System.out.println("   (toast) " + ShadowToast.getTextOfLatestToast());
            }
            print(activity.getWindow().getDecorView());
            next = Support.nextScreen();
        }
        cms.stop();
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
