/*
 * Reads the video's title, description and id from the starting intent, shows the text, and loads
 * the embed page for that id in a WebView. The three values are kept in fields because the menu
 * later saves exactly these strings to the watch-later table. The WebView is kept so it can follow
 * the activity's pause and resume.
 */
package in.quanovex.malayalam;

import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays one video, given by the extras TITLE, DESCRIPTION and VIDEO_ID, in YouTube's embedded
 * player. Its menu saves the video to the watch-later list.
 */
public class PlayActivity extends AppCompatActivity {

    /**
     * The id is appended directly, so "p1" loads EMBED_URL + "p1".
     */
    public static final String EMBED_URL = "https://www.youtube.com/embed/";

    String TITLE = "";
    String DESCRIPTION = "";
    String VIDEO_ID = "";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        // These are the extra names the starting screens use.
        TITLE = getIntent().getStringExtra("TITLE");
        DESCRIPTION = getIntent().getStringExtra("DESCRIPTION");
        VIDEO_ID = getIntent().getStringExtra("VIDEO_ID");

        // The up arrow arrives as android.R.id.home, and the menu handler below answers it by
        // finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // fromHtml turns entities and tags into text, so "&amp;" in a title shows as "&".
        getSupportActionBar().setTitle(Html.fromHtml(TITLE));

        ((TextView) findViewById(R.id.textViewPlayTitle)).setText(Html.fromHtml(TITLE));
        ((TextView) findViewById(R.id.textViewPlayDescription)).setText(Html.fromHtml(DESCRIPTION));

        webView = findViewById(R.id.webViewPlay);
        // The embedded player page needs JavaScript to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(EMBED_URL + VIDEO_ID);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.play, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_watch_later:
                // The raw extras are saved, HTML included; saving the same video again replaces
                // the earlier entry.
                new DatabaseHandler(this).addToWatchLater(VIDEO_ID, TITLE, DESCRIPTION);
                Toast.makeText(this, R.string.added_to_watch_later, Toast.LENGTH_SHORT).show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the activity resumes, so the page picks up again only once the screen is
        // back.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        // Stops the video's sound when the screen is left.
        webView.onPause();
        super.onPause();
    }
}
