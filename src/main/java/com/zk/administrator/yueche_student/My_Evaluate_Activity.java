/*
 * Shows the logged-in user's evaluations in an expandable list. It reads userId and GroupId from
 * the userinfo_c preferences, fills them into mConst.myIndent and fetches the result on a
 * background thread. The result is parsed into a MyEvaluateBean and passed to mHandler. Message 1
 * builds an EvaluateAdapter and attaches it; message 2 reports a failure. An expand listener keeps
 * only one group open at a time.
 */
package com.zk.administrator.yueche_student;

import Adapter.EvaluateAdapter;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import bean.MyEvaluateBean;

import com.google.gson.Gson;

import connect.Const;

import utility_class.Information;
import utility_class.LogUtil;

public class My_Evaluate_Activity extends ExpandableListActivity {

	private ImageView getback_ib;
	private View mView;

	private SharedPreferences sp;
	private Const mConst;
	private Handler mHandler;
	private ExpandableListView list;
	private ListView address_book_lv;
	private MyEvaluateBean data;
	private EvaluateAdapter evaluateAdapter;
	private String userid;
	private String groupid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my__evaluate_);
		MyApplication.getInstance().addActivity(this);

		initialize();  //初始化方法

		// Must exist before initData starts the thread that sends to it.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 1: {
						data = (MyEvaluateBean) msg.obj;

						evaluateAdapter = new EvaluateAdapter(data,
								getApplicationContext());
						setListAdapter(evaluateAdapter);

						break;
					}
					case 2: {

						Toast.makeText(
								getApplicationContext(),
								"数据请求失败请重试",
								Toast.LENGTH_SHORT).show();

						break;
					}
				}
			}
		};
		// Runs after initialize, which loads the groupid and userid used in the URL.
		initData();    //请求数据

		list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// evaluateAdapter is assigned only when message 1 arrives; a group can only expand
				// once that adapter is set, so it is non-null here.
				for (int i = 0; i < evaluateAdapter.getGroupCount(); i++) {
					// For example, expanding group 2 of 4 collapses groups 0, 1 and 3.
					if (groupPosition != i)
						list.collapseGroup(i);
				}
			}
		});

	}

	private void initialize() {
		mConst = new Const();

		getback_ib = (ImageView) findViewById(R.id.getback_ib);
		sp = getSharedPreferences("userinfo_c", Context.MODE_PRIVATE);
		// Empty strings if nothing was saved at login; they are still formatted into the URL.
		userid =sp.getString("userId", "");
		groupid = sp.getString("GroupId", "");
		list = getExpandableListView();


	}

	private void initData() {
		// groupid fills the first placeholder and userid the second, so myIndent must take them in
		// that order.
		final String url = String.format(mConst.myIndent,groupid,userid);
		Log.e("url",url);

		new Thread(new Runnable() {
			@Override
			public void run() {

				Information mInformation = new Information();
				String json =mInformation.httpget(url,getApplication(),userid,groupid);
				// A null reply becomes message 2 and the retry toast, with no adapter set.
				if (json != null) {
					LogUtil.e("我的评价json", json);
					Gson gson = new Gson();
					MyEvaluateBean myEvaluateBean = gson.fromJson(json, MyEvaluateBean.class);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = myEvaluateBean;
					mHandler.sendMessage(msg);

				} else {
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			}
		}).start();



	}

	/**
	 * Handles the back button by closing the screen.
	 */
	public void getbackClick(View view){

		finish();
	}

}
