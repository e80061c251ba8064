/*
 * Offers two ways to GET a URL and parse its whole body as one JSONObject: through
 * HttpURLConnection and Json.read, or through Apache's DefaultHttpClient. Both let IOException and
 * JSONException reach the caller.
 */
package obvivan.retigitti.Jsonn;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a URL by GET and parses the answer as one JSON object.
 */
public class JSONParser {

    public JSONObject getJSONHttpURLConnection(String url) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            return new JSONObject(obvivan.retigitti.Json.read(connection.getInputStream()));
        } finally {
            // Runs after the body is read, also when parsing throws.
            connection.disconnect();
        }
    }

    public JSONObject getJSONHttpClient(String url) throws IOException, JSONException {
        DefaultHttpClient client = new DefaultHttpClient();
        return new JSONObject(EntityUtils.toString(client.execute(new HttpGet(url)).getEntity(), "UTF-8"));
    }
}
