/*
 * Shows a list of strings, one row per element, by writing each string into the coach_name label
 * of the coach evaluation row layout. The row's other views are found and cached but left as the
 * layout defines them.
 */
package Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zk.administrator.yueche_student.R;

import java.util.List;

public class MyAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> data;

    /**
     * The list is held by reference, so the row count follows its current size.
     */
    public MyAdapter(  List<String> data, Context context) {
        this.data = data;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; getItem returns null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated once and its views cached in the tag. A recycled convertView
        // brings its holder back, so only coach_name is rewritten per position.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.coach_evaluate_layout, null);
            holder = new ViewHolder();
            holder.coach_time_tv = (TextView) convertView.findViewById(R.id.coach_time_tv);
            holder.coach_name = (TextView) convertView.findViewById(R.id.coach_name);
            holder.order_number_tv = (TextView) convertView.findViewById(R.id.order_number_tv);
            holder.evaluate_character_tv = (TextView) convertView.findViewById(R.id.evaluate_character_tv);
            holder.head_portrait_im=(ImageView) convertView.findViewById(R.id.head_portrait_im);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.coach_name.setText(data.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView coach_time_tv;
        TextView coach_name;
        TextView order_number_tv;
        TextView evaluate_character_tv;
        ImageView head_portrait_im;
    }
}
