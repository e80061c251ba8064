package obvivan.retigitti;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists cart rows, each with a delete button. A delete changes the database and rebuilds the cart
 * fragment rather than editing this list.
 */
public class AvailedOfferAdapter extends BaseAdapter {

    private Context mContext;

    ArrayList<ListData> AvailedOfferList = new ArrayList<ListData>();
    LayoutInflater inflater;
    DatabaseOperations dop;
    int Productid, Position;
    Activity mActivity;

    public AvailedOfferAdapter(Context context, ArrayList<ListData> AvailedOfferList) {
		/* Take the context and cart data*/
        this.mContext = context;
        this.AvailedOfferList = AvailedOfferList;
		/*Cache the LayoutInflate to avoid asking for a new one each time.*/
        inflater = LayoutInflater.from(mContext);
    }
	/*
	 *
	 * The following methods form a part of the Contract that
	 * an adapter must stick to.
	 */

    public int getCount() {
        return AvailedOfferList.size();
    }

    public Object getItem(int position) {

        return AvailedOfferList.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so a row's id cannot identify it.
        return 0;
    }

    public View getView(final int position, View itemView, ViewGroup parent) {
		/* View Objects */
        MyViewHolder mViewHolder;
        Position = position;
		/*
		 * If the adapter's getView provides a non null reference to the recycled view indicated by itemView, we
		 * will not inflate a new layout
		 */
        if (itemView == null) {
			/*
			 * Inflate an itemView, based on our layout reference in the file availed_offers_item.xml Set the tag
			 */
            itemView = inflater.inflate(R.layout.availed_offers_item, null);

            // We will not use findViewById() on the main layout every time to fetch references to the child layouts

            mViewHolder = new MyViewHolder();


            mViewHolder.VendorNameTextView = (TextView) itemView.findViewById(R.id.tvproductName);
            mViewHolder.titleTextView = (TextView) itemView.findViewById(R.id.tvProductQuantity);
            mViewHolder.OfferCodeTextView = (TextView) itemView.findViewById(R.id.tvProductRate);
            mViewHolder.dateTextView = (TextView) itemView.findViewById(R.id.tvProductAmount);

            mViewHolder.deletebutton = (Button) itemView.findViewById(R.id.delete);


            // Set the View.SetTag() here, allowing us to fetch the layout back when required.
            itemView.setTag(mViewHolder);


        } else {
            // Recycle ViewHolder object to save findViewByIds
            mViewHolder = (MyViewHolder) itemView.getTag();
        }

		/* Set View Parameters */
        mViewHolder.VendorNameTextView.setText("Product Name:" + AvailedOfferList.get(position).getCategoryName());
        mViewHolder.titleTextView.setText("Quantity:" + AvailedOfferList.get(position).getQty());
        mViewHolder.OfferCodeTextView.setText("Rate:" + AvailedOfferList.get(position).getPrate());
        mViewHolder.dateTextView.setText("Amount:" + AvailedOfferList.get(position).getPrate1());


        // The listener is set again on every getView, so a recycled view deletes the row it
        // currently shows, not the row it was first built for.
        mViewHolder.deletebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delete is keyed by product id, not by list position.
                Productid = AvailedOfferList.get(position).getProductId();

                showAlertDialog("Are You sure You want to delete this item", true, Productid);


            }

        });


        return itemView;
    }

    /**
     * The delete runs only on OK; Cancel just closes the dialog.
     */
    public void showAlertDialog(String message, final boolean finish, final int productid) {


        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();

        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The database changes before the fragment is rebuilt, so the new cart fragment
                // reads the rows left after the delete.
                dop = new DatabaseOperations(mContext);
                dop.updelQuery(dop, productid);
                dop.close();
                dialog.dismiss();
                // mContext must be a MainActivity, otherwise this cast throws. The replacement is
                // not added to the back stack.
                MainActivity myActivity=(MainActivity)mContext;
                FragmentManager fragmentManager=myActivity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container, AvailedOffersFragment.newInstance("My Cart", "Aus"));
                fragmentTransaction.commit();


            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.show();

    }


    private static class MyViewHolder {
        TextView VendorNameTextView;
        TextView titleTextView;
        TextView OfferCodeTextView;
        TextView dateTextView;

        Button deletebutton;

    }


}
