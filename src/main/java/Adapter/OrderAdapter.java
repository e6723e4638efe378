/*
 * Binds each booking in the first IndentBean's result list to one ListView row: subject label from
 * the course id, coach name and round avatar, booking date, time slot or all-day label, average
 * evaluation score, and a status button. getView reuses recycled rows through a ViewHolder kept in
 * each row view's tag and copied into the shared holder field. A SUCCESS booking whose time has
 * passed gets a click handler that opens EvaluateActivity, passing the coach and booking ids in a
 * Bundle.
 */
package Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bean.IndentBean;

import com.zk.administrator.yueche_student.EvaluateActivity;
import com.zk.administrator.yueche_student.R;

import connect.Const;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

import utility_class.CircleTransform;
import utility_class.TimeUtils;

public class OrderAdapter extends BaseAdapter {
    private List<IndentBean> data;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Shared by every getView call, it only ever holds the holder of the row being bound right
     * now, and it is reassigned at the start of each call before use.
     */
    private ViewHolder holder;
    private Handler mHandler;
    private String url;

    public OrderAdapter(List<IndentBean> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);

    }

    /**
     * Counts only the result list of data's first element; an empty data list makes get(0) throw
     * IndexOutOfBoundsException, so callers must pass at least one IndentBean.
     */
    @Override
    public int getCount() {
        return data.get(0).getResult().size();

    }

    /**
     * Reads the same first-element result list as getCount, so a valid position runs from 0 to
     * getCount() - 1.
     */
    @Override
    public Object getItem(int position) {
        return data.get(0).getResult().get(position);

    }

    /**
     * The id is the row position, not a booking id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    private void updateSingleRow(ListView listView, long id) {
        //得到第一个可见Item和最后一个可见Item的Position，主要看Position
        if (listView != null) {
            int start = listView.getFirstVisiblePosition();
            int j = listView.getLastVisiblePosition();
            //遍历每一个可见Item的Position
            for (int i = start; i <= j; i++) {
                if (id == listView.getId()) {
                    //Position的Item的View
                    View view = listView.getChildAt(i - start);
                    getView(i, view, listView);
                    return;
                }
            }
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and cached in a ViewHolder on the view's tag; a recycled
        // row reuses that holder and skips findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.order_lv_layout, null);
            holder = new ViewHolder();

            holder.order_week_tv = (TextView) convertView.findViewById(R.id.order_week_tv);
            holder.order_ytd_tv = (TextView) convertView.findViewById(R.id.order_ytd_tv);
            holder.coachName = (TextView) convertView.findViewById(R.id.coachName);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.order_of_evaluation = (TextView) convertView.findViewById(R.id.order_of_evaluation);
            holder.coach_iv = (ImageView) convertView.findViewById(R.id.coach_iv);
            holder.practice_bt = (Button) convertView.findViewById(R.id.practice_bt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Course id 3000 and 3001 give the two subject-two labels, and any other value falls
        // through to the subject-three label.
        if (data.get(0).getResult().get(position).getCourseId().equals(3000)) {
            holder.order_week_tv.setText("科目二-常规");
        } else if (data.get(0).getResult().get(position).getCourseId().equals(3001)) {
            holder.order_week_tv.setText("科目二-倒桩");
        } else {
            holder.order_week_tv.setText("科目三-路考");
        }
        // The empty listener replaces any evaluate listener a recycled button kept from an earlier
        // row; only the SUCCESS branch below installs one that acts.
        holder.practice_bt.setTag(position);
        holder.practice_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.coachName.setText(data.get(0).getResult().get(position).getWho().getUserDetail().getRealName());


        // These checks run after the branch above, so whenever one of them matches it overwrites
        // the label already set.
        if (data.get(0).getResult().get(position).getCourseId().equals("3000")) {
            holder.order_week_tv.setText("科目二-常规");
        }
        if (data.get(0).getResult().get(position).getCourseId().equals("3001")) {
            holder.order_week_tv.setText("科目二-倒桩");

        }
        if (data.get(0).getResult().get(position).getCourseId().equals("3002")) {
            holder.order_week_tv.setText("科目三-路考");
        }
        // The raw subscribe time is turned into a string for TimeUtils.getStrTime1; the same value
        // is compared with the clock further down.
        holder.order_ytd_tv.setText(TimeUtils.getStrTime1(data.get(0).getResult().get(position).getSubscribeTime() + ""));


        // The server gives an avatar path that is appended to Const.major; Picasso loads the
        // result with no placeholder and crops it to a circle with CircleTransform.
        url = Const.major + data.get(0).getResult().get(position).getWho().getHeadPortait();


        Log.e(data.get(0).getResult().get(position).getWho().getUserDetail().getRealName(), url);
        Picasso.with(mContext).load(url).noPlaceholder().transform(new CircleTransform()).into(holder.coach_iv);


        if (data.get(0).getResult().get(position).getSetting().isAllDay()) {
            holder.time_tv.setText("全天");
        } else {
            holder.time_tv.setText(TimeUtils.getStrTime(data.get(0).getResult().get(position).getSetting().getFromSubTime() + "")
                    + "-"
                    + TimeUtils.getStrTime(data.get(0).getResult().get(position).getSetting().getToSubTime() + ""));
        }

        // Only the first evaluation summary's average total score is shown; an empty summary list
        // shows the no-score text.
        if (data.get(0).getResult().get(position).getEvaluationSummary().size() > 0) {
            holder.order_of_evaluation.setText("总分：" + data.get(0).getResult().get(position).getEvaluationSummary().get(0).getTotalEvaluationAvgScore() + "分");
        } else {
            holder.order_of_evaluation.setText("总分:暂无");
        }


        if (data.get(0).getResult().get(position).getSubscribeStatus().equals("WAIT")) {

            holder.practice_bt.setText("待确认");
            holder.practice_bt.setClickable(false);
            holder.practice_bt.setBackgroundColor(Color.parseColor("#e69f16"));

        } else if (data.get(0).getResult().get(position).getSubscribeStatus().equals("SUCCESS")) {
            long time = System.currentTimeMillis();//系统时间
            Log.e("后台时间", data.get(0).getResult().get(position).getSubscribeTime() + "");
            Log.e("当前时间", time + "");
            // With a subscribe time of 1000 and a clock reading of 2000 the booking is past, so
            // the button becomes the green evaluate button; an equal or later subscribe time keeps
            // it unclickable.
            if (time > data.get(0).getResult().get(position).getSubscribeTime()) {//当前时间是否大于预定时间
                holder.practice_bt.setText("去评价");
                holder.practice_bt.setClickable(true);
                holder.practice_bt.setBackgroundColor(Color.parseColor("#189108"));

                // The listener looks up data at click time with the captured position, so it sends
                // whatever booking sits at that index when the button is pressed.
                holder.practice_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, EvaluateActivity.class);//评价页面
                        Bundle bundle = new Bundle();
                        // The coach avatar path goes without the Const.major prefix; the school
                        // name comes from the userinfo_c preferences and is empty when that key is
                        // missing.
                        bundle.putString("coach_name", data.get(0).getResult().get(position).getWho().getUserDetail().getRealName());
                        bundle.putString("school_name", mContext.getSharedPreferences("userinfo_c", Context.MODE_PRIVATE).getString("schoolName", ""));
                        bundle.putString("coach_log", data.get(0).getResult().get(position).getWho().getHeadPortait());
                        bundle.putString("coach_user_id", data.get(0).getResult().get(position).getWho().getUserId());
                        bundle.putString("subscribe_id", data.get(0).getResult().get(position).getSubscribeId());
                        // Asks the ListView to rebind its rows before EvaluateActivity starts; the
                        // data list itself is not changed here.
                        notifyDataSetChanged();//刷新
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                holder.practice_bt.setText("待练习");
                holder.practice_bt.setClickable(false);
                holder.practice_bt.setBackgroundColor(Color.parseColor("#9fbf3a"));
            }
        } else if (data.get(0).getResult().get(position).getSubscribeStatus().equals("FAIL")) {
            holder.practice_bt.setText("已拒绝");
            holder.practice_bt.setClickable(false);
            holder.practice_bt.setBackgroundColor(Color.parseColor("#ff0000"));
        } else if (data.get(0).getResult().get(position).getSubscribeStatus().equals("EVALUATION")) {
            holder.practice_bt.setText("已评价");
            holder.practice_bt.setClickable(false);
            holder.practice_bt.setBackgroundColor(Color.parseColor("#9F9E9D"));
        }


        return convertView;

    }


    static class ViewHolder {
        TextView order_week_tv;//科目
        TextView order_ytd_tv;//日期
        TextView coachName;//教练姓名
        TextView time_tv;//时间
        TextView order_of_evaluation;//总分
        ImageView coach_iv;//教练
        Button practice_bt;
    }
}
