/*
 * Robolectric tests that walk the catalogue using BackendServer's data. Home grid position 0 has
 * subcategories and position 1 (Cement) has none. The tests cover the subcategory path to
 * TabFragment3 and Address, and the product screens Search and SearchCheck that add to the cart.
 * They also check how loads that fail under offline are reported, retried, or kept out of the
 * cart. Cart effects are read back through fresh DatabaseOperations instances.
 */
package obvivan.retigitti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Home grid, subcategories, product lists and the two product screens that fill the cart. */
public class CatalogueTest extends AppTestBase {

    /**
     * Each call makes a new instance over the same database.
     */
    private DatabaseOperations cart() {
        return new DatabaseOperations(context());
    }

    /** Home -> Cement (no subcategories) -> its loaded product list. */
    private FragmentCategoryListView cementProducts(MainActivity main) {
        // Position 1 has no subcategories, so the tap leads straight to the product list.
        tapRow(waitForScreen(main, HomeFragment.class), R.id.gridView_Search_Category, 1);
        FragmentCategoryListView products = waitForScreen(main, FragmentCategoryListView.class);
        ListView list = products.getView().findViewById(R.id.restaurant_list);
        // Callers tap positions 0 and 1, so at least two products must be loaded.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return products;
    }

    private MainActivity openCementProduct(int position) {
        MainActivity main = startMain();
        // Position 0 opens Search, and position 1 opens SearchCheck.
        tapRow(cementProducts(main), R.id.restaurant_list, position);
        return main;
    }

    @Test
    public void categoryWithSubcategoriesLeadsToItsSubUnits() {
        MainActivity main = startMain();
        tapRow(waitForScreen(main, HomeFragment.class), R.id.gridView_Search_Category, 0);
        CategoryVendor subcategories = waitForScreen(main, CategoryVendor.class);
        // In CategoryVendor, position 1 opens TabFragment3 for its sub-units.
        tapRow(subcategories, R.id.gridView_Search_Category, 1);
        TabFragment3 subUnits = waitForScreen(main, TabFragment3.class);
        waitFor(() -> !text(subUnits, R.id.total2).isEmpty());
        // total2 stays empty until the load finishes, then shows "400".
        assertEquals("400", text(subUnits, R.id.total2));

        click(subUnits, R.id.pay);
        Address address = waitForScreen(main, Address.class);
        waitFor(() -> address.areaSpinner.getAdapter() != null);
        // Back from Address rebuilds TabFragment3's list, which must still hold its single row,
        // not a second copy.
        main.onBackPressed();
        waitForScreen(main, TabFragment3.class);
        waitFor(() -> ((ListView) subUnits.getView().findViewById(R.id.listview)).getAdapter() != null);
        assertEquals(1, ((ListView) subUnits.getView().findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void failedSubcategoryLoadIsRetriedOnReturn() {
        MainActivity main = startHome();
        offline(() -> {
            // A subcategory load that cannot reach the back end ends in "No data found".
            tapRow(waitForScreen(main, HomeFragment.class), R.id.gridView_Search_Category, 0);
            assertEquals("No data found", dialogMessage());
            clickPositive();
        });
        shadowOf(main).clickMenuItem(R.id.action_contact);
        waitForScreen(main, ContactUs.class);
        // Returning with the back end reachable loads CategoryVendor again, so its row 1 can be
        // tapped.
        main.onBackPressed();
        tapRow(waitForScreen(main, CategoryVendor.class), R.id.gridView_Search_Category, 1);
        waitForScreen(main, TabFragment3.class);
    }

    @Test
    public void productWithQuantityOptionsAddsTheChosenOptionToTheCart() {
        MainActivity main = openCementProduct(0);
        Search search = waitForScreen(main, Search.class);
        Spinner options = search.getView().findViewById(R.id.spinner_Deals);
        // The spinner holds three options, and option 1 sets the amount to "Rs18500.0".
        waitFor(() -> options.getAdapter() != null && options.getAdapter().getCount() == 3);
        options.setSelection(1);
        waitFor(() -> text(search, R.id.setamount).equals("Rs18500.0"));

        click(search, R.id.addcart);
        assertEquals(1, cart().countQuery(null));
        assertEquals(18500.0, cart().sumQuery(null), 0.001);
    }

    @Test
    public void typedQuantityIsCheckedAgainstTheMinimumThenCharged() {
        MainActivity main = openCementProduct(1);
        SearchCheck product = waitForScreen(main, SearchCheck.class);
        waitFor(() -> text(product, R.id.qtymin).equals("Minimum quantity should be:20bag"));
        EditText quantity = product.getView().findViewById(R.id.etqty);

        // Both "ten", which is not a number, and "19", one below the minimum of 20, get the same
        // alert; the cart stays empty.
        quantity.setText("ten");
        click(product, R.id.addcart1);
        assertEquals("Kindly Enter correct quantity", dialogMessage());
        clickPositive();
        quantity.setText("19");
        click(product, R.id.addcart1);
        assertEquals("Kindly Enter correct quantity", dialogMessage());
        clickPositive();
        assertEquals(0, cart().countQuery(null));

        quantity.setText("20");
        click(product, R.id.addcart1);
        // 20 bags cost 7510.0, that is 375.5 per bag, and that amount is what the cart sums.
        assertEquals("Item Amount Rs. 7510.0", dialogMessage());
        assertEquals("Item Added to the cart Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(7510.0, cart().sumQuery(null), 0.001);
    }

    @Test
    public void productScreensChargeNothingWhenTheirLoadFails() {
        MainActivity main = startMain();
        FragmentCategoryListView products = cementProducts(main);
        offline(() -> {
            tapRow(products, R.id.restaurant_list, 0);
            // When Search's load fails, its spinner still gets an adapter, but an empty one.
            Spinner options = waitForScreen(main, Search.class).getView().findViewById(R.id.spinner_Deals);
            waitFor(() -> options.getAdapter() != null);
            assertEquals(0, options.getAdapter().getCount());
        });
        // The second product is reached through a new activity while the back end is reachable,
        // and only the tap runs offline.
        FragmentCategoryListView again = cementProducts(startMain());
        offline(() -> {
            tapRow(again, R.id.restaurant_list, 1);
            SearchCheck product = waitForScreen((MainActivity) again.getActivity(), SearchCheck.class);
            assertEquals("Something went wrong", dialogMessage());
            clickPositive();
            ((EditText) product.getView().findViewById(R.id.etqty)).setText("20");
            click(product, R.id.addcart1);
            // Without a loaded product even 20 is rejected, so nothing reaches the cart.
            assertEquals("Kindly Enter correct quantity", dialogMessage());
        });
        assertEquals(0, cart().countQuery(null));
    }

    @Test
    public void subcategoryWithoutTheExpectedArrayIsReported() {
        MainActivity main = startHome();
        // CategoryVendor is placed directly with CategoryId 2, for which BackendServer answers
        // without the expected array. That is reported as "Something went wrong", not as "No data
        // found".
        CategoryVendor vendor = new CategoryVendor();
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("CategoryId", 2);
        vendor.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, vendor).commit();
        assertEquals("Something went wrong", dialogMessage());
    }
}
