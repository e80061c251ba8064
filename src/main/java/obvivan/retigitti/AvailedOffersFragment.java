/*
 * Shows the items saved in the local cart database as a list, with a checkout button that opens
 * the address step. onCreateView inflates the layout, wires the checkout button and starts
 * getAvailedOfferData. That task shows a cancelable spinner and copies every cart row into
 * AvailedOfferdList on a worker thread. It also records in cartadded whether any row existed.
 * onPostExecute then either binds the list to an AvailedOfferAdapter or hides checkout and shows a
 * toast, and onResume titles the action bar.
 */
package obvivan.retigitti;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class AvailedOffersFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private ProgressDialog progressBar;
    String cartproductname,cartproductpath;
    int cartid,cartuserid,cartproductid,cartproductqty;
    Double cartproductrate,cartproductamt;
    /**
     * Filled by the background task and handed as the same instance to the adapter, so it is
     * cleared before each reload.
     */
    ArrayList<ListData> AvailedOfferdList= new ArrayList<ListData>();
    /**
     * Set to 1 when the cart cursor had rows and 0 otherwise; onPostExecute uses it to choose
     * between binding the list and the empty-cart toast.
     */
    int cartadded = 0;

    DatabaseOperations dop;
    Cursor cursor ;
    ListData ld;
    ListView availedOffersListView;
    Button checkout,delete;

    FragmentActivity activity;
    private String mParam1;
    private String mParam2;

    /**
     * Stores both strings in the fragment's arguments, which the framework keeps when it recreates
     * the fragment.
     */
    public static AvailedOffersFragment newInstance(String param1, String param2) {
        AvailedOffersFragment fragment = new AvailedOffersFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public AvailedOffersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Kept in a field because doInBackground needs a context to open DatabaseOperations.
        activity=getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_availed_offers, container, false);

        availedOffersListView = (ListView) view.findViewById(R.id.lvAvailedOffers);

        checkout=(Button) view.findViewById(R.id.placecart) ;

        // Checkout replaces whatever is in R.id.container with AddressCart; the back stack entry
        // lets Back return to this cart.
        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.support.v4.app.FragmentManager fm = getFragmentManager();
                android.support.v4.app.FragmentTransaction fragmentTransaction = fm.beginTransaction() ;
                AddressCart address = new AddressCart();
                fragmentTransaction.replace(R.id.container, address);
                fragmentTransaction.addToBackStack("fragback");
                fragmentTransaction.commit();

            }

        });

        // Runs every time the view is created, so coming back from the address step reloads the
        // cart from the database.
        new getAvailedOfferData().execute();
        return view;

    }



    protected class getAvailedOfferData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressBar = new ProgressDialog(getActivity());
            progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
            progressBar.setTitle("Reti Gitti..");
            progressBar.setCancelable(true);
            progressBar.setMessage("Loading ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Cancelling the dialog calls cancel(false), which lets a running query finish;
            // AsyncTask then calls onCancelled instead of onPostExecute, so nothing is bound.
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    getAvailedOfferData.this.cancel(false);
                }
            });
            progressBar.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Without this, a second load would append the same rows again.
            AvailedOfferdList.clear();

            dop=new DatabaseOperations(activity);
            cursor = dop.getCartData(dop);

            // Columns are read by position, so getCartData must return them in this order: id,
            // user id, product id, name, qty, rate, amount, image path.
            if(cursor.getCount() > 0) {
                cartadded = 1;
                // The do-while reads the current row before advancing, so the cursor must be
                // placed on the first row; the loop ends when moveToNext returns false.
                cursor.moveToFirst();
                do {
                    cartid = cursor.getInt(0);
                    cartuserid = cursor.getInt(1);
                    cartproductid = cursor.getInt(2);
                    cartproductname = cursor.getString(3);
                    cartproductqty = cursor.getInt(4);
                    cartproductrate = cursor.getDouble(5);
                    cartproductamt =cursor.getDouble(6);
                    cartproductpath = cursor.getString(7);

                    // Cart columns are stored in reused ListData fields: the row id as offer id,
                    // user id as vendor id, name as category name, rate as Prate and amount as
                    // Prate1.
                    ld=new ListData();
                    ld.setOfferId(cartid);
                    ld.setProductId(cartproductid);
                    ld.setCategoryName(cartproductname);
                    ld.setPrate(cartproductrate);
                    ld.setVendorId(cartuserid);
                    ld.setQty(cartproductqty);
                    ld.setPrate1(cartproductamt);
                    ld.setImagePath(cartproductpath);

                    AvailedOfferdList.add(ld);

                } while(cursor.moveToNext());
            }
            else
            {
                cartadded = 0;
            }


            // Both are closed after the rows are copied, so the list holds no reference to the
            // cursor.
            cursor.close();
            dop.close();

            return null;

        }

        /**
         * Runs on the UI thread after doInBackground, so it may touch views.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressBar.dismiss();
            if(cartadded == 1)
            {
                //Set data to our list view adapter
                setViewOfferListDataAdapter();
            }
            else
            {
                //if no offer available show toast
                noofferAvailed();
            }

        }
    }

    public void noofferAvailed()
    {
            // INVISIBLE keeps the button's layout space, unlike GONE.
            checkout.setVisibility(View.INVISIBLE);
        Toast.makeText(getActivity(), " No Items Added to Cart ", Toast.LENGTH_SHORT).show();

    }


    public void setViewOfferListDataAdapter()
    {
        availedOffersListView.setAdapter(new AvailedOfferAdapter(getActivity(), AvailedOfferdList));
        progressBar.dismiss();
    }



    @Override
    public void onResume() {
        super.onResume();

        // The cast requires the host activity to be an ActionBarActivity; any other host throws
        // ClassCastException here.
        ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
        actionBarActivity.getSupportActionBar();
        actionBarActivity.getSupportActionBar().setTitle("MyCart");
    }





}
