/*
 * Fetches the category list on an AsyncTask and turns it into a clickable grid. onCreateView
 * prepares the shared progress dialog and the base URL, then starts getCategory only when
 * CheckNetworkConnection reports a connection. getCategory refills gridImageText and the flags
 * empty and exceptionOcurred on the worker thread. Its onPostExecute reads them on the main thread
 * to choose between an alert and setCategoryListDataAdapter. The item listener reads the same list
 * by grid position to build the next fragment's arguments.
 */
package obvivan.retigitti;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.IOException;
import java.util.ArrayList;

import obvivan.retigitti.Jsonn.GetJSONObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home: a grid of the categories from getCategory.php. A category with subcategories opens
 * CategoryVendor, any other opens its product list.
 */
public class HomeFragment extends Fragment {

    /**
     * Configured once in onCreateView, then shown and dismissed by each getCategory run.
     */
    private ProgressDialog progressBar;
    GridView gridView_Search_Category;
    /**
     * Filled in doInBackground, then read by the adapter and the click listener by position.
     */
    ArrayList<ListData> gridImageText = new ArrayList<ListData>();
    String RGurl;
    /**
     * Each flag is 1 when its failure happened during the latest load; both are reset at the start
     * of every load, so an earlier failure does not stick.
     */
    int empty = 0, exceptionOcurred = 0;
    ListData ld;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_vendor, container, false);
        gridView_Search_Category = (GridView) view.findViewById(R.id.gridView_Search_Category);

        progressBar = new ProgressDialog(view.getContext());
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
        progressBar.setTitle("Reti Gitti..");
        // Cancelable, so back dismisses the spinner; the listener set in onPreExecute then cancels
        // the task.
        progressBar.setCancelable(true);
        progressBar.setMessage("Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // A base prefix that endpoints are appended to, as in RGurl + "getCategory.php".
        RGurl = getResources().getString(R.string.retigittiurl);

        // With no connection no request is made and the grid stays without an adapter.
        if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            new getCategory().execute();
        } else {
            showAlertDialog(getResources().getString(R.string.no_internet_connection));
        }
        return view;
    }

    public void showAlertDialog(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage(message);
        // Not cancelable, so only the OK button closes the alert.
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Casts the host to ActionBarActivity; the bar is shown again and its title reset on every
        // resume, also when back returns here from a category screen.
        ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
        actionBarActivity.getSupportActionBar().show();
        actionBarActivity.getSupportActionBar().setTitle(R.string.app_name);
    }

    protected class getCategory extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    // cancel(false) does not interrupt doInBackground, but AsyncTask then calls
                    // onCancelled instead of onPostExecute, so no alert or grid follows.
                    getCategory.this.cancel(false);
                }
            });
            progressBar.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Clearing and resetting first means a new view's load starts from an empty list and
            // clean flags.
            gridImageText.clear();
            empty = 0;
            exceptionOcurred = 0;
            try {
                // A missing "Category" array, or a row without one of the four keys, raises
                // JSONException. The loop then stops with earlier rows kept, but the flag makes
                // onPostExecute show an alert instead of the grid.
                JSONArray jarray = GetJSONObject.getJSONObject(RGurl + "getCategory.php").getJSONArray("Category");
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jobj = jarray.getJSONObject(i);
                    ld = new ListData();
                    ld.setCategoryId(jobj.getInt("CategoryId"));
                    ld.setCategoryName(jobj.getString("CategoryName"));
                    ld.setCategoryImage(jobj.getString("ImagePath"));
                    ld.setIsSubCategoryApplicable(jobj.getInt("IsSubCategoryApplicable"));
                    gridImageText.add(ld);
                }
            } catch (IOException e) {
                Log.e("HomeFragment.java", "No answer " + e.toString());
                empty = 1;
            } catch (JSONException e) {
                Log.e("HomeFragment.java", "Error parsing data " + e.toString());
                exceptionOcurred = 1;
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.dismiss();
            // Only one flag can be set per run, since either catch ends the work; the IO failure
            // is checked first.
            if (empty == 1) {
                showAlertDialog("No data found");
            } else if (exceptionOcurred == 1) {
                showAlertDialog("Something went wrong");
            } else {
                setCategoryListDataAdapter();
            }
        }
    }

    public void setCategoryListDataAdapter() {
        // The adapter gets the list itself, not a copy.
        gridView_Search_Category.setAdapter(new SearchGridAdapter(getActivity(), gridImageText));
        gridView_Search_Category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ListData category = gridImageText.get(position);
                Bundle args = new Bundle();
                args.putInt("CategoryId", category.getCategoryId());
                args.putString("CategoryName", category.getCategoryName());
                Fragment fragment;
                // Example: a category with IsSubCategoryApplicable 1 opens CategoryVendor with
                // only CategoryId and CategoryName. Any other value, such as 0, adds SubCategoryId
                // 0 and Check "No" and opens FragmentCategoryListView.
                if (category.getIsSubCategoryApplicable() == 1) {
                    fragment = new CategoryVendor();
                } else {
                    args.putInt("SubCategoryId", 0);
                    args.putString("Check", "No");
                    fragment = new FragmentCategoryListView();
                }
                fragment.setArguments(args);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, fragment);
                // Pushed on the back stack, so back returns to this grid.
                fragmentTransaction.addToBackStack("fragback");
                fragmentTransaction.commit();
            }
        });
    }
}
