/*
 * Fetches the device's playlist from the CMS on a background thread, compares it with the media
 * rows already stored, writes the difference to the database, then reacts on the main thread.
 * doInBackground gets the raw playlist JSON or a status word from CheckDataExistFromServer, and
 * checkStatus parses and diffs it into a status. onPostExecute passes that status to showData,
 * which either hands the stored rows to the ShowSlideData listener or opens TempActivity when new
 * items appeared. Every step uses the static database held by PlayerActivityFragment.
 */
package com.altanor.digital;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.altanor.digital.api.ApiClient;
import com.altanor.digital.api.ApiInterface;
import com.altanor.digital.db.MediaDetails;
import com.altanor.digital.util.PrefManager;
import com.altanor.digital.util.UtilClass;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class PlayerData extends AsyncTask<Void, Void, String> {
    /**
     * Receives the stored rows in showData. It starts as null, so it must be assigned before the
     * task completes; otherwise the call throws inside showData and "Fail" is returned.
     */
    ShowSlideData SlideData = null;
    Context context;
    private final String mDeviceId;

    PlayerData(String DeviceId, Context context) {
        this.mDeviceId = DeviceId;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        String data = CheckDataExistFromServer();               //Returns the playlist JSON, or a status string if it could not be fetched.
        // checkStatus also writes to the database, so the whole diff and update run off the main
        // thread.
        return checkStatus(data);
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the main thread, which showData needs because it may start an activity; its
        // returned status is dropped here.
        showData(s);
    }

    @Override
    protected void onCancelled() {
    }

    /**
     * Maps a status from checkStatus to an action and returns a normalized status. Every branch
     * except elementsAdded reloads all stored rows and passes them to the listener, or null when
     * there are none; any exception, including one thrown by the listener, gives "Fail".
     */
    public String showData(String data) {
        try {
            // Matching ignores case, so the "noNewData" that checkStatus returns lands here.
            if (data.equalsIgnoreCase("Success") || data.equalsIgnoreCase("NoNewData")) {
                ArrayList<MediaDetails> arr = PlayerActivityFragment.database.retriveDocInfo();
                if (arr.size() > 0)
                    SlideData.SlideData(arr);
                else SlideData.SlideData(null);
                return "Success";
            } else if (data.equalsIgnoreCase("NoInternetConn")) {
                ArrayList<MediaDetails> arr = PlayerActivityFragment.database.retriveDocInfo();
                if (arr.size() > 0)
                    SlideData.SlideData(arr);
                else SlideData.SlideData(null);
                return "NoInternetConn";
            } else if (data.equalsIgnoreCase("elementsRemoved")) {
                ArrayList<MediaDetails> arr = PlayerActivityFragment.database.retriveDocInfo();
                if (arr.size() > 0)
                    SlideData.SlideData(arr);
                else SlideData.SlideData(null);
                return "elementsRemoved";
            } else if (data.equalsIgnoreCase("elementsAdded")) {

                // New items were stored, so TempActivity is opened instead of updating the current
                // slides; NEW_TASK lets the start work from a context that is not an activity.
                Intent intent = new Intent(context, TempActivity.class);
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return "elementsAdded";
            } else {
                // Reached for "Empty" and "Failure" from checkStatus; the stored rows still play,
                // but the result is "Fail".
                ArrayList<MediaDetails> arr = PlayerActivityFragment.database.retriveDocInfo();
                if (arr.size() > 0)
                    SlideData.SlideData(arr);
                else SlideData.SlideData(null);
                return "Fail";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "Fail";
        }


    }

    /**
     * Returns the text after the last dot, e.g. photo.v2.jpg gives jpg. A value with no dot is
     * returned whole, and a missing key or index gives an empty string.
     */
    public String getExtension(JSONArray jsonArray, String key, int index) {
        try {
            String ext;
            if (jsonArray.getJSONObject(index).getString(key) == null)
                return "";
            if (jsonArray.getJSONObject(index).getString(key).contains("."))
                ext = jsonArray.getJSONObject(index).getString(key)
                        .substring(jsonArray.getJSONObject(index).getString(key).lastIndexOf('.') + 1);
            else
                ext = jsonArray.getJSONObject(index).getString(key);
            return ext;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Parses the playlist JSON into MediaDetails rows, diffs them with the stored rows and applies
     * the difference. Returns "NoInternetConn", "noNewData", "elementsAdded", "elementsRemoved",
     * "Success", "Empty" or "Failure".
     */
    public String checkStatus(String data) {

        // Only this status bypasses parsing; any other non-JSON text, such as "myFail:100" or
        // "Exception:..." from the fetch, makes the JSONArray constructor throw and yields
        // "Failure".
        if (!data.equalsIgnoreCase("NoInternetConn")) {

            try {
                ArrayList<MediaDetails> arr = new ArrayList<>();
                ArrayList<MediaDetails> temp = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(data);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MediaDetails objDoc = new MediaDetails();
                        // The extension comes from the item's name and is used both for the format
                        // check and as the stored extension.
                        String ext = getExtension(jsonArray, "name", i);
                        // Images and videos in an unsupported format are skipped
                        if (!UtilClass.formatSupported(ext) &&
                                (getStringFromJsonObject(jsonArray, "type", i).equalsIgnoreCase("image") ||
                                getStringFromJsonObject(jsonArray, "type", i).equalsIgnoreCase("video"))) {
                            continue;
                        }
                        objDoc.setPlaylistContentDetailID(getStringFromJsonObject(jsonArray, "file_id", i));
                        objDoc.setContent(getStringFromJsonObject(jsonArray, "path", i));
                        objDoc.setMediaType(getStringFromJsonObject(jsonArray, "type", i));
                        objDoc.setName(getStringFromJsonObject(jsonArray, "name", i));
                        objDoc.setCreatedAt(getStringFromJsonObject(jsonArray, "Add_Date", i));
                        objDoc.setUpdatedAt(getStringFromJsonObject(jsonArray, "Add_Date", i));
                        objDoc.setDateFrom(getStringFromJsonObject(jsonArray, "startdate", i));
                        objDoc.setDateTo(getStringFromJsonObject(jsonArray, "expiry", i));
                        objDoc.setLength(getStringFromJsonObject(jsonArray, "file_size", i));
                        // Order is the position in the server array, counting skipped entries, so
                        // if entry 1 of entries 0, 1 and 2 is skipped the stored orders are "0"
                        // and "2".
                        objDoc.setSlideOrder(String.valueOf(i));
                        objDoc.setExtension(ext);
                        objDoc.setDuration(getStringFromJsonObject(jsonArray, "duration", i));
                        // The name doubles as the GUID.
                        objDoc.setGUID(getStringFromJsonObject(jsonArray, "name", i));
                        objDoc.setEndTime(getStringFromJsonObject(jsonArray, "endtime", i));
                        objDoc.setStartTime(getStringFromJsonObject(jsonArray, "starttime", i));
                        objDoc.setIsPopup(getStringFromJsonObject(jsonArray, "ispopup", i));
                        objDoc.setPopupMins(getStringFromJsonObject(jsonArray, "popupminutes", i));

                        // Feed types are shown through a CMS page: the whole item object is
                        // URL-encoded and appended to the CMS link plus feeds_path, and the
                        // extension becomes the type.
                        if (UtilClass.feeds.contains(getStringFromJsonObject(jsonArray, "type", i))) {
                            String feedData = URLEncoder.encode(jsonArray.get(i).toString());
                            String URL = new PrefManager(context).getCMSLink() + UtilClass.feeds_path + feedData;
                            objDoc.setContent(URL);
                            objDoc.setMediaType("feed");
                            objDoc.setExtension(getStringFromJsonObject(jsonArray, "type", i));
                        }
                        // Web types get the same URL treatment with web_path but keep the
                        // extension taken from the name. A type in both lists ends with this
                        // branch's content and media type, since it runs last.
                        if (UtilClass.web.contains(getStringFromJsonObject(jsonArray, "type", i))) {
                            String feedData = URLEncoder.encode(jsonArray.get(i).toString());
                            String URL = new PrefManager(context).getCMSLink() + UtilClass.web_path + feedData;
                            objDoc.setContent(URL);
                            objDoc.setMediaType("web");
                        }

                        arr.add(objDoc);
                        // temp holds separate copies in server order, so removing from it never
                        // changes arr, which is sorted and compared below.
                        temp.add(new MediaDetails(objDoc));
                    }
                    // Read twice to get two separate lists: the first is sorted for comparison,
                    // the second has the server rows removed so only stale ones remain.
                    ArrayList<MediaDetails> detailsArrayList = PlayerActivityFragment.database.retriveDocInfo();
                    ArrayList<MediaDetails> detailsArrayList1 = PlayerActivityFragment.database.retriveDocInfo();
                    // With nothing stored yet, no diff or database write happens and the result is
                    // "Success".
                    if (detailsArrayList.size() > 0) {
                        Collections.sort(detailsArrayList);
                        Collections.sort(arr);
                        // List equality depends on order, so both lists are sorted first, using
                        // MediaDetails' own ordering and equality.
                        if (detailsArrayList.equals(arr)) {
                            return "noNewData";
                        }

                        // Stored items no longer on the server
                        for (int i = 0; i < arr.size(); i++) {
                            // remove drops only the first equal entry per call.
                            detailsArrayList1.remove(arr.get(i));
                        }

                        // Server items not yet stored
                        for (int i = 0; i < detailsArrayList.size(); i++) {
                            temp.remove(detailsArrayList.get(i));
                        }

                        if (PlayerActivityFragment.database != null) {
                            // Receives the new server rows and the stored rows that are gone.
                            PlayerActivityFragment.database.updateDocInfo(temp, detailsArrayList1);
                        }
                        // When rows were both added and removed, "elementsAdded" wins.
                        if (temp.size() > 0) {
                            return "elementsAdded";
                        }
                        if (detailsArrayList1.size() > 0) {
                            return "elementsRemoved";
                        }
                    }
                    return "Success";
                } else {
                    // An empty playlist leaves the database untouched.
                    return "Empty";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "Failure";
            }

        } else {
            return "NoInternetConn";
        }
    }

    public String getStringFromJsonObject(JSONArray jsonArray, String key, int index) {
        String var = "";
        try {
            var = jsonArray.getJSONObject(index).getString(key);
            if (var == null) {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
        return var;
    }

    /**
     * Missing keys and non-numeric text such as "12a" both give 0.
     */
    public int getIntFromJsonObject(JSONObject jsonObject, String key) {
        try {
            return Integer.parseInt(jsonObject.getString(key));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Fetches the media response synchronously and extracts one playlist array as text. Returns
     * "NoInternetConn" when offline or when a successful response has no body or cannot be read or
     * parsed, "myFail:100" for an unsuccessful HTTP status, and "Exception:" plus the message when
     * building or running the call throws.
     */
    public String CheckDataExistFromServer() {
        Response<ResponseBody> response;
        String cmsLink = "";
        if (UtilClass.hasInternetConnection(context)) {
            try {
                PrefManager prefManager = new PrefManager(context);
                cmsLink = prefManager.getCMSLink();
                String cmsKey = prefManager.getCMSKey();
                Retrofit retrofit = ApiClient.getClient(UtilClass.validateUrl(cmsLink));
                ApiInterface apiService = retrofit.create(ApiInterface.class);
                // execute blocks, so this must run off the main thread, as doInBackground does.
                response = apiService.getMedia(UtilClass.IP_ADDRESS, UtilClass.MAC_ADDRESS, UtilClass.MODEL_NAME, UtilClass.SERIAL_NUMBER, cmsKey).execute();
                if (response.isSuccessful()) {
                    String json = null;
                    if (response.body() != null) {
                        try {
                            json = response.body().string();
                            try {
                                JSONArray array = new JSONArray(json);
                                // Expects an array whose third object holds a "regions" object;
                                // only the playlist under the first region name is used.
                                JSONObject object1 = array.getJSONObject(2);
                                JSONObject obj = object1.getJSONObject("regions");
                                return obj.getJSONObject(obj.names().getString(0)).getJSONArray("playlist").toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Log.d("Response True", String.valueOf(json));

                    }
                    return "NoInternetConn";

                }
            } catch (Exception e) {
                return "Exception:" + e.getMessage();
            }

            return "myFail:" + 100;
        }
        return "NoInternetConn";
    }
}
