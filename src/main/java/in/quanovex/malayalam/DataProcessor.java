/*
 * Serializes server data with Gson into one private preferences file and reads it back, so screens
 * can show the last good reply when the server cannot be reached. Home data lives under one fixed
 * key. Each video list lives under a key the caller picks, so each screen keeps its own list, and
 * a new save overwrites the old one.
 */
package in.quanovex.malayalam;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Local cache of the last good server replies, kept as JSON in shared preferences.
 */
public class DataProcessor {

    /**
     * Name of the preferences file; MODE_PRIVATE keeps it to this app.
     */
    private static final String PREFERENCES = "cache";
    private static final String HOME = "Home";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public DataProcessor(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void setVideoList(ArrayList<HomeData.Block.Video> list, String key) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after this call already sees the new list.
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }

    /**
     * An empty list when nothing was stored under key.
     */
    public ArrayList<HomeData.Block.Video> getVideoList(String key) {
        // The TypeToken carries the element type past erasure; without it Gson would build maps
        // rather than Video objects. The "[]" default parses to an empty list.
        return gson.fromJson(preferences.getString(key, "[]"),
                new TypeToken<ArrayList<HomeData.Block.Video>>() {
                }.getType());
    }

    public void setHomeData(HomeData home) {
        preferences.edit().putString(HOME, gson.toJson(home)).apply();
    }

    /**
     * Empty HomeData when no categories were stored.
     */
    public HomeData getHomeData() {
        // Gson builds HomeData with its no-argument constructor, so the "{}" default still leaves
        // categories as an empty list, not null.
        return gson.fromJson(preferences.getString(HOME, "{}"), HomeData.class);
    }
}
