/*
 * Sends HTTP requests with HttpURLConnection and decodes the body as UTF-8. getDataFromServer
 * issues a plain GET. transferDataToServer URL-encodes its pairs into a form body. Both go through
 * request, which always disconnects the connection. read drains any stream into a string and is
 * also used by JSONParser.
 */
package obvivan.retigitti;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Talks to the back end. Both calls return the answer's body, or null when the request fails.
 */
public class Json {

    public String getDataFromServer(Context context, String url) {
        return request(url, null);
    }

    public String transferDataToServer(String url, ArrayList<NameValuePair> nameValuePairs, Context context) {
        // Example: pairs UserId=7 and Feedback="Quick delivery" become
        // "UserId=7&Feedback=Quick+delivery".
        return request(url, URLEncodedUtils.format(nameValuePairs, "UTF-8"));
    }

    // A GET when form is null, else a form POST
    private String request(String url, String form) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                // Enabling output makes HttpURLConnection send the request as a POST.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200, even another 2xx, counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return read(connection.getInputStream());
        } catch (IOException e) {
            Log.e("Json", "Request failed " + e.toString());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies up to 4096 bytes at a time until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        // Decoding once at the end keeps multi-byte characters that straddle two buffers intact.
        return body.toString("UTF-8");
    }
}
