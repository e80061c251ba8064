/*
 * Fetches the subcategories of one category from the server and shows them in a grid. onCreateView
 * reads CategoryId and CategoryName from the arguments and builds the progress dialog. If a
 * network is available it starts getSubCategory, which posts the id to getSubCat.php and parses
 * the "SubCategory" array into gridImageText. The task sets the empty and exceptionOcurred flags,
 * which onPostExecute reads to choose between binding the grid and an alert. Tapping a cell saves
 * the subcategory id in shared preferences and opens TabFragment3 with the cell's id, name and
 * image path.
 */
package obvivan.retigitti;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryVendor extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ProgressDialog progressBar;
    GridView gridView_Search_Category;
    ArrayList<ListData> CategoryVendor_2 = new ArrayList<ListData>();
    int CategoryId;
    String CategoryName,RGurl,url,result;
    /**
     * empty becomes 1 when the server returns no response, exceptionOcurred becomes 1 when parsing
     * fails; both are reset at the start of each request.
     */
    int empty=0,exceptionOcurred=0;
    Json json;
    ListData ld;



    private String mParam1;
    private String mParam2;

    public CategoryVendor() {
        // Required empty public constructor
    }


    /*Grid view Elements */
    ArrayList<ListData> gridImageText = new ArrayList<ListData>();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_category_vendor, container, false);

        gridView_Search_Category = (GridView) view.findViewById(R.id.gridView_Search_Category);

        // Built once per view; the task only attaches its cancel listener and shows it.
        progressBar = new ProgressDialog(view.getContext());
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
        progressBar.setTitle("Reti Gitti..");
        progressBar.setCancelable(true);
        progressBar.setMessage("Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Base URL from resources; the endpoint name is appended in doInBackground.
        RGurl=getResources().getString(R.string.retigittiurl);

        // Arguments are required here: with no bundle this throws, and a missing CategoryId reads
        // as 0.
        Bundle bdl = this.getArguments();
        CategoryId =bdl.getInt("CategoryId");
        CategoryName = bdl.getString("CategoryName");

        // Offline, no request is made and the alert is shown, leaving the grid empty.
        if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {

            new getSubCategory().execute();
        }

        else
        {

            String message = getResources().getString(R.string.no_internet_connection);
            showAlertDialog(message, true);

        }


        return view;
    }



    /**
     * Builds an alert that only the OK button closes; OK also shows a toast about internet
     * settings.
     */
    public void showAlertDialog(String message, final boolean quitapp) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Toast.makeText(getActivity(), "Check your Internet Settings", Toast.LENGTH_SHORT).show();
            }
        });
        alertDialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();

        ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
        // onResume runs after onCreateView, so CategoryName is already read from the arguments
        // when it becomes the title.
        actionBarActivity.getSupportActionBar().show();
        actionBarActivity.getSupportActionBar().setTitle(CategoryName);
    }




    protected class getSubCategory extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    // cancel(false) does not stop a request in progress, but AsyncTask then skips
                    // onPostExecute, so no adapter or alert appears.
                    getSubCategory.this.cancel(false);
                }
            });
            progressBar.show();
        }

        @Override
        protected Void doInBackground(Void... params) {


            // The list and the flags survive view recreation, so they are cleared to avoid
            // duplicate cells, or an earlier failure's alert, when the request runs again.
            gridImageText.clear();
            empty = 0;
            exceptionOcurred = 0;

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            // The server receives the id as a form string, e.g. CategoryId 7 is sent as "7".
            nameValuePairs.add(new BasicNameValuePair("CategoryId", String.valueOf(CategoryId)));

            json = new Json();

            url = RGurl + "getSubCat.php";

            // A null result is treated below as no data; the call runs on the worker thread.
            result = json.transferDataToServer(url, nameValuePairs, getActivity());

            if (result != null) {

                Log.e("Search.java", "SubCategory " + result);

                JSONArray jarray;
                try {
                    // Expects an object holding a "SubCategory" array. A missing key or field
                    // throws JSONException, and the items parsed before it stay in the list, but
                    // the adapter is not set.
                    jarray = new JSONObject(result).getJSONArray("SubCategory");
                    for (int i = 0; i < jarray.length(); i++) {

                        JSONObject jobj = jarray.getJSONObject(i);

                        ld=new ListData();

                        // Subcategory values are stored in the category fields of ListData, which
                        // the click listener reads back.
                        ld.setCategoryId(jobj.getInt("SubCategoryId"));

                        ld.setCategoryName(jobj.getString("SubCategoryName"));

                        ld.setCategoryImage(jobj.getString("ImagePath"));

                        gridImageText.add(ld);


                    }
                } catch (JSONException jo) {
                    Log.e("Search.java", "Error parsing data " + jo.toString());
                    exceptionOcurred = 1;
                }

            }
            else
            {
                empty=1;
            }


            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.dismiss();

            // empty is checked first, so a null response shows "No data found" rather than
            // "Something went wrong".
            if (empty == 0) {
                if (exceptionOcurred == 0) {
                    setCategoryListDataAdapter();
                } else {
                    String message = "Something went wrong";
                    showAlertDialog(message, true);
                }

            }
            else {
                String message = "No data found";
                showAlertDialog(message, true);
            }

        }
    }

    public void setCategoryListDataAdapter()
    {
        // The adapter receives the same list the click listener reads from.
        gridView_Search_Category.setAdapter(new SearchGridAdapter(getActivity(), gridImageText));

        gridView_Search_Category.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id)
            {
                String SubCategoryName = gridImageText.get(position).getCategoryName();
                int SubCategoryId = gridImageText.get(position).getCategoryId();
                String SubCategoryPath=gridImageText.get(position).getCategoryImage();

                // The id is kept both in the "SubCat" preferences and in the arguments; apply()
                // writes the preference in the background.
                SharedPreferences pref = getActivity().getSharedPreferences("SubCat", getActivity().MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("SubCategoryId", SubCategoryId);
                editor.apply();

                android.support.v4.app.FragmentManager fm = getFragmentManager();
                android.support.v4.app.FragmentTransaction fragmentTransaction = fm.beginTransaction() ;
                TabFragment3 tbf = new TabFragment3();

                Bundle args = new Bundle();
                args.putInt("SubCategoryId", SubCategoryId);
                args.putString("SubCategoryName", SubCategoryName);
                args.putString("SubCategoryPath", SubCategoryPath);
                tbf.setArguments(args);
                // Replaces the container's fragment and adds a back stack entry, so Back returns
                // to this grid, which then refetches the subcategories.
                fragmentTransaction.replace(R.id.container, tbf);
                fragmentTransaction.addToBackStack("fragback");
                fragmentTransaction.commit();
            }
        });

    }

}
