package com.altanor.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.altanor.digital.db.DatabaseServiceLocal;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Helpers for the tests: the app's tasks run on real background threads and report on the main
 * looper, which Robolectric runs only when told.
 */
final class Support {
    private Support() {
    }

    /**
     * Runs the main looper until the condition holds, for at most 20 s of real time.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Lets the given time pass on the main looper's clock.
     */
    static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The next screen of the app that was started, skipping the system's permission screen.
     */
    static Intent nextScreen() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /**
     * Waits for the app to open its next screen and checks that it is the expected one.
     */
    static Intent awaitScreen(Class<?> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextScreen()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * Answers the activity's permission request, if it made one, the way the system's permission
     * screen does.
     */
    static void answerPermissions(Activity activity, int answer) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null) {
            return;
        }
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, answer);
        shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /**
     * DatabaseServiceLocal keeps its first context in statics, which outlive a test's application.
     */
    static void freshDatabase() {
        ReflectionHelpers.setStaticField(DatabaseServiceLocal.class, "instance", null);
        ReflectionHelpers.setStaticField(DatabaseServiceLocal.class, "dbhelper", null);
    }
}
