/*
 * Lets a student rate a coach after a booking and posts the rating to the server. onCreate reads
 * the coach and booking details from the launching Intent and the group, user and school from the
 * "userinfo_c" preferences. It then wires four StarBars: the total bar stores its mark as a
 * string, and the other three feed the hardware, manner and teach fields through sbClick. On
 * confirm, click builds a JSON body on a worker thread, posts it and reports back through
 * mHandler, which shows a toast and closes the screen only when the server code is "1".
 */
package com.zk.administrator.yueche_student;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import connect.Const;

import custom.StarBar;

import java.io.IOException;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import utility_class.Information;

public class EvaluateActivity extends Activity {
    private TextView drivingSchool_tv,coach_tv,totalPoints_tv,hardware_tv,teach_tv,manner_tv;
    private ImageView log_iv;
    private StarBar totalPoints_sb,hardware_sb,manner_sb,teach_sb;
    private String school_name,coach_name,coach_log,coach_user_id;
    private SharedPreferences sp ;
    private String groupid;
    // 用户ID;
    private String userid_s;
    // 驾校名称
    private String schoolName;
    // 头像
    private String headPortait;
    // 总评分 默认5.0
    private String totalPoints = "5.0";
    /**
     * Created in onCreate before the confirm listener is set, so any message sent from click finds
     * it non-null.
     */
    private Handler mHandler ;
    // 硬件评分
    private double hardware = 5.0;
    // 服务态度评分
    private double manner = 5.0;
    // 教学 评分
    private double teach = 5.0;
    // 订单id
    private String subscribe_id;
    // 点评
    private EditText evaluate_et;
    private Button affirm_bt;
    private CheckBox  anonymity_cb;
    /**
     * Supplies evaluate_url for the post in click.
     */
    private Const mConst;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        MyApplication.getInstance().addActivity(this);
        // initialize must run first: it looks up the views used below and presets every bar to 5,
        // so the stars on screen match the 5.0 defaults of the score fields.
        initialize();
        // 教练名称
        Bundle bundle = getIntent().getExtras();
        coach_name = bundle.getString("coach_name");
        school_name = bundle.getString("school_name");
        coach_log = bundle.getString("coach_log");
        coach_user_id = bundle.getString("coach_user_id");
        subscribe_id =  bundle.getString("subscribe_id");
        Log.i("获取到的name值为" , coach_name + school_name + coach_log + coach_user_id);

