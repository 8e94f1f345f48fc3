/*
 * Drives the real screens under Robolectric against a mock HTTP server and the app's real
 * preferences and database. serve registers replies by path and starts the server on first use,
 * and the dispatcher records what each request asked. waitUntil lets network threads and the
 * paused main looper run until a condition holds. The cache and database helpers set up state
 * before a screen starts, and assertOpens checks the next intent a screen started.
 */
package in.quanovex.malayalam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import in.quanovex.malayalam.retrofit.Api;
import in.quanovex.malayalam.retrofit.ApiClient;
import in.quanovex.malayalam.retrofit.Video;

import java.net.InetAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * One test a job of the app, each through the screens as the app starts and joins them, against
 * a MockWebServer on AppConfig.SERVER_URL's port that answers as the back end does.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * The application the screens run in. DataProcessor and DatabaseHandler built on it share
     * storage with the screens.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    /** Replies by path; a list gives one reply a request, the last one repeated. */
    private final Map<String, List<MockResponse>> replies = new HashMap<>();
    /** The paths and queries asked for, thumbnails left out. */
    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());

    /**
     * Later calls only swap the replies for that path, so a test can change answers midway while
     * the same server keeps running on the same port.
     */
    private void serve(String path, MockResponse... responses) throws Exception {
        replies.put(path, new ArrayList<>(List.of(responses)));
        if (server != null)
            return;
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Paths are matched without their query, so "/list.php" answers every page request
                // whatever its start.
                String path = request.getRequestUrl().encodedPath();
                List<MockResponse> list = replies.get(path);
                if (list == null)
                    return new MockResponse().setResponseCode(404);
                // Recorded as the path without its leading slash, then the query, for example
                // "list.php?categoryId=3&start=5&...".
                asked.add(path.substring(1) + "?" + request.getRequestUrl().encodedQuery());
                // With replies of a 500 then a page, the first request gets the 500 and every
                // later one gets the page.
                return list.size() > 1 ? list.remove(0) : list.get(0);
            }
        });
        // Binds where AppConfig.SERVER_URL points, so the app reaches it with no change to its
        // settings; with the default, that is port 8080.
        server.start(InetAddress.getByName("localhost"), URI.create(AppConfig.SERVER_URL).getPort());
    }

    @After
    public void stopServer() throws Exception {
        // Tests that never call serve have no server, and their requests fail to connect.
        if (server != null)
            server.shutdown();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setBody(body);
    }

    /**
     * Builds the items member for the given ids. Id "a1" becomes title "Title a1" and subTitle
     * "About a1", the strings the tests later look for.
     */
    private static String items(String... ids) {
        StringJoiner items = new StringJoiner(",", "\"items\":[", "]");
        for (String id : ids)
            items.add("{\"videoId\":\"" + id + "\",\"title\":\"Title " + id + "\",\"subTitle\":\"About " + id + "\"}");
        return items.toString();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Each round runs 20 ms of main-looper time, so posted callbacks run, then sleeps 10 ms so
        // network threads can progress. After 1000 rounds, about ten seconds of sleep, the assert
        // fails if the condition is still false.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Intent play(String videoId) {
        // These are the extras a play screen reads, with the same Title and About strings that
        // items produces.
        return new Intent().putExtra("TITLE", "Title " + videoId).putExtra("DESCRIPTION", "About " + videoId).putExtra("VIDEO_ID", videoId);
    }

    private static void assertOpens(Activity from, Class<?> screen, String extra, String value) {
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive starts; a null extra skips the extra check.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (extra != null)
            assertEquals(value, next.getStringExtra(extra));
    }

    private Activity launch() throws Exception {
        // The launch intent from the package manager, so the start screen is opened the way the
        // system would open it.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // The start screen finishes both when it has opened the next screen and when it gives up,
        // so this waits for the load to settle.
        waitUntil(welcome::isFinishing);
        return welcome;
    }

    private void cacheCategory(String id, String title) {
        // Writes one category into the same preferences the home and start screens read.
        HomeData home = new HomeData();
        HomeData.Category category = new HomeData.Category();
        category.id = id;
        category.title = title;
        home.addCategory(category);
        new DataProcessor(context).setHomeData(home);
    }

    private void cacheVideo(String key, String videoId) {
        // Writes a one-video list under key; the tests use "Latest" and "Category_" followed by
        // the category id.
        ArrayList<HomeData.Block.Video> cached = new ArrayList<>();
        cached.add(new HomeData.Block.Video());
        cached.get(0).video_id = videoId;
        new DataProcessor(context).setVideoList(cached, key);
    }

    @Test
    public void startLoadsAndCachesCategoriesThenOpensHome() throws Exception {
        // The reply keys categoryId and name must come out as id and title in the cache.
        serve("/home.php", json("{\"category\":[{\"categoryId\":\"1\",\"name\":\"Songs\"},{\"categoryId\":\"2\",\"name\":\"Comedy\"}]}"));
        assertOpens(launch(), MainActivity.class, null, null);
        HomeData home = new DataProcessor(context).getHomeData();
        assertEquals(2, home.getCategoryCount());
        // Reply order is kept, so the second category is at index 1.
        assertEquals("Comedy", home.getCategory(1).title);
        // Reading the table would fail if it did not exist, so this shows the start created it,
        // and created it empty.
        assertEquals(0, new DatabaseHandler(context).watchLaterList().size());
    }

    @Test
    public void startFallsBackToCachedCategoriesOnServerError() throws Exception {
        // With categories cached, a 500 still leads to the home screen.
        cacheCategory("1", "Songs");
        serve("/home.php", new MockResponse().setResponseCode(500));
        assertOpens(launch(), MainActivity.class, null, null);
    }

    @Test
    public void startClosesWithAToastWhenNoCategoriesCanBeHad() throws Exception {
        // No server is running yet, so this start cannot connect and shows the connection error.
        launch();
        assertEquals(context.getString(R.string.error_could_not_connect_to_server), ShadowToast.getTextOfLatestToast());
        // Now the server answers, but with a 500 and nothing cached, so no screen opens and a
        // different error shows.
        serve("/home.php", new MockResponse().setResponseCode(500));
        assertEquals(null, shadowOf(launch()).getNextStartedActivity());
        assertEquals(context.getString(R.string.error_somthing_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeListsCachedCategoriesAndOpensTheOtherScreens() throws Exception {
        cacheCategory("7", "Songs");
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> list = home.findViewById(R.id.listViewMain);
        // The adapter item is the title string itself.
        assertEquals("Songs", list.getItemAtPosition(0));
        // performItemClick at position 0 runs the same listener a tap would.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Songs", next.getStringExtra("TITLE"));
        assertEquals("7", next.getStringExtra("CATEGORY_ID"));
        shadowOf(home).clickMenuItem(R.id.action_latest);
        assertOpens(home, LatestActivity.class, null, null);
        shadowOf(home).clickMenuItem(R.id.action_watch_later);
        assertOpens(home, WatchLaterActivity.class, null, null);
    }

    @Test
    public void latestShowsAndCachesTheVideosAndPlaysOne() throws Exception {
        serve("/latest.php", json("{" + items("a1", "a2") + "}"));
        LatestActivity latest = Robolectric.buildActivity(LatestActivity.class).setup().get();
        AdapterView<?> grid = latest.findViewById(R.id.gridViewLatest);
        waitUntil(() -> grid.getCount() == 2);
        // The switcher is back on its first child once the grid is filled.
        assertEquals(0, latest.switcher.getDisplayedChild());
        // The reply is cached under "Latest" at the same time it is shown.
        assertEquals(2, new DataProcessor(context).getVideoList("Latest").size());
        // Position 1 is the second item, so a2 must be the video played.
        grid.performItemClick(null, 1, 1);
        assertOpens(latest, PlayActivity.class, "VIDEO_ID", "a2");
    }

    @Test
    public void latestShowsTheCacheAndAToastWithoutServer() throws Exception {
        cacheVideo("Latest", "l1");
        LatestActivity latest = Robolectric.buildActivity(LatestActivity.class).setup().get();
        // With no server, the request fails and the screen falls back to the cache.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not connect to server", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((AdapterView<?>) latest.findViewById(R.id.gridViewLatest)).getCount());
        assertEquals(0, latest.switcher.getDisplayedChild());
    }

    private ListActivity category(String id) {
        Intent intent = new Intent().putExtra("TITLE", "Songs").putExtra("CATEGORY_ID", id);
        return Robolectric.buildActivity(ListActivity.class, intent).setup().get();
    }

    /** Scrolls to the top, then to the last row, as a user would. */
    private static void scrollToEnd(AdapterView<?> list) {
        // Going to the top first makes the move to the last row a real change, even when the list
        // already sits at its end. Each move gets 20 ms of main-looper time to lay out and run
        // listeners.
        for (int position : new int[]{0, list.getCount() - 1}) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void categoryLoadsPagesWhileScrollingUntilTheLastAndRetriesAFailedOne() throws Exception {
        // With limit 5 and total 7, the first page holds v1 to v5 and the second holds v6 and v7,
        // after which nothing is left.
        String page = "{\"page\":{\"limit\":5,\"total\":7},";
        serve("/list.php", json(page + items("v1", "v2", "v3", "v4", "v5") + "}"));
        ListActivity list = category("3");
        AdapterView<?> rows = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getCount() == 5);
        // Each category caches under its own key.
        assertEquals(5, new DataProcessor(context).getVideoList("Category_3").size());

        // The failed page is asked for again at the same offset: at once, or on the next scroll.
        serve("/list.php", new MockResponse().setResponseCode(500), json(page + items("v6", "v7") + "}"));
        scrollToEnd(rows);
        // Once asked holds two entries, the failing request has reached the server.
        waitUntil(() -> asked.size() >= 2 && rows.getCount() != 6);
        scrollToEnd(rows);
        waitUntil(() -> rows.getCount() == 7);
        // The failed page and its retry both ask for start=5, the offset after the five rows
        // already loaded, not 10.
        assertTrue(asked.get(1), asked.get(1).startsWith("list.php?categoryId=3&start=5&"));
        assertTrue(asked.get(2), asked.get(2).startsWith("list.php?categoryId=3&start=5&"));
        // Row 6 is the last of seven, filled from the second page.
        View last = rows.getAdapter().getView(6, null, rows);
        assertEquals("Title v7", ((TextView) last.findViewById(R.id.textViewVideoLayoutName)).getText().toString());

        scrollToEnd(rows);
        // A short real wait for any further request. asked stays at 3 because the 5 + 2 rows
        // loaded reach the total of 7.
        Thread.sleep(100);
        assertEquals(3, asked.size());
    }

    @Test
    public void categoryShowsTheCacheWithoutServerAndPlaysFromIt() throws Exception {
        cacheVideo("Category_4", "c1");
        ListActivity list = category("4");
        AdapterView<?> rows = list.findViewById(R.id.recyclerView);
        // Waits for the failed load to show its toast before the rows are checked.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not connect to server", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows.getCount());
        // Rows handle their own taps, so a click on a row view starts the player.
        rows.getAdapter().getView(0, null, rows).performClick();
        assertOpens(list, PlayActivity.class, "VIDEO_ID", "c1");
    }

    @Test
    public void watchLaterPlaysDeletesAndClearsSavedVideos() throws Exception {
        DatabaseHandler database = new DatabaseHandler(context);
        // The table must exist before rows are added.
        database.initialize();
        for (String id : new String[]{"w1", "w2", "w3"})
            database.addToWatchLater(id, "Title " + id, "About " + id);
        WatchLaterActivity watchLater = Robolectric.buildActivity(WatchLaterActivity.class).setup().get();
        AdapterView<?> grid = watchLater.findViewById(R.id.gridViewWatchLater);
        assertEquals(3, grid.getCount());

        // Rows appear in insertion order, so position 0 is w1.
        View first = grid.getAdapter().getView(0, null, grid);
        first.findViewById(R.id.linearLayoutVideoLayoutEdit).performClick();
        assertOpens(watchLater, PlayActivity.class, "VIDEO_ID", "w1");
        // A delete updates both the grid and the table.
        first.findViewById(R.id.textViewVideoLayoutDeleteEdit).performClick();
        assertEquals(2, grid.getCount());
        assertEquals(2, database.watchLaterList().size());

        shadowOf(watchLater).clickMenuItem(R.id.action_remove_all);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want to clear?", shadowOf(dialog).getMessage().toString());
        // The positive button confirms; idle then runs what the click posted before the counts are
        // read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getCount());
        assertEquals(0, database.watchLaterList().size());
        // With nothing left, the empty-list text shows.
        assertEquals(View.VISIBLE, watchLater.findViewById(R.id.textViewWatchLater).getVisibility());
    }

    @Test
    public void playShowsAndPlaysTheVideoAndSavesItForLater() {
        // Saving from the menu needs the table to exist.
        new DatabaseHandler(context).initialize();
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, play("p1")).setup().get();
        assertEquals("Title p1", ((TextView) play.findViewById(R.id.textViewPlayTitle)).getText().toString());
        assertEquals("About p1", ((TextView) play.findViewById(R.id.textViewPlayDescription)).getText().toString());
        // The WebView was asked to load EMBED_URL followed by the id.
        assertEquals(PlayActivity.EMBED_URL + "p1", shadowOf((WebView) play.findViewById(R.id.webViewPlay)).getLastLoadedUrl());
        shadowOf(play).clickMenuItem(R.id.action_watch_later);
        assertEquals("p1", new DatabaseHandler(context).watchLaterList().get(0).VIDEO_ID);
        assertEquals(context.getString(R.string.added_to_watch_later), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upArrowGoesBackOnEveryScreenThatHasIt() {
        new DatabaseHandler(context).initialize();
        // One intent carries every extra any of these screens needs: the play extras plus a
        // CATEGORY_ID.
        Class<?>[] screens = {LatestActivity.class, ListActivity.class, WatchLaterActivity.class, PlayActivity.class};
        for (Class<?> screen : screens) {
            // buildActivity needs a Class of an Activity type, hence the unchecked cast.
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen, play("u1").putExtra("CATEGORY_ID", "1")).setup().get();
            // The up arrow arrives as android.R.id.home.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void videoRowShowsTheVideoAndPlaysIt() {
        // The home screen is there only to host the row, so that its click has an activity to
        // start from.
        Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeData.Block.Video video = new HomeData.Block.Video();
        video.video_id = "r1";
        // HTML in the title is decoded when shown, so "&amp;" displays as "&".
        video.title = "Row &amp; title";
        View row = VideoView.getVideoView(host, video);
        assertEquals("Row & title", ((TextView) row.findViewById(R.id.textViewVideoLayoutName)).getText().toString());
        row.findViewById(R.id.linearLayoutVideoLayout).performClick();
        assertOpens(host, PlayActivity.class, "VIDEO_ID", "r1");
    }

    @Test
    public void apiFetchesOneVideoAndPostsTheFirebaseToken() throws Exception {
        serve("/video.php", json("{\"videoId\":\"x1\",\"title\":\"One\",\"subTitle\":\"Sub\"}"));
        serve("/gcm_reg.php", json("{}"));
        // Built from the shared client, so it reaches the mock server through the configured base
        // URL.
        Api api = ApiClient.getClient().create(Api.class);
        Video video = api.getVideo("x1").execute().body();
        assertEquals("One", video.getTitle());
        // The video id is sent as the id query parameter.
        assertEquals("video.php?id=x1", asked.get(0));

        Map<String, RequestBody> parts = new HashMap<>();
        // The map key is what the test then looks for as the part's name in the posted body.
        parts.put("token", RequestBody.create(MediaType.parse("text/plain"), "token-1"));
        assertTrue(api.updateFirebaseToken(parts).execute().isSuccessful());
        RecordedRequest posted;
        // takeRequest hands back requests in arrival order, so earlier ones such as the video.php
        // call are skipped until the token post.
        do posted = server.takeRequest(); while (!posted.getPath().equals("/gcm_reg.php"));
        String body = posted.getBody().readUtf8();
        assertTrue(body, body.contains("name=\"token\"") && body.contains("token-1"));
    }
}
