/*
 * Shows the details of one order. When its view is created, the fragment reads the order id and
 * date from its arguments and, if a connection is available, starts a background task that posts
 * the id to the server's order-detail script. The task parses the reply on a worker thread into
 * plain fields, then on the UI thread either fills six text views or shows an alert. The empty and
 * exceptionOccurred fields carry the outcome from doInBackground to onPostExecute. The progress
 * dialog built in onCreateView must exist before the task starts, because onPreExecute installs a
 * listener on it and shows it.
 */
package obvivan.retigitti;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationDetails extends Fragment {

	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
	private String mParam2;
	Json json;
	String result;// for storing the response received from the server
	JSONArray jsonArray;
	FragmentActivity activity;
	ProgressDialog progressBar;
	int UserId,OrderId,Opqty;
	String orderId,OrderStatus,OrderDate,orderDate,OpName,Opsymbol;
	int empty = 0, exceptionOccurred = 0, success = 1;

	ImageView imageView_NotificationDetails_NotificationImage;
	TextView textView_NotificationDetails_NotificationMessage,tvorderid,tvorderdate,tvproductname,tvproductqty,
	tvproductrate,tvproductunit;
	ListData ld;
	String rgurl, url;
	Double Oprate;

	/**
	 * Stores the two values under param1 and param2 only, while onCreateView reads OrderId and
	 * OrderDate from the same bundle, so a caller must put those keys itself.
	 */
	public static NotificationDetails newInstance(String param1, String param2) {
		NotificationDetails fragment = new NotificationDetails();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public NotificationDetails() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
		activity = getActivity();
	}

	public void onResume() 
	{ 
		super.onResume(); 
		// The cast throws ClassCastException unless the host activity is an ActionBarActivity.
		ActionBarActivity abc=((ActionBarActivity)getActivity());
		abc.getSupportActionBar();
		abc.getSupportActionBar().setTitle("Order Details");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notification_details,
				container, false);

		UserId = getActivity().getSharedPreferences("UserRegister",
				getActivity().MODE_PRIVATE).getInt("UserId", 0);
		progressBar = new ProgressDialog(view.getContext());
		progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
		progressBar.setTitle("Reti Gitti");
		// Cancelable so that pressing back fires the cancel listener set in onPreExecute.
		progressBar.setCancelable(true);
		progressBar.setMessage("Loading ...");
		progressBar.setProgressStyle(progressBar.STYLE_SPINNER);

		// getArguments() is not null-checked here, so the fragment must be created with a bundle,
		// and a missing key leaves the field null.
		orderId=getArguments().getString("OrderId");
		orderDate=getArguments().getString("OrderDate");
		tvorderid=(TextView)view.findViewById(R.id.ordernoset);
		tvorderdate=(TextView)view.findViewById(R.id.dateset);
		tvproductname=(TextView)view.findViewById(R.id.productset);
		tvproductqty=(TextView)view.findViewById(R.id.qtyset);
		tvproductrate=(TextView)view.findViewById(R.id.rateset);
		tvproductunit=(TextView)view.findViewById(R.id.unitset);

		rgurl = getResources().getString(R.string.retigittiurl);
		// Without a connection no task starts, so the text views keep their layout defaults and
		// only the alert appears.
		if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {

			new getNotification().execute();
		} else {
			String message = getResources().getString(
					R.string.no_internet_connection);
			showAlertDialog(message);
		}
		return view;
	}

	public void showAlertDialog(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
		.create();

		alertDialog.setMessage(message);

		alertDialog.setCancelable(false);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
				"OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});

		alertDialog.show();
	}

	/**
	 * The fragment keeps no reference to the task, so only the progress dialog's cancel listener
	 * can stop it.
	 */
	protected class getNotification extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// cancel(false) lets the network call finish but makes AsyncTask skip
					// onPostExecute, so no view is changed.
					getNotification.this.cancel(false);
				}
			});
			progressBar.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A cancelled load skips onPostExecute, so flags it set are cleared here.
			empty = 0;
			exceptionOccurred = 0;

			// fill in all the required parameters to pass to web service
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// A null orderId is sent as the text "null" rather than failing.
			nameValuePairs.add(new BasicNameValuePair("UserOrderId",String.valueOf(orderId)));

			Json json = new Json();
			url = rgurl + "getUserOderDetail.php";
			result = json.transferDataToServer(url, nameValuePairs,
					activity);
			// If response from server is not null. Then parse the json here
			if (result != null) {
				Log.e("getNotification", result);
				try {
					// Extract JSON array from the response
					JSONObject main_json = new JSONObject(result);

					// The constructor above and getJSONArray throw JSONException when the reply is
					// not JSON or lacks a SubCategory array, and the catch turns that into
					// exceptionOccurred.
					jsonArray = main_json.getJSONArray("SubCategory");
					// An order without products is reported like one that is not found.
					if (jsonArray.length() == 0) {
						exceptionOccurred = 1;
					}

					// looping through all the products; the last one is shown
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jobj = jsonArray.getJSONObject(i);

						// Each pass overwrites these fields.
						OpName = jobj.getString("ProductName");
						Opsymbol = jobj.getString("UnitSymbol");
						// getInt and getDouble throw if Qty or UnitRate is missing or not numeric;
						// if the second of three entries fails, the fields still hold the first
						// entry's values, but the flag sends onPostExecute to the alert instead.
						Opqty = jobj.getInt("Qty");
						Oprate = jobj.getDouble("UnitRate");

						// ld is replaced on every pass, and onPostExecute draws its text from the
						// Op fields, not from ld.
						ld = new ListData();

						ld.setPrate(Oprate);
						ld.setQty(Opqty);
						ld.setAddress(OpName);
						ld.setArea(Opsymbol);
					}
				}
				catch (JSONException | NullPointerException e) {
					Log.e("getNotification", "Error parsing data " + e.toString());
					exceptionOccurred = 1;
				}
			} else {
				// there is no data from server

				empty = 1;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result1) {

			super.onPostExecute(result1);

			// Dismissed first so that an alert never appears over the spinner.
			progressBar.dismiss();

			// Checked before exceptionOccurred because a null reply never reaches parsing, so only
			// the no-data alert applies.
			if (empty == 0) {
				// show the order details unless the response could not be parsed
				if (exceptionOccurred == 1) {
					exceptionOccurred = 0;
					String message = "No orders Yet Kindly Purchase Something";
					showAlertDialog(message);
				} else {
					// The id gets the fixed prefix RT17, so orderId "45" displays as RT1745.
					tvorderid.setText("RT17"+orderId);
					tvproductunit.setText(Opsymbol);
					// A rate of 250 prints as "250.0", and a null orderDate below prints as
					// "null".
					tvproductrate.setText(String.valueOf(Oprate));
					tvproductqty.setText(String.valueOf(Opqty));
					tvproductname.setText(OpName);
					tvorderdate.setText(String.valueOf(orderDate));
				}

			} else {
				empty = 0;
				String message = "No Data found, please try after sometime";
				showAlertDialog(message);
			}

		}

	}
}
