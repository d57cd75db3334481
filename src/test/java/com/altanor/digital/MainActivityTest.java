package com.altanor.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PAGE = "http://127.0.0.1:8099/webplayer/web?data=x";
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("URL", PAGE)).setup().get();
    }

    @Test
    public void showsThePageAndAsksBeforeExit() {
        MainActivity page = open();
        assertEquals(PAGE, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        page.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btncancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void withoutNetworkShowsNoInternetAndCloses() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity page = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.NoInternet), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.internet_error), shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Support.pass(0);
        assertTrue(page.isFinishing());
    }
}
