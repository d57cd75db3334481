package com.altanor.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import com.altanor.digital.util.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import standin.StandInCms;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The activity must be set up before answering, because the permission request is made during
     * setup.
     */
    private SplashActivity launch(int answer) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Support.answerPermissions(splash, answer);
        return splash;
    }

    @Test
    public void newInstallSavesIdentityAndOpensLoginAfterTheDelay() throws Exception {
        launch(PackageManager.PERMISSION_GRANTED);
        assertFalse(new PrefManager(app).getMacAddress().isEmpty());
        // Nothing opens after 5 s, and login opens within one more second, so the splash delay
        // lies between 5 and 6 s of looper time.
        Support.pass(5);
        assertNull(Support.nextScreen());
        Support.pass(1);
        Support.awaitScreen(LoginActivity.class);
    }

    /**
     * Tells the shadow package manager, for each permission of the last request, whether the
     * system may still show a rationale, that is, whether the permission can be asked for again.
     */
    private void canAskAgain(SplashActivity splash, boolean can) {
        for (String permission : shadowOf(splash).getLastRequestedPermission().requestedPermissions) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, can);
        }
    }

    @Test
    public void deniedPermissionsAreAskedForAgainUntilDeniedForGood() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        canAskAgain(splash, true);
        Support.answerPermissions(splash, PackageManager.PERMISSION_DENIED);
        assertEquals("Please Grant Permissions", ShadowToast.getTextOfLatestToast());
        // Even after 10 s no screen opens, so a denial that can be asked again keeps the splash
        // where it is.
        Support.pass(10);
        assertNull(Support.nextScreen());

        // With no rationale left, the denial is final and the splash moves on to login after its
        // delay.
        canAskAgain(splash, false);
        Support.answerPermissions(splash, PackageManager.PERMISSION_DENIED);
        Support.pass(6);
        Support.awaitScreen(LoginActivity.class);
    }

    @Test
    public void licenceCheckOfALoggedInScreen() throws Exception {
        // The stand-in refuses every licence: back to login.
        StandInCms cms = new StandInCms(new File("."), 0);
        // Saving a link and key makes the splash treat the screen as logged in and check the
        // licence there.
        new PrefManager(app).saveLoginDetails(cms.url(), "key");
        launch(PackageManager.PERMISSION_GRANTED);
        Support.pass(6);
        Support.awaitScreen(LoginActivity.class);

        // A CMS that cannot be reached: the player plays what is stored.
        cms.stop();
        // The saved link is unchanged but nothing listens on it now.
        launch(PackageManager.PERMISSION_GRANTED);
        Support.pass(6);
        Support.awaitScreen(PlayerActivityFragment.class);

        // An answer without a body counts as refused.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(500));
        // The mock server's only queued answer is a 500 with an empty body.
        new PrefManager(app).saveLoginDetails(server.url("/").toString(), "key");
        launch(PackageManager.PERMISSION_GRANTED);
        Support.pass(6);
        Support.awaitScreen(LoginActivity.class);
        server.shutdown();
    }
}
