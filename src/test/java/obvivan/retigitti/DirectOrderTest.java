/*
 * Drives sub-unit ordering against BackendServer's data: raising a sub-unit's count, posting the
 * order from Address, reading the Summary and returning home. It also opens Information directly
 * with a bundle, and feeds TabFragment3 an unknown subcategory id to check the failure dialogs and
 * that the screens stay put.
 */
package obvivan.retigitti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import retigitti.stub.BackendServer;

/** Sub-units with their running total, the direct order, its summary and the way home. */
public class DirectOrderTest extends AppTestBase {

    /**
     * Taps the first category (Sand) and then its first subcategory (River Sand), so the sub-units
     * shown are those of SubCategoryId 1; it returns once total2 shows text.
     */
    private TabFragment3 openSubUnits(MainActivity main) {
        tapRow(waitForScreen(main, HomeFragment.class), R.id.gridView_Search_Category, 0);
        tapRow(waitForScreen(main, CategoryVendor.class), R.id.gridView_Search_Category, 0);
        TabFragment3 subUnits = waitForScreen(main, TabFragment3.class);
        waitFor(() -> !text(subUnits, R.id.total2).isEmpty());
        return subUnits;
    }

    @Test
    public void chosenTotalIsOrderedAndSummarised() {
        MainActivity main = startMain();
        TabFragment3 subUnits = openSubUnits(main);
        // 350 is the Rate of River Sand's first sub-unit; after three taps on plus the total is 4
        // × 350 = 1400.
        assertEquals("350", text(subUnits, R.id.total2));
        for (int tap = 0; tap < 3; tap++) {
            click(subUnits, R.id.plus);
        }
        assertEquals("1400", text(subUnits, R.id.total2));
        click(subUnits, R.id.pay);

        Address address = waitForScreen(main, Address.class);
        ((EditText) address.getView().findViewById(R.id.mob2)).setText("9876543210");
        ((EditText) address.getView().findViewById(R.id.add2)).setText("12 Station Road");
        // Counted before posting so that the new order is found at index before, whatever earlier
        // tests left in the shared static list.
        int before = BackendServer.orders.size();
        click(address, R.id.order);
        assertEquals(BackendServer.TERMS, dialogMessage());
        clickPositive();

        Summary summary = waitForScreen(main, Summary.class);
        assertEquals("1400.0", BackendServer.orders.get(before).fields.get("Amt"));
        assertEquals("Rs 1400.0", text(summary, R.id.amt));
        // BackendServer numbers orders by list size, so the new id is before + 1, shown after the
        // RT17 prefix; with 2 earlier orders that is RT173.
        assertEquals("RT17" + (before + 1), text(summary, R.id.sord1));

        click(summary, R.id.thanks);
        waitForScreen(main, HomeFragment.class);
    }

    @Test
    public void informationShowsTheSubUnitsOfItsSubcategory() {
        MainActivity main = startHome();
        Bundle args = new Bundle();
        // SubCategoryId 1 is River Sand, which has two SUBUNITS rows, Tractor trolley and then
        // Truck.
        args.putInt("SubCategoryId", 1);
        args.putString("SubCategoryName", "River Sand");
        Information information = new Information();
        information.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, information)
                .addToBackStack("fragback").commit();

        TabFragment3 subUnits = waitForScreen(main, TabFragment3.class);
        ListView rows = subUnits.getView().findViewById(R.id.listview);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Truck", ((ListData) rows.getAdapter().getItem(1)).getCategoryQueryQuestion());
        main.onBackPressed();
        waitForScreen(main, HomeFragment.class);
    }

    @Test
    public void failedLoadsAndOrderStayOnTheirScreens() {
        MainActivity main = startHome();
        Bundle args = new Bundle();
        // No SUBUNITS row has SubCategoryId 99, so getSubQty answers {"success":0}, without the
        // SubQty array.
        args.putInt("SubCategoryId", 99);
        TabFragment3 subUnits = new TabFragment3();
        subUnits.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, subUnits).commit();
        assertEquals("Something went wrong", dialogMessage());
        clickPositive();
        click(subUnits, R.id.plus);
        assertEquals("", text(subUnits, R.id.total2));

        // Offline, neither the area list nor the order post reaches the server; Address must still
        // be the shown fragment afterwards.
        offline(() -> {
            click(subUnits, R.id.pay);
            Address address = waitForScreen(main, Address.class);
            waitFor(() -> address.areaSpinner.getAdapter() != null);
            ((EditText) address.getView().findViewById(R.id.mob2)).setText("9876543210");
            ((EditText) address.getView().findViewById(R.id.add2)).setText("12 Station Road");
            click(address, R.id.order);
            assertEquals("No Data found, please try after sometime", dialogMessage());
            clickPositive();
        });
        assertTrue(shown(main) instanceof Address);
    }
}
