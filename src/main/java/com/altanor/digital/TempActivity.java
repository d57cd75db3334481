/*
 * Loading screen, kept on and full screen, shown while PlayDataTask fetches playlist data, with
 * download progress arriving by broadcast. onCreate registers MyReceiver for "some.action" intents
 * and starts the task with this activity as its onResult listener. On success it opens
 * PlayerActivityFragment and finishes; on failure it downloads the stored items with
 * DownloadingTask; on an empty playlist it shows a message and reruns the task after 20 seconds.
 * The shared handler posts those retries, and onDestroy unregisters the receiver and drops a
 * pending retry.
 */
package com.altanor.digital;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.altanor.digital.db.DatabaseServiceLocal;
import com.altanor.digital.db.MediaDetails;

import java.util.ArrayList;

public class TempActivity extends AppCompatActivity implements onResult {
    PlayDataTask task;
    DatabaseServiceLocal database;
    Handler handler;
    private MyReceiver receiver;
    TextView loadingLabel;
    Runnable UIupdate, taskWhenEmptyList;
    Handler viewHandler;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_temp);
        loadingLabel = findViewById(R.id.loadingLabel);

        Button btnSetting = findViewById(R.id.button);
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });

        database = DatabaseServiceLocal.getInstance(TempActivity.this);
        // The first run uses the literal "deviceId"; retries read "DeviceId" from default
        // preferences with an empty default.
        String deviceId = "deviceId";

        handler = new Handler();

        loadingLabel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d("Label Debug:", "Text Chnaged event!!!!!");
            }
        });

        // The Handler is created on the main thread, so the receiver's text updates run there;
        // progress arrives only through broadcasts with this action.
        receiver = new MyReceiver(new Handler(), findViewById(R.id.templayout), findViewById(R.id.loadingLabel));
        IntentFilter filter = new IntentFilter("some.action");
        registerReceiver(receiver, filter);

        task = new PlayDataTask(deviceId, this, null, handler);
        // Set before execute so that the task's results reach this activity.
        task.Onresult = TempActivity.this;
        task.execute();


    }

    private void downloadStoredItems(TextView loadingLabel) {
        // A null or empty list starts no download, leaving only the failure toast.
        final ArrayList<MediaDetails> arr = database.retriveDocInfo();
        final TextView tv = findViewById(R.id.loadingLabel);
        if (arr != null) {
            if (arr.size() > 0) {
                //Parameters of Download Task: Self Reference, Background Text View
                DownloadingTask downloadingTask = new DownloadingTask(TempActivity.this, tv);
                downloadingTask.myresult = this;
                // Download progress is reported to the PlayDataTask rather than to this activity.
                downloadingTask.uiUpdate = task;
                MediaDetails[] array = new MediaDetails[arr.size()];

                synchronized (downloadingTask) {
                    downloadingTask.execute(arr.toArray(array));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void updateUI(int progressMain, int mediaProgress, int fileSize) {
        // Only logs; the label text is set by MyReceiver.
        TextView tv = findViewById(R.id.loadingLabel);
        Log.d("Label Debug:", "In Update Ui funcitons");
    }

    @Override
    public void onFailed() {
        if (loadingLabel == null) {
            loadingLabel = findViewById(R.id.loadingLabel);
        }
        // Falls back to the items already stored locally.
        downloadStoredItems(loadingLabel);
        Toast.makeText(TempActivity.this, "Download Task Failed ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        Intent intent = new Intent(TempActivity.this, PlayerActivityFragment.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onEmptyList(String Url) {
        Toast.makeText(TempActivity.this, "Playlist Empty " + Url, Toast.LENGTH_SHORT).show();
        if (loadingLabel == null) {
            loadingLabel = findViewById(R.id.loadingLabel);
        }
        loadingLabel.setText("No Data Available");
        // The runnable is created once and reused, so removeCallbacks in onDestroy matches every
        // posted retry.
        if (taskWhenEmptyList == null)
            taskWhenEmptyList = new Runnable() {
                @Override
                public void run() {
                    task = new PlayDataTask(PreferenceManager.getDefaultSharedPreferences(TempActivity.this).getString("DeviceId", ""), TempActivity.this, null, handler);
                    task.Onresult = TempActivity.this;
                    task.execute();
                }
            };
        if (handler == null)
            handler = new Handler();
        // 20 * 1000 ms is 20 seconds; each empty result schedules one more run, so an empty
        // playlist is polled every 20 seconds until another result comes back.
        handler.postDelayed(taskWhenEmptyList, 20 * 1000);
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in onCreate; a pending empty-playlist retry is dropped too.
        unregisterReceiver(receiver);
        handler.removeCallbacks(taskWhenEmptyList);
        super.onDestroy();
    }

    /**
     * Shows download progress from broadcasts on the label it was given.
     */
    public static class MyReceiver extends BroadcastReceiver {
        private final Handler handler; // Handler used to execute code on the UI thread
        private View view;
        private TextView tv;


        public MyReceiver(Handler handler, View view, TextView tv) {
            super();
            this.handler = handler;
            this.view = view;
            this.tv = tv;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Post the UI updating code to our Handler
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Missing extras read as 0; current 3, total 10 and progress 40 show
                    // "Downloading Files  3/10 (40 %)".
                    tv.setText("Downloading Files  " + intent.getIntExtra("current", 0) + "/" + intent.getIntExtra("total", 0) + " (" + intent.getIntExtra("progress", 0) + " %)");
                    tv.invalidate();
                }
            });
        }
    }
}
