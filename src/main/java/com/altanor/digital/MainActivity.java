/*
 * Shows a full-screen WebView for the URL passed in the launching Intent's "URL" extra. onCreate
 * first looks for an active network; with none it shows a non-cancelable alert whose OK button
 * finishes the activity, and the WebView is never set up. Otherwise it configures the WebView
 * settings, starts the load, logs the WebView provider version, and installs clients that log page
 * console output and show or hide the arc loader and its text around each page load. The back
 * button never navigates page history; it opens a custom exit dialog.
 */
package com.altanor.digital;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.agrawalsuneet.loaderspack.loaders.ArcProgressLoader;

import java.util.Objects;

public class MainActivity extends AppCompatActivity {

    private WebView webView;
    private ArcProgressLoader arcProgressLoader;
    private TextView _tvTextDialogue;

    private String session_data;

    private String OpenNewUrl;

    /**
     * Returns the package that supplies WebView on API 26 and later, where
     * WebView.getCurrentWebViewPackage exists, and null below it; onCreate uses it only for a
     * debug log line.
     */
    public PackageInfo getCurrentWebViewPackageInfo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WebView.getCurrentWebViewPackage() : null;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {

        // Hiding Title bar and status Bar
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        arcProgressLoader = findViewById(R.id.acprogressloader);
        // The loader is shown before any page callback fires, so something is on screen between
        // setContentView and the first onPageStarted.
        arcProgressLoader.setVisibility(View.VISIBLE);
        _tvTextDialogue = findViewById(R.id.tvTextDialogue);

        webView = findViewById(R.id.webView);

        // The page to show comes only from this extra; no fallback URL is set in this class.
        OpenNewUrl = getIntent().getStringExtra("URL");


        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo, whether from no active network or no ConnectivityManager, sends
        // control to the offline branch below.
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;

        // Checking for Active Internet Connection
        if (activeNetworkInfo == null) {
            // Non-cancelable, so dismissing by back or outside touch is impossible and OK, which
            // finishes the activity, is the only exit.
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle(getResources().getString(R.string.NoInternet))
                    .setIcon(getDrawable(R.drawable.ic_signal_wifi_off_black_24dp))
                    .setMessage(getResources().getString(R.string.internet_error))
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();

            // Disabling ProgressBar and  ProgressBinding Text
            arcProgressLoader.setVisibility(View.GONE);
            _tvTextDialogue.setVisibility(View.GONE);

        } else {

            // Plugin state is set here and again through settings below; both calls act on the
            // same WebSettings object.
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            // Set the browser to support multiple windows
            webView.getSettings().setSupportMultipleWindows(true);

            // getSettings returns the WebView's settings object, so the calls above and below
            // configure the same instance.
            WebSettings settings = webView.getSettings();

            settings.setSupportZoom(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setMediaPlaybackRequiresUserGesture(false);
            settings.setAllowContentAccess(true);
            settings.setAllowFileAccess(true);
            settings.setLoadsImagesAutomatically(true);
            // Pages loaded from file URLs may not read other file URLs or any other origin, while
            // file and content access in general stay enabled.
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setDomStorageEnabled(true);
            // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired and goes to the
            // network only when nothing is cached, so a page seen before can appear stale.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);

            webView.loadUrl(OpenNewUrl);

            Log.e("URLxxxx:", OpenNewUrl);

            PackageInfo webViewPackageInfo = getCurrentWebViewPackageInfo();
            if (null != webViewPackageInfo) {
                Log.d("WEBVIEW VERSION: ", webViewPackageInfo.packageName + ", " + webViewPackageInfo.versionName);
            }

            // Returning true marks each console message as handled here, after it has been written
            // to logcat with its line and source.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override

                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                    Log.d("JS LOGS: ", consoleMessage.message() + " -- From line "
                            + consoleMessage.lineNumber() + " of "
                            + consoleMessage.sourceId());
                    return true;

                }

            });

            // Show ProgressBar while content web view is loading
            webView.setWebViewClient(new WebViewClient() {

                // Runs for every navigation in the WebView, not just the first load, so the loader
                // reappears on each new page.
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    arcProgressLoader.setVisibility(View.VISIBLE);
                    _tvTextDialogue.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                    arcProgressLoader.setVisibility(View.GONE);
                    _tvTextDialogue.setVisibility(View.GONE);

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    arcProgressLoader.setVisibility(View.GONE);
                    _tvTextDialogue.setVisibility(View.GONE);

                }

            });

        }
    }

    /**
     * Asks for confirmation before exiting.
     */
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour entirely, so the activity is never closed by back
        // alone.
        confirmation_dialogue();
    }


    /**
     * Builds an untitled dialog from alert_dialogue with a transparent window background so only
     * the layout's own shapes show, and makes it non-cancelable so one of its two buttons must be
     * pressed.
     */
    private void confirmation_dialogue() {
        final Dialog exitScreen = new Dialog(MainActivity.this);
        exitScreen.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requireNonNull turns a missing dialog window into an immediate NullPointerException
        // here.
        Objects.requireNonNull(exitScreen.getWindow()).
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitScreen.setCancelable(false);
        exitScreen.setContentView(R.layout.alert_dialogue);
        exitScreen.show();

        // Both buttons are looked up in the dialog's own view tree, not the activity's, since they
        // live in alert_dialogue.
        Button exitButton = exitScreen.findViewById(R.id.btnexit);
        Button cancelButton = exitScreen.findViewById(R.id.btncancel);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole process at once with status 0 instead of finishing the activity,
                // so lifecycle callbacks such as onDestroy are not reached on this path.
                System.exit(0);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; the WebView and its current page stay as they were.
                exitScreen.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }


}
