/*
 * Checks the order screens MainActivity opens when it is started with an OrderId extra:
 * NotificationFillup listing an order's products, NotificationDetails when an OrderDate is also
 * given, and the dialog for an order id that does not exist. Each test first posts a cart order
 * through Json.transferDataToServer so that its id exists on the server.
 */
package obvivan.retigitti;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;

/** One order's products and details, opened through MainActivity's extras. */
public class OrderDetailsTest extends AppTestBase {

    /** Places a cart order of two lines and returns its id. */
    private String placeOrder() throws Exception {
        ArrayList<NameValuePair> form = new ArrayList<>();
        // Each row is ProductId, ProductRate, ProductQty, posted with the suffixes 0 and 1, the
        // numbering that insertUserOrderCart reads until an index has no ProductId.
        String[][] lines = {{"1", "370.0", "50"}, {"2", "375.5", "20"}};
        for (int i = 0; i < lines.length; i++) {
            form.add(new BasicNameValuePair("ProductId" + i, lines[i][0]));
            form.add(new BasicNameValuePair("ProductRate" + i, lines[i][1]));
            form.add(new BasicNameValuePair("ProductQty" + i, lines[i][2]));
        }
        String answer = new Json().transferDataToServer(context().getString(R.string.retigittiurl) + "insertUserOrderCart.php", form, context());
        // userOrderId is the order's position in BackendServer.orders, counting from 1.
        return String.valueOf(new JSONObject(answer).getInt("userOrderId"));
    }

    private MainActivity openOrder(String orderId, String orderDate) {
        Intent intent = new Intent(context(), MainActivity.class).putExtra("OrderId", orderId);
        // Without OrderDate only OrderId is sent and the product list opens; with the date the
        // details screen opens instead.
        return startMain(orderDate == null ? intent : intent.putExtra("OrderDate", orderDate));
    }

    @Test
    public void orderProductsAreListed() throws Exception {
        String orderId = placeOrder();
        NotificationFillup products = waitForScreen(openOrder(orderId, null), NotificationFillup.class);
        ListView rows = products.getView().findViewById(R.id.LV_notification);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        ListData second = (ListData) rows.getAdapter().getItem(1);
        // Row 1 is the second posted line, ProductId 2, which PRODUCTS names ACC Cement; its rate
        // 375.5 is the posted ProductRate.
        assertEquals("ACC Cement", second.getCategoryName());
        assertEquals(20, second.getProductId());
        assertEquals(375.5, second.getPrate1(), 0.001);
    }

    @Test
    public void orderDetailsAreShown() throws Exception {
        String orderId = placeOrder();
        NotificationDetails details = waitForScreen(openOrder(orderId, "2026-12-01"), NotificationDetails.class);
        waitFor(() -> !text(details, R.id.ordernoset).isEmpty());
        assertEquals("RT17" + orderId, text(details, R.id.ordernoset));
        assertEquals("2026-12-01", text(details, R.id.dateset));
        assertEquals("ACC Cement", text(details, R.id.productset));
        assertEquals("bag", text(details, R.id.unitset));
    }

    @Test
    public void unknownOrderIsReported() {
        waitForScreen(openOrder("999", null), NotificationFillup.class);
        // 999 lies beyond the orders these tests place, so getUserOderDetail answers
        // {"success":0}.
        assertEquals("No orders Yet Kindly Purchase Something", dialogMessage());
    }
}
