/*
 * Loads the signed-in user's orders on a worker thread and shows them in a ListView. loader fills
 * the Const.indent template with the group and user ids, fetches it through Information.httpget,
 * and hands the outcome to the main thread through handler, which either sets an OrderAdapter or
 * shows a toast. onCreateView must set userid, groupid and handler before its first call to
 * loader. Each pull on the RefreshableView calls loader again.
 */
package Fragment;

import Adapter.OrderAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import bean.IndentBean;

import com.google.gson.Gson;
import com.zk.administrator.yueche_student.R;

import connect.Const;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utility_class.Information;
import utility_class.LogUtil;

/**
 * 我的订单
 */
public class OrderFragment extends Fragment {
    private ListView order_lv;
    private RefreshableView refreshable_view;
    private Handler handler;
    private View mView;
    private SharedPreferences sp;
    private String userid;
    private String groupid;
    private Const mConst = new Const();//服务器

    /**
     * 子线程加载订单，成功发 what=1，失败发 what=2
     */
    public void loader() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                // The group id fills the template's first placeholder and the user id the second.
                String url = String.format(mConst.indent, groupid, userid);
                Log.e("订单url", url);
                String json = new Information().httpget(url, getContext(), userid, groupid);
                // what starts at 2, so a null response, a code other than "1" and a JSON error all
                // end up as the failure toast.
                msg.what = 2;
                if (json != null) {
                    LogUtil.e("订单json", json);
                    try {
                        if (new JSONObject(json).getString("code").equals("1")) {
                            List<IndentBean> list = new ArrayList<>();
                            // The whole response is parsed into one IndentBean and wrapped in a
                            // one-element list, which becomes the adapter's data.
                            list.add(new Gson().fromJson(json, IndentBean.class));
                            msg.what = 1;
                            msg.obj = list;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Every call to loader sends exactly one message, from the worker thread.
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_order, container, false);
        order_lv = (ListView) mView.findViewById(R.id.order_lv);
        refreshable_view = (RefreshableView) mView.findViewById(R.id.refreshable_view);
        sp = getContext().getSharedPreferences("userinfo_c", Context.MODE_PRIVATE);
        userid = sp.getString("userId", "");
        groupid = sp.getString("GroupId", "");
        // A Handler built without a Looper binds to the current thread's looper, which is the main
        // thread in onCreateView, so handleMessage runs where views may be touched.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Results that arrive after the fragment has been detached are dropped, since
                // getContext and the views are then no longer usable.
                if (!isAdded()) {
                    return;
                }
                if (msg.what == 1) {
                    order_lv.setAdapter(new OrderAdapter((List<IndentBean>) msg.obj, getContext()));
                } else {
                    Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        loader();
        refreshable_view.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                loader();
                // onRefresh already runs on RefreshableView's worker thread, and loader starts yet
                // another thread and returns at once, so the header is hidden before the orders
                // arrive.
                refreshable_view.finishRefreshing();
            }
        }, 2);
        return mView;
    }
}
