/*
 * Checks where SplashScreen sends the user after its delay, based on the hasData flag in the
 * UserRegister preferences, and that a registered user's home grid lists BackendServer's two
 * categories.
 */
package obvivan.retigitti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    private Intent splashLeadsTo() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Moves the main looper three seconds ahead so that the splash's delayed start has
        // happened before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void registeredUserReachesTheHomeGrid() {
        // commit rather than apply, so the flag is written before the splash reads it.
        context().getSharedPreferences("UserRegister", Context.MODE_PRIVATE).edit().putBoolean("hasData", true).commit();
        Intent next = splashLeadsTo();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = startMain(next);
        HomeFragment home = waitForScreen(main, HomeFragment.class);
        GridView grid = home.getView().findViewById(R.id.gridView_Search_Category);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Sand", ((ListData) grid.getAdapter().getItem(0)).getCategoryName());
    }

    @Test
    public void newUserIsSentToRegistration() {
        assertEquals(UserRegister.class.getName(), splashLeadsTo().getComponent().getClassName());
    }
}
