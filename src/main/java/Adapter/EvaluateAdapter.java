/*
 * Feeds an expandable list of the student's own reviews from one MyEvaluateBean: each entry of its
 * result list becomes a group row, and each group has exactly one child row holding that review's
 * details. Group rows show the reviewed coach's name, round avatar, total score and a school name
 * read from shared preferences, plus an arrow that follows the expanded state. Child rows show
 * three sub-scores as star bars, each with a text grade from rank, then the written comment and an
 * anonymity icon. Both view methods read straight from the bean by group index rather than through
 * getChild.
 */
package Adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.MyEvaluateBean;

import com.zk.administrator.yueche_student.R;

import connect.Const;

import custom.StarBar;

import it.sephiroth.android.library.picasso.Picasso;

import utility_class.CircleTransform;

/**
 * 我的评价列表
 */

public class EvaluateAdapter extends BaseExpandableListAdapter {
    /**
     * 我的评价的实体类
     */
    private MyEvaluateBean data;
    /**
     * 布局加载器
     */
    private LayoutInflater mInflater;
    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * Set to the group index by both view methods; the child view reads it back right after
     * setting it.
     */
    private  int position;
    /**
     * Reassigned on every group view to the "userinfo_c" preferences file.
     */
    private SharedPreferences sp;

    static class ViewHolder {
        /**
         * 教练名称
         */
        TextView coach_name;
        /**
         * 分数
         */
        TextView point;
        /**
         * 驾校名称
         */
        TextView driving_name;
        /**
         * 教练头像
         */
        ImageView driving_logo;
        /**
         * 向上和向下的箭头
         */
        ImageView unfold_iv;
        /**
         * 显示的区域
         */
        LinearLayout showArea;
        /**
         * 隐藏的区域
         */
        LinearLayout hideArea;
        /**
         * 是否匿名
         */
        ImageView lm;
        /**
         * 硬件星级
         */
        StarBar hardware_sb;
        /**
         * 口碑星级
         */
        StarBar manner_sb;
        /**
         * 教学星级
         */
        StarBar teach_sb;
        /**
         * 硬件
         */
        TextView hardware_tv;
        /**
         * 口碑
         */
        TextView manner_tv;
        /**
         * 教学
         */
        TextView teach_tv;
        /**
         * 评价的详细说明
         */
        TextView evaluateDescribe_tv;
        /**
         * 整体星级
         */
        StarBar totalScore_sb;

    }

    /**
     * 构造函数
     */
    public EvaluateAdapter(MyEvaluateBean data, Context context) {
        this.data = data;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 父节点
     *
     * @return
     */
    @Override
    public int getGroupCount() {
        // Each review in the bean's result list is one group.
        return data.getResult().size();
    }

    /**
     * 子节点
     *
     * @param groupPosition
     * @return
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Every review has exactly one child, the detail panel built by getChildView.
        return 1;
    }

    /**
     * 父节点的item
     *
     * @param groupPosition
     * @return
     */
    @Override
    public Object getGroup(int groupPosition) {
        return data.getResult().get(groupPosition);
    }

    /**
     * 子节点的item
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No child object is exposed; getChildView reaches the review through the group index
        // instead.
        return null;
    }

    /**
     * 父节点的id
     *
     * @param groupPosition
     * @return
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, and hasStableIds reports true, so an id names whatever review
        // sits at that index in the current list.
        return groupPosition;
    }

    /**
     * 子节点的id
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 返回true
     *
     * @return
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 父节点视图
     *
     * @param groupPosition
     * @param isExpanded
     * @param convertView
     * @param parent
     * @return
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new view and holder are built on every call; convertView is not used and the holder is
        // not stored as a tag.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ratinglayout, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.driving_logo = (ImageView) view.findViewById(R.id.driving_logo);
        viewHolder.unfold_iv = (ImageView) view.findViewById(R.id.unfold_iv);
        viewHolder.driving_name = (TextView) view.findViewById(R.id.driving_name);
        viewHolder.point = (TextView) view.findViewById(R.id.point);
        viewHolder.coach_name = (TextView) view.findViewById(R.id.coach_name);
        viewHolder.totalScore_sb = (StarBar) view.findViewById(R.id.totalScore_sb);

         // The school name comes from key "schoolName" in "userinfo_c", so every row shows the
         // same school, or an empty string when the key is absent.
         sp = mContext.getSharedPreferences("userinfo_c", Context.MODE_PRIVATE);
        String schoolName = sp.getString("schoolName", "");

        viewHolder.coach_name.setText(data.getResult().get(groupPosition).getWho().getUserDetail().getRealName());
        // The total score is shown as text with the 分 suffix and also sets the header star bar.
        viewHolder.point.setText(data.getResult().get(groupPosition).getTotalScore() + "分");
        viewHolder.driving_name.setText(schoolName);
        viewHolder.totalScore_sb.setStarMark(data.getResult().get(groupPosition).getTotalScore());
          /*设置头像*/
        Const co=new Const();
        // The avatar URL is the Const instance's url prefix joined with the review's relative
        // portrait path; Picasso loads it with no placeholder and crops it to a circle through
        // CircleTransform.
        Log.e("我的评价的教练头像", co.url+data.getResult().get(groupPosition).getWho().getHeadPortait());
        Picasso.with(mContext).load(co.url+data.getResult().get(groupPosition).getWho().getHeadPortait()).noPlaceholder().transform(new CircleTransform()).into(viewHolder.driving_logo);

        position=groupPosition;
        // The arrow image tracks the expanded state: return01 for an open group, return02 for a
        // closed one.
        if (isExpanded) {
            viewHolder.unfold_iv.setBackgroundResource(R.mipmap.return01);
        } else {
            viewHolder.unfold_iv.setBackgroundResource(R.mipmap.return02);
        }
        return view;
    }

