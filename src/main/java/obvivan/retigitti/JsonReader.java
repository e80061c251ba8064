/*
 * Turns server JSON into model objects; getHome builds one Product per element of the
 * "SliderImage" array.
 */
package obvivan.retigitti;

import obvivan.retigitti.bean.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class parses JSONObjects into model objects
 */
public class JsonReader {

    /**
     * Reads ImagesId, ImageURL and ImageName from each element in order. An empty array gives an
     * empty list, and a missing key or wrong type throws JSONException, failing the whole call.
     */
    public static List<Product> getHome(JSONObject jsonObject)
            throws JSONException {
        List<Product> products = new ArrayList<Product>();
        JSONArray jsonArray = jsonObject.getJSONArray("SliderImage");
        for (int i = 0; i < jsonArray.length(); i++) {
            Product product = new Product();
            JSONObject productObj = jsonArray.getJSONObject(i);
            product.setId(productObj.getInt("ImagesId"));
            product.setImageUrl(productObj.getString("ImageURL"));

            product.setName(productObj.getString("ImageName"));
            products.add(product);
        }

        return products;
    }




}
