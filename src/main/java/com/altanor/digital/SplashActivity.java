/*
 * Full-screen start screen that records the device identity, asks for runtime permissions, then
 * after six seconds checks the license with the CMS and opens the next screen. onCreate saves the
 * identity to preferences on first run and copies it into the static UtilClass fields that the API
 * calls send. getPermissions reports through checkPermission, which either asks again or posts the
 * delayed license check. The check opens TempActivity for a valid license, LoginActivity when no
 * settings are saved or validation fails, and PlayerActivityFragment when the request gets no
 * response.
 */
package com.altanor.digital;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.altanor.digital.api.ApiClient;
import com.altanor.digital.api.ApiInterface;
import com.altanor.digital.api.ApiResponse;
import com.altanor.digital.util.DeviceName;
import com.altanor.digital.util.PrefManager;
import com.altanor.digital.util.UtilClass;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    /**
     * Delay before the license check; 6000 ms is six seconds.
     */
    private static int SPLASH_TIME_OUT = 6000;
    private PrefManager prefManager;
    private RequestPermissionHandler mRequestPermissionHandler;
    private static final int REQUEST_READ_PHONE_STATE = 1;
    
    

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        prefManager = new PrefManager(this);
        // An empty stored MAC marks the first run, so the identity is saved once and reused
        // afterwards. The MAC value is passed in both the first and third positions.
        if (prefManager.getMacAddress().isEmpty()) {

            String macAddress = UtilClass.getMacAddress();
            prefManager.saveIdentity(macAddress, UtilClass.getIPAddress(getApplicationContext()),
                    macAddress, DeviceName.getDeviceName());
        }
        // Serial number and MAC both come from the stored MAC, while the IP is read fresh on each
        // launch; later API calls send these static fields.
        UtilClass.SERIAL_NUMBER = prefManager.getMacAddress();
        UtilClass.MAC_ADDRESS = prefManager.getMacAddress();
        UtilClass.IP_ADDRESS = UtilClass.getIPAddress(getApplicationContext());
        UtilClass.MODEL_NAME = DeviceName.getDeviceName();

        mRequestPermissionHandler = new RequestPermissionHandler();

        getPermissions();


    }

    public void getPermissions() {
        // The listener only fires because onRequestPermissionsResult forwards results to the
        // handler; 123 is the request code.
        mRequestPermissionHandler.requestPermission(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECEIVE_BOOT_COMPLETED,
                Manifest.permission.RECEIVE_BOOT_COMPLETED,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION
        }, 123, new RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(getBaseContext(), "Permissions Granted", Toast.LENGTH_SHORT).show();
                checkPermission(true);
            }

            @Override
            public void onFailed() {
                Toast.makeText(getBaseContext(), "Permissions Request Failed", Toast.LENGTH_SHORT).show();
                checkPermission(false);
            }
        });
    }


    public void checkPermission(boolean proceed) {
        if (proceed) {
            prefManager = new PrefManager(SplashActivity.this);
            /* After a delay, validate the license and open the next screen. */
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // An exception while building the client or call sends the user to login; the
                    // callbacks run later, outside this try.
                    try {

                        // A user who has not logged out is treated as having saved CMS settings,
                        // so the stored link and key are used for validation.
                        if (!prefManager.isUserLogedOut()) {
                            Log.d("Saved Settings:", "Found");
                            ApiInterface apiService =
                                    ApiClient.getClient(prefManager.getCMSLink()).create(ApiInterface.class);
                            Call<List<ApiResponse>> call = apiService.validatelicense1(UtilClass.IP_ADDRESS,
                                    UtilClass.MAC_ADDRESS, UtilClass.MODEL_NAME, UtilClass.SERIAL_NUMBER,
                                    prefManager.getCMSKey());
                            // enqueue runs the request off the main thread and, on Android,
                            // delivers the callbacks on the main thread, so starting activities
                            // there is allowed.
                            call.enqueue(new Callback<List<ApiResponse>>() {
                                @Override
                                public void onResponse(Call<List<ApiResponse>> call, Response<List<ApiResponse>> response) {

                                    if (response.body() != null) {
                                        // Only the first entry of the response list is read.
                                        if (response.body().get(0).getLicensestatus().equals("true")) {
                                            Log.d("API RESPONSE", "License Validation Succedded");
                                            Log.d("Response true", response.body().get(0).getMsg());
                                            // Builds the player URL from the CMS link and the
                                            // identity fields, appended without encoding, and
                                            // passes it as the "URL" extra. Unlike the other
                                            // branches, the splash is not finished here, so it
                                            // stays on the back stack.
                                            String urls = prefManager.getCMSLink() + "webplayer/player?mac_address=" + UtilClass.MAC_ADDRESS;
                                            urls = urls + "&ip_address=" + UtilClass.IP_ADDRESS;
                                            urls = urls + "&processor_id=" + UtilClass.SERIAL_NUMBER;
                                            urls = urls + "&display_name=" + UtilClass.MODEL_NAME;
                                            Intent intent = new Intent(SplashActivity.this, TempActivity.class);
                                            intent.putExtra("URL", urls);
                                            startActivity(intent);

                                        } else if (response.body().get(0).getLicensestatus().equals("false")) {
                                            Log.d("API RESPONSE", "License Validation Failed");
                                            Log.d("Response false", response.body().get(0).getMsg());
                                            Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                                            startActivity(i);
                                            finish();
                                        }
                                    } else {
                                        // A null body, as Retrofit gives for an unsuccessful HTTP
                                        // status, also goes to login.
                                        Log.d("API RESPONSE", "License Validation Failed");
                                        Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                                        startActivity(i);
                                        finish();
                                    }

                                }

                                @Override
                                public void onFailure(Call<List<ApiResponse>> call, Throwable t) {
                                    // The toast shows only when the failure has no message.
                                    if (t.getMessage() != null) {
                                        Log.d("API RESPONSE: cnc", t.getMessage());
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Not Responding", Toast.LENGTH_SHORT).show();
                                    }
                                    // A request that got no response opens the player rather than
                                    // the login screen.
                                    Intent i = new Intent(SplashActivity.this, PlayerActivityFragment.class);
                                    startActivity(i);
                                    finish();
                                }
                            });

                        } else {
                            Log.d("Saved Settings:", "Not Found");
                            Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                            startActivity(i);
                            finish();
                        }
                    } catch (Exception e) {
                        Log.d("EXCEPTION:", "In runnable");
                        Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(i);
                        finish();
                    }


                }
            }, SPLASH_TIME_OUT);


        } else {
            // Asks again while the system can still show the request. Once each missing permission
            // is denied for good, or always refused by the platform, the start goes on without it.
            Toast.makeText(this, "Please Grant Permissions", Toast.LENGTH_SHORT).show();
            if (mRequestPermissionHandler.canAskAgain(this)) {
                getPermissions();
            } else {
                checkPermission(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is required; without it the request listener never hears the user's answer.
        mRequestPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
