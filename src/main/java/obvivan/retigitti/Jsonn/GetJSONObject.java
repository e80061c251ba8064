/*
 * Fetches JSON from a URL as a JSONObject through JSONParser, picking the connection method from
 * the running Android version.
 */
package obvivan.retigitti.Jsonn;

import android.os.Build;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJSONObject {

    //A class for getting JSON Object Format

    public static JSONObject getJSONObject(String url) throws IOException, JSONException {
        JSONParser jParser=new JSONParser();

        JSONObject json=null;
        // Versions above Froyo use HttpURLConnection; Froyo and older use the HTTP client path.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){
            json= jParser.getJSONHttpURLConnection(url);
        }else{
            json=jParser.getJSONHttpClient(url);
        }
        return json;
    }
}
