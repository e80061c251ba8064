/*
 * Collects a delivery address for a one-product order, posts the order to the server and then
 * opens an order summary. When the view is built, the amount, product id, rate and quantity come
 * from the fragment arguments and the user id from shared preferences. A background task then
 * loads the areas for city id 1 into a spinner, whose selection sets areaId. Tapping the order
 * text checks the mobile number, copies the form into eds1 to eds5 and starts a second background
 * task that posts the order; its reply gives an order id and terms text. Both tasks share one
 * progress dialog and pass their results to the UI thread through fields.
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
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Address extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    ListData ld;
    /**
     * eds1 to eds5 hold the form text as it was at the last tap on the order text. The order
     * request and the Summary arguments read these copies, not the live EditTexts.
     */
    String eds1, eds2, eds3, eds4, eds5, url, result, stringterm;
    Spinner areaSpinner;
    EditText ed1, ed2, ed3, ed4, ed5;
    FragmentActivity activity;
    /**
     * empty and exceptionOcurred are set by the order task in the background and read in
     * onPostExecute to choose which dialog to show; 1 means the case happened.
     */
    int m, userOrderId, empty = 0, exceptionOcurred = 0, Success = 0;
    LinearLayout linearLayout_AboutUs_AboutUsText;
    /**
     * Holds the parsed areas in server order, so spinner position i is index i here. In each
     * ListData the qty holds the area id and the unit holds the area name.
     */
    ArrayList<ListData> spinnerCategoryList = new ArrayList<ListData>();
    final ArrayList<Integer> AreaIdArrayList = new ArrayList<Integer>();
    final ArrayList<String> AreaNameArrayList = new ArrayList<String>();
    int UserId, AreaId, CategoryId;
    String AreaName, CategoryName;
    /**
     * One dialog is shared by both background tasks; each task's onPreExecute sets its own cancel
     * listener on it.
     */
    private ProgressDialog progressBar;
    Json json;
    int ProductId, ProductQty;
    Double ProductRate,totalamount;
    JSONArray jsonArray;
    TextView tvorder;
    /**
     * The area id chosen in the spinner; it stays 0 until a selection is made, and that value is
     * what gets posted as "Nrp".
     */
    int areaId;
    /**
     * Base server URL from resources; each task appends its own script name to it.
     */
    String RGurl, legal;

    public Address() {
        // Required empty public constructor
    }


    /**
     * Stores the two strings under ARG_PARAM1 and ARG_PARAM2, and onCreate copies them back into
     * mParam1 and mParam2.
     */
    public static Address newInstance(String param1, String param2) {
        Address fragment = new Address();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept so the area task can pass it to transferDataToServer from the
        // background thread.
        activity = getActivity();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_address, container, false);

        // getArguments() must not be null here. getDouble and getInt give 0 for a missing key, so
        // an absent "OrderAmount" is posted as "0.0".
        totalamount = getArguments().getDouble("OrderAmount");
        SharedPreferences getRegisterDetails = getActivity().getSharedPreferences("UserRegister", getActivity().MODE_PRIVATE);
        // UserId is 0 when nothing was saved under "UserId" in the "UserRegister" preferences.
        UserId = getRegisterDetails.getInt("UserId", 0);

        areaSpinner = (Spinner) view.findViewById(R.id.spinner_area);


        progressBar = new ProgressDialog(view.getContext());
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
        progressBar.setTitle("Reti Gitti..");
        // Because the dialog is cancelable, pressing back while it shows runs the current task's
        // cancel listener.
        progressBar.setCancelable(true);
        progressBar.setMessage("Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        RGurl = getResources().getString(R.string.retigittiurl);

        tvorder = (TextView) view.findViewById(R.id.order);
        ed1 = (EditText) view.findViewById(R.id.name2);
        ed2 = (EditText) view.findViewById(R.id.mob2);
        ed3 = (EditText) view.findViewById(R.id.add2);
        ed4 = (EditText) view.findViewById(R.id.nrp);
        ed5 = (EditText) view.findViewById(R.id.zip2);

        ProductId = getArguments().getInt("ProductId");
        ProductRate = getArguments().getDouble("ProductRate");
        ProductQty = getArguments().getInt("ProductQty");

        // This runs each time the view is rebuilt, for example when returning from Summary through
        // the back stack. The task clears the lists first, so areas are not added twice.
        new Address.getCityDealsCategorySpinnerData().execute();

        tvorder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                eds1 = ed1.getText().toString();
                eds2 = ed2.getText().toString();
                eds3 = ed3.getText().toString();
                eds4 = ed4.getText().toString();
                eds5 = ed5.getText().toString();

                // A blank or whitespace-only number stops here. This check also means charAt(0)
                // below always has a character to read.
                if (eds2.trim().length() == 0) {
                    Toast.makeText(getActivity(), "Please Enter Mobile Number",Toast.LENGTH_SHORT).show();
                } else {
                    // first digit of the mobile number, -1 if it is not a digit
                    m = Character.digit(eds2.charAt(0), 10);

                    // The check uses the untrimmed text: "9876543210" gives length 10 and m = 9,
                    // so the order is sent. "5876543210" gives m = 5, and " 987654321" gives m =
                    // -1, so both are rejected.
                    if (eds2.length() == 10 && (m == 9 || m == 8 || m == 7 || m == 6)) {
                        new Address.getSummary().execute();

                    } else {
                        Toast.makeText(getActivity(), "Mobile Number is not valid", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        return view;
    }


    /**
     * The dialog cannot be cancelled, so "I Accept" is its only button. When status is true (the
     * terms), that button builds the Summary arguments from the values captured at the last
     * submit; for an error message it only closes the dialog.
     */
    public void showAlertDialog(String message, final boolean status) {

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"I Accept", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!status) {
                    return;
                }

                // The transaction is added to the back stack under "fragback", so pressing back
                // from Summary brings this form back.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Summary sum = new Summary();
                Bundle bundle = new Bundle();
                bundle.putDouble("OrderAmount", totalamount);
                bundle.putString("OrderAddress", eds3);
                bundle.putString("OrderName", eds1);
                bundle.putString("OrderCity", "Raipur");
                bundle.putString("OrderNrp", eds4);
                bundle.putInt("Orderid", userOrderId);
                sum.setArguments(bundle);
               fragmentTransaction.replace(R.id.container, sum);
                fragmentTransaction.addToBackStack("fragback");
                fragmentTransaction.commit();
            }
        });
        alertDialog.show();
    }

    public void showAlertiDialog(String Termstring, boolean success) {

        final CharSequence[] items = {"Accept", "Decline"};

// arraylist to keep the selected items
        final ArrayList seletedItems = new ArrayList();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Terms and Conditions");
        builder.setMessage(Termstring);
        builder.setMultiChoiceItems(items, null,
                new DialogInterface.OnMultiChoiceClickListener() {
                    // indexSelected contains the index of item (of which checkbox checked)
                    @Override
                    public void onClick(DialogInterface dialog, int indexSelected,
                                        boolean isChecked) {
                        if (isChecked) {
                            // If the user checked the item, add it to the selected items
                            seletedItems.add(indexSelected);
                        } else if (seletedItems.contains(indexSelected)) {
                            // Else, if the item is already in the array, remove it
                            seletedItems.remove(Integer.valueOf(indexSelected));
                        }
                    }
                })
                // Set the action buttons
                .setPositiveButton("I Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        builder.setCancelable(true);
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        Summary sum = new Summary();
                        Bundle bundle = new Bundle();
                        bundle.putDouble("OrderAmount", totalamount);
                        bundle.putString("OrderAddress", eds3);
                        bundle.putString("OrderName", eds1);
                        bundle.putString("OrderCity", "Raipur");
                        bundle.putString("OrderNrp", eds4);
                        bundle.putInt("Orderid", userOrderId);
                        sum.setArguments(bundle);

                        fragmentTransaction.replace(R.id.container, sum);
                        fragmentTransaction.addToBackStack("fragback");

                        fragmentTransaction.commit();

                    }
                });
        builder.create();
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host must be an ActionBarActivity, or this cast throws. The bar is shown and titled
        // again on every resume.
        ActionBarActivity BA = (ActionBarActivity) getActivity();
        BA.getSupportActionBar().show();
        BA.getSupportActionBar().setTitle("Address Details");

    }//end onResume()

    private void pupulateCategorySpinnerData() {

        // Area ids and names are copied into the two parallel lists in the same order as
        // spinnerCategoryList.
        for (int i = 0; i < spinnerCategoryList.size(); i++)
            AreaIdArrayList.add(spinnerCategoryList.get(i).getQty());

        for (int i = 0; i < spinnerCategoryList.size(); i++)
            AreaNameArrayList.add(spinnerCategoryList.get(i).getUnit());

        // The adapter shows only the names. Their order matches spinnerCategoryList, which lets
        // onItemSelected map position i straight back to an area id.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, AreaNameArrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        areaSpinner.setAdapter(adapter);

        // Closes the loading dialog opened in the area task's onPreExecute. An empty list still
        // reaches this point, leaving an empty spinner with areaId at 0.
        progressBar.dismiss();

        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // For example, choosing the third name sets areaId to the id parsed from the third
                // element of "Area".
                areaId = spinnerCategoryList.get(i).getQty();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Only logged; areaId keeps whatever value it had before.
                Log.e("SelectDealsSpinner", "Kindly select");
            }
        });
    }

    /**
     * Fetches the areas on a background thread, then fills the spinner on the UI thread. If the
     * progress dialog is cancelled, cancel(false) lets doInBackground finish but skips
     * onPostExecute, so the spinner stays unfilled.
     */
    protected class getCityDealsCategorySpinnerData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    getCityDealsCategorySpinnerData.this.cancel(false);
                }
            });

            progressBar.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Clears the results of any earlier run, so a repeat fetch starts from an empty list.
            spinnerCategoryList.clear();
            AreaIdArrayList.clear();
            AreaNameArrayList.clear();
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The city id sent is always 1; the order request uses the same id under "City".
            nameValuePairs.add(new BasicNameValuePair("CityId", String.valueOf(1)));

            Json json = new Json();

            url = RGurl + "getArea.php";
            result = json.transferDataToServer(url, nameValuePairs, activity);
            Log.e("Json result DEALS.java", "Area " + result);

            try {
                // If parsing fails partway, the areas parsed before the failure stay in the list
                // and are shown. No answer leaves the list empty.
                JSONObject jObject = new JSONObject(result);
                jsonArray = jObject.getJSONArray("Area");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);

                    // AreaId and AreaName are scratch fields for the current element; the chosen
                    // area is kept separately in areaId.
                    AreaId = jobj.getInt("AreaId");
                    AreaName = jobj.getString("AreaName");

                    ld = new ListData();
                    ld.setUnit(AreaName);
                    ld.setQty(AreaId);
                    spinnerCategoryList.add(ld);
                }
            } catch (JSONException | NullPointerException e) {
                Log.e("Deals.java", "Error parsing data " + e.toString());
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread, where the spinner may be touched.
            pupulateCategorySpinnerData();
        }
    }


    /**
     * Posts the order on a background thread. onPostExecute then shows either the terms or an
     * error message, based on the flags set in doInBackground.
     */
    protected class getSummary extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    getSummary.this.cancel(false);
                }
            });

            progressBar.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // A cancelled submit skips onPostExecute, so flags it set are cleared here.
            empty = 0;
            exceptionOcurred = 0;

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("Fullname", eds1));
            nameValuePairs.add(new BasicNameValuePair("Mobno", eds2));
            nameValuePairs.add(new BasicNameValuePair("Address", eds3));
            // "Nrp" carries the area id picked in the spinner. The nrp EditText text (eds4) is not
            // sent and only goes to Summary.
            nameValuePairs.add(new BasicNameValuePair("Nrp", String.valueOf(areaId)));
            nameValuePairs.add(new BasicNameValuePair("Pincode", eds5));
            nameValuePairs.add(new BasicNameValuePair("City", String.valueOf(1)));
            // String.valueOf on the Double gives its decimal form, so an amount of 250 is sent as
            // "250.0".
            nameValuePairs.add(new BasicNameValuePair("Amt", String.valueOf(totalamount)));
            nameValuePairs.add(new BasicNameValuePair("UserId", String.valueOf(UserId)));
            nameValuePairs.add(new BasicNameValuePair("ProductId", String.valueOf(ProductId)));
            nameValuePairs.add(new BasicNameValuePair("ProductRate", String.valueOf(ProductRate)));
            nameValuePairs.add(new BasicNameValuePair("ProductQty", String.valueOf(ProductQty)));

            json = new Json();
            url = RGurl + "insertUserOrder.php";

            result = json.transferDataToServer(url, nameValuePairs, getActivity());

            // A null reply means no answer came back and is flagged as empty, which is different
            // from an answer that fails to parse.
            if (result != null) {
                Log.e("Search.java", "Summary " + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply must contain both "userOrderId" and "Termstring". If the second is
                    // missing, userOrderId is already updated but the flow still ends in the error
                    // dialog.
                    userOrderId = jsonObject.getInt("userOrderId");
                    stringterm = jsonObject.getString("Termstring");
                } catch (JSONException | NullPointerException e) {
                    Log.e("submitFeedback", "Error parsing data " + e.toString());
                    exceptionOcurred = 1;
                }
            } else {
                empty = 1;

            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.dismiss();

            // There are three outcomes. No reply leads to "No Data found". A reply that fails to
            // parse leads to the generic error. A parsed reply shows its terms with status true,
            // which opens Summary on acceptance.
            if (empty == 0) {

                if (exceptionOcurred == 1) {
                    progressBar.dismiss();

                    String message = "Something went wrong, we are currently working on it, please try after sometime";
                    exceptionOcurred = 0;

                    showAlertDialog(message, false);
                } else {
                    // stringterm is the "Termstring" from this reply, and userOrderId was set from
                    // the same reply, so Summary gets the matching order id.
                    showAlertDialog(stringterm, true);
                }

            } else {

                progressBar.dismiss();
                String message = "No Data found, please try after sometime";
                // The flag is reset before the dialog opens, so the next submit starts from 0 even
                // though doInBackground also resets it.
                empty = 0;

                showAlertDialog(message, false);
            }
        }
    }

}