        totalPoints_sb.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // The float is kept as its string form, e.g. a mark of 4.5 becomes "4.5", and is
                // sent unformatted as total_score.
                totalPoints = mark + "";
                totalPoints_tv.setText(mark + "分");
            }
        });
        // The school label comes from the saved preferences value, not from the school_name extra
        // read above.
        drivingSchool_tv.setText(schoolName);
        coach_tv.setText("学车教练-" + coach_name);
        // 硬件
        sbClick(hardware_sb,hardware_tv);
        // 态度
        sbClick(manner_sb,manner_tv);
        // 教学
        sbClick(teach_sb,teach_tv);
        // Runs on the main thread: what 1 means the server accepted the rating, and what 2 carries
        // a message string in obj, shown while the screen stays open for another try.
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    case 1:
                        Toast.makeText(getApplicationContext(), "评价成功", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case 2:
                        Toast.makeText(getApplicationContext(), (String)msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };

        affirm_bt.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
               click();
            }
        });
    }

    private void initialize()
    {
        mConst = new Const();
        drivingSchool_tv = (TextView) findViewById(R.id.drivingSchool_tv);
        coach_tv = (TextView) findViewById(R.id.coach_tv);
        totalPoints_tv = (TextView) findViewById(R.id.totalPoints_tv);
        hardware_tv = (TextView) findViewById(R.id.hardware_tv);
        teach_tv = (TextView) findViewById(R.id.teach_tv);
        manner_tv = (TextView) findViewById(R.id.manner_tv);
        log_iv = (ImageView) findViewById(R.id.log_iv);
        totalPoints_sb = (StarBar) findViewById(R.id.totalPoints_sb);
        hardware_sb = (StarBar) findViewById(R.id.hardware_sb);
        manner_sb = (StarBar) findViewById(R.id.manner_sb);
        teach_sb = (StarBar) findViewById(R.id.teach_sb);
        evaluate_et = (EditText) findViewById(R.id.evaluate_et);
        anonymity_cb = (CheckBox) findViewById(R.id.anonymity_cb);
        affirm_bt = (Button) findViewById(R.id.affirm_bt);
        totalPoints_sb.setStarMark(5);
        hardware_sb.setStarMark(5);
        manner_sb.setStarMark(5);
        teach_sb.setStarMark(5);

        // 拿到sp 对象
        sp = getSharedPreferences("userinfo_c", MODE_PRIVATE);
        // 得到值
        groupid = sp.getString("GroupId","");
        userid_s = sp.getString("userId","");
        schoolName = sp.getString("schoolName", "");
        headPortait = sp.getString("headPortait", "");
    }

    /**
     * Listens on one sub-score bar; the TextView passed in decides which score field the mark is
     * stored in and also shows the word for that mark.
     */
    private void sbClick( final StarBar sb ,final TextView tv)
    {
        sb.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // The label, not the bar, selects the field, so each call must pass a distinct
                // label; a label that matches none still gets text but stores no score.
                if (tv.equals(hardware_tv))
                {
                    hardware = mark;
                }
                else if (tv.equals(manner_tv))
                {
                    manner = mark;
                }
                else if (tv.equals(teach_tv))
                {
                    teach = mark;
                }
                // Each word covers a unit range open at the bottom, e.g. 3.5 falls in (3,4] and
                // shows "好"; a mark of 0 or above 5 leaves the previous text in place.
                if (mark > 0 && mark <= 1)
                {
                    tv.setText("很差");
                }
                else if (mark > 1 && mark <=2 )
                {
                    tv.setText("差");
                }
                else if (mark > 2 && mark <= 3)
                {
                    tv.setText("一般");
                }
                else if (mark > 3 && mark <= 4)
                {
                    tv.setText("好");
                }
                else if (mark > 4 && mark <= 5)
                {
                    tv.setText("很好");
                }
            }
        });
    }

    /**
     * postJson can throw IOException while posting, so the request runs on a worker thread, and
     * every result reaches the UI only through mHandler.
     */
    private void click()
    {
        final Information information = new Information();
        final JSONObject jsonObject = new JSONObject();
        final JSONObject mJosObject = new JSONObject();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String pj = evaluate_et.getText().toString();
                Log.e("评价内容", pj);
                try {
                    boolean cb =   anonymity_cb.isChecked();
                    // Formats each sub-score with one decimal, e.g. 5.0 stays "5.0" and 3 becomes
                    // "3.0"; the total score does not go through this.
                    DecimalFormat fnum = new DecimalFormat("##0.0");
                    String  hardware_s = fnum.format(hardware);
                    String manner_s = fnum.format(manner) ;
                    String teach_s = fnum.format(teach);
                    Log.e("3个评分","evaluation_comment" + pj + hardware_s + "=====" + manner_s + " ===" + teach_s + "====groupid" + groupid + "====userid_s" + userid_s + "====coach_user_id" + coach_user_id + "====totalPoints" + totalPoints + "====cb" + cb);
                    // The scores object keys the three sub-scores by number: 1001 hardware, 1002
                    // manner, 1003 teach.
                    mJosObject.put("1001",hardware_s);
                    mJosObject.put("1002",manner_s);
                    mJosObject.put("1003",teach_s);
                    jsonObject.put("group_id", groupid);// 集团id
                    jsonObject.put("evaluation_user_id", userid_s);// 用户ID
                    jsonObject.put("coach_user_id", coach_user_id);// 教练ID
                    jsonObject.put("evaluation_comment", pj);// 评价内容
                    jsonObject.put("evaluation_scores", mJosObject);// 各项评分
                    jsonObject.put("total_score", totalPoints);// 总分
                    jsonObject.put("anonymity", cb);// 是否匿名
                    jsonObject.put("subscribe_id",subscribe_id);// 订单ID
                    // Blocks this worker thread until the server answers; the reply is read as a
                    // JSON object with string fields code and message.
                    String json = information.postJson(mConst.evaluate_url, jsonObject);
                    // On an empty reply nothing is sent to the handler, so the screen stays open
                    // with no message. An exception shows that the rating was not saved.
                    if ( ! json.equals(""))
                    {
                        JSONObject jsonObject1 = new JSONObject(json);
                        // getString throws JSONException if code or message is missing, which
                        // lands in the catch below and shows the retry toast.
                        String code = jsonObject1.getString("code");
                        Log.e("code",code);
                        String mess = jsonObject1.getString("message");
                        Message msg = new Message();
                        // 评价成功
                        if (code.equals("1"))
                        {
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                        else
                        {
                            msg.what = 2;
                            msg.obj = mess;
                            mHandler.sendMessage(msg);
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(2, "评价失败,请重试"));
                } catch (IOException e1) {
                    e1.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(2, "评价失败,请重试"));
                }
            }
        }).start();
    }

    // 返回键
    public void getbackClick(View view)
    {
        // Only the back button id finishes; any other view routed here does nothing.
        switch (view.getId())
        {
            case R.id.getback_ib:
                finish();
        }
    }


}
