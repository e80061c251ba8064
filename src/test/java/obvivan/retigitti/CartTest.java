/*
 * Robolectric tests of the cart and its checkout. Rows are written straight into
 * DatabaseOperations for user 7 before the My Cart menu opens AvailedOffersFragment. Checkout goes
 * through AddressCart: its field checks, the terms dialog, and the order BackendServer records are
 * asserted along with Summary and the emptied cart. offline covers an order that gets no answer.
 * The last test calls the cart's sum, count and update queries directly.
 */
package obvivan.retigitti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import retigitti.stub.BackendServer;

/** The cart list, its delete and checkout, and the cart order with its address checks. */
public class CartTest extends AppTestBase {

    /**
     * Each amount becomes one row with product id i+1, quantity 2 and rate half the amount; for
     * example, 760.0 gives rate 380.0 for "Product 1".
     */
    private MainActivity openCart(double... amounts) {
        DatabaseOperations dop = new DatabaseOperations(context());
        for (int i = 0; i < amounts.length; i++) {
            dop.putCartData(dop, null, 7, i + 1, "Product " + (i + 1), 2, amounts[i] / 2, amounts[i], "", 0);
        }
        // The home grid is loaded before the cart menu is tapped.
        MainActivity main = startHome();
        shadowOf(main).clickMenuItem(R.id.action_cart);
        return main;
    }

    private static void type(AddressCart form, int id, String value) {
        ((EditText) form.getView().findViewById(id)).setText(value);
    }

    /** Fills the checkout form once its areas have loaded (none when the back end is out of reach). */
    private static void fill(AddressCart form) {
        // areaSpinner is read as a field, so it must stay visible to this package.
        waitFor(() -> form.areaSpinner.getAdapter() != null);
        type(form, R.id.name2, "Asha");
        type(form, R.id.add2, "12 Station Road");
        type(form, R.id.nrp, "Clock tower");
        type(form, R.id.zip2, "492001");
        // Ten digits starting with 9 pass the mobile check.
        type(form, R.id.mob2, "9876543210");
    }

    @Test
    public void deletedRowLeavesTheCart() {
        MainActivity main = openCart(760.0, 751.0);
        AvailedOffersFragment cart = waitForScreen(main, AvailedOffersFragment.class);
        ListView rows = cart.getView().findViewById(R.id.lvAvailedOffers);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());

