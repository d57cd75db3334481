/*
 * Fetches one image over the network off the main thread, then passes the decoded bitmap and the
 * display time to the ShowDownloadImage callback. The caller must set downloadInfterface before
 * execute. The optional progress bar is shown in onPreExecute and hidden again after the callback.
 */
package com.altanor.digital;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.URL;

public class DownloadImage extends AsyncTask<String,Void,Bitmap> {
    Context context;
    ShowDownloadImage downloadInfterface = null;
    ProgressBar mProgressBar;
    String Duration;
    String Url;


    DownloadImage(Context context, ProgressBar mProgressBar, String url, String duration){
        this.context=context;
        this.mProgressBar=mProgressBar;
        this.Duration=duration;
        this.Url=url;


    }
    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        if(mProgressBar != null){
            mProgressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        // Only the first argument is fetched.
        String imageURL=strings[0];
        Bitmap bitmap=null;
        // Any failure, such as a malformed URL, an I/O error or data that cannot be decoded, is
        // printed and null is returned, so onPostExecute still runs and passes null on.
        try{
            URL url=new URL(imageURL);
            InputStream inputStream=url.openStream();
            bitmap= BitmapFactory.decodeStream(inputStream);
            inputStream.close();

        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {


        try {
            // Duration is whole seconds as text, e.g. "10" gives 10. A non-numeric value throws,
            // the exception is swallowed and the progress bar stays visible.
            downloadInfterface.showImage(bitmap,Integer.parseInt(Duration));
            if(mProgressBar != null){
                if(mProgressBar.isShown()){
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){

        }

    }
}
