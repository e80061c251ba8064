/*
 * Turns the ListData list built by NotificationFillup into order rows. getView inflates a row once
 * and keeps its six text views in a MyViewHolder stored as the row's tag. On every call it fills
 * them from the entry at that position, using the getters that match the fragment's setters.
 */
package obvivan.retigitti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class NotificationFillupAdapter extends BaseAdapter {
	int width, height;
	LayoutInflater inflater;
	ArrayList<ListData> NotificationList = new ArrayList<ListData>();
	private Context mContext;

	public NotificationFillupAdapter(Context c,
			ArrayList<ListData> NotificationList) {
		mContext = c;
		// Replaces the empty list from the field initializer with the caller's own list object.
		this.NotificationList = NotificationList;
		inflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return NotificationList.size();
	}

	public Object getItem(int position) {
		return NotificationList.get(position);
	}

	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder mViewHolder;

		// Recycled rows already carry a MyViewHolder tag, so findViewById runs only for newly
		// inflated rows.
		if (convertView == null) { // if it's not recycled, inflate a new row

			convertView = inflater.inflate(R.layout.notification_fillup,
					null);
			mViewHolder = new MyViewHolder();
			mViewHolder.id = (TextView) convertView
					.findViewById(R.id.tv_orderid);
			
			mViewHolder.name = (TextView) convertView
					.findViewById(R.id.tv_productname);
			mViewHolder.qty = (TextView) convertView
					.findViewById(R.id.tv_productqty);
			mViewHolder.rate = (TextView) convertView
					.findViewById(R.id.tv_productrate);
			mViewHolder.unit = (TextView) convertView
					.findViewById(R.id.tv_productunit);
			mViewHolder.amount = (TextView) convertView
					.findViewById(R.id.tv_productamt);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (MyViewHolder) convertView.getTag();
		}

		// The order id gets the fixed RT17 prefix, so "45" shows as Order Id :RT1745.
		mViewHolder.id.setText("Order Id :"+"RT17"
				+ NotificationList.get(position).getAddress());
		mViewHolder.name.setText("Product Name :"
				+ NotificationList.get(position).getCategoryName());
		mViewHolder.qty.setText("Quantity :"+NotificationList.get(position).getProductId());
		mViewHolder.rate.setText("Rate :"
				+ NotificationList.get(position).getPrate1());
		mViewHolder.unit.setText("Unit :"
				+ NotificationList.get(position).getNotificationMessage());

		// Quantity times rate, so 3 at 250.0 shows Amount :750.0.
		mViewHolder.amount.setText("Amount :"
				+ ((NotificationList.get(position).getProductId()) * (NotificationList
						.get(position).getPrate1())));

		return convertView;
	}

	private static class MyViewHolder {
		TextView id,name, qty, rate, unit, amount;
	}
}
