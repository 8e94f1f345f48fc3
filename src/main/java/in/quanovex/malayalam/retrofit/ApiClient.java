/*
 * Creates the Retrofit instance on the first getClient call and returns that same instance after
 * that. Every API interface built from it therefore shares one base URL and reads replies with
 * Gson.
 */
package in.quanovex.malayalam.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance the screens share, on Api.BASE_URL with Gson replies.
 */
public class ApiClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
