/*
 * Shared set-up and helpers for the app's Robolectric tests. BackendServer is started before each
 * test. The helpers launch MainActivity with a registered user, find and tap views in
 * R.id.container, and read dialogs. Nearly every helper waits through waitFor, which idles the
 * main looper so that AsyncTask results, dialogs and fragment transactions get delivered. Each
 * wait is bounded at ten seconds.
 */
package obvivan.retigitti;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import retigitti.stub.BackendServer;

/**
 * Runs the app under Robolectric against the back-end stand-in, which the JVM's proxy setting
 * (surefire's argLine) puts behind the app's fixed host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startBackend() throws IOException {
        try {
            // The port comes from the http.proxyPort system property, the same one offline swaps.
            BackendServer.start(Integer.getInteger("http.proxyPort"));
        } catch (BindException alreadyRunning) {
            // started by an earlier test class
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers user 7 and opens MainActivity with the given intent. */
    static MainActivity startMain(Intent intent) {
        // commit writes synchronously, so the activity sees a completed registration from its
        // first frame.
        context().getSharedPreferences("UserRegister", Context.MODE_PRIVATE).edit()
                .putBoolean("hasData", true).putInt("UserId", 7).commit();
        // setup runs create, start and resume, so onCreate has already placed the first fragment.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static MainActivity startMain() {
        return startMain(new Intent(context(), MainActivity.class));
    }

    /** Opens MainActivity and waits until its home grid is filled. */
    static MainActivity startHome() {
        MainActivity main = startMain();
        HomeFragment home = waitForScreen(main, HomeFragment.class);
        android.widget.GridView grid = home.getView().findViewById(R.id.gridView_Search_Category);
        // HomeFragment sets the adapter only after a successful load, so a non-null adapter means
        // the grid is filled.
        waitFor(() -> grid.getAdapter() != null);
        return main;
    }

    /** Runs the step with the back end out of reach, as with no network: each request fails. */
    static void offline(Runnable step) {
        // Saved so the finally block can restore it even when the step fails an assertion.
        String port = System.getProperty("http.proxyPort");
        // Requests opened during the step go to port 1 instead of BackendServer's port, so each
        // one fails.
        System.setProperty("http.proxyPort", "1");
        try {
            step.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier condition) {
        // Example: a wait starting at t fails at its first unmet check after t + 10000 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Advances the looper clock 50 ms and runs what is due. The condition is checked only
            // afterwards, so even a condition that already holds costs one idle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The real sleep gives worker threads time to finish their requests.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Fragment shown(MainActivity activity) {
        // Pending commits are run first, so a fragment that was just committed is found.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits until the container shows a fragment of that class and returns it. */
    static <T extends Fragment> T waitForScreen(MainActivity activity, Class<T> screen) {
        waitFor(() -> screen.isInstance(shown(activity)));
        // shown is called again, and the cast holds because the condition just passed.
        return screen.cast(shown(activity));
    }

    /** Waits for a showing alert (not a progress dialog) and returns its message. */
    static String dialogMessage() {
        // Loading spinners are dialogs too; ProgressDialog is skipped so that only an alert
        // counts.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the positive button of the showing dialog. */
    static void clickPositive() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Screens use either the support or the framework AlertDialog, so both are handled.
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        }
        // A condition that always holds idles the looper once, so the click's effects run.
        waitFor(() -> true);
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
    }

    /** Waits for the list or grid to hold rows, then taps the row at position. */
    static void tapRow(Fragment fragment, int id, int position) {
        AdapterView<?> list = fragment.getView().findViewById(id);
        // The position must exist first; for example, position 1 needs a count of at least 2.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // performItemClick needs a row view, so one is built fresh with getView; the listener gets
        // the position and id 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }
}
