package com.altanor.digital.api;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Calls to the CMS and the licensing address. Each carries the device identity and the CMS key.
 */
public interface ApiInterface {
    /**
     * Licence check of a logged-in screen: licensestatus "true" or "false", with msg.
     */
    @GET("api/validatelicense1")
    Call<List<ApiResponse>> validatelicense1(@Query("ip_address") String ipAddress, @Query("mac_address") String macAddress,
                                             @Query("display_name") String modelName, @Query("processor_id") String serialNumber,
                                             @Query("key") String cmsKey);

    /**
     * Registration: taken "1" with cms_url once the screen is claimed, else "0"; id and pin name the
     * screen for claiming.
     */
    @GET("api/validatelicense")
    Call<List<ApiResponse>> validatelicense(@Query("ip_address") String ipAddress, @Query("mac_address") String macAddress,
                                            @Query("display_name") String modelName, @Query("processor_id") String serialNumber,
                                            @Query("key") String cmsKey);

    /**
     * The screen's layout as a JSON array; element 2 holds the regions and their playlists.
     */
    @GET("api/getmedia")
    Call<ResponseBody> getMedia(@Query("ip_address") String ipAddress, @Query("mac_address") String macAddress,
                                @Query("display_name") String modelName, @Query("processor_id") String serialNumber,
                                @Query("key") String cmsKey);
}
