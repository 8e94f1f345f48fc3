/*
 * Declares the HTTP endpoints a Retrofit client calls, relative to the configured server address:
 * four GET requests with query parameters, and one multipart POST that sends a token map.
 */
package in.quanovex.malayalam.retrofit;

import in.quanovex.malayalam.AppConfig;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface Api {

    final String BASE_URL = AppConfig.SERVER_URL;

    @GET("home.php")
    Call<Home> getHome();

    @GET("latest.php")
    Call<Latest> getLatest(@Query("time") String time);

    @GET("list.php")
    Call<List> getList(@Query("categoryId") String categoryId, @Query("start") int start, @Query("time") String time);

    @GET("video.php")
    Call<Video> getVideo(@Query("id") String id);


    /**
     * Each map entry becomes one multipart part named by its key.
     */
    @Multipart
    @POST("gcm_reg.php")
    Call<Empty> updateFirebaseToken(@PartMap Map<String, RequestBody> params);

}
