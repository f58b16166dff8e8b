package com.evrolia.ams;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Retrofit service whose single call has every query parameter fixed in its path.
 */
public interface Api {

    /**
     * The response body, a JSON object, is handed on as it came.
     */
    @GET("/youtube/v3/playlistItems?part=snippet&playlistId=PL0TIexmFrrgIb1mJRz9euwCnmlMQUUd8D&key=YOUR_API_KEY")
    Call<ResponseBody> loadYoutudeData();
}
