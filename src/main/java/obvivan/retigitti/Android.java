/*
 * Downloads the city list from a fixed address in the background, turns each entry into a
 * ListData, then builds parallel name and id lists and publishes the names as the static code
 * array. A null reply is only logged and leaves code unchanged. A parse failure sets exception,
 * yet cities parsed before it still reach code, and onPostExecute then shows a non-cancelable
 * alert. Assign context before execute, since both the download and the alert use it.
 */
package obvivan.retigitti;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Android extends AsyncTask<Void, Void, Void> {

    ListData ld;
    int cityId;
    Context context;
    String cityTittle;
    ArrayList<ListData> cityList = new ArrayList<ListData>();
    String citydealsurl;
    String result, url;
    int exception = 0;
    List<String> CityName = new ArrayList<String>();

    final ArrayList<Integer> CityID = new ArrayList<Integer>();

    /**
     * Static, so other classes read the names from the last fetch; it is written from the
     * background thread.
     */
    static String[] code;

    protected void onPreExecute() {

    }

    @Override
    protected Void doInBackground(Void... arg0) {
        Json json = new Json();
        url = "http://www.service.example/androidapp/getcity.php";
        result = json.getDataFromServer(context, url);
        if (result == null) {
            Log.e("Android.java", "Empty result found");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("city");
                // Each city needs a string CityName and an integer CityId; the first bad element
                // stops the loop.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    cityTittle = jobj.getString("CityName");

                    cityId = jobj.getInt("CityId");
                    ld = new ListData();
                    ld.setCityId(cityId);
                    ld.setCityTittle(cityTittle);
                    cityList.add(ld);

                }

            } catch (JSONException e) {
                Log.e(" JSONException", "Error parsing data " + e.toString());
                exception = 1;
            }
            //Populating spinner CITY
            int i;
            // CityName and CityID share indexes with cityList.
            for (i = 0; i < cityList.size(); i++) {
                CityName.add(cityList.get(i).getCityTittle());


            }
            for (i = 0; i < cityList.size(); i++) {
                CityID.add(cityList.get(i).getCityId());
            }
            // An array of exactly the list's size is filled in place by toArray and then returned.
            String CODE[] = new String[CityName.size()];
            CODE = CityName.toArray(CODE);
            Log.e("After inserting CODE", CODE + "");
            code = CODE;


        }
        return null;
    }

    @Override
    protected void onPostExecute(Void res) {
        super.onPostExecute(res);
        // Only a parse failure shows the alert; a null reply shows nothing.
        if (exception == 1) {

            AlertDialog alertDialog = new AlertDialog.Builder(context).create();

            alertDialog.setMessage("Something Went Wrong \n try after some time");
            alertDialog.setCancelable(false);

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            alertDialog.show();

        }

    }
}
