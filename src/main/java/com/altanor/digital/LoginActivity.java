/*
 * Registers this device with a licensing service and, once the screen is claimed, opens the web
 * player. On first launch it stores a device identity (MAC address, IP address, model name) in
 * PrefManager. Each launch copies that identity into UtilClass static fields, and the login button
 * sends it to the license endpoint. A claimed reply stores the returned CMS link, shows the screen
 * id and pin, and starts TempActivity with a player URL built from the identity. An unclaimed
 * reply shows the id and pin so the screen can be claimed.
 */
package com.altanor.digital;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.agrawalsuneet.loaderspack.loaders.ArcProgressLoader;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.altanor.digital.api.ApiClient;
import com.altanor.digital.api.ApiInterface;
import com.altanor.digital.api.ApiResponse;
import com.altanor.digital.db.DatabaseHelper;
import com.altanor.digital.model.Users;
import com.altanor.digital.util.DeviceName;
import com.altanor.digital.util.PrefManager;
import com.altanor.digital.util.UtilClass;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {



    /**
     * Request code matched in onActivityResult to recognise the return from the overlay settings
     * screen.
     */
    public static  int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 2323;
    private static final int PERMISSION_REQUEST_CODE = 201;
    private NestedScrollView nestedScrollView;
private TextView ScreenId;
private TextView ScreenPin;

    private AppCompatButton appCompatButtonLogin;
    private TextInputEditText textInputEditTextCMS_LINK;

    private CheckBox checkBoxRememberMe;
    private ArcProgressLoader arcProgressLoader;
    ArrayList<Users> usersArrayList;
    private SharedPreferences prefs;

    private TextInputEditText textInputEditText_Key;

    private TextInputLayout textInputLayoutCMSLINK;
    private TextInputLayout textInputLayoutKey;

    private DatabaseHelper databaseHelper;

    private String Save_cmslink;
    private String Save_cmskey;

    private PrefManager prefManager;
    private void RequestPermission() {
        // The overlay settings screen exists from API 23 (Android 6.0), and earlier versions do
        // nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(myIntent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only the current permission state is checked; resultCode plays no part.
                if (!Settings.canDrawOverlays(LoginActivity.this)) {
                    // SYSTEM_ALERT_WINDOW permission not granted...
                    Toast.makeText(getApplicationContext(),"Permission Not Granted",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getApplicationContext(),"Permission Granted",Toast.LENGTH_SHORT).show();

                }
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        prefManager=new PrefManager(LoginActivity.this);
        String mac="";
        // The MAC address also serves as the serial number. It is fetched only when no identity is
        // stored yet and is reused on later launches.
        if(prefManager.getMacAddress().isEmpty()){
             mac=UtilClass.getMacAddress();
            prefManager.saveIdentity(mac,UtilClass.getIPAddress(getApplicationContext()),mac, DeviceName.getDeviceName());

        }
        arcProgressLoader=findViewById(R.id.acprogressloader);
        arcProgressLoader.setVisibility(View.INVISIBLE);

        // Serial and MAC both come from the stored MAC, while the IP address is read fresh on each
        // launch.
        UtilClass.SERIAL_NUMBER=prefManager.getMacAddress();
        UtilClass.MAC_ADDRESS=prefManager.getMacAddress();
        UtilClass.IP_ADDRESS=UtilClass.getIPAddress(getApplicationContext());
        UtilClass.MODEL_NAME=DeviceName.getDeviceName();
        checkBoxRememberMe=findViewById(R.id.checkBoxRememberMe);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        ScreenId = findViewById(R.id.screen_id);
        ScreenPin = findViewById(R.id.screen_pin);
        if(prefManager.getCMSLink().equals("")&&prefManager.getCMSKey().equals("")){

        }

            appCompatButtonLogin = findViewById(R.id.appCompatButtonLogin);
            appCompatButtonLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The license check always goes to this fixed address, not to the stored CMS
                    // link. The system property licensing.url points it elsewhere, e.g. at a
                    // stand-in on this machine.
                    String cmslink=System.getProperty("licensing.url", "https://central.cms.example/");

                   // Normalised by validateUrl before it becomes the base URL of the API client.
                   String CMS_LINK = UtilClass.validateUrl(cmslink);

                         arcProgressLoader.setVisibility(View.VISIBLE);

                         // Sends IP, MAC, model and serial with an empty last argument. enqueue
                         // runs the call off the main thread and delivers the result on it, so the
                         // callbacks can touch views.
                         ApiClient.getClient(CMS_LINK).create(ApiInterface.class).validatelicense(UtilClass.IP_ADDRESS,UtilClass.MAC_ADDRESS, UtilClass.MODEL_NAME,UtilClass.SERIAL_NUMBER,"").enqueue(new Callback<List<ApiResponse>>(){

                            @Override
                            public void onResponse(Call<List<ApiResponse>> call, Response<List<ApiResponse>> response) {

                                // An empty body does nothing, and the loader stays visible.
                                if(response.body()==null){

                                }else {
                                    // Remember me saves the license address with an empty key. A
                                    // claimed reply below then overwrites it with the returned CMS
                                    // link whether or not the box is checked.
                                    if(checkBoxRememberMe.isChecked()){
                                        prefManager.saveLoginDetails(CMS_LINK,"");
                                        prefManager.saveIdentity(UtilClass.MAC_ADDRESS,UtilClass.IP_ADDRESS,UtilClass.SERIAL_NUMBER,UtilClass.MODEL_NAME);

                                    }
                                    arcProgressLoader.setVisibility(View.GONE);

                                    // Only the first entry of the reply is read. taken "1" means
                                    // claimed and "0" unclaimed; any other value leaves only what
                                    // Remember me saved.
                                    if(response.body().get(0).getTaken().equals("1")) {
                                        Log.d("Response True", response.body().get(0).getCms_url());
                                        String cmslink=response.body().get(0).getCms_url();
                                      String cmskey="12345678";
                                        prefManager.saveLoginDetails(cmslink,cmskey);
                                        prefManager.saveIdentity(UtilClass.MAC_ADDRESS,UtilClass.IP_ADDRESS,UtilClass.SERIAL_NUMBER,UtilClass.MODEL_NAME);



                                        String id=response.body().get(0).getId();
                                        String pin=response.body().get(0).getPin();
                                        ScreenId.setText("Screen Id:  "+id);
                                        ScreenPin.setText("Screen Pin:  "+pin);

                                        // Built as cmslink + "webplayer/player?", then
                                        // mac_address, ip_address, processor_id and display_name
                                        // in that order. Values are not URL-encoded, so cmslink
                                        // needs a trailing slash.
                                        String store_url=cmslink+"webplayer/player?mac_address="+UtilClass.MAC_ADDRESS;
                                        String store_url_ip=store_url+"&ip_address="+UtilClass.IP_ADDRESS;
                                        String store_url_processor=store_url_ip+"&processor_id="+UtilClass.SERIAL_NUMBER;
                                        String store_url_name=store_url_processor+"&display_name="+UtilClass.MODEL_NAME;

                                        // TempActivity receives the full player URL as the "URL"
                                        // extra, and this activity stays on the back stack.
                                        Intent i=new Intent(LoginActivity.this, TempActivity.class);
                                        i.putExtra("URL", store_url_name);
                                        startActivity(i);

                                    }else if(response.body().get(0).getTaken().equals("0")){

                                        String id=response.body().get(0).getId();
                                        String pin=response.body().get(0).getPin();
                                        ScreenId.setText("Screen Id: "+id);
                                        ScreenPin.setText("Screen Pin: "+pin);
                                        Log.d("Response False: ",response.body().get(0).getTaken());

                                        Toast.makeText(LoginActivity.this, "Screen Not Claimed!",Toast.LENGTH_SHORT).show();
                                    }


                                }

                            }

                            @Override
                            public void onFailure(Call<List<ApiResponse>> call, Throwable t) {
                                // Network or parse failures hide the loader and show a toast, and
                                // nothing is saved.
                                arcProgressLoader.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "Cannot Connect to CMS", Toast.LENGTH_SHORT).show();
                                if(t.getMessage()!=null) {
                                    Log.d("Failure", t.getMessage());
                                }
                            }
                        });
                }

            });



    }

}
