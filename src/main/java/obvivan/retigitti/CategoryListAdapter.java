/*
 * Binds a list of ListData rows to a list view, showing each row's vendor name, address and image.
 * Cells are reused through a view holder kept in each view's tag, and images load through Picasso
 * with a placeholder drawable when no path is set.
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

public class CategoryListAdapter extends BaseAdapter {
    private Context mContext;
    LayoutInflater inflater;

    ArrayList<ListData> myCategoryListView = new ArrayList<>();




    public CategoryListAdapter(Context context, ArrayList<ListData> MyCategoryList) {
        // Keeps the caller's list reference, so later changes to that list are what getView reads.
        this.myCategoryListView=MyCategoryList;


        mContext=context;
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return myCategoryListView.size();
    }

    public ListData getItem(int position) {
        return myCategoryListView.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {



        final MyViewHolder mViewHolder;
        // A new cell is inflated only when the list has none to recycle; the holder saved in its
        // tag spares later calls the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_category_list_view, null);
            mViewHolder = new MyViewHolder();
            mViewHolder.tvCategoryTittle = (TextView) convertView
                    .findViewById(R.id.restaurant_name);
            mViewHolder.tvCategorySecondTittle = (TextView) convertView
                    .findViewById(R.id.restaurant_offer_count);
            mViewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.restaurant_logo);


            convertView.setTag(mViewHolder);
            mViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);


        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        mViewHolder.tvCategoryTittle.setText(myCategoryListView.get(position).getVendorName());
        mViewHolder.tvCategorySecondTittle.setText(myCategoryListView.get(position).getAddress());
        // A null or empty path both load the local white drawable; any other path is loaded as a
        // URL. A failed load shows image_error. Calling into() on every bind lets Picasso replace
        // the recycled cell's previous request for that ImageView.
        if(myCategoryListView.get(position).getImagePath()==null)
        {
            Picasso.with(mContext).load(R.drawable.white)
                    .error(R.drawable.image_error)
                    .into(mViewHolder.imageView);
        }
        else if(myCategoryListView.get(position).getImagePath().isEmpty()) {
            Picasso.with(mContext).load(R.drawable.white)
                    .error(R.drawable.image_error)
                    .into(mViewHolder.imageView);
        }
        else
        {
            Picasso.with(mContext).load(myCategoryListView.get(position).getImagePath())
                    .error(R.drawable.image_error)
                    .into(mViewHolder.imageView);
        }

        return convertView;
    }

    private static class MyViewHolder {
        TextView tvCategoryTittle,tvCategorySecondTittle;
        ImageView imageView;
    }

}
