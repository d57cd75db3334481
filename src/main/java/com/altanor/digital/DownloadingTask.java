/*
 * Syncs a local media folder with a list of MediaDetails. doInBackground first removes files in
 * the Signage folder whose names match no item's GUID. It then downloads each video or image item
 * that has no stored path record, or whose file is gone, writes it under its GUID and records the
 * path in the local database. Progress is packed into one int per publish and unpacked in
 * onProgressUpdate for the updateUI callback, and the result string reaches the onResult callback
 * in onPostExecute. Both callbacks, uiUpdate and myresult, must be set before execute.
 */
package com.altanor.digital;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.altanor.digital.db.DatabaseServiceLocal;
import com.altanor.digital.db.MediaDetails;
import com.altanor.digital.util.PrefManager;
import com.altanor.digital.util.UtilClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadingTask extends AsyncTask<MediaDetails, Integer, String> {

    private static final String TAG = "Download Task";
    private Context context;
    updateUI uiUpdate;
    onResult myresult;
    /**
     * Set by deleteExtras and doInBackground to the Signage folder under the app's external files
     * directory, and only when an SD card is reported.
     */
    File signageFolder = null;
    /**
     * Last file chosen for download, shared with onPostExecute, which treats a non-null value as
     * success. The catch in doInBackground resets it to null so that a failed run reports failure.
     */
    File outputFile = null;
    private TextView buttonText;

    DownloadingTask(Context context, TextView buttonText) {
        this.context = context;
        this.buttonText  = buttonText;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        Log.d("Label Debug:", "Downlaod Progress Update");
        // packed value: file count in bits 24-31, file index in bits 16-23, percentage in bits 0-15
        int progress=values[0];
        progress=progress&(0xFFFF);
        int total=(values[0]&0xFF000000)>>24;
        int index=(values[0]&0x00FF0000)>>16;
        // update receives percentage, item index and item count in that order. For example,
        // 0x03020032 gives 50, 2, 3.
        uiUpdate.update(progress, index, total);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {

        try {
            // result is "Success" or "Error" from doInBackground, and a non-null outputFile also
            // counts as success.
            if (outputFile != null || result.equalsIgnoreCase("Success")) {
                myresult.onSuccess();
            } else {
                myresult.onFailed();

            }

        } catch (Exception e) {
            e.printStackTrace();

            // An exception thrown by onSuccess also ends in onFailed.
            myresult.onFailed();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 3000);

        }
        super.onPostExecute(result);
    }



    /**
     * Deletes each file directly in the Signage folder whose name equals no item's GUID, so files
     * for media dropped from the list are removed. With an empty argument list, every file in the
     * folder is deleted.
     */
    protected void deleteExtras(MediaDetails ...mediaItems){
        if (new CheckForSDCard().isSDCardPresent()) {
            signageFolder = new File(
                    context.getExternalFilesDir(null).getAbsolutePath()
                            + "/" + "Signage");
        } else
            Toast.makeText(context, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();

        if (signageFolder.exists()) {
            File dir = signageFolder;
            File[] fileList=dir.listFiles();
            Log.d("FILES", " in directory Size: "
                    + fileList.length);
            // Each file is checked against the items in turn and kept on the first GUID match.
            for (int i = 0; i < fileList.length; i++) {
                boolean found=false;
                    for(MediaDetails MediaInfoobj:mediaItems){

                        if (fileList[i].getName().equals(
                                MediaInfoobj.getGUID())) {
                            found=true;
                            break;
                        }
                    }

                if(!found){
                    Log.d("FILES:", "Files to Remove"+fileList[i].getName());
                    if(fileList[i].delete()){
                        Log.d("FILES:", "Files Deleted Successfully");

                    }
                }


            }
        }

    }


    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * check. The separator appended to the base keeps a sibling such as Signage2 from passing as
     * inside Signage.
     */
    private static boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    @Override
    protected String doInBackground(MediaDetails... mediaItems) {

        // Base address of the media server, read once per run. Each item URL is this link, then a
        // media-type path, then the GUID.
        String CMS_LINK=new PrefManager(context).getCMSLink();
        // The file being fetched; a run cut short deletes it, so that no partial file stands in
        // for the item.
        File partialFile = null;
        try {

            // With no items the task returns "Error" and deletes nothing.
            if(mediaItems.length>0){
                deleteExtras(mediaItems);

                for (int i = 0; i < mediaItems.length; i++) {
                    MediaDetails MediaInfoobj = mediaItems[i];









                    // Type matching ignores case. Items of any other type get no download and no
                    // record.
                    if (MediaInfoobj.getMediaType().equalsIgnoreCase("video") || MediaInfoobj.getMediaType().equalsIgnoreCase("image")) {


                        // An existing record for this GUID marks an item that was fully downloaded
                        // on an earlier run.
                        MediaDetails obj = DatabaseServiceLocal.getInstance(context).retrivePathInfo(MediaInfoobj.getGUID());


                        if (new CheckForSDCard().isSDCardPresent()) {
                            signageFolder = new File(
                                    context.getExternalFilesDir(null).getAbsolutePath()
                                            + "/" + "Signage");
                        } else {
                            Toast.makeText(context, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();


                        }


                        //If File is not present create directory

                        if (!signageFolder.exists()) {
                            signageFolder.mkdir();
                            Log.e(TAG, "Directory Created.");
                        }

// Both types store the file under the GUID alone, and the type only picks the server path. For
// example, a video with GUID abc.mp4 is fetched from CMS_LINK + "mediafiles/video/abc.mp4".
String url="";
                        if(MediaInfoobj.getMediaType().equalsIgnoreCase("video")){
                            outputFile = new File(signageFolder, MediaInfoobj.getGUID());
                            url=CMS_LINK+"mediafiles/video/";

                        }
                        else if(MediaInfoobj.getMediaType().equalsIgnoreCase("image")){
                            outputFile = new File(signageFolder, MediaInfoobj.getGUID());
                            url=CMS_LINK+"mediafiles/image/";
                        }
                        else{
                            outputFile = new File(signageFolder, MediaInfoobj.getGUID());
                            url=CMS_LINK;

                        }


                        // GUIDs come from the item list, so a name with path segments could
                        // resolve outside Signage. Such an item is logged and skipped, and the
                        // loop moves on to the next one.
                        if (!isInsideDirectory(signageFolder, outputFile)) {
                            Log.e(TAG, "Skipping media with invalid name: " + MediaInfoobj.getGUID());
                            continue;
                        }

                        // Download when there is no record, or when a record exists but its file
                        // is gone. Without an internet connection the item is skipped quietly.
                        if (obj == null || (obj != null && !outputFile.exists())) {

                            //Create New File if not present
                            if (UtilClass.hasInternetConnection(context)) {
                                partialFile = outputFile;
                                if (!outputFile.exists()) {
                                    outputFile.createNewFile();
                                    Log.e(TAG, "File Created");
                                }

                                Log.e(TAG, outputFile.getAbsolutePath());


                                URL url1 = new URL( url + MediaInfoobj.getGUID());

                                HttpURLConnection c = (HttpURLConnection) url1.openConnection();
                                c.setRequestMethod("GET");

                                c.connect();

                                // Any status other than 200 counts as failure.
                                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {

                                    Log.e(TAG, "Server returned HTTP " + c.getResponseCode()
                                            + " " + c.getResponseMessage());
                                    // Its body is no media file, so the run fails as it does
                                    // for an error status whose body cannot be opened.
                                    throw new IOException("Server returned HTTP " + c.getResponseCode());
                                }


                                FileOutputStream dataOut = new FileOutputStream(outputFile);
                                InputStream dataIn = c.getInputStream();
                                long total = 0;
                                long fileLength = c.getContentLength();
                                byte[] buffer = new byte[1024];
                                int count;
                                int k = 0;
                                while ((count = dataIn.read(buffer)) != -1) {
                                    total += count;

                                    dataOut.write(buffer, 0, count);
                                    int file=mediaItems.length;
                                    // Percentage of bytes so far, e.g. 512000 of 1024000 bytes
                                    // gives 50.
                                    int data = (int) ((total * 100) / fileLength);
                                    int status=data & 0xFFFF;
                                    file=(file<<24&0xFF000000);
                                    // The index is one-based, so the first item packs as 1 in bits
                                    // 16-23.
                                    int index=(i+1<<16);
                                    status=status|file|index;

                                    k += 1;

                                    // Progress is published at most once per 1000 reads. That is
                                    // about 1 MB when each read fills the 1024-byte buffer, so
                                    // smaller files publish nothing.
                                    if (k % 1000 == 0)
                                        publishProgress(status);
                                }

                                // The record is inserted only after the whole body was written. A
                                // download cut short by an exception leaves no file and no new
                                // record, so it is fetched again on the next run.
                                if (obj == null) {
                                    MediaDetails MediaInfo = new MediaDetails();
                                    MediaInfo.setContent(outputFile.getAbsolutePath());
                                    MediaInfo.setMediaType(MediaInfoobj.getMediaType());
                                    MediaInfo.setPlaylistContentDetailID(MediaInfoobj.getPlaylistContentDetailID());
                                    MediaInfo.setGUID(MediaInfoobj.getGUID());


                                    DatabaseServiceLocal.getInstance(context).insertVideoPathInfo(MediaInfo);
                                }

                                // Once the streams are closed, partialFile is cleared so the catch
                                // block can no longer delete this completed file.
                                dataOut.close();
                                dataIn.close();
                                c.disconnect();
                                partialFile = null;

                            }





                        }

                    }



                }


                // Returned even when items were skipped for no connection, an invalid name or an
                // unsupported type.
                return "Success";

            }else {
                return "Error";

            }


        } catch (Exception e) {
            // One failed item ends the whole run, and later items are not attempted until the next
            // run.
            e.printStackTrace();
            if (partialFile != null) {
                partialFile.delete();
            }
            outputFile = null;
            Log.e(TAG, "Download Error Exception " + e.getMessage());
            return "Error";
        }
    }
}
