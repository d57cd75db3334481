package com.altanor.digital.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * A Retrofit for the given base URL, which must end with a slash. Callbacks of enqueued calls
     * touch views and start activities, so they run on the main thread.
     */
    public static Retrofit getClient(String baseUrl) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
    }
}
