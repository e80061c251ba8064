/*
 * Adapts a list of ListData to rows of jay_list_item, each with three texts and an image. getView
 * inflates a row only when the list offers none to reuse, and keeps its four views in a
 * MyViewHolder tag, so findViewById runs once per inflated row. The image is loaded by Picasso
 * after the texts are set.
 */
package obvivan.retigitti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One row per sub-unit of TabFragment3, read from the ListData fields that TabFragment3 fills:
 * CategoryQueryQuestion holds SubUnitName, CategoryName MinQty, CategoryImage Rate and
 * BannerImagePath SubUnitImage.
 */
public class JayBaseAdapter extends BaseAdapter {
    private Context mContext;
    LayoutInflater inflater;
    ArrayList<ListData> subqty = new ArrayList<>();

    public JayBaseAdapter(Context context, ArrayList<ListData> subqty) {
        mContext = context;
        // Keeps the caller's list reference, replacing the empty list made at declaration.
        this.subqty = subqty;
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return subqty.size();
    }

    public Object getItem(int position) {
        return subqty.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder mViewHolder;
        // A null convertView means a new row; a recycled one already carries its holder in the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.jay_list_item, null);
            mViewHolder = new MyViewHolder();
            mViewHolder.name = (TextView) convertView.findViewById(R.id.subunitname);
            mViewHolder.minqty = (TextView) convertView.findViewById(R.id.subunitminqty);
            mViewHolder.rate = (TextView) convertView.findViewById(R.id.subunitrate);
            mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.subunitimage);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }
        ListData row = subqty.get(position);
        mViewHolder.name.setText(row.getCategoryQueryQuestion());
        // Example: a minimum of "20" shows as "Minimum Quantity :20", with no space after the
        // colon; the rate line is built the same way.
        mViewHolder.minqty.setText("Minimum Quantity :" + row.getCategoryName());
        mViewHolder.rate.setText("Rate :" + row.getCategoryImage());
        // Picasso loads the image asynchronously into the recycled ImageView and shows image_error
        // when loading fails.
        Picasso.with(mContext).load(row.getBannerImagePath()).error(R.drawable.image_error).into(mViewHolder.imageView);
        return convertView;
    }

    private static class MyViewHolder {
        TextView name, minqty, rate;
        ImageView imageView;
    }
}
