/*
 * Shows one product's detail page with a spinner of preset quantities. A background task sends the
 * product id through Json.transferDataToServer to getProductDetailOne.php. It reads the unit, the
 * image path and a list of quantity and rate pairs from the reply, then fills the spinner with the
 * quantities. Picking a quantity sets the rate and the total shown on screen, and the cart button
 * passes the chosen quantity, rate and total to putCartData. The background task writes the fields
 * that the spinner listener and the cart button later read, so those hold server values only after
 * onPostExecute has run.
 */
package obvivan.retigitti;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search extends Fragment {
    ImageView iv1;
    private String mParam1;
    private String mParam2;
    String result, url, rgurl;

    Cursor cursor;
    ListData ld;
    /**
     * The quantity chosen in the spinner. This field, qtyrate and finalamount are written only by
     * the spinner listener and are read by the cart button.
     */
    int itemqty;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    JSONArray jsonArray1;

    JSONArray jsonArray;


    int categoryId, SubCategoryId;
    String categoryName;
    FragmentActivity activity;
    Button btn_cart, btn_Submit;
    //Spinner
    int catID;
    Spinner categorySpinner;
    String filterCategory;
    /**
     * Quantity and rate entries parsed from ProductQtyRate, in the order the server sent them.
     * Spinner positions index straight into this list, so it must keep the same order as
     * QtyArrayList.
     */
    ArrayList<ListData> spinnerCategoryList = new ArrayList<ListData>();
    /**
     * Both lists are final, so the loader clears and refills the same instances instead of
     * assigning new ones.
     */
    final ArrayList<Integer> QtyArrayList = new ArrayList<>();
    final ArrayList<Double> RateArrayList = new ArrayList<>();
    Double qtyrate;
    Double finalamount;
    TextView tvsetamount;
    Double PerUnitRate;
    /**
     * Built in onCreateView, shown by the loader and dismissed once the spinner is set up;
     * cancelling it cancels the loader.
     */
    private ProgressDialog progressBar;

    //db
    int CartId=2;
    String ProductName,Unit,ImagePath,Remarks,RemarkDetail;
    TextView tvrate,tvremarks;
    String Amount;
    int Qty,ProductId;
    int SpinnerCityID;
    DatabaseOperations dop;
    int Isd, IsQtyDefined;
    int UserId;
    int cityId, cityID;
    private ProgressBar mProgressBar;
    int CategoryId;
    int VendorId;

    /**
     * Stores only param1 and param2. onCreateView reads other keys such as CategoryId, ProductId
     * and ProductName, so a fragment made only through this factory gets 0 for those ints and null
     * for those strings.
     */
    public static Search newInstance(String param1, String param2) {
        Search fragment = new Search();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public Search() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here; the cart button, the loader, Picasso and showAlertDialog all use this field
        // as their context.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // When the connection check fails, nothing is loaded and no listener is set; the user sees
        // a toast and an alert, and the layout is still returned.
        if (CheckNetworkConnection.isConnectionAvailable(activity)) {
            rgurl = getString(R.string.retigittiurl);
            categoryId = getArguments().getInt("CategoryId");
            SubCategoryId = getArguments().getInt("SubCategoryId");

            //Get User Id
            SharedPreferences sp = getActivity().getSharedPreferences("UserRegister", Context.MODE_PRIVATE);
            // 0 when no id has been stored in the UserRegister preferences.
            UserId = sp.getInt("UserId", 0);

            categoryName = getArguments().getString("CategoryName");
            ProductName = getArguments().getString("ProductName");
            Remarks = getArguments().getString("Remarks");
            RemarkDetail = getArguments().getString("RemarkDetail");
            // Only the starting image path; the loader replaces it with the path in the server's
            // reply.
            ImagePath = getArguments().getString("ImagePath");
            ProductId = getArguments().getInt("ProductId");

            categorySpinner = (Spinner) view.findViewById(R.id.spinner_Deals);
            tvrate = (TextView) view.findViewById(R.id.rateset);
            tvremarks = (TextView) view.findViewById(R.id.remarks);
            tvremarks.setText(RemarkDetail);
            tvsetamount = (TextView) view.findViewById(R.id.setamount);
            iv1 = (ImageView) view.findViewById(R.id.itemimg);

            // Must exist before the loader starts, because onPreExecute shows it and the spinner
            // setup dismisses it.
            progressBar = new ProgressDialog(view.getContext());

            progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
            progressBar.setTitle("RetiGitti..");
            // Cancelable, so a back press closes the dialog; the cancel listener set in
            // onPreExecute then cancels the task.
            progressBar.setCancelable(true);
            progressBar.setMessage("Loading ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            //Add tO Cart
            btn_cart = (Button) view.findViewById(R.id.addcart);
            btn_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dop = new DatabaseOperations(activity);
                    // Passes the spinner selection: the quantity, the per-unit rate and their
                    // product as the amount.
                    dop.putCartData(dop, null, UserId, ProductId, ProductName, itemqty, qtyrate, finalamount, ImagePath, 0);
                    Log.e("offer Availed", "offer Availed");
                    dop.close();
                    Toast.makeText(activity, "Item Added to the cart Successfully", Toast.LENGTH_SHORT).show();

                }
            });

            // Started last, once every view and the dialog exist, because onPreExecute and
            // onPostExecute touch them.
            new getCityDealsCategorySpinnerData().execute();
        } else {
            Toast.makeText(getActivity(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            String message = getResources().getString(R.string.no_internet_connection);
            showAlertDialog(message, true);
        }
        return view;
    }

    /**
     * Shows a non-cancelable message whose only OK button just dismisses it.
     */
    public void showAlertDialog(String message, final boolean finish) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        alertDialog.show();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Assumes the host is an ActionBarActivity. The title is the product name taken from the
        // arguments.
        ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();

        actionBarActivity.getSupportActionBar();
        actionBarActivity.getSupportActionBar().setTitle(ProductName);
    }

    /**
     * Runs on the UI thread from onPostExecute, after the loader has filled spinnerCategoryList.
     */
    private void pupulateCategorySpinnerData() {
        // fill the quantity and rate lists from the loaded data
        for (int i = 0; i < spinnerCategoryList.size(); i++) {
            int s = spinnerCategoryList.get(i).getQty();
            QtyArrayList.add(s);
        }
        for (int i = 0; i < spinnerCategoryList.size(); i++) {
            double s = spinnerCategoryList.get(i).getPrate();
            RateArrayList.add(s);
        }
        // The adapter shows the quantities. Position i in the spinner matches entry i in
        // spinnerCategoryList because QtyArrayList was filled from it in order.
        final ArrayAdapter<Integer> adapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, QtyArrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(adapter);
        // The loading dialog stays up until the spinner has its data.
        progressBar.dismiss();
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                //get the selected quantity and its rate
                filterCategory = parent.getItemAtPosition(position).toString();
                itemqty = spinnerCategoryList.get(position).getQty();
                qtyrate = spinnerCategoryList.get(position).getPrate();
                tvrate.setText(qtyrate+"per "+Unit);
                // For example, quantity 5 at rate 40.0 gives 200.0, shown as Rs200.0, and the rate
                // line reads 40.0per followed by the unit.
                finalamount = (qtyrate) * (itemqty);
                tvsetamount.setText("Rs" +finalamount);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.e("SelectDealsSpinner", "Kindly select");
            }
        });
    }

    /**
     * Loads the product detail on a background thread. Its before and after steps run on the UI
     * thread and handle the dialog, the image and the spinner.
     */
    protected class getCityDealsCategorySpinnerData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // With cancel(false) the background work runs to its end, but AsyncTask then
                    // skips onPostExecute, so the image and spinner are not filled and the dialog
                    // is not dismissed by the spinner setup.
                    getCityDealsCategorySpinnerData.this.cancel(false);
                }
            });
            progressBar.show();
        }


        @Override
        protected Void doInBackground(Void... params) {
            // Emptied first so that a repeated load does not append to earlier entries.
            spinnerCategoryList.clear();
            QtyArrayList.clear();
            RateArrayList.clear();

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("ProductId", String.valueOf(ProductId)));
            Json json = new Json();
            url = rgurl + "getProductDetailOne.php";
            // Runs on the background thread; result holds the raw reply text.
            result = json.transferDataToServer(url, nameValuePairs, activity);
            Log.e("Json result DEALS.java", "ProductDetail " + result);
            // A parse error, or no answer, is only logged. Options added before the failure stay,
            // so the spinner may show some, none or all of them.
            try {
                JSONObject jsonObject = new JSONObject(result);
                //get json array ProductQtyRate from the json
                jsonArray1 = jsonObject.getJSONArray("ProductQtyRate");
                //Array ProductDetail
                jsonArray = jsonObject.getJSONArray("ProductDetail");

                //first array (ProductDetail)
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);

                    // With several ProductDetail entries, the unit and image of the last one are
                    // kept.
                    Unit = jobj.getString("UnitSymbol");
                    ImagePath = jobj.getString("ImagePath");

                    ld = new ListData();
                    ld.setUnit(Unit);
                }
                //second array (ProductQtyRate)
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jobj = jsonArray1.getJSONObject(i);

                    Qty = jobj.getInt("Qty");
                    PerUnitRate = jobj.getDouble("PerUnitRate");

                    ld = new ListData();

                    // quantity and rate are set into listdata class
                    ld.setQty(Qty);
                    ld.setPrate(PerUnitRate);
                    spinnerCategoryList.add(ld);
                }
            } catch (JSONException | NullPointerException e) {
                Log.e("Deals.java", "Error parsing data " + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Shows the server's image path, or the argument path when parsing stopped before the
            // path was read.
            Picasso.with(activity).load(ImagePath).into(iv1);
            pupulateCategorySpinnerData();
        }
    }
}
