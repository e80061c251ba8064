/*
 * Loads the products of one category or subcategory from the server into a list, and opens one of
 * two detail screens when a row is tapped. onCreateView reads CategoryId, SubCategoryId,
 * CategoryName and Check from the arguments, picks which id to send, and starts
 * getCategorySpecificDealsListData. That task posts to getProduct.php, parses the "SubQty" array
 * into ListData rows in myCategoryListView, and then either binds a CategoryListAdapter or shows a
 * "No Data Found" alert. The click handler reads the same list by position and passes the
 * product's fields to a Search or SearchCheck fragment, chosen by the row's IsQtyDefined flag.
 */
package obvivan.retigitti;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCategoryListView extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View view;
    /**
     * forid is the id sent as ForId, chosen from the category or subcategory id; ccheck holds the
     * "Check" argument that makes the choice.
     */
    String ProductName,Remarks,RemarkDetail,ImagePath,rgurl,url,result,forid,StringSubCategoryId,categoryName,ccheck;
    /**
     * sapp is 1 when the subcategory id is sent and 0 for the category id; Isd holds the clicked
     * row's IsQtyDefined value.
     */
    int ProductId,SubCategoryId,categoryId,cityId,IsQtyDefined,Isd,sapp;
    Json json;
    FragmentActivity activity;
    JSONArray jsonArray;
    ListView lvDetail;
    private ProgressDialog progressBar;
    private TextView restaurant_name_Id;
    private TextView offers;
    ListData ld;
    /**
     * Shared by the background task that fills it and by the adapter and click handler that read
     * it by position.
     */
    ArrayList<ListData> myCategoryListView = new ArrayList<>();
    public FragmentCategoryListView() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentCategoryListView.
     */
    public static FragmentCategoryListView newInstance(String param1, String param2) {
        FragmentCategoryListView fragment = new FragmentCategoryListView();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here because onCreate runs before onCreateView, so the network check and the
        // dialogs there have a context.
        activity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_category_list_view, container, false);
        // When offline, both a toast and an alert appear, and no load is started, so the list
        // stays empty.
        if (!CheckNetworkConnection.isConnectionAvailable(activity)) {
            Toast.makeText(getActivity(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            String message = getResources().getString(R.string.no_internet_connection);
            showAlertDialog(message, true);
        } else {
            rgurl = getString(R.string.retigittiurl);
            lvDetail = (ListView) view.findViewById(R.id.restaurant_list);

            progressBar = new ProgressDialog(view.getContext());
            progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
            progressBar.setTitle("Reti Gitti..");
            progressBar.setCancelable(true);
            progressBar.setMessage("Loading ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            // The arguments must be present and include a "Check" string, because it is
            // dereferenced below; missing int keys read as 0.
            categoryId = getArguments().getInt("CategoryId");
            SubCategoryId = getArguments().getInt("SubCategoryId");
            categoryName= getArguments().getString("CategoryName");
            StringSubCategoryId = String.valueOf(SubCategoryId);
            ccheck = getArguments().getString("Check");
            // The comparison is case-sensitive. For example, Check "Yes" with SubCategoryId 7
            // sends ForId "7" and IsSubCategoryApplicable "1", while any other Check with
            // CategoryId 3 sends "3" and "0".
            if(ccheck.equals("Yes"))
            {
                forid=StringSubCategoryId;
                sapp=1;
            }
            else
            {
                forid=String.valueOf(categoryId);
                sapp=0;
            }
            new getCategorySpecificDealsListData().execute();
        }
        return view;
    }
    /**
     * The OK button only closes the alert; the fragment stays on screen.
     */
    public void showAlertDialog(String message, boolean finish) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                "OK", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The host activity must be an ActionBarActivity, or this cast throws ClassCastException.
        ActionBarActivity actionBar = (ActionBarActivity) getActivity();
        actionBar.getSupportActionBar();
        actionBar.getSupportActionBar().setTitle(("Products"));
    }

    protected class getCategorySpecificDealsListData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(false) lets the running request finish but makes the task skip
                    // onPostExecute, so no list or alert appears afterwards.
                    getCategorySpecificDealsListData.this.cancel(false);
                }
            });
            progressBar.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Cleared at the start of each load so rows from an earlier load do not pile up.
            myCategoryListView.clear();
            ArrayList<NameValuePair> nameValuePairs1 = new ArrayList<>();
            nameValuePairs1.add(new BasicNameValuePair("ForId", forid));
            nameValuePairs1.add(new BasicNameValuePair("IsSubCategoryApplicable",String.valueOf(sapp)));

            Log.e("JSON Parser categoryId", String.valueOf(categoryId));
            Log.e("JSON Parser ISCA", String.valueOf(SubCategoryId));

            json = new Json();
            url = rgurl + "getProduct.php";
            //Building JSON request
            result = json.transferDataToServer(url, nameValuePairs1, activity);
            // A null result is only left unlogged here; the parser below then raises
            // NullPointerException, which the second catch handles.
            if (result != null) {
                Log.e("FragCategoryListView", result);
                Log.e("getsubcategory.php", result);

            }
            try {
                JSONObject jsonRootObj1 = new JSONObject(result);
                // Each object must carry all six keys. A missing one throws inside the loop and
                // ends it, keeping the rows parsed before it; for example, a failure at index 2
                // leaves two rows, and onPostExecute still shows the list because jsonArray is
                // set.
                jsonArray = jsonRootObj1.getJSONArray("SubQty");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);

                    ProductName = jobj.getString("ProductName");
                    Remarks = jobj.getString("Remarks");
                    RemarkDetail = jobj.getString("RemarkDetail");
                    ImagePath = jobj.getString("ImagePath");
                    IsQtyDefined = jobj.getInt("IsQtyDefined");
                    ProductId = jobj.getInt("ProductId");
                    // ListData slots are reused: the product name goes in as the vendor name, the
                    // product id as the vendor id, Remarks as the address and RemarkDetail as the
                    // area.
                    ld = new ListData();
                    ld.setVendorName(ProductName);
                    ld.setImagePath(ImagePath);
                    ld.setVendorId(ProductId);
                    ld.setAddress(Remarks);
                    ld.setArea(RemarkDetail);
                    ld.setProductId(IsQtyDefined);
                    myCategoryListView.add(ld);
                }
            } catch (JSONException e) {
                Log.e("SubCategorFrag.java", "Error parsing data " + e.toString());
            } catch (NullPointerException e){
                Log.e("SubCategorFrag.java", "Error parsing data " + e.toString());}
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Fill the list only when the server returned products
            if (jsonArray != null && jsonArray.length() > 0) {
                setCategoryListDataAdapter();
            } else {
                // Dismissed here because on the other branch setCategoryListDataAdapter dismisses
                // it.
                progressBar.dismiss();
                String message="No Data Found";
                showAlertDialog(message,true);
            }
        }
    }
    /**
     * Runs on the main thread from onPostExecute. It binds the adapter before installing the click
     * handler, so a tap always finds the rows.
     */
    public void setCategoryListDataAdapter() {
        CategoryListAdapter ca = new CategoryListAdapter(getActivity(), myCategoryListView);
        lvDetail.setAdapter(ca);
        progressBar.dismiss();
        lvDetail.setOnItemClickListener(new ListClickHandler());

    }
    private class ListClickHandler implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes myCategoryListView directly, because that same list was handed to
            // the adapter.
            ProductName=myCategoryListView.get(position).getVendorName();
            Remarks=myCategoryListView.get(position).getAddress();
            RemarkDetail=myCategoryListView.get(position).getArea();
            ImagePath=myCategoryListView.get(position).getImagePath();
            ProductId=myCategoryListView.get(position).getVendorId();
            // the product id slot of ListData carries the IsQtyDefined flag
            Isd=myCategoryListView.get(position).getProductId();
            // Isd 1 opens Search and any other value opens SearchCheck; both get the same bundle
            // keys.
            if(Isd==1)
            {
                FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
                Search sch = new Search();
                Bundle bundle = new Bundle();
                bundle.putInt("CatID", categoryId);
                // The city id is always 1 on this path.
                bundle.putInt("cityID", 1);
                bundle.putString("CategoryName", categoryName);
                bundle.putString("ProductName", ProductName);
                bundle.putString("Remarks", Remarks);
                bundle.putString("RemarkDetail", RemarkDetail);
                bundle.putString("ImagePath", ImagePath);
                bundle.putInt("ProductId", ProductId);
                sch.setArguments(bundle);
                fragmentTransaction.replace(R.id.container, sch);
                fragmentTransaction.addToBackStack("fragback");
                fragmentTransaction.commit();
            }
            else
            {
                FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
                SearchCheck scheck = new SearchCheck();
                Bundle bundle = new Bundle();
                bundle.putInt("CatID", categoryId);
                bundle.putInt("cityID", 1);
                bundle.putString("CategoryName", categoryName);
                bundle.putString("ProductName", ProductName);
                bundle.putString("Remarks", Remarks);
                bundle.putString("RemarkDetail", RemarkDetail);
                bundle.putString("ImagePath", ImagePath);
                bundle.putInt("ProductId", ProductId);
                scheck.setArguments(bundle);
                fragmentTransaction.replace(R.id.container, scheck);
                fragmentTransaction.addToBackStack("fragback");
                fragmentTransaction.commit();
            }
        }
    }
}
