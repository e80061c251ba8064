package obvivan.retigitti;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Home grid, subcategories, product lists and the two product screens that fill the cart. */
public class CatalogueTest extends AppTestBase {

    private DatabaseOperations cart() {
        return new DatabaseOperations(context());
    }

    /** Home -> Cement (no subcategories) -> its product list -> the product at position. */
    private MainActivity openCementProduct(int position) {
        MainActivity main = startMain();
        tapRow(waitForScreen(main, HomeFragment.class), R.id.gridView_Search_Category, 1);
        FragmentCategoryListView products = waitForScreen(main, FragmentCategoryListView.class);
        tapRow(products, R.id.restaurant_list, position);
        return main;
    }

    @Test
    public void categoryWithSubcategoriesLeadsToItsSubUnits() {
        MainActivity main = startMain();
        tapRow(waitForScreen(main, HomeFragment.class), R.id.gridView_Search_Category, 0);
        CategoryVendor subcategories = waitForScreen(main, CategoryVendor.class);
        tapRow(subcategories, R.id.gridView_Search_Category, 1);
        TabFragment3 subUnits = waitForScreen(main, TabFragment3.class);
        waitFor(() -> !text(subUnits, R.id.total2).isEmpty());
        assertEquals("400", text(subUnits, R.id.total2));
    }

    @Test
    public void productWithQuantityOptionsAddsTheChosenOptionToTheCart() {
        MainActivity main = openCementProduct(0);
        Search search = waitForScreen(main, Search.class);
        Spinner options = search.getView().findViewById(R.id.spinner_Deals);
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
        assertEquals("Item Amount Rs. 7510.0", dialogMessage());
        assertEquals("Item Added to the cart Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(7510.0, cart().sumQuery(null), 0.001);
    }

    @Test
    public void subcategoryWithoutTheExpectedArrayIsReported() {
        MainActivity main = startHome();
        CategoryVendor vendor = new CategoryVendor();
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("CategoryId", 2);
        vendor.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, vendor).commit();
        assertEquals("Something went wrong", dialogMessage());
    }
}
