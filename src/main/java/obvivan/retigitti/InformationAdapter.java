/*
 * List adapter that shows one row per ListData element, each row a TextView with that element's
 * information message. Rows are inflated once and recycled, with a holder in the row's tag to skip
 * repeated lookups.
 */
package obvivan.retigitti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class InformationAdapter extends BaseAdapter {
LayoutInflater inflater;
    int width;
    int height;
    ArrayList<ListData> InformationList= new ArrayList<ListData>();
    private Context mContext;

    /**
     * Keeps the caller's list itself, so changes to it show once the owner calls
     * notifyDataSetChanged.
     */
    public InformationAdapter(Context c, ArrayList<ListData> InformationList) {
        mContext = c;
        this.InformationList=InformationList;
        inflater=LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return InformationList.size();
    }

    @Override
    public Object getItem(int position) {
        return InformationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }






/**
 * A recycled convertView already carries the holder set in the first branch, so only the text is
 * reset for the new position.
 */
@Override
public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder mViewHolder;
        if(convertView==null)
        {
            // With a null root, layout parameters declared on the item layout's root view are not
            // applied.
            convertView=inflater.inflate(R.layout.information_list_item,null);
            mViewHolder=new MyViewHolder();
            mViewHolder.Information=(TextView) convertView.findViewById(R.id.tvinfo);
            convertView.setTag(mViewHolder);
        }
        else
        {
            mViewHolder=(MyViewHolder) convertView.getTag();
        }
        mViewHolder.Information.setText(InformationList.get(position).getInformationMessage());

        return convertView;
        }

private static class MyViewHolder
        {
    TextView Date, Information;
}
}
