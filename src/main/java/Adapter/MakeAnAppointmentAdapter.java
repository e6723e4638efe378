/*
 * Binds one list row per coach in the first bean's result, showing the name, the rating labels,
 * the avatar and whether that coach can be booked right now. A bookable row's icon opens a dialog
 * where the student checks a subject and picks a time for today. Confirming validates both on the
 * UI thread, then posts the booking as JSON from a background thread. Each outcome is reported as
 * a numbered message to a handler that shows a toast. An unbookable row's icon offers to phone the
 * coach instead. Group and user ids come from shared preferences, and the picked time, subject and
 * course id live in fields shared by every row.
 */
package Adapter;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import bean.OrdeBean;

import com.zk.administrator.yueche_student.R;

import connect.Const;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utility_class.CircleTransform;
import utility_class.Information;
import utility_class.LogUtil;
import utility_class.TimeUtils;

public class MakeAnAppointmentAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<OrdeBean> data;
    private Handler mHandler;
    private String groupid;
    private String userid;
    /**
     * Label of the checked subject radio button; it is written on the UI thread when confirm is
     * pressed and read by the booking thread to choose course_id.
     */
    private  String  km = null;
    private  String time;
    private Calendar c;
    /**
     * Set only when km matches one of the three subject labels; otherwise it keeps the value from
     * an earlier booking, or null before any booking.
     */
    private  String course_id;
    /**
     * Time the picker opens at. It is seeded from c on the first picker click and then replaced by
     * each picked time, so later pickers start at the last choice, whichever row it was made in.
     */
    private  int hour,minute1;
    private boolean tag;
    private SharedPreferences sp;
    private  String coachUserid;
    /**
     * Picker seeding counter: it goes from 0 to 1 on the first picker click anywhere in this
     * adapter and never returns to 0, so timeInstal runs once per adapter.
     */
    private int initialValue = 0;
    /**
     * Only the first element of data is read for rows, counts, calls and bookings. It must hold a
     * result with a coach list, or getCount and getView throw.
     */
    public MakeAnAppointmentAdapter(List<OrdeBean> data, Context context) {
        this.data = data;
        mContext = context;
        mInflater = LayoutInflater.from(context);


    }

    @Override
    public int getCount() {
        // One row per coach in the first bean's result; an empty data list throws here rather than
        // giving zero rows.
        return data.get(0).getResult().getCoachStatusList().size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates a layout only for a new row and caches its views in a ViewHolder tag. A
        // recycled convertView reuses them, so every label, icon and listener below is set again
        // for each position.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.make_an_appointment_lv_layout, null);
            holder = new ViewHolder();
            holder.coach_name = (TextView) convertView.findViewById(R.id.coach_name);
            holder.evaluate = (TextView) convertView.findViewById(R.id.evaluate);
            holder.time_quantum = (TextView) convertView.findViewById(R.id.time_quantum);
            holder.headPortrait = (ImageView) convertView.findViewById(R.id.headPortrait);
            holder.one_iv = (ImageView) convertView.findViewById(R.id.one_iv);
            holder.one_iv1 = (ImageView) convertView.findViewById(R.id.one_iv1);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.teachingLevel = (TextView) convertView.findViewById(R.id.teachingLevel);
            holder.serviceAttitude = (TextView) convertView.findViewById(R.id.serviceAttitude);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.coach_name.setText(data.get(0).getResult().getGroupName() +"-"+data.get(0).getResult().getCoachStatusList().get(position).getUserDetail().getRealName());
        // With no summary entry, or a first entry whose evaluation count is below 1, all three
        // labels show the "none yet" text. Otherwise the total score is taken from the first entry
        // only.
        if (data.get(0).getResult().getCoachStatusList().get(position).getEvaluationSummary().size() > 0) {
            if(data.get(0).getResult().getCoachStatusList().get(position).getEvaluationSummary().get(0).getEvaluationCount() < 1){
                holder.evaluate.setText("总分:暂无");
                holder.teachingLevel.setText("教学水平:暂无");
                holder.serviceAttitude.setText("服务态度:暂无");
            }else{
                holder.evaluate.setText("总分：" + data.get(0).getResult().getCoachStatusList().get(position).getEvaluationSummary().get(0).getTotalEvaluationAvgScore());
                // Per-type scores are picked by type id: "1001" fills the teaching-level label and
                // "1002" fills the service-attitude label. Entries with other ids are ignored; a
                // type with no entry shows the "none yet" text.
                holder.teachingLevel.setText("教学水平:暂无");
                holder.serviceAttitude.setText("服务态度:暂无");
                for (int i = 0; i < data.get(0).getResult().getCoachStatusList().get(position).getEvaluationSummary().size(); i++) {
                    if (data.get(0).getResult().getCoachStatusList().get(position).getEvaluationSummary().get(i).getEvaluationTypeId().equals("1001")) {
                        holder.teachingLevel.setText("教学水平：" + data.get(0).getResult().getCoachStatusList().get(position).getEvaluationSummary().get(i).getTypeAvgScore());
                    } else if (data.get(0).getResult().getCoachStatusList().get(position).getEvaluationSummary().get(i).getEvaluationTypeId().equals("1002")) {
                        holder.serviceAttitude.setText("服务态度：" + data.get(0).getResult().getCoachStatusList().get(position).getEvaluationSummary().get(i).getTypeAvgScore());
                    }
                }
            }
        } else {
            holder.evaluate.setText("总分:暂无");
            holder.teachingLevel.setText("教学水平:暂无");
            holder.serviceAttitude.setText("服务态度:暂无");
        }
        // 教练是否关闭了预约
        if (!data.get(0).getResult().getCoachStatusList().get(position).getCoachSubscribeSetting().isSubClosed()) {
            holder.imageView.setBackgroundResource(R.mipmap.bookable);
            holder.one_iv.setVisibility(View.VISIBLE);
            holder.one_iv1.setVisibility(View.GONE);
            if (data.get(0).getResult().getCoachStatusList().get(position).getCoachSubscribeSetting().isAllDay()) {
                holder.time_quantum.setText("全天");
                holder.imageView.setBackgroundResource(R.mipmap.bookable);
                holder.one_iv.setVisibility(View.VISIBLE);
                holder.one_iv1.setVisibility(View.GONE);
            } else {
                holder.time_quantum.setText(TimeUtils.getStrTime(data.get(0).getResult().getCoachStatusList().get(position).getCoachSubscribeSetting().getFromSubTime() + "")
                        + "-"
                        + TimeUtils.getStrTime(data.get(0).getResult().getCoachStatusList().get(position).getCoachSubscribeSetting().getToSubTime() + ""));
                // The window stays bookable only while its end time is later than now. "Now" is
                // formatted to minutes and converted by TimeUtils.getTime1, so seconds are dropped
                // and the comparison works at minute precision.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String date = sdf.format(new Date());
                long toSubTime = data.get(0).getResult().getCoachStatusList().get(position).getCoachSubscribeSetting().getToSubTime();
                long currentTime = TimeUtils.getTime1(date);
                if (toSubTime > currentTime) {
                    holder.imageView.setBackgroundResource(R.mipmap.bookable);
                    holder.one_iv.setVisibility(View.VISIBLE);
                    holder.one_iv1.setVisibility(View.GONE);

                } else {
                    holder.imageView.setBackgroundResource(R.mipmap.nobookable);
                    holder.one_iv.setVisibility(View.GONE);
                    holder.one_iv1.setVisibility(View.VISIBLE);
                }

            }
        } else {
            holder.imageView.setBackgroundResource(R.mipmap.nobookable);
            holder.one_iv.setVisibility(View.GONE);
            holder.one_iv1.setVisibility(View.VISIBLE);
            holder.time_quantum.setText("暂无可预约时间");
        }


        // Turns result codes into toasts: 1 success, 2 any server code other than "1", 4 no
        // subject checked, 5 no time picked, 6 time already past, 7 request or parse failure. The
        // no-argument Handler binds to the looper of the thread running getView, so messages sent
        // from the booking thread are shown there. Each getView call replaces this field with a
        // new handler.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        Toast.makeText(mContext, "预约成功", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(mContext, "当天预约次数已超过2次,不能再预约", Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        Toast.makeText(mContext, "请选择科目", Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        Toast.makeText(mContext, "请选择时间", Toast.LENGTH_SHORT).show();
                        break;
                    case 6:
                        Toast.makeText(mContext, "时间已过期", Toast.LENGTH_SHORT).show();
                        break;
                    case 7:
                        Toast.makeText(mContext, "预约失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        // Ids are read again on every bind; a missing key yields an empty string, which is then
        // sent in the booking request as it is.
        sp = mContext.getSharedPreferences("userinfo_c", Context.MODE_PRIVATE);
        groupid = sp.getString("GroupId","");
        userid = sp.getString("userId","");
        holder.one_iv.setTag(position);
        holder.one_iv1.setTag(position);
        // The phone icon is visible only on rows that can't be booked, so this path is the
        // fallback for closed or expired windows.
        holder.one_iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfo(position);
            }
        });
        // Each tap builds a fresh dialog with its own time button and radio group. The listeners
        // below capture these views and the row position, so confirming books this row's coach.
        holder.one_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提示弹窗
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                final AlertDialog dialog = builder.create();
                final View view = View.inflate(mContext, R.layout.dailoglayout, null);
                dialog.setView(view);
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Gravity is set to left-top after centre, so the later call is the one the window
                // keeps; lp.x and lp.y count from that corner.
                dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
                //下面的xy是坐标，按像素来的。
                lp.x = 100; //新位置X坐标
                lp.y = 100; //新位置Y坐标
                lp.width = 300; //宽度
                lp.height = 300; //高度
                lp.alpha = 0.7f; //透明度
                //对话框出现
                dialog.show();
                final Button orde_bt = (Button) view.findViewById(R.id.orde_bt);
                final Button confirm = (Button) view.findViewById(R.id.confirm);
                final RadioGroup  radioGroup1 = (RadioGroup) view.findViewById(R.id.radioGroup1);
                // Resetting c here makes the first picker seed equal to the moment this dialog
                // opened.
                c = Calendar.getInstance();
                //时间选择按钮
                orde_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first picker click in the adapter copies the current hour and
                        // minute into hour and minute1; later clicks reuse the last picked values.
                        if (initialValue == 0) {
                            timeInstal();
                            initialValue++;
                        }

                        // Opens a 24-hour picker at hour and minute1; the chosen time is written
                        // back onto the button, whose text is what confirm reads.
                        new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                // c becomes today at the picked hour and minute, with seconds and
                                // milliseconds cleared.
                                c.setTimeInMillis(System.currentTimeMillis());
                                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                c.set(Calendar.MINUTE, minute);
                                c.set(Calendar.SECOND, 0);
                                c.set(Calendar.MILLISECOND, 0);
                                if (initialValue != 0) {// 不是首次
                                    hour = hourOfDay;
                                    minute1 = minute;
                                }
                                Log.e("minute",minute+"====hourOfDay"+hourOfDay);
                                String currentTime;
                                String mHour = hourOfDay + "";
                                String mMinute = minute + "";
                                // Pads each part to two digits: hour 9 and minute 5 give "09:05".
                                // This matches the HH:mm shape that confirm appends to the date.
                                if (hourOfDay < 10) {
                                    mHour = "0" + hourOfDay;

                                }
                                if (minute < 10) {
                                    mMinute = "0" + minute;
                                }
                                currentTime = mHour + ":"
                                        + mMinute;
                                orde_bt.setText(currentTime);

                            }
                        }, hour, minute1, true).show();
                    }
                });
                //预约按钮
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = new Message();
                        // getCheckedRadioButtonId returns -1 when nothing is checked. findViewById
                        // then yields null, which leads to message 4.
                        RadioButton radioButton = (RadioButton) view.findViewById(radioGroup1.getCheckedRadioButtonId());
                        if (radioButton!=null){
                            km = radioButton.getText().toString();
                            Log.e("选中的科目", km);
                            time = orde_bt.getText().toString();
                            Log.e("选中的科目", ""+time);
                            // An empty button text counts as no time chosen and sends message 5.
                            if(!time.equals("")){
                                // The date pattern ends with a space, so date + time, for example
                                // "yyyy-MM-dd " + "09:05", has the same "yyyy-MM-dd HH:mm" shape
                                // as date1. The two are compared through getTime1 and sent as
                                // subscribe_time.
                                SimpleDateFormat   sdf = new SimpleDateFormat("yyyy-MM-dd ");
                                final String date = sdf.format(new Date());
                                SimpleDateFormat   sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                String date1 = sdf1.format(new Date());
                                Log.e("获取时",date+" "+time+":00");
                                long time1 = TimeUtils.getTime1(date + time);
                                long currentTime = TimeUtils.getTime1(date1);
                                Log.e("选择时间",date+time);
                                Log.e("当前时间",date1);
                                // A time equal to the current minute still passes. An earlier time
                                // sends message 6 and no request is made.
                                if (time1>=currentTime){
                                    // The network call runs off the UI thread. It reads km and
                                    // time from shared fields, so a second confirm pressed before
                                    // this thread reads them can change what is sent.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Message msg = new Message();
                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                jsonObject.put("group_id", groupid);
                                                jsonObject.put("subscribe_user_id", userid);
                                                // The coach id comes from the same row position
                                                // whose icon opened this dialog.
                                                jsonObject.put("coach_user_id", data.get(0).getResult().getCoachStatusList().get(position).getUserId());
                                                jsonObject.put("subscribe_time",date+time);
                                                // Labels must match exactly, including the two
                                                // leading spaces, and map to course ids 3000, 3001
                                                // and 3002. Any other label leaves course_id as it
                                                // was.
                                                if (km.equals("  科目二-常规")) {
                                                    course_id = "3000";
                                                } else if (km.equals("  科目二-倒桩")) {
                                                    course_id = "3001";
                                                } else if (km.equals("  科目三-路考")) {
                                                    course_id = "3002";
                                                }

                                                jsonObject.put("course_id", course_id);
                                                Log.e("上传","====集团id======"+groupid+"====用户id======"+userid+"===预约科目=="+course_id
                                                        +"===时间=="+time+"===时间=="+course_id+"====教练id==="+data.get(0).getResult().getCoachStatusList().get(position).getUserId());
                                                Information information = new Information();
                                                Const constant = new Const();
                                                // A null response, a JSONException or an
                                                // IOException gives message 7.
                                                String json = information.postJson(constant.oneOrder, jsonObject);
                                                LogUtil.e("预约", json + "");
                                                // Only code "1" counts as success, and only then is
                                                // the dialog closed. Every other code shows the
                                                // daily-limit toast (message 2) and leaves the
                                                // dialog open for another try.
                                                if (json != null) {
                                                    JSONObject jsonObject1 = new JSONObject(json);
                                                    // getString throws JSONException when the response
                                                    // has no "code" key, which ends in message 7.
                                                    String code = jsonObject1.getString("code");
                                                    Log.e("code",code+"");
                                                    if (code.equals("1")) {
                                                        msg.what=1;
                                                        Log.e("chuandi","1");
                                                        mHandler.sendMessage(msg);
                                                        dialog.dismiss();

                                                    } else {
                                                        msg.what=2;
                                                        mHandler.sendMessage(msg);
                                                    }
                                                } else {
                                                    msg.what=7;
                                                    mHandler.sendMessage(msg);

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                msg.what=7;
                                                mHandler.sendMessage(msg);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                msg.what=7;
                                                mHandler.sendMessage(msg);
                                            }
                                        }
                                    }).start();

                                }else{
                                    // Sent on the UI thread; no background work is started for a
                                    // past time.
                                    msg.what=6;
                                    mHandler.sendMessage(msg);
                                }
                            }else{
                                msg.what=5;
                                mHandler.sendMessage(msg);
                            }

                        }else{
                            msg.what=4;
                            mHandler.sendMessage(msg);
                        }
                    }
                });
            }
        });
        // The coach's avatar path is appended to Const.major. Picasso loads it cropped by
        // CircleTransform, with no placeholder shown while loading.
        String headUrl = Const.major + data.get(0).getResult().getCoachStatusList().get(position).getHeadPortait();
        Log.e("教练头像1", headUrl);
        Picasso.with(mContext).load(headUrl).noPlaceholder().transform(new CircleTransform()).into(holder.headPortrait);
        return convertView;
    }
    //拨打电话点击事件
    public void showInfo(final int position) {
        // Asks for confirmation with the coach's real name. On "确定" it starts an ACTION_CALL
        // intent to the coach's mobile number, which places the call directly and needs the
        // CALL_PHONE permission.
        new AlertDialog.Builder(mContext).setTitle("电话:")//设置对话框标题

                .setMessage("确认拨打电话给:"+data.get(0).getResult().getCoachStatusList().get(position).getUserDetail().getRealName())

                .setPositiveButton("确定", new DialogInterface.OnClickListener() {//确定按钮

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        //确定按钮的响应事件

                        Intent intent = new Intent(Intent.ACTION_CALL,

                                Uri.parse("tel:"+data.get(0).getResult().getCoachStatusList().get(position).getUserDetail().getMobile()));

                        synchronized (mContext) {
                            mContext.startActivity(intent);
                        }


                    }

                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {//取消按钮

                    // Cancel does nothing beyond the dialog's default dismissal.
                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                    }

                }).show();//在按键响应事件中显示此对话框

    }

    /**
     * Views of one row, found once when the row is inflated. imageView carries the bookable or
     * unbookable background.
     */
    static class ViewHolder {
        TextView coach_name;
        TextView evaluate;
        TextView time_quantum;
        ImageView headPortrait;
        ImageView one_iv;
        ImageView one_iv1;
        ImageView imageView;
        //教学水平
        TextView teachingLevel;
        //服务态度
        TextView serviceAttitude;
    }
    /**
     * 两个时间作差（天数）
     */
    private long timeFairly(String a, String b) {
        Log.e("a", a);
        Log.e("b", b);
        long days = 0;
        Log.e("aaaaa", a);
        Log.e("aaaaa", b);
        // Both strings must match yyyy-MM-dd HH:mm:ss. The millisecond difference is divided by
        // 86,400,000 with integer division, so partial days are dropped toward zero: a 47-hour gap
        // gives 1, and b later than a gives a negative count. Any parse failure is swallowed and 0
        // is returned.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1;
        Date d2;
        try {
            d1 = df.parse(a);
            d2 = df.parse(b);
            days = (d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24);
        } catch (Exception e) {
        }
        return days;

    }
    /**
     * 用当前时间初始化时间选择
     */
    private void timeInstal() {
        // Reads c, which the booking dialog sets when it opens, so the first picker starts at that
        // moment.
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute1 = c.get(Calendar.MINUTE);
    }


}
