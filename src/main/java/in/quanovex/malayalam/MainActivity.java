/*
 * Builds the home list from the cached HomeData alone, with no network call, and starts the other
 * screens with intents. The category list and the titles list share one order, so a tapped row's
 * position is used directly as a category index. The tap passes that category's title and id on as
 * extras.
 */
package in.quanovex.malayalam;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Home screen. It lists the categories that WelcomeActivity cached; a tap opens that category's
 * videos, and the menu opens the latest videos and the watch-later list.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Kept as a field so the click listener can map a tapped position back to its category.
     */
    HomeData home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // An empty cache gives an empty list rather than an error.
        home = new DataProcessor(this).getHomeData();
        ArrayList<String> titles = new ArrayList<String>();
        for (int i = 0; i < home.getCategoryCount(); i++)
            titles.add(home.getCategory(i).title);

        ListView listView = findViewById(R.id.listViewMain);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position i shows titles.get(i), which was built from getCategory(i), so the
                // index matches.
                HomeData.Category category = home.getCategory(position);
                Intent intent = new Intent(getBaseContext(), ListActivity.class);
                // These are the extra names the category screen reads; renaming one means changing
                // both sides.
                intent.putExtra("TITLE", category.title);
                intent.putExtra("CATEGORY_ID", category.id);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled; any other id goes on to the superclass.
        switch (item.getItemId()) {
            case R.id.action_latest:
                startActivity(new Intent(getBaseContext(), LatestActivity.class));
                return true;
            case R.id.action_watch_later:
                startActivity(new Intent(getBaseContext(), WatchLaterActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
