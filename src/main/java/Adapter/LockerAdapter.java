/*
 * Binds a list of coach ranking entries to list rows, reusing recycled rows through a ViewHolder
 * kept in each row's tag. Each row shows the coach's name, evaluation count, round avatar and
 * average score on a bar with a maximum of 5. The list order is taken as the rank as it stands:
 * the first three positions show gold, silver and copper medal images instead of a number, but
 * only when that coach has at least one evaluation.
 */
package Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.LockerBean;

import com.zk.administrator.yueche_student.R;

import connect.Const;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

import toolkit.MprogressBar;
import toolkit.MyImageView;

import utility_class.CircleTransform;

/**
 * 排行榜
 */

public class LockerAdapter extends BaseAdapter {
    /**
     * 定义的布局加载器
     */
    private LayoutInflater mInflater;
    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * Shared across calls; getView points it at the current row's holder before any of its fields
     * are written.
     */
    private ViewHolder holder;

    private SharedPreferences sp;



    /**
     * 评价排行的实体类
     */
    private List<LockerBean.ResultBean.RanksBean> data;



    static class ViewHolder {
        /**
         * 第一，第二，第三名display
         */
        ImageView icon_iv;
        /**
         * 教练的头像
         */
        ImageView portrait_iv;
        /**
         * 教练的名字
         */
        TextView coach_name;
        /**
         * 教练的状态
         */
        TextView status;
        /**
         * 次数
         */
        TextView time;
        /**
         * 进度条
         */
        MprogressBar progress;
        /**
         * 名次
         */
        TextView seat;

        /**
         * 排行榜区域
         */
        RelativeLayout ranking_rl;

    }

    /**
     * 构造函数
     */
    public LockerAdapter(List<LockerBean.ResultBean.RanksBean> data, Context context) {
        this.data = data;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    /**
     * 排行榜item
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its child views looked up once; a recycled row hands its
        // holder back through its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.rank_item_layout, null);
            holder = new ViewHolder();
            holder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
            holder.portrait_iv = (ImageView) convertView.findViewById(R.id.portrait_iv);
            holder.coach_name = (TextView) convertView.findViewById(R.id.coach_name);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.progress = (MprogressBar) convertView.findViewById(R.id.progress);
            holder.seat = (TextView) convertView.findViewById(R.id.seat);
            holder.ranking_rl = (RelativeLayout) convertView.findViewById(R.id.ranking_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        MyImageView m=new MyImageView(mContext);
        holder.coach_name.setText(data.get(position).getRealName());
        // The count is shown with the 次 suffix, so 12 becomes "12次".
        holder.time.setText(data.get(position).getEvaluationCount() + "次");

        // Medals go only to the first three positions with a non-zero count; a coach at position 0
        // with no evaluations falls through to the plain rank text "1".
        if (position == 0&&data.get(position).getEvaluationCount()!=0) {
            holder.icon_iv.setImageResource(R.mipmap.gold);
            holder.icon_iv.setVisibility(View.VISIBLE);
            holder.seat.setVisibility(View.GONE);
        } else if (position == 1&&data.get(position).getEvaluationCount()!=0) {
            holder.icon_iv.setImageResource(R.mipmap.silver);
            holder.icon_iv.setVisibility(View.VISIBLE);
            holder.seat.setVisibility(View.GONE);
        } else if (position == 2&&data.get(position).getEvaluationCount()!=0) {
            holder.icon_iv.setImageResource(R.mipmap.copper);
            holder.icon_iv.setVisibility(View.VISIBLE);
            holder.seat.setVisibility(View.GONE);
        } else{
            // Both visibilities are set in every branch because a recycled row may still show the
            // medal or number of its previous item; position 4 shows "5".
            holder.icon_iv.setVisibility(View.GONE);
            holder.seat.setVisibility(View.VISIBLE);
            holder.seat.setText((1 + position) + "");

        }
        Log.e("position",position+"--");

            /*教练头像*/

        String portraitUrl = Const.major+data.get(position).getHeadPortait();
        Picasso.with(mContext).load(portraitUrl).noPlaceholder().transform(new CircleTransform()).into(holder.portrait_iv);
        // The maximum of 5 puts the average score on a five-point scale, so an average of 4.2 is
        // set as 4.2 of 5.
        holder.progress.setMax(5);
        holder.progress.setProgress((float)data.get(position).getTotalEvaluationAvgScore());
        return convertView;
    }
}