    /**
     * 子节点视图
     *
     * @param groupPosition
     * @param childPosition
     * @param isLastChild
     * @param convertView
     * @param parent
     * @return
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Like the group view, the detail panel is inflated fresh on each call with its own
        // holder.
        View view = LayoutInflater.from(mContext).inflate(R.layout.unfoldlayout, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.hardware_sb = (StarBar) view.findViewById(R.id.hardware_sb);
        viewHolder.manner_sb = (StarBar) view.findViewById(R.id.manner_sb);
        viewHolder.teach_sb = (StarBar) view.findViewById(R.id.teach_sb);
        viewHolder.hardware_tv = (TextView) view.findViewById(R.id.hardware_tv);
        viewHolder.manner_tv = (TextView) view.findViewById(R.id.manner_tv);
        viewHolder.teach_tv = (TextView) view.findViewById(R.id.teach_tv);
        viewHolder.evaluateDescribe_tv = (TextView) view.findViewById(R.id.evaluateDescribe_tv);
        viewHolder.lm = (ImageView) view.findViewById(R.id.lm);
        // 子项显示所属分组的数据
        position = groupPosition;
        // Sub-scores are read by index: 0 is hardware, 1 manner, 2 teaching, so each review needs
        // at least three score entries or get throws IndexOutOfBoundsException.
        viewHolder.hardware_sb.setRight((int) data.getResult().get(position).getUserEvaluationScores().get(0).getSubmitScore());
        viewHolder.manner_sb.setRight((int) data.getResult().get(position).getUserEvaluationScores().get(1).getSubmitScore());
        viewHolder.teach_sb.setRight((int) data.getResult().get(position).getUserEvaluationScores().get(2).getSubmitScore());

            /*星星的分级标题*/
        rank(viewHolder.hardware_tv,(int)data.getResult().get(position).getUserEvaluationScores().get(0).getSubmitScore());
        rank(viewHolder.manner_tv,(int) data.getResult().get(position).getUserEvaluationScores().get(1).getSubmitScore());
        rank(viewHolder.teach_tv,(int) data.getResult().get(position).getUserEvaluationScores().get(2).getSubmitScore());

        // The star bars receive the score before truncation, unlike the grade labels above.
        viewHolder.hardware_sb.setStarMark(data.getResult().get(position).getUserEvaluationScores().get(0).getSubmitScore());
        viewHolder.manner_sb.setStarMark(data.getResult().get(position).getUserEvaluationScores().get(1).getSubmitScore());
        viewHolder.teach_sb.setStarMark(data.getResult().get(position).getUserEvaluationScores().get(2).getSubmitScore());
        viewHolder.evaluateDescribe_tv.setText(data.getResult().get(position).getEvaluationComment());
        // The accept icon marks an anonymous review, the reject icon a named one.
        if (data.getResult().get(position).isAnonymity()) {
            viewHolder.lm.setBackgroundResource(R.mipmap.accept);
        } else {
            viewHolder.lm.setBackgroundResource(R.mipmap.reject);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are selectable, so the list can report clicks on the detail panel.
        return true;
    }

    /**
     * 星级等级
     */
    private void rank(TextView tv,int fs) {
        Log.e("星星数量",fs+"");
        // Maps a whole-number score to a grade: 1 or less is 很差, 2 差, 3 一般, 4 好, 5 很好; since fs is
        // an int each later range holds a single value, and a score above 5 matches no branch, so
        // the label keeps whatever text it had.
        if (fs <= 1) {
            tv.setText("很差");
        } else if (fs > 1 && fs <= 2) {
            tv.setText("差");
        } else if (fs > 2 && fs <= 3) {
            tv.setText("一般");
        } else if (fs > 3 && fs <= 4) {
            tv.setText("好");
        } else if (fs > 4 && fs <= 5) {
            tv.setText("很好");
        }
    }
}
