/*
 * Fragment screen that, on its first view creation, replaces the shared container with a
 * TabFragment3. That TabFragment3 gets this fragment's own argument bundle, and the swap is
 * recorded on the back stack under "fragback". The replaced flag outlives view rebuilds of the
 * same instance, so the view built after Back pops once more instead of pushing again. Its view
 * inflates a list layout and builds a spinner progress dialog, and onResume sets the action bar
 * title.
 */
package obvivan.retigitti;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

public class Information extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    String result,url,rgurl;
    Json json;
    ArrayList<ListData> InformationList = new ArrayList<ListData>();
    ListView lv_file;
    int empty = 0, exceptionOccurred = 0;
    private String mParam1;
    private String mParam2;
    ProgressDialog progressBar;
    /**
     * False until the first onCreateView; nothing here sets it back, so it lasts as long as this
     * fragment instance rather than its view.
     */
    boolean replaced;

    /**
     * Factory storing two strings under ARG_PARAM1 and ARG_PARAM2; onCreate copies them back into
     * mParam1 and mParam2.
     */
    public static Information newInstance(String param1, String param2) {
        Information fragment = new Information();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public Information() {
        // Required empty public constructor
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
        View view = inflater.inflate(R.layout.fragment_availed_offers, container, false);
        lv_file = (ListView) view.findViewById(R.id.listView_Information);
        // Configured with a grey background, a title and a spinner, and cancelable with Back.
        progressBar = new ProgressDialog(view.getContext());
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
        progressBar.setTitle("Reti Gitti");
        progressBar.setCancelable(true);
        progressBar.setMessage("Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.dismiss();
       // The first view creation pushes a TabFragment3 under "fragback". Pressing Back pops that
       // transaction and recreates this view, which then pops once more, back past this screen.
       if (replaced) {
           getFragmentManager().popBackStack();
           return view;
       }
       replaced = true;
       FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        TabFragment3 tbf=new TabFragment3();
        // TabFragment3 receives this fragment's own arguments, so whatever keys the caller put
        // here reach it.
        tbf.setArguments(getArguments());
        fragmentTransaction.replace(R.id.container, tbf);
        fragmentTransaction.addToBackStack("fragback");
        fragmentTransaction.commit();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs the host activity to be an ActionBarActivity with a support action bar; the title
        // is reapplied on every resume.
        ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
        actionBarActivity.getSupportActionBar();
        actionBarActivity.getSupportActionBar().setTitle("My Cart");

    }
}