        // A delete on a freshly built row view for position 0 must ask for confirmation before
        // anything changes.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.delete).performClick();
        assertEquals("Are You sure You want to delete this item", dialogMessage());
        clickPositive();
        AvailedOffersFragment reloaded = waitForScreen(main, AvailedOffersFragment.class);
        ListView left = reloaded.getView().findViewById(R.id.lvAvailedOffers);
        waitFor(() -> left.getAdapter() != null);
        // After confirming, the reloaded cart holds only the second row inserted.
        assertEquals(1, left.getAdapter().getCount());
        assertEquals("Product 2", ((ListData) left.getAdapter().getItem(0)).getCategoryName());
    }

    @Test
    public void emptyCartHidesCheckout() {
        AvailedOffersFragment cart = waitForScreen(openCart(), AvailedOffersFragment.class);
        // The toast text has a space at each end, and equals needs them.
        waitFor(() -> " No Items Added to Cart ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, cart.getView().findViewById(R.id.placecart).getVisibility());
    }

    @Test
    public void addressFieldsAreCheckedInOrder() {
        MainActivity main = openCart(760.0);
        click(waitForScreen(main, AvailedOffersFragment.class), R.id.placecart);
        AddressCart form = waitForScreen(main, AddressCart.class);
        // Each step types "x" into one more field, taps order and expects the next complaint. With
        // nothing typed the first complaint is about the address, so the name field is not checked
        // ahead of it.
        String[][] steps = {{"", "Please Enter Address"}, {"" + R.id.add2, "Please Enter Nearest Point"},
                {"" + R.id.nrp, "Please Enter Zip Code"}, {"" + R.id.zip2, "Please Enter Mobile Number"}};
        for (String[] step : steps) {
            if (!step[0].isEmpty()) {
                type(form, Integer.parseInt(step[0]), "x");
            }
            click(form, R.id.order);
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
        }
        // "5876543210" has ten digits but starts with 5, and "987654321" has only nine; both are
        // rejected.
        for (String mobile : new String[]{"5876543210", "987654321"}) {
            type(form, R.id.mob2, mobile);
            click(form, R.id.order);
            assertEquals("Mobile Number is not valid", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void cartOrderIsStoredWithItsLinesAndSummarised() {
        MainActivity main = openCart(760.0, 751.0);
        click(waitForScreen(main, AvailedOffersFragment.class), R.id.placecart);
        AddressCart form = waitForScreen(main, AddressCart.class);
        waitFor(() -> form.areaSpinner.getAdapter() != null);
        // Leaving for Contact Us and coming back recreates the form's view, so fill and the count
        // of 3 areas check the reloaded view.
        shadowOf(main).clickMenuItem(R.id.action_contact);
        waitForScreen(main, ContactUs.class);
        main.onBackPressed();
        waitForScreen(main, AddressCart.class);
        fill(form);
        assertEquals(3, form.areaSpinner.getAdapter().getCount());
        int before = BackendServer.orders.size();
        click(form, R.id.order);
        // Tapping order first shows BackendServer.TERMS, and the order is sent only after OK.
        assertEquals(BackendServer.TERMS, dialogMessage());
        clickPositive();

        Summary summary = waitForScreen(main, Summary.class);
        BackendServer.Order order = BackendServer.orders.get(before);
        // Amt is 760.0 + 751.0 = 1511.0, written as a double.
        assertEquals("1511.0", order.fields.get("Amt"));
        assertEquals(2, order.lines.size());
        assertEquals("2", order.lines.get(1)[0]);
        assertEquals("Rs 1511.0", text(summary, R.id.amt));
        // The order number is RT17 followed by the new order count; for example, before 0 gives
        // "RT171".
        assertEquals("RT17" + (before + 1), text(summary, R.id.sord1));
        // A successful order empties the local cart.
        assertEquals(0, new DatabaseOperations(context()).countQuery(null));
    }

    @Test
    public void unansweredOrderKeepsTheCart() {
        MainActivity main = openCart(760.0);
        // The whole checkout runs with the back end out of reach. The failed order must leave the
        // form showing and the single row in the cart.
        offline(() -> {
            click(waitForScreen(main, AvailedOffersFragment.class), R.id.placecart);
            AddressCart form = waitForScreen(main, AddressCart.class);
            fill(form);
            click(form, R.id.order);
            assertEquals("No Data found, please try after sometime", dialogMessage());
            clickPositive();
        });
        assertTrue(shown(main) instanceof AddressCart);
        assertEquals(1, new DatabaseOperations(context()).countQuery(null));
    }

    @Test
    public void cartQueriesSkipHiddenRows() {
        DatabaseOperations dop = new DatabaseOperations(context());
        // Product 1 has two rows, 380.0 and 190.0, and product 2 one row of 80.5, so the sum is
        // 650.5 and the count 3. After updelQuery(dop, 1) both product 1 rows stop counting,
        // leaving 80.5 and 1.
        dop.putCartData(dop, null, 7, 1, "A", 10, 38.0, 380.0, "", 0);
        dop.putCartData(dop, null, 7, 1, "A", 5, 38.0, 190.0, "", 0);
        dop.putCartData(dop, null, 7, 2, "B", 2, 40.25, 80.5, "", 0);
        assertEquals(650.5, dop.sumQuery(dop), 0.001);
        assertEquals(3, dop.countQuery(dop));
        dop.updelQuery(dop, 1);
        assertEquals(80.5, dop.sumQuery(dop), 0.001);
        assertEquals(1, dop.countQuery(dop));
    }
}
