/*
 * Registers the user by mobile number and then opens MainActivity. A submit tap checks the
 * network, the number's length and first digit, and Play services. It then shows the progress
 * dialog and starts getPhoneRegistrationId. That task gets a GCM registration id and then starts
 * getUserId, which posts the number and the id to the server. On success, getUserId saves the
 * returned user id in preferences and finishes this screen. The two tasks share regId, the status
 * flags and one progress dialog, which stays up from the tap until getUserId ends.
 */
package obvivan.retigitti;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRegister extends Activity {
    EditText editText_registerUser_mobileNumber;
    Button button_registerUser_Submit;
    /**
     * The request code passed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    String userMobile, result, url, RGurl,ednum2,password;
    ProgressDialog progressBar;
    /**
     * empty and exceptionOccurred record getUserId's outcome, set in the background and read in
     * onPostExecute.
     */
    int userId, exceptionOccurred = 0, empty = 0, checkPassword=0;
    GoogleCloudMessaging gcmObj;
    /**
     * Set by getPhoneRegistrationId and read by getUserId. If registration throws, regId keeps its
     * earlier value, which is still sent.
     */
    String regId = "";
    String msg = "";
    int num=0;
    TextView submit,demo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        editText_registerUser_mobileNumber = (EditText) findViewById(R.id.mobilenumber);
        submit = (TextView)findViewById(R.id.signin);

        progressBar = new ProgressDialog(this);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
        progressBar.setTitle("Reti Gitti");
        progressBar.setCancelable(true);
        progressBar.setMessage("Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        RGurl = getResources().getString(R.string.retigittiurl);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection, the tap does nothing and shows no message.
                if (CheckNetworkConnection.isConnectionAvailable(UserRegister.this)) {
                    // The trimmed text must be exactly 10 characters long; surrounding spaces
                    // don't count.
                    if(editText_registerUser_mobileNumber.getText().toString().trim().length() == 10) {
                        ednum2 = editText_registerUser_mobileNumber.getText().toString().trim();
                        char m = ednum2.charAt(0);
                        // The first character must be a digit from 6 to 9, so 9876543210 passes
                        // and 5876543210 is rejected. A non-digit first character such as "+"
                        // reads as -1 and is rejected too.
                        int mob = Character.digit(m, 10);
                        Log.e("mobileNumber",ednum2+" m "+String.valueOf(mob));
                        if (mob == 9 || mob == 8 || mob == 7 || mob == 6) {
                            if (checkPlayServices()) {
                                // The dialog shown here is dismissed only in getUserId's
                                // onPostExecute, or by the user cancelling it.
                                progressBar.show();
                                new getPhoneRegistrationId().execute();
                            } else {
                                String message = "Play services not found cannot register device";
                                showAlertDialog(message);
                            }
                        } else {
                            Toast.makeText(UserRegister.this,"Invalid Mobile Number",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(UserRegister.this, "10 digit mobile number is required", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If it
     * doesn't, display a dialog that allows users to download the APK from the
     * Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        boolean available = true;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(this, "This device doesn't support Play services, App will not work normally", Toast.LENGTH_LONG).show();
            }
            // Both failure branches return false, so the caller's alert follows the error dialog
            // or toast.
            available = false;
        }
        return available;
    }

    /**
     * Unlike the fragment's version, OK here only dismisses the alert.
     */
    public void showAlertDialog(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(UserRegister.this).create();
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Posts the mobile number and regId to getUserId.php and stores the returned user id. It runs
     * only after getPhoneRegistrationId's onPostExecute.
     */
    protected class getUserId extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Once cancelled, onPostExecute is skipped, so nothing is saved and no screen
                    // change happens.
                    getUserId.this.cancel(false);
                }
            });
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // A cancelled request skips onPostExecute, so flags it set are cleared here.
            empty = 0;
            exceptionOccurred = 0;
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("userMobile",ednum2));
            nameValuePairs.add(new BasicNameValuePair("regId", regId));
            Json json = new Json();
            url = RGurl + "getUserId.php";
            result = json.transferDataToServer(url, nameValuePairs,UserRegister.this);
            if (result != null) {
                Log.e("getUserId", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply must be an object with an integer "userId". A missing key or
                    // non-JSON text sets exceptionOccurred.
                    userId=jsonObject.getInt("userId");
                } catch (JSONException | NullPointerException e1) {
                    Log.e("getUserId", "Error parsing data " + e1.toString());
                    exceptionOccurred = 1;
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
            if (empty == 0) {
                if (exceptionOccurred == 1) {
                    // The flag is reset here as well, so the next submit starts clear even before
                    // doInBackground runs.
                    exceptionOccurred = 0;
                    message = "Something went wrong, we are currently working on it, please try after sometime";
                    showAlertDialog(message);
                } else {
                    // Registration is kept in the private "UserRegister" preferences as
                    // hasData=true plus the UserId. apply() writes to disk asynchronously.
                    SharedPreferences pref = getSharedPreferences("UserRegister", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("hasData", true);
                    editor.putInt("UserId", userId);
                    editor.apply();
                    Intent Main = new Intent(UserRegister.this, MainActivity.class);
                    startActivity(Main);
                    // finish() removes this screen, so Back from MainActivity does not return to
                    // it.
                    finish();
                }
            } else {
                empty = 0;
                message = "No Data found, please try after sometime";
                showAlertDialog(message);
            }
        }
    }

    /**
     * Gets a GCM registration id in the background, then starts getUserId.
     */
    public class getPhoneRegistrationId extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    getPhoneRegistrationId.this.cancel(false);
                }
            });
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The GCM instance is created once and reused if the user submits again.
                if (gcmObj == null) {
                    gcmObj = GoogleCloudMessaging.getInstance(UserRegister.this);
                }
                // register blocks on the network, which is why it runs in doInBackground. An
                // IOException is kept only as text in msg.
                regId = gcmObj.register("YOUR_GCM_SENDER_ID");
                msg = "Registration ID :" + regId;
                Log.e("regId",String.valueOf(regId));
            } catch (IOException ex) {
                msg = "Error :" + ex.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // getUserId starts whether registration succeeded or failed. A cancelled registration
            // skips this method, so getUserId never runs.
            new getUserId().execute();
        }
    }
}
