/*
 * Shows the student's bookings and a coach ranking dialog, both filled from server replies fetched
 * on worker threads and handed to the main thread through handler: what=1 carries the parsed order
 * list, what=2 a load failure, and what=3 a LockerBean whose arg1 selects server order (2) or
 * SortByNumber order (3). initFragment must run first, because it finds the views and reads the
 * userid and groupid that every request uses. A loop thread posts message 199 to mHandler every
 * three seconds to scroll the notice line until onDestroy clears isRunning. rankingState remembers
 * the last chosen ordering so a pull-to-refresh in the dialog repeats it.
 */
package Fragment;

import Adapter.LockerAdapter;
import Adapter.MakeAnAppointmentAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bean.LockerBean;
import bean.OrdeBean;
import bean.SortByNumber;

import com.google.gson.Gson;
import com.zk.administrator.yueche_student.R;

import connect.Const;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import toolkit.AutoVerticalScrollTextView;

import utility_class.Information;
import utility_class.LogUtil;

public class MakeAnAppointmentFragment extends Fragment {
    private Button totalPoints;//总分按钮
    private Button time_bt;//时间按钮
    private ListView make_an_appointment_lv;
    private Handler handler;
    private View mView;
    private SharedPreferences sp;
    private String userid;
    private String groupid;
    private MakeAnAppointmentAdapter adapter;
    private RefreshableView refreshable_view;
    private RefreshableView refreshable_view1;
    /**
     * 0 means the dialog last asked for total-score order and 1 for time order; the dialog's
     * pull-to-refresh reads it to repeat that request.
     */
    private int rankingState = 0;
    private TextView coachRank;//教练排名
    private View view1;
    private AlertDialog dialog;

    private LockerAdapter mLockerAdapter;
    private ListView listview_ranking;
    private ImageView back_pw;
    private Const mConst = new Const();//服务器
    private LinearLayout iconic;//最近约车的文字

    private AutoVerticalScrollTextView        rollAdvertisement; //滚动文字
    private List<String>                      strings;
    /**
     * Counts scroll steps and only grows; the notice shown is the one at number modulo the notice
     * count.
     */
    private int                               number     = 0;
    /**
     * volatile so the loop thread in initView sees the false that onDestroy writes on the main
     * thread.
     */
    private volatile boolean                  isRunning  = true;
    private Handler                           mHandler;


