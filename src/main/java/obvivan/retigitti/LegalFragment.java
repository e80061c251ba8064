/*
 * Fragment showing legal terms before an order goes on. Its view reads order and product details
 * from the argument bundle, starts a background fetch of the terms and wires an agree control. The
 * fetch posts a fixed CityId to getLegal.php under the base URL from resources and keeps the text
 * of the "Legal" array in the Legal field. On the UI thread it puts that text in the TextView, or
 * alerts when nothing arrived. Pressing agree replaces the container with a Summary fragment
 * carrying the order details, pushed on the back stack.
 */
package obvivan.retigitti;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LegalFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    JSONArray jsonArray;
    ListData ld;
    Json json;
    String RGurl;
    int userOrderId;
    /**
     * Legal is written by the background task and read in pupulateCategorySpinnerData; result and
     * url hold the last request's reply and address.
     */
    String result, url, legal, Legal, name, nrp, address, city;
    int empty = 0, exceptionOcurred = 0;
    int CategoryId, Success = 0;

    TextView tvlegal, button;
    int orderid, totalamount, m;
    LinearLayout linearLayout_AboutUs_AboutUsText;
    Button b1;
    String CategoryName;

    private ProgressDialog progressBar;

    /**
     * Stores only param1 and param2; onCreateView reads other keys from the same bundle, which
     * then come back as 0 or null.
     */
    public static LegalFragment newInstance(String param1, String param2) {
        LegalFragment fragment = new LegalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    FragmentActivity activity;

    public LegalFragment() {
    }

    int UserId, ProductId, ProductRate, ProductQty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The background task passes this cached activity to the server call.
        activity = getActivity();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_legal, container, false);

        // onCreateView needs a non-null arguments bundle; absent int keys read as 0 and absent
        // string keys as null.
        totalamount = getArguments().getInt("OrderAmount");
        orderid = getArguments().getInt("Orderid");
        name = getArguments().getString("OrderName");
        address = getArguments().getString("OrderAddress");
        city = getArguments().getString("OrderCity");
        nrp = getArguments().getString("OrderNrp");

        tvlegal = (TextView) view.findViewById(R.id.legaldes);
        button = (TextView) view.findViewById(R.id.agree);
        // User id from the "UserRegister" preferences, 0 when none is stored.
        UserId = getActivity().getSharedPreferences("UserRegister", Context.MODE_PRIVATE).getInt("UserId", 0);

        progressBar = new ProgressDialog(view.getContext());
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
        progressBar.setTitle("Reti Gitti..");
        progressBar.setCancelable(true);
        progressBar.setMessage("Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Base address that the task joins directly with "getLegal.php", adding no separator.
        RGurl = getResources().getString(R.string.retigittiurl);

        ProductId = getArguments().getInt("ProductId");
        ProductRate = getArguments().getInt("ProductRate");
        ProductQty = getArguments().getInt("ProductQty");


        // A new fetch starts on every view creation, including the rebuild after returning from
        // Summary.
        new getCityDealsCategorySpinnerData().execute();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Summary sum = new Summary();
                Bundle bundle = new Bundle();
                // The int amount is stored as a double, so 250 becomes 250.0 and the receiver
                // reads it with getDouble; the city passed is the fixed string, not the OrderCity
                // argument.
                bundle.putDouble("OrderAmount", totalamount);
                bundle.putString("OrderAddress", address);
                bundle.putString("OrderName", name);
                bundle.putString("OrderCity", "Raipur");
                bundle.putString("OrderNrp", nrp);
                bundle.putInt("Orderid", orderid);
                sum.setArguments(bundle);
                fragmentTransaction.replace(R.id.container, sum);
                // Back pops this transaction and rebuilds this view, which fetches the terms
                // again.
                fragmentTransaction.addToBackStack("fragback");
                fragmentTransaction.commit();


            }
        });

        return view;

    }

    /**
     * Not cancelable, so only OK closes it, and OK also shows a toast about internet settings.
     */
    public void showAlertDialog(String message, boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), "Check your Internet Settings", Toast.LENGTH_SHORT).show();

                    }
                });
        alertDialog.show();
    }

    /**
     * Assumes an ActionBarActivity host with a support action bar, which is shown and retitled on
     * each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
        actionBarActivity.getSupportActionBar().show();
        actionBarActivity.getSupportActionBar().setTitle("Legal Conditions");
    }


    /**
     * The progress dialog is shown in onPreExecute on the UI thread, the request and parsing run
     * in doInBackground, and the outcome reaches the UI in onPostExecute.
     */
    protected class getCityDealsCategorySpinnerData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    // cancel(false) does not interrupt the request, but AsyncTask then skips
                    // onPostExecute, so neither the text nor the alert is applied after a cancel.
                    getCityDealsCategorySpinnerData.this.cancel(false);
                }
            });
            progressBar.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The only parameter sent is CityId, fixed at 1.
            nameValuePairs.add(new BasicNameValuePair("CityId", String.valueOf(1)));

            Json json = new Json();
            url = RGurl + "getLegal.php";
            // The reply is logged as received, before parsing.
            result = json.transferDataToServer(url, nameValuePairs, activity);
            Log.e("Json result DEALS.java", "Legal " + result);

            try {
                JSONObject jsonObject = new JSONObject(result);
                // Each element overwrites Legal, so only the last element's text is shown. An
                // empty array, a parse error or no answer leaves Legal as it was, which is null on
                // the first load.
                jsonArray = jsonObject.getJSONArray("Legal");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    Legal=jobj.getString("legal");
                    ld = new ListData();
                    ld.setUnit(Legal);


                }
            } catch (JSONException | NullPointerException e1) {
                Log.e("Deals.java", "Error parsing data " + e1.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before the view is updated, whether or not parsing succeeded.
            progressBar.dismiss();
            pupulateCategorySpinnerData();
        }
    }

    /**
     * Runs on the UI thread, called from onPostExecute.
     */
    private void pupulateCategorySpinnerData() {
// A null Legal makes the TextView empty, and the alert says so.
tvlegal.setText(Legal);
        if (Legal == null) {
            showAlertDialog("No data found", true);
        }
    }

}
