/*
 * Runs the password-recovery screen in two steps. Pressing the code button checks the phone number
 * on a worker thread, posts it to the SMS endpoint, saves the returned result in preferences, and
 * locks the button behind a 60-second TimeCount. Pressing the retrieve button, once a number has
 * been captured, posts the number and the AES-encrypted code to the find-password endpoint. Worker
 * threads report only through mHandler, using message codes 1 (bad number), 2 (request or parse
 * failure), 3 (success) and 4 (server message), which it turns into toasts on the main thread.
 */
package com.zk.administrator.yueche_student;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import connect.Const;

import encryption.AESCoder;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import utility_class.Information;
import utility_class.NameMobileValidate;
import utility_class.TimeCount;

/*
 * 找回密码界面
 */
public class RetrievePasswordActivity extends Activity
{
	// 返回按钮
	private ImageView back_iv;
	// 获取验证码按钮
	private Button testGetCode_retrieve;
	// 验证码输入框
	private EditText authCode;
	// 手机号输入框
	private EditText mobile_no;
	// 手机号
	private String mobile = null;
	/**
	 * Built once in initialize. Its endpoint strings are fixed from Const.major at construction,
	 * so a later Const.setMajor does not reach this instance.
	 */
	private Const mConst;
	private Handler mHandler;

	// 计时器
	private TimeCount time;
	private Handler msHandler;
	/**
	 * Opens the "itcast" preferences file; editor is written from the code-request worker thread.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must run before setContentView adds content, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password);
		// 初始化
		initialize();

		// Created in onCreate on the main thread, so handleMessage and its toasts run there even
		// when worker threads send the messages.
		mHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
					case 1 :
						Toast.makeText(getApplicationContext(), "手机号码错误",
								Toast.LENGTH_SHORT).show();
						break;
					// After a successful recovery both inputs are cleared, but the mobile field
					// keeps the last number, so another retrieve click resends it.
					case 3 :
						Toast.makeText(getApplicationContext(), "找回密码成功",
								Toast.LENGTH_SHORT).show();
						mobile_no.setText("");
						authCode.setText("");
						break;
					// Shows the server's own message text, carried in msg.obj.
					case 4 :
						Toast.makeText(getApplicationContext(), (String) msg.obj,
								Toast.LENGTH_SHORT).show();
						break;
					case 2 :
						Toast.makeText(getApplicationContext(), "请求失败,请重试",
								Toast.LENGTH_SHORT).show();
						break;
				}
			}
		};
	}

	private void initialize()
	{
		mConst = new Const();

		back_iv = (ImageView) findViewById(R.id.back_iv);
		testGetCode_retrieve = (Button) findViewById(R.id.testGetCode_retrieve);
		authCode = (EditText) findViewById(R.id.authCode);
		mobile_no = (EditText) findViewById(R.id.mobile_no);
		// 60000 ms total with 1000 ms ticks; the label shows whole seconds left, so 59999 ms
		// remaining reads 59.
		time = new TimeCount(60000, 1000, testGetCode_retrieve);

		preferences = getSharedPreferences("itcast", Context.MODE_PRIVATE);
		editor = preferences.edit();

		msHandler = new Handler()
		{
		};

	}

	// 点击事件
	public void retrievePasswordClick(View even)
	{
		switch (even.getId())
		{
		// 退出
			case R.id.back_iv :
				finish();
				break;
			// 获取验证码
			case R.id.testGetCode_retrieve :
				// postJson is called here, off the main thread.
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						Message msg = new Message();
						Information information = new Information();
						JSONObject jsonObject = new JSONObject();
						try
						{
							// Stores the number before validation, so even an invalid entry makes
							// mobile non-null and enables the retrieve branch.
							mobile = mobile_no.getText().toString();
							if (NameMobileValidate.isMobileNO(mobile))
							{
								jsonObject.put("send_sms_type", "FINDPASS");
								jsonObject.put("mobile", mobile);
								String data = information.postJson(
										mConst.note, jsonObject);
								// On success nothing is sent to the handler. A reply without a
								// "result" key throws JSONException and leads to code 2.
								String gs = new JSONObject(data).getString("result");
								editor.putString("securityCode", gs);
								editor.commit();
							} else
							{
								msg.what = 1;
								mHandler.sendMessage(msg);
							}

						} catch (JSONException e)
						{
							e.printStackTrace();
							msg.what = 2;
							mHandler.sendMessage(msg);
						} catch (IOException e)
						{
							e.printStackTrace();
							msg.what = 2;
							mHandler.sendMessage(msg);
						}
					}
				}).start();
				// Starts the countdown at once on the main thread, whether or not the number
				// validates or the request succeeds.
				time.start();
				break;
			// 找回密码
			case R.id.retrieve_password :
				final Information information = new Information();
				final JSONObject jsonObject = new JSONObject();
				// mobile stays null until the code button has been pressed once; until then this
				// click does nothing and shows nothing.
				if (mobile != null)
				{
					new Thread(new Runnable()
					{
						// Field of the Runnable, so each click gets its own Message and a message
						// is never sent twice.
						Message msg = new Message();

						@Override
						public void run()
						{
							try
							{
								// 验证码由服务器核对
								jsonObject.put("mobile", mobile);
								// Appending "" turns the Editable into a String. The one-argument
								// encrypt returns that text unchanged if encryption fails.
								jsonObject.put("yzcode", AESCoder.encrypt(authCode.getText() + ""));
								String json = information.postJson(mConst.findPass, jsonObject);
								Log.e("找回密码的返回", json);
								JSONObject answer = new JSONObject(json);
								// Only code 1 counts as success. For example,
								// {"code":0,"message":"x"} gives what 4 and a toast "x". A missing
								// "code" or "message" key throws and gives what 2.
								msg.what = answer.getInt("code") == 1 ? 3 : 4;
								msg.obj = answer.getString("message");
								mHandler.sendMessage(msg);
							} catch (JSONException e)
							{
								e.printStackTrace();
								msg.what = 2;
								mHandler.sendMessage(msg);
							} catch (IOException e)
							{
								e.printStackTrace();
								msg.what = 2;
								mHandler.sendMessage(msg);
							}
						}
					}).start();
				}
				break;
		}
	}

}
