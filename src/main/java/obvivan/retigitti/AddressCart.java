/*
 * Collects delivery details for the locally stored cart and submits them as an order. Building the
 * view reads every cart row from the local database into two lists, takes the cart total and a
 * count from the same database, and starts a background fetch of delivery areas for the spinner.
 * Tapping the order text checks the fields, then a second background task posts the customer
 * details plus each unchecked cart row and gets back an order id and a terms text. Accepting that
 * text runs updateQuery and replaces this fragment with Summary. Both tasks share one progress
 * dialog, showing it before they run and dismissing it in their result handlers.
 */
package obvivan.retigitti;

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
import android.support.v4.app.FragmentManager;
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

public class AddressCart extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    String RGurl, url;

    private String mParam1, mParam2;
    FragmentActivity activity;
    DatabaseOperations dop;
    TextView tvorder;
    LinearLayout linearLayout_AboutUs_AboutUsText;
    Json json;
    String result, legal;
    EditText ed1, ed2, ed3, ed5, ed4;
    int m;
    int userOrderId;
    /**
     * Flags written by getSummary.doInBackground and read in its onPostExecute, where 1 means set;
     * Success is not touched in this class.
     */
    int empty = 0, exceptionOcurred = 0, Success = 0;
    int UserId;
    int CategoryId;
    String CategoryName;
    int ProductId;
    int ProductRate;
    int ProductQty;
    Spinner areaSpinner;

    String eds1, eds2, eds3, eds4, eds5;
    int totalamount;

    /**
     * AreaId is only the last area parsed from the server, while areaId is the id picked in the
     * spinner, which is the value posted as Nrp.
     */
    int AreaId, areaId;
    String AreaName;
    int cartid, cartuserid, cartproductid, cartproductqty, billamt, cartproductcheck;
    Double cartproductrate, cartproductamt;
    String cartproductname, cartproductpath;
    ListData ld;

    private ProgressDialog progressBar;
    JSONArray jsonArray;
    /**
     * Areas reuse ListData fields, with the area id stored through setQty and the area name
     * through setUnit.
     */
    ArrayList<ListData> spinnerCategoryList = new ArrayList<ListData>();
    /**
     * AvailedOfferdList receives every cart row, but CartDetails only rows whose check column is
     * 0, and only CartDetails rows are posted with the order.
     */
    ArrayList<ListData> AvailedOfferdList = new ArrayList<ListData>();
    ArrayList<ListData> CartDetails = new ArrayList<ListData>();

    int SizeCount;
    /**
     * Filled from spinnerCategoryList in the same order, so index i in either list matches spinner
     * position i.
     */
    final ArrayList<Integer> AreaIdArrayList = new ArrayList<Integer>();
    final ArrayList<String> AreaNameArrayList = new ArrayList<String>();
    String stringterm;
    /**
     * Cart total from sumQuery, posted as Amt and passed to Summary as OrderAmount.
     */
    Double finalcartproductamt = 0.00;
    int cartadded = 0;

    /**
     * Stores both strings in the arguments bundle so that onCreate can read them back, including
     * after the fragment is recreated.
     */
    public static AddressCart newInstance(String param1, String param2) {
        AddressCart fragment = new AddressCart();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached so the database helpers and the background tasks have a context.
        activity = getActivity();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_address, container, false);


        SharedPreferences preferences = getActivity().getSharedPreferences("UserRegister", Context.MODE_PRIVATE);
        // UserId falls back to 0 when no registration is saved, and that 0 is then posted with the
        // order.
        UserId = preferences.getInt("UserId", 0);
        areaSpinner = (Spinner) view.findViewById(R.id.spinner_area);
        // The dialog is cancelable, and each task installs its own cancel listener on it before
        // showing it.
        progressBar = new ProgressDialog(view.getContext());

        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
        progressBar.setTitle("Reti Gitti..");
        progressBar.setCancelable(true);
        progressBar.setMessage("Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Base address; each request appends its script name, for example getArea.php.
        RGurl = getResources().getString(R.string.retigittiurl);


        tvorder = (TextView) view.findViewById(R.id.order);

        ed1 = (EditText) view.findViewById(R.id.name2);
        ed2 = (EditText) view.findViewById(R.id.mob2);
        ed3 = (EditText) view.findViewById(R.id.add2);
        ed4 = (EditText) view.findViewById(R.id.nrp);
        ed5 = (EditText) view.findViewById(R.id.zip2);

        // Cleared so that a recreated view does not add the cart rows to these lists a second time.
        AvailedOfferdList.clear();
        CartDetails.clear();


        dop = new DatabaseOperations(activity);
        // Columns are read by position as row id, user id, product id, name, quantity, rate,
        // amount, image path and check flag, so any change to the query's column order must be
        // matched here.
        Cursor mCount = dop.rawQuery(dop);
        // With an empty cart both lists stay empty and the order is later posted without any
        // product fields.
        if (mCount.getCount() > 0) {
            mCount.moveToFirst();
            do {
                cartid = mCount.getInt(0);
                cartuserid = mCount.getInt(1);
                cartproductid = mCount.getInt(2);
                cartproductname = mCount.getString(3);
                cartproductqty = mCount.getInt(4);
                cartproductrate = mCount.getDouble(5);
                cartproductamt = mCount.getDouble(6);
                cartproductpath = mCount.getString(7);
                cartproductcheck = mCount.getInt(8);

                // Cart rows reuse ListData fields: row id as offer id, user id as vendor id, name
                // as category name, amount as prate1 and the check flag as category query id.
                ld = new ListData();
                ld.setOfferId(cartid);
                ld.setProductId(cartproductid);
                ld.setCategoryName(cartproductname);
                ld.setPrate(cartproductrate);
                ld.setVendorId(cartuserid);
                ld.setQty(cartproductqty);
                ld.setPrate1(cartproductamt);
                ld.setImagePath(cartproductpath);
                ld.setCategoryQueryId(cartproductcheck);
                AvailedOfferdList.add(ld);
                if (cartproductcheck == 0) {
                    CartDetails.add(ld);
                }

            } while (mCount.moveToNext());
        }
        mCount.close();
        dop.close();
        // Each query opens its own DatabaseOperations and closes it before the next one starts.
        dop = new DatabaseOperations(activity);
        finalcartproductamt = dop.sumQuery(dop);
        dop.close();
        dop = new DatabaseOperations(activity);
        // Posted as SizeCount next to the indexed product fields, whose count comes from
        // CartDetails.size() instead.
        SizeCount = dop.countQuery(dop);
        dop.close();
        // The progress dialog shown by this task covers the form until the area list arrives or
        // the user cancels it.
        new getCityDealsCategorySpinnerData().execute();

        tvorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eds1 = ed1.getText().toString();
                eds2 = ed2.getText().toString();
                eds3 = ed3.getText().toString();
                eds4 = ed4.getText().toString();
                eds5 = ed5.getText().toString();
                // Fields are checked in the order address, nearest point, zip and mobile, and only
                // the first empty one is reported; the name field is not checked.
                if (eds3.trim().length() == 0) {

                    Toast.makeText(getActivity(), "Please Enter Address", Toast.LENGTH_SHORT).show();

                } else if (eds4.trim().length() == 0) {
                    Toast.makeText(getActivity(), "Please Enter Nearest Point", Toast.LENGTH_SHORT).show();


                } else if (eds5.trim().length() == 0) {
                    Toast.makeText(getActivity(), "Please Enter Zip Code", Toast.LENGTH_SHORT).show();


                } else if (eds2.trim().length() == 0) {
                    Toast.makeText(getActivity(), "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();


                } else {
                    // -1 when the first character is not a digit
                    m = Character.digit(eds2.charAt(0), 10);
                    // Example: "9876543210" has length 10 and first digit 9, so the order is
                    // submitted; "5876543210" gives m = 5 and "+919876543210" has length 13, both
                    // rejected.
                    if (eds2.length() == 10) {

                        if (m == 9 || m == 8 || m == 7 || m == 6) {


                            // The field texts were copied into eds1 to eds5 above, and the
                            // background task reads those copies.
                            new getSummary().execute();
                        } else {
                            Toast.makeText(getActivity(), "Mobile Number is not valid", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(getActivity(), "Mobile Number is not valid", Toast.LENGTH_SHORT).show();
                    }
                }


            }


        });
        return view;
    }

    /**
     * The dialog cannot be cancelled. Its only button, "I Accept", runs updateQuery and then opens
     * Summary when finish is true (the terms), and only closes it for an error message.
     */
    public void showAlertDialog(String message, final boolean finish) {

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);


        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "I Accept", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                if (!finish) {
                    return;
                }

                // Runs only after the user accepts the terms, and before Summary is shown.
                dop = new DatabaseOperations(activity);
                dop.updateQuery(dop);
                dop.close();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Summary sum = new Summary();
                Bundle bundle = new Bundle();
                // Amount is the local cart total, name, address and nearest point are the texts
                // typed by the user, and the order id comes from the server reply; city is a fixed
                // string.
                bundle.putDouble("OrderAmount", finalcartproductamt);
                bundle.putString("OrderAddress", eds3);
                bundle.putString("OrderName", eds1);
                bundle.putString("OrderCity", "Raipur");
                bundle.putString("OrderNrp", eds4);
                bundle.putInt("Orderid", userOrderId);
                sum.setArguments(bundle);

                fragmentTransaction.replace(R.id.container, sum);
                // Back navigation returns from Summary to this form.
                fragmentTransaction.addToBackStack("fragback");
                fragmentTransaction.commit();

            }
        });


        alertDialog.show();


    }

    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first
        // Throws ClassCastException if the host activity is not an ActionBarActivity.
        ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
        actionBarActivity.getSupportActionBar().show();
        actionBarActivity.getSupportActionBar().setTitle("Address Details");

    }

    /**
     * Appends to the two parallel lists, relying on the area task to clear them first, then binds
     * the names to the spinner and dismisses the dialog that task showed.
     */
    private void pupulateCategorySpinnerData() {

        int i;
        for (i = 0; i < spinnerCategoryList.size(); i++) {
            AreaIdArrayList.add(spinnerCategoryList.get(i).getQty());

        }
        for (i = 0; i < spinnerCategoryList.size(); i++) {
            AreaNameArrayList.add(spinnerCategoryList.get(i).getUnit());


        }
        //creating data adapter for spinner
        ArrayAdapter<String> dataArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, AreaNameArrayList);
        dataArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A spinner with items selects position 0 after layout and reports it through
        // onItemSelected, so areaId holds the first area unless the user picks another; with no
        // areas it stays 0.
        areaSpinner.setAdapter(dataArrayAdapter);
        progressBar.dismiss();

        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes spinnerCategoryList directly because the adapter's names were
                // built from it in the same order.
                areaId = spinnerCategoryList.get(position).getQty();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.e("SelectDealsSpinner", "Kindly select");
            }
        });


    }


    /**
     * Loads the delivery areas for city 1 from getArea.php into spinnerCategoryList.
     */
    protected class getCityDealsCategorySpinnerData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(false) lets doInBackground finish but skips onPostExecute, so the
                    // spinner is not filled after a cancel.
                    cancel(false);
                }
            });
            progressBar.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Cleared on each run so that repeated fetches do not duplicate areas.
            spinnerCategoryList.clear();
            AreaIdArrayList.clear();
            AreaNameArrayList.clear();
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("CityId", "" + 1));
            Json json = new Json();
            url = RGurl + "getArea.php";
            result = json.transferDataToServer(url, nameValuePairs, activity);
            Log.e("Json result DEALS.java", "Area " + result);
            // A parse error, or no answer, is only logged. Areas parsed before the failure still
            // reach the spinner.
            try {
                JSONObject jsonObject = new JSONObject(result);
                jsonArray = jsonObject.getJSONArray("Area");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    // Each element must have an integer AreaId and a string AreaName; a missing
                    // key throws and ends the loop.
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

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            // Runs on the UI thread, which is where the spinner is allowed to be updated.
            pupulateCategorySpinnerData();

        }
    }

    /**
     * Posts the order and reads back the order id and terms text, then shows the matching dialog.
     */
    protected class getSummary extends
            AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(false);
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
            // The selected spinner area id is sent under the Nrp key.
            nameValuePairs.add(new BasicNameValuePair("Nrp", String.valueOf(areaId)));
            nameValuePairs.add(new BasicNameValuePair("Pincode", eds5));
            nameValuePairs.add(new BasicNameValuePair("City", String.valueOf("1")));
            nameValuePairs.add(new BasicNameValuePair("Amt", String.valueOf(finalcartproductamt)));
            nameValuePairs.add(new BasicNameValuePair("UserId", String.valueOf(UserId)));
            nameValuePairs.add(new BasicNameValuePair("SizeCount", String.valueOf(SizeCount)));
            // Product fields take a numeric suffix: with two unchecked rows the request carries
            // ProductName0, ProductId0, ProductRate0, ProductQty0, then the same four names ending
            // in 1.
            for (int i = 0; i < CartDetails.size(); i++) {
                nameValuePairs.add(new BasicNameValuePair("ProductName" + i, CartDetails.get(i).getCategoryName()));
                nameValuePairs.add(new BasicNameValuePair("ProductId" + i, String.valueOf(CartDetails.get(i).getProductId())));
                nameValuePairs.add(new BasicNameValuePair("ProductRate" + i, String.valueOf(CartDetails.get(i).getPrate())));
                nameValuePairs.add(new BasicNameValuePair("ProductQty" + i, String.valueOf(CartDetails.get(i).getQty())));
            }



            json = new Json();
            url = RGurl + "insertUserOrderCart.php";
            result = json.transferDataToServer(url, nameValuePairs, getActivity());
            // A null reply sets empty, which leads to the no-data dialog.
            if (result != null) {
                Log.e("AddressCart.java", "Summary " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply must hold an integer userOrderId and a string Termstring; if
                    // either is missing, exceptionOcurred is set.
                    userOrderId = jsonObject.getInt("userOrderId");
                    stringterm = jsonObject.getString("Termstring");


                } catch (JSONException | NullPointerException e) {
                    Log.e("submitcart", "Error parsing data " + e.toString());
                    exceptionOcurred = 1;
                }
            } else {
                empty = 1;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            progressBar.dismiss();
            // An empty reply shows the no-data message and a parse failure shows the error
            // message, both with finish false; only a parsed reply shows the terms with finish
            // true, the one path that reaches Summary.
            if (empty == 0) {
                if (exceptionOcurred == 1) {
                    progressBar.dismiss();
                    // Reset after reading so that a later submit starts with the flag clear.
                    exceptionOcurred = 0;
                    String ExceptionMessage = "Something went wrong, we are currently working on it, please try after sometime";
                    showAlertDialog(ExceptionMessage, false);

                } else {

                    showAlertDialog(stringterm, true);

                }
            } else {
                progressBar.dismiss();
                empty = 0;
                String EmptyMessage = "No Data found, please try after sometime";
                showAlertDialog(EmptyMessage, false);


            }
        }
    }
}
