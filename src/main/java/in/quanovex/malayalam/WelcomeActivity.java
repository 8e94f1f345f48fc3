/*
 * Launch screen that initializes the ad and analytics SDKs and the local database, then fetches
 * the home categories through Retrofit before moving on. A successful response is copied into
 * HomeData and cached through DataProcessor, and load opens MainActivity. An unsuccessful response
 * or a network failure falls back to the cached HomeData instead. With no cached categories the
 * activity finishes with an error toast and never opens MainActivity.
 */
package in.quanovex.malayalam;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import in.quanovex.malayalam.retrofit.Api;
import in.quanovex.malayalam.retrofit.Home;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WelcomeActivity extends AppCompatActivity {

    HomeData home = new HomeData();
    Retrofit retrofit;
    Api api;
    private DataProcessor dataProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        getSupportActionBar().hide();

        AudienceNetworkAds.initialize(this);

        AppLovinSdk.initializeSdk(this);
        AppLovinPrivacySettings.setHasUserConsent(true, this);
        AppLovinSdk.getInstance(this.getString(R.string.applovin_sdk_key), new AppLovinSdkSettings(this), this).initializeSdk();

        MobileAds.initialize(this);

        FirebaseAnalytics.getInstance(this);

        // IF NOT EXISTS makes the create statement do nothing on later launches; any error is
        // ignored and the handle is closed straight away, before DatabaseHandler initializes.
        SQLiteDatabase database = openOrCreateDatabase(AppConfig.DB_NAME, MODE_PRIVATE, null);
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS notification(id INTEGER PRIMARY KEY AUTOINCREMENT, notification_id TEXT)");
        } catch (Exception e) {
        }
        database.close();

        new DatabaseHandler(this).initialize();

        dataProcessor = new DataProcessor(getApplicationContext());

        home = new HomeData();

        retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api = retrofit.create(Api.class);
        Call<Home> call = api.getHome();
        call.enqueue(new Callback<Home>() {
            @Override
            public void onResponse(Call<Home> call, Response<Home> response) {
                if (response.isSuccessful()) {
                    // Cleared first so the categories from this response replace any held earlier
                    // instead of being appended to them.
                    home.clearCategory();
                    ArrayList<Home.Category> categories = response.body().getCategory();
                    for (int i = 0; i < categories.size(); i++) {
                        HomeData.Category category = new HomeData.Category();
                        category.id = categories.get(i).getCategoryId();
                        category.title = categories.get(i).getName();
                        category.image = categories.get(i).getImage();
                        category.description = categories.get(i).getDescription();
                        home.addCategory(category);
                    }
                    // Cached so that a later launch which cannot reach the server can still use
                    // these categories.
                    dataProcessor.setHomeData(home);
                    load();
                } else {
                    // For a response that was not successful, the last cached copy is used; for
                    // example, a cache with 4 categories still opens MainActivity, while an empty
                    // cache ends here.
                    home = dataProcessor.getHomeData();
                    if (home.getCategoryCount() > 0)
                        load();
                    else {
                        // finish comes before the toast, but the toast uses the application
                        // context, so it still shows after this activity closes.
                        finish();
                        Toast.makeText(getApplicationContext(), R.string.error_somthing_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Home> call, Throwable t) {
                home = dataProcessor.getHomeData();
                if (home.getCategoryCount() > 0)
                    load();
                else {
                    finish();
                    Toast.makeText(getApplicationContext(), R.string.error_could_not_connect_to_server, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reached only from the network callbacks once home holds at least one category. The session
     * value is set before MainActivity starts, and finish removes this screen from the back stack.
     */
    public void load() {

        AppConfig.SESSION_ID = "2019";

        startActivity(new Intent(getBaseContext(), MainActivity.class));

        finish();
    }
}
