/*
 * Fetches the device's playlist from the CMS in the background, stores each entry as a
 * MediaDetails row in the local database, and then starts a DownloadingTask for the stored rows.
 * doInBackground calls CheckDataExistFromServer for the playlist JSON text or a marker string, and
 * checkStatus turns that into rows plus a status of "Success", "Empty", "Failure" or a
 * passed-through "NoInternetConn". onPostExecute hands the status to showData on the main thread,
 * which reads the rows back and starts the download with this task as its progress callback.
 * update both broadcasts progress and calls the Onresult listener, which is never assigned in this
 * class and must be set by the creator before execute.
 */
package com.altanor.digital;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.altanor.digital.api.ApiClient;
import com.altanor.digital.api.ApiInterface;
import com.altanor.digital.db.DatabaseServiceLocal;
import com.altanor.digital.db.MediaDetails;
import com.altanor.digital.util.PrefManager;
import com.altanor.digital.util.UtilClass;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PlayDataTask extends AsyncTask<Void, Void, String> implements updateUI {
    private Context context;
    private TextView loadingText;
    private final String mDeviceId;
    private DatabaseServiceLocal database;
    private Handler uihandle;
    /**
     * Receives empty-list notices from showData and progress from update; both dereference it
     * without a null check.
     */
    onResult Onresult;

    PlayDataTask(String deviceId, Context _context, TextView loadingText, Handler handler) {

        mDeviceId = deviceId;
        context = _context;
        this.loadingText = loadingText;
        // The database handle is taken from the shared instance at construction time.
        database = DatabaseServiceLocal.getInstance(context);
        this.uihandle = handler;
    }


    @Override
    public void update(int progress, int current, int total) {
        Log.d("Label Debug:", "In Update funciton-PlayData Task");
        Intent intent = new Intent("some.action");
        intent.putExtra("progress", progress);
        intent.putExtra("current", current);
        intent.putExtra("total", total);
        context.sendBroadcast(intent);
        Onresult.updateUI(progress, current, total);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(Void... params) {
        // Network fetch, parsing and the database insert all happen here, off the main thread, and
        // only the status string reaches onPostExecute.
        String bgResponse = CheckDataExistFromServer();

        return checkStatus(bgResponse);
    }


    @Override
    protected void onPostExecute(final String response) {
        // Runs on the main thread, so the DownloadingTask started inside showData is executed from
        // the UI thread.
        showData(response);
    }

    @Override
    protected void onCancelled() {

    }

    /**
     * "Success" reads the stored rows and starts the download, or reports "list 0" when none come
     * back; "NoInternetConn" does nothing and is returned unchanged; "Empty", "Failure" and
     * anything else report "no success" and return "Fail", as does any exception.
     */
    public String showData(String pingResult) {
        try {
            if (pingResult.equalsIgnoreCase("Success")) {
                ArrayList<MediaDetails> mediaDetailsArrayList = database.retriveDocInfo();
                if (mediaDetailsArrayList.size() > 0) {
                    DownloadingTask downloadingTask = new DownloadingTask(context, null);
                    downloadingTask.uiUpdate = this;
                    MediaDetails[] mediaDetailsList = new MediaDetails[mediaDetailsArrayList.size()];
                    mediaDetailsList = mediaDetailsArrayList.toArray(mediaDetailsList);
                    // Only a TempActivity context is attached as the download's result listener;
                    // for other contexts myresult is not set here.
                    if (context instanceof TempActivity)
                        downloadingTask.myresult = (onResult) context;
                    synchronized (downloadingTask) {
                        downloadingTask.execute(mediaDetailsList);
                    }
                } else {
                    Onresult.onEmptyList("list 0");
                }
            } else if (pingResult.equalsIgnoreCase("NoInternetConn")) {

            } else {

                Onresult.onEmptyList("no success");
                return "Fail";

            }
        } catch (final Exception ex) {

            ex.printStackTrace();
            return "Fail";

        }
        return pingResult;
    }

    /**
     * Returns the part after the last dot, for example "clip.v2.mp4" gives "mp4". A name with no
     * dot is returned whole, and a missing key or index gives "".
     */
    public String getExtension(JSONArray medias, String key, int i) {
        try {
            // The i-th playlist object's value for key, usually "name".
            String str = medias.getJSONObject(i).getString(key);
            if (str == null) {
                str = "";
            } else {
                if (str.contains(".")) {
                    str = str.substring(str.lastIndexOf('.') + 1);
                }
            }
            return str;
        } catch (Exception ex) {
            return "";
        }
    }

    public String checkStatus(String s) {
        // Non-JSON input other than "NoInternetConn", such as "" or "Exception:...", fails the
        // JSONArray parse and returns "Failure"; "[]" returns "Empty".
        if (!s.equalsIgnoreCase("NoInternetConn")) {
            try {
                ArrayList<MediaDetails> mediaDetailsArrayList = new ArrayList<MediaDetails>();


                JSONArray jsonArray = new JSONArray(s);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MediaDetails mediaDetails = new MediaDetails();
                        String extension = getExtension(jsonArray, "name", i);
                        // Skip images and videos whose format is not supported
                        if (!UtilClass.formatSupported(extension)) {
                            String type = getStringFromJsonObject(jsonArray, "type", i);
                            if (type.equalsIgnoreCase("image") || type.equalsIgnoreCase("video")) {
                                continue;
                            }
                        }


                        String mediaDetailID = getStringFromJsonObject(jsonArray, "file_id", i);
                        mediaDetails.setPlaylistContentDetailID(mediaDetailID);

                        String mediaURL = getStringFromJsonObject(jsonArray, "path", i);
                        mediaDetails.setContent(mediaURL);

                        String mediaType = getStringFromJsonObject(jsonArray, "type", i);
                        mediaDetails.setMediaType(mediaType);

                        String filename = getStringFromJsonObject(jsonArray, "name", i);
                        mediaDetails.setName(filename);

                        String dateAdded = getStringFromJsonObject(jsonArray, "Add_Date", i);
                        mediaDetails.setCreatedAt(dateAdded);
                        mediaDetails.setUpdatedAt(dateAdded);

                        String startDate = getStringFromJsonObject(jsonArray, "startdate", i);
                        mediaDetails.setDateFrom(startDate);

                        String expiryDate = getStringFromJsonObject(jsonArray, "expiry", i);
                        mediaDetails.setDateTo(expiryDate);

                        String fileSize = getStringFromJsonObject(jsonArray, "file_size", i);
                        mediaDetails.setLength(fileSize);

                        // Slide order is the entry's index in the server array, so skipped entries
                        // leave gaps: skipping entry 1 of three gives orders 0 and 2.
                        mediaDetails.setSlideOrder(String.valueOf(i));

                        String duration = getStringFromJsonObject(jsonArray, "duration", i);
                        mediaDetails.setExtension(extension);

                        mediaDetails.setDuration(duration);

                        String guid = getStringFromJsonObject(jsonArray, "name", i);
                        // The GUID is the same "name" value that also supplies the filename and
                        // extension.
                        mediaDetails.setGUID(guid);

                        String endTime = getStringFromJsonObject(jsonArray, "endtime", i);
                        mediaDetails.setEndTime(endTime);

                        String startTime = getStringFromJsonObject(jsonArray, "starttime", i);
                        mediaDetails.setStartTime(startTime);

                        String isPopup = getStringFromJsonObject(jsonArray, "ispopup", i);
                        mediaDetails.setIsPopup(isPopup);

                        String popupMins = getStringFromJsonObject(jsonArray, "popupminutes", i);
                        mediaDetails.setPopupMins(popupMins);

                        // Handling Feed
                        if (UtilClass.feeds.contains(getStringFromJsonObject(jsonArray, "type", i))) {
                            // The one-argument URLEncoder.encode uses the platform default
                            // charset.
                            String feedData = URLEncoder.encode(jsonArray.get(i).toString());
                            String path = new PrefManager(context).getCMSLink() + UtilClass.feeds_path + feedData;
                            mediaDetails.setContent(path);
                            mediaDetails.setMediaType("feed");
                            mediaDetails.setExtension(getStringFromJsonObject(jsonArray, "type", i));
                        }
                        // Handling Web
                        if (UtilClass.web.contains(getStringFromJsonObject(jsonArray, "type", i))) {
                            String feedData = URLEncoder.encode(jsonArray.get(i).toString());
                            String path = new PrefManager(context).getCMSLink() + UtilClass.web_path + feedData;
                            mediaDetails.setContent(path);
                            mediaDetails.setMediaType("web");
                            mediaDetails.setExtension(getStringFromJsonObject(jsonArray, "type", i));
                        }

                        mediaDetailsArrayList.add(mediaDetails);
                    }
                    if (database == null)
                        database = DatabaseServiceLocal.getInstance(context);
                    // Reached whenever the array was non-empty, even if every entry was skipped,
                    // in which case an empty list is inserted and "Success" is still returned.
                    database.insertDocInfo(mediaDetailsArrayList);
                    return "Success";
                } else {
                    return "Empty";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "Failure";
            }
        } else {
            return s;
        }
    }

    /**
     * Returns "" for a missing index or key; org.json's getString coerces non-string values, so a
     * number such as 30 comes back as "30".
     */
    public String getStringFromJsonObject(JSONArray medias, String key, int i) {
        String str;
        try {
            str = medias.getJSONObject(i).getString(key);
        } catch (Exception ex) {
            return "";
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    /**
     * "15" gives 15, while a missing key or text that is not a whole number, such as "15.5", gives
     * 0.
     */
    public int getIntFromJsonObject(JSONObject medias, String key) {
        int i = 0;
        try {
            String str = medias.getString(key);
            i = Integer.parseInt(str);
        } catch (Exception ex) {
            // unparsable or missing values count as 0
        }
        return i;
    }

    public String CheckDataExistFromServer() {
        // The connectivity check comes first so an offline device returns the marker that showData
        // leaves alone.
        if (!UtilClass.hasInternetConnection(context)) {
            return "NoInternetConn";
        }
        try {
            PrefManager prefManager = new PrefManager(context);
            String cms_link = prefManager.getCMSLink();
            String cms_key = prefManager.getCMSKey();
            cms_link = UtilClass.validateUrl(cms_link);
            // The Retrofit client is built against the validated CMS link for every run of the
            // task.
            ApiInterface apiService = ApiClient.getClient(cms_link).create(ApiInterface.class);
            Call<ResponseBody> call = apiService.getMedia(UtilClass.IP_ADDRESS, UtilClass.MAC_ADDRESS, UtilClass.MODEL_NAME, UtilClass.SERIAL_NUMBER, cms_key);
            // execute is a blocking call, so this method must run off the main thread, as it does
            // from doInBackground.
            Response<ResponseBody> res = call.execute();
            if (res.isSuccessful() && res.body() != null) {
                try {
                    // string reads the whole body at once, so the body can be consumed only here.
                    String resstring = res.body().string();
                    try {
                        JSONArray jsonArray = new JSONArray(resstring);
                        // Expects a top-level array whose third element holds a "regions" object;
                        // the first key from names() selects the region, and its "playlist" array
                        // is returned as text. For [a, b, {"regions":{"r1":{"playlist":[...]}}}]
                        // the result is the text of that playlist array.
                        JSONObject jsonObject = jsonArray.getJSONObject(2).getJSONObject("regions");
                        JSONArray jsonArr = jsonObject.getJSONObject(jsonObject.names().getString(0)).getJSONArray("playlist");
                        return jsonArr.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("Response True", resstring);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A body of the wrong shape falls through to "", which checkStatus then turns into
                // "Failure".
                return "";
            }
        } catch (Exception ex) {
            // Any other error, including a failed connection, becomes an "Exception:"-prefixed
            // message, which also fails JSON parsing in checkStatus.
            return "Exception:" + ex.getMessage();
        }
        // Reached when the response is unsuccessful or has no body.
        return "";
    }
}
