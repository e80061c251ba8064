/*
 * Adapts a list of ListData entries to a grid whose cells each show the entry's category name and
 * its image loaded through Picasso. Cells are sized from the screen size when first inflated and
 * are reused through a view holder kept in the view's tag.
 */
package obvivan.retigitti;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchGridAdapter extends BaseAdapter {
	ArrayList<ListData> gridImageText = new ArrayList<ListData>();
	private Context mContext;
	LayoutInflater inflater;

	int width,height;

	/**
	 * Keeps the caller's list itself, so changes to it appear once the grid is notified.
	 */
	public SearchGridAdapter(Context c, ArrayList<ListData> txt) {
		mContext = c;
		gridImageText = txt;
		inflater = LayoutInflater.from(mContext);

	}

	public int getCount() {
		return gridImageText.size();
	}

	@Override
	public Object getItem(int position) {

		return gridImageText.get(position);
	}

	/**
	 * Returns 0 for every position, so ids do not tell items apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	// inflate a grid item sized to the screen for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder mViewHolder = null;
		View v = convertView;
		if (convertView == null) {
			// Inflated without a parent, so the layout's root size is not applied and the size is
			// set explicitly below.
			v = inflater.inflate(R.layout.search_grid_item, null);
			mViewHolder = new MyViewHolder();
			mViewHolder.titleTextView = (TextView) v
					.findViewById(R.id.textView_searchGridItem_CatName);
			mViewHolder.imageView = (ImageView) v
					.findViewById(R.id.imageView_searchGridItem_CatImage);
			v.setTag(mViewHolder);

			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
			// Example: a 1080 by 1920 screen gives cells 348 wide and 446 high, after the casts
			// drop the fractions.
			double div1 = width / 3.1;
			double imgHeight = height / 4.3;
			int imgWidth = (int) div1;
			int imgHeight1 = (int) imgHeight;


			// Set only on newly inflated cells; recycled cells keep the size they got here.
			v.setLayoutParams(new AbsListView.LayoutParams(imgWidth, imgHeight1));

			mViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		} else {
			mViewHolder = (MyViewHolder) v.getTag();
		}
		mViewHolder.titleTextView.setText(gridImageText.get(position).getCategoryName());

		// A null or empty path shows the bundled photo drawable. A real path falls back to that
		// drawable only on a load error.
		if (gridImageText.get(position).getCategoryImage() == null) {
			Picasso.with(mContext)
					.load(R.drawable.photo)
					.error(R.drawable.photo).into(mViewHolder.imageView);
		} else if (gridImageText.get(position).getCategoryImage().isEmpty()) {
			Picasso.with(mContext)
					.load(R.drawable.photo)
					.error(R.drawable.photo).into(mViewHolder.imageView);
		} else {
			Picasso.with(mContext)
					.load(gridImageText.get(position).getCategoryImage()).error(R.drawable.photo)
					.into(mViewHolder.imageView);
		}
		return v;
	}
	private static class MyViewHolder {
		ImageView imageView;
		TextView titleTextView;
	}
}
