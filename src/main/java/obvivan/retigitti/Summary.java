/*
 * Shows a finished order's details, all read from the fragment's arguments: the order id, name,
 * city, the "OrderNrp" text and the amount. The caller must put these under the exact keys read in
 * onCreateView. The Thanks button swaps the container back to HomeFragment, and onResume retitles
 * the action bar.
 */
package obvivan.retigitti;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Summary extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    LinearLayout linearLayout_AboutUs_AboutUsText;
    Button click1;
    TextView tvname,tvcity,tvnrp,tvorder,tvamt,tvamt1;
    String name,address,city,nrp;
    Double totalamount;
    int orderid;
    private String mParam1;
    private String mParam2;

    public Summary() {
    }
    /**
     * Stores the two strings under ARG_PARAM1 and ARG_PARAM2, which onCreate copies into mParam1
     * and mParam2. A fragment built only this way lacks the Order keys, so onCreateView reads 0
     * for the numbers and null for the strings.
     */
    public static Summary newInstance(String param1, String param2) {
        Summary fragment = new Summary();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_summary, container, false);
        // Bundle getters give defaults for missing keys: 0.0 for "OrderAmount", 0 for "Orderid",
        // null for the strings. Arguments that were never set make getArguments() null and throw
        // here.
        totalamount = getArguments().getDouble("OrderAmount");
        orderid = getArguments().getInt("Orderid");
        name = getArguments().getString("OrderName");
        address = getArguments().getString("OrderAddress");
        city = getArguments().getString("OrderCity");
        nrp = getArguments().getString("OrderNrp");
        tvname = (TextView) view.findViewById(R.id.sname1);
        tvorder = (TextView) view.findViewById(R.id.sord1);
        tvcity = (TextView) view.findViewById(R.id.sadd1);
        tvnrp = (TextView) view.findViewById(R.id.sadd2);
        tvamt1 = (TextView)view.findViewById(R.id.amt);
        click1 = (Button)view.findViewById(R.id.thanks);
        // Replaces whatever is in R.id.container with a new HomeFragment. It records the step on
        // the back stack as "fragback", so Back returns to this summary.
        click1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                HomeFragment hsf=new HomeFragment();
                fragmentTransaction.replace(R.id.container, hsf);
                fragmentTransaction.addToBackStack("fragback");
                fragmentTransaction.commit();
            }
        });
        tvname.setText(name);
        // The id is shown after a fixed "RT17" prefix, so order 42 shows "RT1742".
        tvorder.setText("RT17"+orderid);
        tvcity.setText(city);
        tvnrp.setText(nrp);
        // Concatenating the Double keeps its decimal form, so an amount of 1050 shows "Rs 1050.0".
        tvamt1.setText("Rs"+" "+totalamount);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The host must be an ActionBarActivity, or the cast throws ClassCastException.
        ActionBarActivity actionBarActivity=(ActionBarActivity)getActivity();
        actionBarActivity.getSupportActionBar();
        actionBarActivity.getSupportActionBar().setTitle("Order Details");
    }
}
