/*
 * Loads the quantity options of one subcategory from the server, lists them, and keeps a running
 * total that can be raised and then sent on to Address. onCreateView reads the subcategory from
 * the arguments and starts the getSubCategory task. In the background, that task fills three
 * index-aligned lists and two status flags. On the UI thread, onPostExecute reads the flags and
 * either fills the list or shows an alert. The total tf starts at the first row's Rate, grows by
 * that same rate on each plus tap, and is handed on as "OrderAmount" when pay is tapped.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFragment3 extends Fragment {
    /**
     * Rows for the adapter. arrIds holds each row's MinQty text and arrIdsr its Rate text, in the
     * same order.
     */
    ArrayList<ListData> subqty = new ArrayList<>();
    Json json;
    String url,result,RGurl,SubCategoryPath,inc,inc1,inc2,incc,tv2;
    ListData ld;
    /**
     * tf is the whole-number running total that is shown in tv1 and sent on at checkout.
     */
    int SubCategoryId,tf;
    String SubCategoryName;
    private View view;
    private ListView listview;
    private ProgressDialog progressBar;
    /**
     * Set in doInBackground and read in onPostExecute. empty marks a null server reply, and
     * exceptionOcurred marks a reply that failed JSON parsing.
     */
    int empty=0;
    int exceptionOcurred=0;
    TextView tv1,tvpay;
    ArrayList<String> arrIds=new ArrayList<String>();
    ArrayList<String> arrIdsr=new ArrayList<String>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragmenttab3, container, false);
        // This local ImageView hides the String field of the same name inside this method.
        ImageView inc=(ImageView)this.view.findViewById(R.id.plus);
        ImageView dec=(ImageView)this.view.findViewById(R.id.min);
        tv1 = (TextView) this.view.findViewById(R.id.total2);
        tvpay = (TextView) this.view.findViewById(R.id.pay);
        listview = (ListView) this.view.findViewById(R.id.listview);
        inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                incrementvalue();
            }
        });
        tvpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Address address=new Address();
                Bundle bundle=new Bundle();
                // The total goes on as a double under "OrderAmount", as Address and Summary read it.
                // It holds whatever tf was at the last load or plus tap.
                bundle.putDouble("OrderAmount",tf);
                address.setArguments(bundle);
                fragmentTransaction.replace(R.id.container, address);
                fragmentTransaction.addToBackStack("fragback");
                fragmentTransaction.commit();
            }
        });
        // The base URL from resources; the task appends "getSubQty.php" to it.
        RGurl = getResources().getString(R.string.retigittiurl);
        progressBar = new ProgressDialog(this.view.getContext());
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
        progressBar.setTitle("Reti Gitti..");
        // The dialog is cancelable, and cancelling it cancels the running task through the
        // listener set in onPreExecute.
        progressBar.setCancelable(true);
        progressBar.setMessage("Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // These argument keys must be present. Without any arguments, getArguments() is null and
        // this line throws.
        SubCategoryId = getArguments().getInt("SubCategoryId");
        SubCategoryName = getArguments().getString("SubCategoryName");
        SubCategoryPath = getArguments().getString("SubCategoryPath");
        // The server is only contacted when a connection is available. Otherwise an alert appears,
        // and the list and total stay empty.
        if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            new getSubCategory().execute();
        } else {
            String message = getResources().getString(R.string.no_internet_connection);
            showAlertDialog(message, true);
        }
        return this.view;
    }

    /**
     * The alert can't be dismissed by Back or an outside tap. Pressing OK closes it and shows a
     * toast about internet settings.
     */
    public void showAlertDialog(String message, final boolean finish) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Toast.makeText(getActivity(),"Check your Internet Settings",Toast.LENGTH_SHORT).show();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBarActivity actionBarActivity=(ActionBarActivity)getActivity();
        actionBarActivity.getSupportActionBar().show();
        // The title comes from the "SubCategoryName" argument read in onCreateView.
        actionBarActivity.getSupportActionBar().setTitle(SubCategoryName);
    }
    protected class getSubCategory extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(false) lets doInBackground finish, but AsyncTask then skips
                    // onPostExecute, so the list is never filled for that load.
                    getSubCategory.this.cancel(false);
                }
            });
            progressBar.show();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            // The lists and flags outlive the view, so a reload from the back stack starts clear.
            subqty.clear();
            arrIds.clear();
            arrIdsr.clear();
            empty = 0;
            exceptionOcurred = 0;
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            // The id is posted as text under "SubCategoryId".
            nameValuePairs.add(new BasicNameValuePair("SubCategoryId", String.valueOf(SubCategoryId)));
            json = new Json();
            url = RGurl + "getSubQty.php";
            result = json.transferDataToServer(url, nameValuePairs, getActivity());
            if (result != null) {
                Log.e("Search.java", "SubQty " + result);
                try {
                    JSONObject jsonResponse = new JSONObject(result);
                    // The reply must be an object whose "SubQty" array holds SubUnitId, MinQty,
                    // Rate, SubUnitName and SubUnitImage. These are stored in ListData's category
                    // and banner fields in that order.
                    JSONArray jsonMainNode = jsonResponse.getJSONArray("SubQty");
                    int lengthJsonArr = jsonMainNode.length();

                    for (int i = 0; i < lengthJsonArr; i++) {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                        ld = new ListData();
                        ld.setCategoryId(jsonChildNode.getInt("SubUnitId"));
                        ld.setCategoryName(jsonChildNode.getString("MinQty"));
                        ld.setCategoryImage(jsonChildNode.getString("Rate"));
                        ld.setCategoryQueryQuestion(jsonChildNode.getString("SubUnitName"));
                        ld.setBannerImagePath(jsonChildNode.getString("SubUnitImage"));
                        subqty.add(ld);
                        String qty = jsonChildNode.getString("MinQty");
                        arrIds.add(qty);
                        String rate = jsonChildNode.getString("Rate");
                        arrIdsr.add(rate);
                    }
                } catch (JSONException e1) {
                    Log.e("Search.java", "Error parsing data " + e1.toString());
                    exceptionOcurred = 1;
                }
            } else {
                empty = 1;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.dismiss();
            String message;
            // A null reply is checked before a parse error, so each load ends in exactly one
            // outcome: the list, "Something went wrong" or "No data found".
            if (empty == 0) {
                if (exceptionOcurred == 0) {
                    setCategoryListDataAdapter();
                } else {
                    message = "Something went wrong";
                    showAlertDialog(message, true);
                }
            } else {
                message = "No data found";
                showAlertDialog(message, true);
            }
        }
    }
    public void setCategoryListDataAdapter() {
        listview.setAdapter(new JayBaseAdapter(getActivity(), subqty));
        // With no rows the list and the total stay empty. The starting total is the first row's
        // Rate alone.
        if (arrIdsr.isEmpty()) {
            return;
        }
        // The first Rate is shown as text and then parsed back into tf. The Rate must therefore be
        // whole-number text such as "350", or parseInt throws NumberFormatException.
        tv1.setText(arrIdsr.get(0));
        tv2= String.valueOf(tv1.getText());
        tf=Integer.parseInt(tv2);
        progressBar.dismiss();
    }

    public void incrementvalue() {
        // Before the rows have loaded, or when none came, there is no rate to add.
        if (arrIdsr.isEmpty()) {
            return;
        }
        // Only the first row is used, so every tap adds the first row's rate, whichever row the
        // user looks at.
        inc1=arrIds.get(0);
        inc2=arrIdsr.get(0);
        // Each tap adds one rate to the running total. With rate "350", taps show 700, 1050,
        // 1400.
        tf=tf+Integer.parseInt(inc2);
        // The text shown here and the value that pay sends are both tf, so they stay in step.
        tv1.setText(String.valueOf(tf));
    }
}
