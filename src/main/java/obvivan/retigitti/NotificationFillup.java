/*
 * Lists every product of one order. onCreateView reads OrderId from the arguments and, when a
 * connection is available, starts a background task that posts it to the same order-detail script.
 * The worker thread refills NotificationList with one ListData per product. onPostExecute then
 * hands that list to a NotificationFillupAdapter for the ListView, or shows an alert when the
 * reply was null or failed to parse. The empty and exceptionOccurred fields pass the outcome
 * between the two threads.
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
import android.widget.ListView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFillup extends Fragment {
	
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
	private String mParam2;
	Json json;
	String result;// for storing the response received from the server
	JSONArray jsonArray;
	FragmentActivity activity;
	ProgressDialog progressBar;
	int UserId;
	String orderId;
	int empty = 0, exceptionOccurred = 0, success = 1;
	/**
	 * Created once per fragment instance and cleared at the start of each load, so a repeat run
	 * replaces the rows instead of appending to them.
	 */
	ArrayList<ListData> NotificationList = new ArrayList<ListData>();

	ListView listView_Notification_NotificationList;
	ListData ld;
	String rgurl, url,ProductName,ProductUnit,OrderStatus;
	int Productqty;
	Double Productrate;

	/**
	 * Puts param1 and param2 only, so the OrderId that onCreateView reads must be added to the
	 * bundle by the caller.
	 */
	public static NotificationFillup newInstance(String param1, String param2) {
		NotificationFillup fragment = new NotificationFillup();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public NotificationFillup() {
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notificationcheck,
				container, false);
		listView_Notification_NotificationList = (ListView) view
				.findViewById(R.id.LV_notification);
		UserId = getActivity().getSharedPreferences("UserRegister",
				getActivity().MODE_PRIVATE).getInt("UserId", 0);
		// getArguments() is not null-checked, so the fragment must be created with a bundle; a
		// missing OrderId stays null and is sent as the text "null".
		orderId=getArguments().getString("OrderId");
		
		progressBar = new ProgressDialog(view.getContext());
		progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
		progressBar.setTitle("Reti Gitti");
		// Cancelable so that pressing back triggers the cancel listener installed in onPreExecute.
		progressBar.setCancelable(true);
		progressBar.setMessage("Loading ...");
		progressBar.setProgressStyle(progressBar.STYLE_SPINNER);

		rgurl = getResources().getString(R.string.retigittiurl);
		// Without a connection the list gets no adapter and stays blank behind the alert.
		if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {

			new getNotification().execute();
		} else {
			String message = getResources().getString(
					R.string.no_internet_connection);
			showAlertDialog(message);
		}
		return view;
	}

	public void onResume() 
	{ 
		super.onResume(); 
		ActionBarActivity abc=((ActionBarActivity)getActivity());
		abc.getSupportActionBar();
		abc.getSupportActionBar().setTitle("My Orders");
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

	protected class getNotification extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// cancel(false) lets the request run to the end but makes AsyncTask skip
					// onPostExecute, so no adapter is set.
					getNotification.this.cancel(false);
				}
			});
			progressBar.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
				// Cleared before the request, so rows from an earlier run are gone even if this
				// one fails.
				NotificationList.clear();
				// A cancelled load skips onPostExecute, so flags it set are cleared here.
				empty = 0;
				exceptionOccurred = 0;
			// fill in all the required parameters to pass to web service
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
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

					// Unlike NotificationDetails, an empty SubCategory array is not flagged, so
					// the adapter is set with an empty list and the ListView shows no rows.
					jsonArray = main_json.getJSONArray("SubCategory");

					// looping through All the products and inserting them in
					// the
					// NotificationList
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jobj = jsonArray.getJSONObject(i);

						ProductName = jobj.getString("ProductName");
						ProductUnit = jobj.getString("UnitSymbol");
						Productqty = jobj.getInt("Qty");
						Productrate = jobj.getDouble("UnitRate");

						ld = new ListData();

						// The setters are reused under other names: the product name goes in as
						// category name, the rate as prate1, the unit symbol as notification
						// message, the quantity as product id and the order id as address.
						// NotificationFillupAdapter reads each back through the matching getter.
						ld.setCategoryName(ProductName);
						ld.setPrate1(Productrate);
						ld.setNotificationMessage(ProductUnit);
						ld.setProductId(Productqty);
						ld.setAddress(orderId);
						NotificationList.add(ld);
					}
				}
				catch (JSONException | NullPointerException e) {
					Log.e("getNotification", "Error parsing data " + e.toString());
					// Rows added before the failing entry stay in the list, but the alert branch
					// means they are not bound to the ListView on this run.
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

			progressBar.dismiss();

			// A null reply skips parsing, so only the no-data alert is possible on this branch.
			if (empty == 0) {
				// set the adapter unless the response could not be parsed
				if (exceptionOccurred == 1) {
					exceptionOccurred = 0;
					String message = "No orders Yet Kindly Purchase Something";
					showAlertDialog(message);
				} else {
					// The adapter receives the list object itself, so the rows it shows are the
					// ones filled in doInBackground.
					listView_Notification_NotificationList
					.setAdapter(new NotificationFillupAdapter(getActivity(),
							NotificationList));
				}

			} else {
				empty = 0;
				String message = "No Data found, please try after sometime";
				showAlertDialog(message);
			}

		}

	}

}
