/*
 * Shows one product with a typed quantity field instead of preset choices. A background task sends
 * the product id through Json.transferDataToServer to getProductDetailTwo.php. It reads the unit,
 * image, name, MOQ and per-unit rate from the reply, then shows the rate and the minimum. The add
 * button parses the typed quantity and refuses it when it is not a number or is below MOQ.
 * Otherwise it passes the quantity, rate and amount to putCartData and shows the amount. The
 * loader writes the fields the button reads, so the button's result depends on a finished load.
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
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCheck extends Fragment {
    ImageView iv1;
    private String mParam1;
    private String mParam2;
    String result, url, rgurl;

    ListData ld;
    /**
     * Raw text from the quantity field; numitemqty holds its parsed value.
     */
    String itemqty;
    int numitemqty;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    JSONArray jsonArray;
    JSONArray jsonArray1;


    int categoryId, SubCategoryId;
    String categoryName;
    FragmentActivity activity;
    Button btn_cart1, btn_Submit;
    int catID;
    String filterCategory;
    private ProgressDialog progressBar;

    //db
    String ProductName, Unit, ImagePath, Remarks, RemarkDetail;
    TextView tvrate,tvqtymin,tvremarkscheck,tvsetamount;
    /**
     * Total for the last accepted quantity, numitemqty times PerUnitRate.
     */
    Double Amount;
    int Qty,ProductId;
    int SpinnerCityID;
    DatabaseOperations dop;
    int Isd, IsQtyDefined;
    int UserId;
    /**
     * MOQ is taken from the reply's MOQ field and is the lower bound for the typed quantity; it
     * stays 0 until the load sets it.
     */
    int cityId, cityID,MOQ;
    private ProgressBar mProgressBar;
    int CategoryId;
    int VendorId;
    EditText edqty;

    /**
     * Null until the load reads it; the add button and the label setup both test it for null.
     */
    Double PerUnitRate;
    int qtyrate;

    int finalamount;

    public static SearchCheck newInstance(String param1, String param2) {
        SearchCheck fragment = new SearchCheck();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchCheck() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_searchcheck, container, false);
        // When the connection check fails, nothing is loaded and no listener is set; the user sees
        // a toast and an alert.
        if (CheckNetworkConnection.isConnectionAvailable(activity)) {
            rgurl = getString(R.string.retigittiurl);
            categoryId = getArguments().getInt("CategoryId");
            SubCategoryId = getArguments().getInt("SubCategoryId");

            categoryName = getArguments().getString("CategoryName");
            // Used as the action bar title in onResume. The loader later overwrites it with the
            // server's name, which only a later onResume would show.
            ProductName = getArguments().getString("ProductName");
            Remarks = getArguments().getString("Remarks");
            RemarkDetail = getArguments().getString("RemarkDetail");
            // Replaced by the server's path when the load gets that far.
            ImagePath = getArguments().getString("ImagePath");
            ProductId = getArguments().getInt("ProductId");
            tvremarkscheck=(TextView)view.findViewById(R.id.remarkscheck);
            tvremarkscheck.setText(RemarkDetail);
            tvrate=(TextView)view.findViewById(R.id.ratesetcheck);
            edqty=(EditText)view.findViewById(R.id.etqty);
            tvqtymin=(TextView)view.findViewById(R.id.qtymin);
            iv1 = (ImageView) view.findViewById(R.id.itemimg);

            progressBar = new ProgressDialog(view.getContext());

            progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
            progressBar.setTitle("RetiGitti..");
            progressBar.setCancelable(true);
            progressBar.setMessage("Loading ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);


            btn_cart1 = (Button) view.findViewById(R.id.addcart1);
            btn_cart1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimmed so surrounding spaces do not break the parse. An empty field fails
                    // the parse and shows the alert.
                    itemqty=edqty.getText().toString().trim();
                    try {
                        // Example with MOQ 10: typing 9 is refused below and 10 is accepted, while
                        // text such as 10kg fails here.
                        numitemqty=Integer.parseInt(itemqty);
                    } catch (NumberFormatException e) {
                        showAlertDialog("Kindly Enter correct quantity",true);
                        return;
                    }
                    // MOQ stays 0 and PerUnitRate null until the load sets them, so before then,
                    // or after a failed load, every quantity is refused.
                    if ( numitemqty < MOQ || PerUnitRate == null){
                        String message="Kindly Enter correct quantity";
                        showAlertDialog(message,true);
                    }
                    else{
                        // Example: 12 units at 35.5 gives 426.0.
                        Amount=numitemqty* PerUnitRate;
                        dop = new DatabaseOperations(activity);
                        // Passes the typed quantity, the server's rate and their product as the
                        // amount.
                        dop.putCartData(dop, null, UserId, ProductId, ProductName, numitemqty, PerUnitRate, Amount, ImagePath, 0);
                        Log.e("offer Availed", "offer Availed");
                        dop.close();
                        Toast.makeText(activity, "Item Added to the cart Successfully", Toast.LENGTH_SHORT).show();
                        // Amount is a boxed double, so it prints with a decimal point, for example
                        // Rs. 426.0.
                        String message="Item Amount Rs. " + Amount.toString();
                        showAlertDialog(message,true);
                }}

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
        // Assumes the host is an ActionBarActivity.
        ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();

        actionBarActivity.getSupportActionBar();
        actionBarActivity.getSupportActionBar().setTitle(ProductName);
    }

    /**
     * Runs after the load and shows the server's rate and minimum quantity, or an alert when no
     * rate could be read.
     */
    private void pupulateCategorySpinnerData() {
        // show the loaded rate and minimum quantity
     progressBar.dismiss();
        if (PerUnitRate == null) {
            showAlertDialog("Something went wrong", true);
        }
        tvrate.setText("Rs "+PerUnitRate +" per  "+Unit);
        // Example: MOQ 10 with unit kg reads Minimum quantity should be:10kg.
        tvqtymin.setText("Minimum quantity should be:"+MOQ+Unit);
    }

    /**
     * Loads the product detail on a background thread. Its before and after steps run on the UI
     * thread and handle the dialog, the image and the labels.
     */
    protected class getCityDealsCategorySpinnerData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // With cancel(false), onPostExecute is skipped, so the labels stay unset.
                    // PerUnitRate may still be set by the finished background work.
                    getCityDealsCategorySpinnerData.this.cancel(false);
                }
            });
            progressBar.show();
        }


        @Override
        protected Void doInBackground(Void... params) {


            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("ProductId", String.valueOf(ProductId)));
            Json json = new Json();
            url = rgurl + "getProductDetailTwo.php";
            // Runs on the background thread; only the ProductDetail array of the reply is read.
            result = json.transferDataToServer(url, nameValuePairs, activity);
            Log.e("Json result DEALS.java", "ProductDetail " + result);
            try {
                JSONObject jsonObject = new JSONObject(result);

                //Array ProductDetail
                jsonArray = jsonObject.getJSONArray("ProductDetail");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);

                    Unit = jobj.getString("UnitSymbol");
                    ImagePath = jobj.getString("ImagePath");
                    ProductName = jobj.getString("ProductName");
                    // With several entries, the values of the last one are kept.
                    MOQ = jobj.getInt("MOQ");
                    // Read last in each entry. If a field of the first entry is missing, the parse
                    // stops before this line, PerUnitRate stays null and the button refuses every
                    // quantity.
                    PerUnitRate = jobj.getDouble("PerUnitRate");

                    ld = new ListData();
                    ld.setUnit(Unit);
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
