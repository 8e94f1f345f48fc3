// Stand-in for AndroidX AppCompat's AppCompatActivity (not served here): the framework Activity,
// whose theme gives it the framework ActionBar.
package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {

    /**
     * Gives the framework ActionBar, not AppCompat's ActionBar type.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
