/*
 * Sets up the layout, starts the Android task, and fills R.id.container with the first screen only
 * on a fresh start. The menu handler swaps the container's fragment and pushes each change on the
 * back stack, so back walks through the screens that were opened.
 */
package obvivan.retigitti;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Hosts every screen in its container. It opens the home, or one order's products or details when
 * started with an "OrderId" extra, and its menu leads to Home, My Cart, Contact Us and Legal.
 */
public class MainActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs on every creation, including re-creation after a configuration change; context is
        // set before execute.
        Android cityLoader = new Android();
        cityLoader.context = this;
        cityLoader.execute();

        // When state is being restored the FragmentManager brings back the earlier fragment, so
        // placing a new one would discard it.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            Fragment fragment;
            if (extras != null && extras.containsKey("OrderId")) {
                // Example: extras holding OrderId and OrderDate open NotificationDetails, and
                // OrderId alone opens NotificationFillup; either way all extras become the
                // arguments.
                fragment = extras.containsKey("OrderDate") ? new NotificationDetails() : new NotificationFillup();
                fragment.setArguments(extras);
            } else {
                fragment = new HomeFragment();
            }
            // The first screen is not put on the back stack, so back from it leaves the activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        int id = item.getItemId();
        if (id == R.id.action_home) {
            fragment = new HomeFragment();
        } else if (id == R.id.action_cart) {
            fragment = AvailedOffersFragment.newInstance("My Cart", "Aus");
        } else if (id == R.id.action_contact) {
            fragment = new ContactUs();
        } else if (id == R.id.action_legal) {
            fragment = LegalFragment.newInstance("Legal", "Aus");
        } else {
            return super.onOptionsItemSelected(item);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.addToBackStack("fragback");
        fragmentTransaction.commit();
        return true;
    }
}
