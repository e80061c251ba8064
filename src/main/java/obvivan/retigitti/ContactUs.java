/*
 * Shows a contact screen where tapping the first number opens the phone dialer and a button posts
 * typed feedback to the server. On a button tap the trimmed text and the stored user id are copied
 * into fields, the network is checked, and a submitFeedback task then sends them off the main
 * thread. The task shares the empty, exceptionOccurred and Success fields with the fragment as
 * status flags: doInBackground sets them and onPostExecute reads them to choose between an error
 * alert and replacing this screen with the home fragment. One spinner dialog covers each request,
 * and cancelling it cancels the task.
 */
package obvivan.retigitti;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUs extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    TextView textView_ContactUs_MobileNumber;
    TextView textView_ContactUs_MobileNumber1;
    EditText editText_ContactUs_Feedback;
    Button btn_ContactUs_SubmitFeedback;
    /**
     * Status flags shared with submitFeedback. empty becomes 1 when the server call gives no text,
     * exceptionOccurred becomes 1 when the text cannot be parsed as JSON with a numeric "success"
     * key, and Success keeps that parsed value. UserId is reloaded from preferences on every
     * submit.
     */
    int empty = 0,exceptionOccurred = 0,Success = 0,UserId;
    ProgressDialog progressBar;
    /**
     * rgurl is the server base address, url is rgurl plus the script name, and result keeps the
     * raw response text for parsing.
     */
    String rgurl,Feedback,result,url;

    private String mParam1;
    private String mParam2;

    public ContactUs() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ContactUs.
     */
    public static ContactUs newInstance(String param1, String param2) {
        // Storing the strings in the arguments bundle lets onCreate read them back when the
        // fragment manager recreates the fragment.
        ContactUs fragment = new ContactUs();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor, and then both
        // params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        editText_ContactUs_Feedback = (EditText) view.findViewById(R.id.editText_ContactUs_Feedback);
        btn_ContactUs_SubmitFeedback = (Button) view.findViewById(R.id.btn_ContactUs_SubmitFeedback);
        textView_ContactUs_MobileNumber = (TextView) view.findViewById(R.id.textView_ContactUs_MobileNumber);
        textView_ContactUs_MobileNumber1 = (TextView) view.findViewById(R.id.textView_ContactUs_MobileNumber1);
        rgurl = getResources().getString(R.string.retigittiurl);

        // A single dialog is built per view and reused by every submit; each task run attaches its
        // own cancel listener before showing it.
        progressBar = new ProgressDialog(view.getContext());
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
        progressBar.setTitle("Reti Gitti..");
        // Cancelable, so a back press dismisses the spinner and fires the cancel listener set in
        // onPreExecute.
        progressBar.setCancelable(true);
        progressBar.setMessage("Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // open the dialer with the contact number
        textView_ContactUs_MobileNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // has to press call themselves.
                String ContactNumber = getResources().getString(R.string.mobile);
                Intent launchIntent = new Intent(Intent.ACTION_DIAL);
                launchIntent.setData(Uri.parse("tel:"+ContactNumber));
                startActivity(launchIntent);
            }
        });
        // feedback submission
        btn_ContactUs_SubmitFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is counted after trimming, so five or more characters are needed. For
                // example "  hi  " trims to 2 and gets the toast, while "hello" (5) is sent.
                if(editText_ContactUs_Feedback.getText().toString().trim().length() > 4)
                {
                    SharedPreferences settings = getActivity().getSharedPreferences("UserRegister", Context.MODE_PRIVATE);
                    // Defaults to 0 when no id is stored under "UserRegister", and 0 is then
                    // posted as the user id.
                    UserId = settings.getInt("UserId",0);
                    Feedback = editText_ContactUs_Feedback.getText().toString().trim();

                    // Checking first means an offline device gets an alert instead of a spinner
                    // and a failed request.
                    if(!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
                        String message = getResources().getString(R.string.no_internet_connection);
                        showAlertDialog(message);
                    }
                    else
                    {
                        // A new task object is needed for every submit, because an AsyncTask
                        // instance can be executed only once.
                        new submitFeedback().execute();
                    }
                }
                else
                {
                    Toast.makeText(getActivity(), "Kindly enter more than 4 characters", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The host activity must be an ActionBarActivity, or this cast throws ClassCastException.
        ActionBarActivity actionBar = (ActionBarActivity) getActivity();
        actionBar.getSupportActionBar();
        actionBar.getSupportActionBar().setTitle(("Contact Us"));

    }
    /**
     * Non-cancelable alert whose only OK button just dismisses it, so the user has to tap OK to
     * continue.
     */
    public void showAlertDialog(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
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
    //async task
    protected class submitFeedback extends AsyncTask<Void,Void,Void> {
        @Override
        protected void onPreExecute() {
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(false) does not stop a request that is already running; it only makes
                    // the task call onCancelled instead of onPostExecute when doInBackground
                    // returns.
                    submitFeedback.this.cancel(false);
                }
            });
            progressBar.show();
        }
        @Override
        protected Void doInBackground(Void... params) {
            // A cancelled submit skips onPostExecute, so flags it set are cleared here.
            empty = 0;
            exceptionOccurred = 0;
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            //These values are posted to php file
            nameValuePairs.add(new BasicNameValuePair("UserId", String.valueOf(UserId)));
            nameValuePairs.add(new BasicNameValuePair("Feedback", Feedback));
            obvivan.retigitti.Json json = new obvivan.retigitti.Json();
            url = rgurl + "submitFeedback.php";
            // A null result is treated as no data and sets empty instead of being parsed.
            result = json.transferDataToServer(url, nameValuePairs, getActivity());
            if (result != null) {
                Log.e("submitFeedback", result);
                // the server answers with a "success" flag
                try {
                    JSONObject jobj = new JSONObject(result);
                    Success = jobj.getInt("success");
                } catch (JSONException | NullPointerException e) {
                    Log.e("submitFeedback", "Error parsing data " + e.toString());
                    exceptionOccurred = 1;
                }
            }
            else {
                empty = 1;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.dismiss();
            // Checks run in order: no response, then a parse failure, then the success value. For
            // example "{"success":1}" leaves empty 0 and exceptionOccurred 0 with Success 1 and
            // opens the home screen, while "{"success":0}" shows the error alert.
            if(empty == 0) {
                if(exceptionOccurred == 1)
                {
                    progressBar.dismiss();
                    exceptionOccurred = 0;
                    String message="Something went wrong, we are currently working on it, please try after sometime";
                    showAlertDialog(message);
                }
                else
                {
                    if (Success == 1) {
                        // Reset so that a 1 from this submit does not remain in the field for the
                        // next submit.
                        Success = 0;
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        HomeFragment homeF = new HomeFragment();
                        fragmentTransaction.replace(R.id.container, homeF);
                        // Added to the back stack, so pressing back from the home screen returns
                        // to this form.
                        fragmentTransaction.addToBackStack("fragback");
                        fragmentTransaction.commit();
                    } else {
                        String message="Something went wrong, we are currently working on it, please try after sometime";
                        showAlertDialog(message);
                    }
                }
            }
            else
            {
                progressBar.dismiss();
                // Cleared before the alert so the next submit starts with the flag at 0.
                empty = 0;
                String message="No Data found, please try after sometime";
                showAlertDialog(message);
            }
        }
    }
}
