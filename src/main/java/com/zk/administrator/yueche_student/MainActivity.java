/*
 * Login screen that sends the typed account and password to the server and, on success, saves the
 * user's profile and opens the home page. onCreate selects the external server, starts JPush,
 * checks for updates, reads the device IP and pre-fills the last saved account. A login tap builds
 * a Handler and then calls logIn, whose worker thread posts the JSON, parses a RegisterBean and
 * writes mess, userid and the preferences before sending message 1 with the result code in arg1.
 * The Handler then runs on the main thread: it either opens HomePageActivity and registers JPush
 * tags and alias, or shows mess.
 */
package com.zk.administrator.yueche_student;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.ArraySet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import bean.RegisterBean;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;

import connect.Const;

import encryption.AESCoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import utility_class.GainIp;
import utility_class.Information;
import utility_class.LogUtil;
import utility_class.Monitoring;
import utility_class.StateJudgement;
import utility_class.UpdateManager;

public class MainActivity extends Activity {


	private EditText password_et;
	private EditText account_number_et;
	private ImageView visible_iv;
	/**
	 * When true, the next tap on visible_iv masks the password; when false, it shows it. The flag
	 * flips after every tap.
	 */
	private boolean mbDisplayFlg = true;
	private RegisterBean registerBean;
	private Handler handler;
	/**
	 * Set by the worker thread to the server message or to the network error text, and read by the
	 * Handler for the toast.
	 */
	private String mess;
	private String ip;
	private Information mInformation;
	private SharedPreferences sp;
	private Button site_bt;
	/**
	 * Filled by the worker thread only on a successful login and then used as the JPush alias; the
	 * local of the same name in onCreate does not touch it.
	 */
	private String userid;
	/**
	 * Tracks which Const major is active; it starts true to match the EXTERNAL value set in
	 * onCreate.
	 */
	private boolean mExternal =true;
	private Set<String> tags;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Selects the external server before any request can read Const; site_bt can switch it
		// later.
		Const.setMajor(Const.EXTERNAL);

		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);

		UpdateManager manager = new UpdateManager(this);
		// 检查软件更新
		manager.checkUpdate();
		MyApplication.getInstance().addActivity(this);
		// Must run before the read below, because initialize is what assigns sp.
		initialize();
		GainIp gainIp = new GainIp();
		// Kept so that logIn can send it as login_ip.
		ip = gainIp.gain(MainActivity.this);
		// 读取上次保存的账号
		String userid = sp.getString("username", "");
		Log.e("gongxiang",userid);

		// The empty default means no account has been saved yet, so the field is left blank.
		if (userid.length() != 0) {

			account_number_et.setText(userid);

		}
	}

	/**
	 * android.util.ArraySet only exists from API 23; the annotation silences the lint warning but
	 * adds no runtime check.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void initialize() {
		tags = new ArraySet<String>();

		tags.add("student");

		account_number_et = (EditText) findViewById(R.id.account_number_et);
		password_et = (EditText) findViewById(R.id.password_et);
		visible_iv = (ImageView) findViewById(R.id.visible_iv);

		site_bt = (Button) findViewById(R.id.site_bt);
		// Each tap switches between INTERNAL and EXTERNAL and relabels the button with the network
		// now in use.
		site_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mExternal==true){
					mExternal =false;
					site_bt.setText("内网");
					Const.setMajor(Const.INTERNAL);
				}
				else {
					mExternal=true;
					site_bt.setText("外网");
					Const.setMajor(Const.EXTERNAL);
				}
			}
		});


		 sp = this.getSharedPreferences("userinfo_c", Context.MODE_PRIVATE);


	}

	/**
	 * Handles taps on the login button, the retrieve-password link and the eye icon, chosen by
	 * view id.
	 */
	public void registerClick(View view) {
		switch (view.getId()) {
		case R.id.register_bt: {

			// With no network only a toast is shown and no request thread starts.
			boolean mNetwork = Monitoring.isNetworkAvailable(MainActivity.this);
			if (mNetwork == true) {
				mInformation = new Information();
				final Intent intent = new Intent(MainActivity.this, HomePageActivity.class);
				// Created on the main thread before logIn, because the worker thread sends to this
				// field; handleMessage therefore runs on the UI thread.
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 1: {


							// 1 means success and 0 means failure. An IOException sends an empty
							// message, so arg1 stays 0 and mess holds the network text.
							int  code1 = msg.arg1;
							StateJudgement.overTime(code1, MainActivity.this, mess);
							Log.e("code", code1+"");
							if (code1==1)
							{
								startActivity(intent);
								JPushInterface.setTags(getApplicationContext(),tags, new TagAliasCallback() {
									@Override
									public void gotResult(int i, String s, Set<String> set) {
										Log.e("JP","setTags " +i +"======"+  tags.size());
										if (i==0){
											Log.e("JP","setTags " +i);
										}
									}
								});
								// userid was assigned by the worker thread before it sent this
								// message.
								JPushInterface.setAlias(getApplicationContext(),userid, new TagAliasCallback() {
									@Override
									public void gotResult(int i, String s, Set<String> set) {
										Log.e("JP","setAlias " +i +"===" +userid);
										if (i==0){
											Log.e("JP","setAlias " +i);
										}
									}
								});
								// Closes the login screen so that Back from the home page does not
								// return here.
								finish();
							} else if (code1==0) {
								Toast.makeText(getApplicationContext(), mess,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}
						}
					}
				};
				logIn();
			} else {
				Toast.makeText(getApplicationContext(), "请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		}
		break;
		case R.id.retrieve_password:
			Intent retrieveIntent = new Intent(MainActivity.this,
					RetrievePasswordActivity.class);
			startActivity(retrieveIntent);
			break;
		case R.id.visible_iv:
		/* 密码显示与隐藏 */
			if (mbDisplayFlg == false) {
				visible_iv.setImageResource(R.mipmap.mimakejian);
				password_et
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());

				// Changing the transformation resets the caret, so it is moved back to the end of
				// the text.
				password_et.setSelection(password_et.getText().toString()
						.length());
			} else {
				visible_iv.setImageResource(R.mipmap.bukejian);

				password_et
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());

				password_et.setSelection(password_et.getText().toString()
						.length());
			}
			mbDisplayFlg = !mbDisplayFlg;
			password_et.postInvalidate();
			break;
		}
	}

	private void logIn() {

		// Holds the parsed bean; it is attached as msg.obj only when code is 1.
		final ArrayList<RegisterBean> rbList = new ArrayList<RegisterBean>();
		Thread registerThread = new Thread(new Runnable() { // 开启子线程请求数据
			public void run() {
				JSONObject mJsonObject = new JSONObject();
				String account_number = account_number_et.getText().toString();
				String password = password_et.getText().toString();

				if (password != null || account_number != null) {
					try {

						mJsonObject.put("user_name", account_number);
						mJsonObject
								.put("password", AESCoder.encrypt(password));
						mJsonObject.put("login_ip", ip);
						mJsonObject.put("login_locate", "");
						mJsonObject.put("from_terminal", "STUDENT");

						Const co = new Const();
						Log.e("登录连接",
								co.loginUser);

						// If postJson returns null, code stays 0 and the Handler toasts whatever
						// mess already held.
						String json = mInformation.postJson(co.loginUser,
								mJsonObject);
						Message msg = new Message();


						int code = 0;
						if (json != null) {
							LogUtil.e("登录json", json);
							Gson gson = new Gson();
							registerBean = gson.fromJson(json,
									RegisterBean.class);
							rbList.add(registerBean);
							code = registerBean.getCode();
							mess = registerBean.getMessage();
							Log.e("code",code+"");
							LogUtil.e("登录json", json);

								if (code == 1) {
									// On success, getGroups() must hold at least one entry, or
									// get(0) throws here.
									String groupid = registerBean.getResult().getUser().getGroups().get(0).getGroupId();
									userid = registerBean.getResult().getUser().getUserId();
									Log.e("user", userid);

									SharedPreferences.Editor et = sp.edit();
									et.putString("username", account_number_et.getText().toString());
									// The stored password is the AESCoder.encrypt output, not the
									// typed text.
									et.putString("passwords", AESCoder.encrypt(password_et.getText().toString()));
									et.putString("GroupId",groupid);
									et.putString("userId", userid);
									et.putString("schoolName", registerBean.getResult().getUser().getGroups().get(0).getGroupName());
									et.putString("headPortait", registerBean.getResult().getUser().getHeadPortait());
									et.putString("url",registerBean.getResult().getUser().getHeadPortait());
									et.putString("name_s",registerBean.getResult().getUser().getUserDetail().getRealName());
									et.putString("mobile",registerBean.getResult().getUser().getUserDetail().getMobile());
									// commit writes synchronously, so the profile is saved before
									// the Handler opens HomePageActivity.
									et.commit();
									msg.obj = rbList;
								}


						}
						msg.what = 1;
						msg.arg1 = code;
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						// Sets the text first, because the empty message below carries arg1 0 and
						// the Handler toasts mess.
						mess = "请检查网络";
						handler.sendEmptyMessage(1);
					}

				}
			}

		});
		registerThread.start();
	}

}
