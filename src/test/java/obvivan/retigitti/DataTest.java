/*
 * Checks the app's data layer against BackendServer's data: MainActivity filling Android.code with
 * the city list, GetJSONObject fetching categories from the configured base URL,
 * JsonReader.getHome turning SliderImage entries into Products, and the home screen's dialog when
 * no network is active.
 */
package obvivan.retigitti;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.List;

import obvivan.retigitti.Jsonn.GetJSONObject;
import obvivan.retigitti.bean.Product;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/** The city loader, the JSON helpers and the offline path. */
public class DataTest extends AppTestBase {

    @Test
    public void mainActivityLoadsTheCities() {
        // Cleared first so that the wait below can only end once loading has set it again; the
        // single expected name is the one city getcity.php returns.
        Android.code = null;
        startMain();
        waitFor(() -> Android.code != null);
        assertArrayEquals(new String[]{"Raipur"}, Android.code);
    }

    @Test
    public void getJSONObjectFetchesTheCategories() throws Exception {
        JSONObject categories = GetJSONObject.getJSONObject(context().getString(R.string.retigittiurl) + "getCategory.php");
        // Index 1 is Cement because BackendServer.CATEGORIES lists Sand first.
        assertEquals("Cement", categories.getJSONArray("Category").getJSONObject(1).getString("CategoryName"));
    }

    @Test
    public void getHomeReadsTheSliderImages() throws Exception {
        List<Product> products = JsonReader.getHome(new JSONObject(
                "{\"SliderImage\":[{\"ImagesId\":4,\"ImageURL\":\"http://a/b.png\",\"ImageName\":\"Bricks\"}]}"));
        assertEquals(1, products.size());
        assertEquals(4, products.get(0).getId());
        assertEquals("Bricks", products.get(0).getName());
        // A response without a SliderImage array, like the {"success":0} that BackendServer.object
        // sends when nothing matched, must make getHome throw rather than return an empty list.
        assertThrows(JSONException.class, () -> JsonReader.getHome(new JSONObject("{\"success\":0}")));
    }

    @Test
    public void offlineHomeSaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        waitForScreen(startMain(), HomeFragment.class);
        assertEquals(context().getString(R.string.no_internet_connection), dialogMessage());
    }
}
