/*
 * Builds the launch intent the package manager gives, drives the welcome screen until it starts
 * another activity or finishes, then builds the home screen from the started intent and prints its
 * title, list rows and menu titles. Robolectric only records an activity start and does not run
 * it, so the home screen has to be built here by hand.
 */
package in.quanovex.malayalam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's host here, not a test: starts the launcher activity as the launcher would, under
 * Robolectric, follows it to the home screen and prints what that screen shows. The normal test
 * run leaves it out; the README's start command runs it against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        System.out.println("Started " + launch.getComponent().getShortClassName() + " on " + AppConfig.SERVER_URL);

        Intent next;
        // Work posted to the main looper runs only when the looper is idled, so each round idles
        // it and then sleeps 10 ms; after 1000 rounds, about ten seconds, the loop gives up.
        for (int i = 0; (next = shadowOf(welcome).getNextStartedActivity()) == null && !welcome.isFinishing() && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // No next intent means the screen finished or the time ran out, and the text of the latest
        // toast is printed with it.
        if (next == null) {
            System.out.println("The app closed: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        Activity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling after setup lets work the home screen posted run before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Home screen \"" + home.getActionBar().getTitle() + "\" shows:");
        ListView list = home.findViewById(R.id.listViewMain);
        for (int i = 0; i < list.getCount(); i++)
            System.out.println("  " + list.getItemAtPosition(i));
        // The menu may be null if the activity never created one, and the loop's condition allows
        // for that.
        Menu menu = shadowOf(home).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++)
            System.out.println("  menu: " + menu.getItem(i).getTitle());
    }
}