    /**
     * Fetches the order list off the main thread and posts what=1 with the data, or what=2 on a
     * null response, a code other than "1" or a reply that is not JSON.
     */
    public void loader() {
        // The Message is a field of this Runnable, so each loader call makes one new Message and
        // sends it at most once, on whichever path the reply takes.
        Thread coachThread = new Thread(new Runnable() {
            Message msg = new Message();
            @Override
            public void run() {
                Information information = new Information();
                String url = String.format(mConst.order, groupid);
                Log.e("预约url",url);
                String json = information.httpget(url,getContext(),userid,groupid);

                if (json != null) {
                    LogUtil.e("预约json", json);
                    Gson gson = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // The reply is parsed twice: first by JSONObject only to check code, then
                        // whole into an OrdeBean by Gson; a reply without a code key throws
                        // JSONException and ends as what=2.
                        if (jsonObject.getString("code").equals("1")) {


                            OrdeBean ordeBean = gson.fromJson(json, OrdeBean.class);

                            // The single OrdeBean is wrapped in a one-element list because
                            // MakeAnAppointmentAdapter is built from a List<OrdeBean>.
                            List<OrdeBean> list1 = new ArrayList<>();
                            list1.add(ordeBean);

                            msg.what = 1;
                            msg.obj = list1;
                            handler.sendMessage(msg);

                        } else {
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                } else {
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }
        });
        coachThread.start();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_make_an_appointment, container, false);
        initFragment();
        // Assigned before loader or any ranking request runs, since their worker threads send to
        // it; built with no arguments on the main thread, it runs handleMessage there, where views
        // may be touched.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A reply that arrives after the fragment left its activity has no screen to show on.
                if (!isAdded()) {
                    return;
                }
                switch (msg.what) {
                    case 1:
                        List<OrdeBean> list = (List<OrdeBean>) msg.obj;
                        LogUtil.e("list1", list.size() + "");
                        adapter = new MakeAnAppointmentAdapter(list, getContext());
                        make_an_appointment_lv.setAdapter(adapter);

                        // An empty adapter shows the iconic block; any row hides it again.
                        if (adapter.getCount() == 0) {
                            iconic.setVisibility(View.VISIBLE);
                        } else {
                            iconic.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        LockerBean lockerBean = (LockerBean) msg.obj;

                        // arg1 2 keeps the ranks in the order the server sent; arg1 3 copies them
                        // to an array, sorts it with SortByNumber and wraps it with Arrays.asList,
                        // a fixed-size list backed by that array.
                        if (msg.arg1 == 2) {
                            mLockerAdapter = new LockerAdapter(lockerBean.getResult().getRanks(), getContext());
                            listview_ranking.setAdapter(mLockerAdapter);
                        } else if (msg.arg1 == 3) {

                            //分数值小的时间快
                            List<LockerBean.ResultBean.RanksBean> al = lockerBean.getResult().getRanks();
                            LockerBean.ResultBean.RanksBean[] lr = al.toArray
                                    (new LockerBean.ResultBean.RanksBean[lockerBean.getResult().getRanks().size()]);

                            SortByNumber sortByNumber = new SortByNumber();
                            Arrays.sort(lr, sortByNumber);


                            List<LockerBean.ResultBean.RanksBean> list1 =Arrays.asList(lr);

                            mLockerAdapter = new LockerAdapter(list1, getContext());
                            listview_ranking.setAdapter(mLockerAdapter);
                        }

                        break;
                }
            }
        };
        loader();
        // Waits three seconds and then starts loader; finishRefreshing runs as soon as loader has
        // started its thread, before the reply arrives.
        refreshable_view.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {//执行刷新
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                loader();
                refreshable_view.finishRefreshing();
            }
        }, 0);

        refreshable_view1.setTag(1);
        refreshable_view1.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Repeats the ordering last chosen with the dialog's buttons, so a refresh keeps
                // the view the user picked.
                if (rankingState == 0) {
                    ranking(2);//教练排名列表所有数据
                } else if (rankingState == 1) {
                    ranking(3);
                }
                refreshable_view1.finishRefreshing();
            }
        }, 1);


        coachRank.setOnClickListener(new View.OnClickListener() {//教练排名按钮
            @Override
            public void onClick(View v) {
                initPopupWindow(getContext());
            }
        });
        // initView starts the scroll loop before mHandler is assigned below; the loop sleeps three
        // seconds before its first send to mHandler.
        initView();

        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 199) {
                    rollAdvertisement.next();
                    number++;
                    if (strings != null && !strings.isEmpty()) {
                        // number % size cycles through the notices; with 3 notices, number 4 shows
                        // index 1. strings stays null until a ranking response sets it, and an
                        // empty list leaves the line as it is.
                        rollAdvertisement.setText(strings.get(number % strings.size()));
                    }
                }
            }

        };

        return mView;
    }

    private void initFragment() {
        make_an_appointment_lv = (ListView) mView.findViewById(R.id.make_an_appointment_lv);
        refreshable_view = (RefreshableView) mView.findViewById(R.id.refreshable_view);
        coachRank = (TextView) mView.findViewById(R.id.coachRank);//教练排名

        //排名列表项
        view1 =     View.inflate(getContext(), R.layout.rank_popupwindow, null);
        listview_ranking = (ListView) view1.findViewById(R.id.listview_ranking);
        totalPoints = (Button) view1.findViewById(R.id.totalPoints);
        refreshable_view1 = (RefreshableView)view1.findViewById(R.id.refreshable_view);
        time_bt = (Button) view1.findViewById(R.id.time_bt);
        back_pw = (ImageView) view1.findViewById(R.id.back_pw);

        iconic = (LinearLayout) mView.findViewById(R.id.iconic);

        rollAdvertisement = (AutoVerticalScrollTextView) view1.findViewById(R.id.rollAdvertisement);

        // Missing keys give empty ids.
        sp = getContext().getSharedPreferences("userinfo_c", Context.MODE_PRIVATE);//获取名字为“userinfo_c”的SharedPreferences的xml文件
        userid = sp.getString("userId", "");
        groupid = sp.getString("GroupId", "");
        Log.e("userid预约", userid + "GroupId" + groupid);

        //总分
        totalPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ranking(2);//教练排名列表所有数据
                rankingState = 0;
            }
        });
        //时间键
        time_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ranking(3);//教练排名列表所有数据
                rankingState = 1;
            }
        });

        back_pw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is only assigned in initPopupWindow, and back_pw lives inside the
                // dialog's own view, so it can only be tapped once the dialog exists.
                dialog.dismiss();
            }
        });

    }


    /**
     * 加载排名
     */
    private void initPopupWindow(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog is built and given view1 only on first use, and only then is the total-score
        // ranking fetched; later openings show it again with whatever list was last loaded.
        if (dialog == null) {
            dialog = builder.create();
            dialog.setView(view1);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // This second setGravity replaces the centred gravity set just above, leaving top-left
            // as the window's gravity.
            dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
            lp.x = 50; // 新位置X坐标
            lp.y = 50; // 新位置Y坐标
            lp.width = 300; // 宽度
            lp.height = 300; // 高度
            ranking(2);//教练排名列表所有数据
            dialog.show();
        } else {
            dialog.show();
        }
    }


    //获取教练排名列表
    private void ranking(final int i) {//i=2，总分；i=3，时间
        final Information information = new Information();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();//定义一个消息

                // The same ranking reply serves both orderings; i only decides how the main thread
                // arranges it.
                String url = String.format(mConst.ranking, groupid);
                Log.e("连接", url);

                String json = information.httpget(url, getContext(), userid, groupid);
                if (json != null) {
                    Log.e("排名", json);
                    Gson gson = new Gson();
                    LockerBean lockerBean = gson.fromJson(json, LockerBean.class);//格式转换
                    // Nothing is sent when the reply is null or its code is not 1, so a failed
                    // ranking shows no message; an i other than 2 or 3 also sends nothing.
                    if (lockerBean.getCode() == 1) {
                        // strings is written here on the worker thread and read by mHandler on the
                        // main thread to pick the scrolling notice.
                        strings = lockerBean.getResult().getNotices();
                        if (i == 2) {
                            msg.what = 3;
                            msg.arg1 = i;//总分
                            msg.obj = lockerBean;
                            handler.sendMessage(msg);
                        } else if (i == 3) {
                            msg.what = 3;
                            msg.arg1 = i;
                            msg.obj = lockerBean;//时间
                            handler.sendMessage(msg);
                        }
                    }
                }

            }
        }).start();
    }

    //轮播
    private void initView() {
        new Thread() {
            public void run() {
                // isRunning is checked only before each three-second sleep, so one more message
                // 199 can still be sent after onDestroy clears it.
                while (isRunning) {
                    SystemClock.sleep(3000);//暂停3秒后再滚动
                    mHandler.sendEmptyMessage(199);
                }
            }
        }.start();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag ends the scroll loop; threads already started by loader or ranking
        // still finish, and handler drops their replies through its isAdded check.
        isRunning = false;

    }
}
