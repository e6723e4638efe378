/*
 * Changes the account's bound mobile number in two steps. The get-code click saves the typed
 * number in mobile and asks the server, on a worker thread, to send an SMS code of type
 * UPDATEMOBILE. The returned result is stored under "securityCode" in the "itcast" preferences.
 * The submit click then posts the user id, that saved number and the AES-encrypted typed code.
 * Worker threads report every outcome as a what code to mHandler, which shows the toast on the UI
 * thread.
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

public class CompileActivity extends Activity {
	private EditText authCode;
	private TimeCount time;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private Button testGetCode_retrieve;
	private EditText mobile_no;
	private String mobile = null;
	private Handler mHandler;
	private SharedPreferences sp;
	private String userid;
	private Const mConst;
	private Handler msHandler;
	private ImageView back_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compile);
		MyApplication.getInstance().addActivity(this);
		initialize();

		// The what codes are: 1 bad number format, 5 empty number, 3 server accepted the change, 4
		// server refused with its own text in obj, 2 network or JSON failure.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what){
					case 1:
						Toast.makeText(getApplicationContext(),"手机号码错误",Toast.LENGTH_SHORT).show();
						break;
					case 5:
						Toast.makeText(getApplicationContext(),"手机号码为空",Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(getApplicationContext(),"更换成功",Toast.LENGTH_SHORT).show();
						break;
					case 4:
						Toast.makeText(getApplicationContext(),(String) msg.obj,Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(getApplicationContext(),"请求失败,请重试",Toast.LENGTH_SHORT).show();
						break;
				}
			}
		};
	}

	private void initialize(){
		mConst = new Const();
		sp = getSharedPreferences("userinfo_c", Context.MODE_PRIVATE);
		// Read once at creation, with an empty string when missing; a user id saved later is not
		// seen until the screen is recreated.
		userid = sp.getString("userId","");
		testGetCode_retrieve = (Button) findViewById(R.id.testGetCode_retrieve);
		authCode = (EditText) findViewById(R.id.authCode);
		mobile_no = (EditText) findViewById(R.id.mobile_no);
		// Built once per screen and started again by every get-code click.
		time = new TimeCount(60000, 1000, testGetCode_retrieve);
		preferences = getSharedPreferences("itcast", Context.MODE_PRIVATE);
		editor = preferences.edit();//获取编辑器
		msHandler = new Handler(){
		};
	}

	public void retrievePasswordClick(View view) {
		switch (view.getId()) {
			case R.id.back_iv:
				finish();
				break;
			//获取验证码
			case R.id.testGetCode_retrieve:

				// mobile is assigned only here, so it stays null until this button is first
				// pressed. The submit step sends the number stored at that moment, not the field's
				// current text.
				mobile = mobile_no.getText().toString();
				if (!mobile.equals("")){
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = new Message();
							Information information = new Information();
							JSONObject jsonObject = new JSONObject();
							try {
								String json ;
								// The format check runs on the worker thread; an empty string
								// never reaches it because of the check above.
								if(NameMobileValidate.isMobileNO(mobile)){
									jsonObject.put("send_sms_type","UPDATEMOBILE");
									jsonObject.put("mobile", mobile);
									json = information.postJson(mConst.note,jsonObject);
									Log.e("验证码返回","" + json.length());
									JSONObject jsonObject1 = new JSONObject(json);
									// The result is saved without further checks, and a successful
									// request sends no message, so no toast appears.
									String securityCode = jsonObject1.getString("result");
									editor.putString("securityCode", securityCode);
									editor.commit();
								}else{
									msg.what = 1;
									mHandler.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								msg.what = 2;
								mHandler.sendMessage(msg);
							} catch (IOException e) {
								e.printStackTrace();
								msg.what = 2;
								mHandler.sendMessage(msg);
							}
						}
					}).start();
					// This runs on the UI thread right after the worker starts, so the timer
					// starts even when the format check later fails.
					time.start();
				}else{
					Message msg = new Message();
					msg.what = 5;
					mHandler.sendMessage(msg);
				}
				break;
				//更换账号
			case R.id.retrieve_password:
				final Information information = new Information();
				final JSONObject jsonObject = new JSONObject();

				// If get-code was never pressed, this click does nothing and shows no toast.
				if(mobile!=null){
					new Thread(new Runnable() {
						// Each click makes a new Runnable and therefore a new Message, so a
						// message is never sent twice.
						Message msg = new Message();
						@Override
						public void run() {
							try {
								String json;
								String text = authCode.getText()+"";
								// 验证码由服务器核对
								jsonObject.put("user_id",userid);
								jsonObject.put("mobile", mobile);
								jsonObject.put("yzcode", AESCoder.encrypt(text));
								json = information.postJson(mConst.modifier,jsonObject);
								Log.e("更换帐号",json);
								JSONObject answer = new JSONObject(json);
								// Example: code 1 maps to 3 and shows the fixed success text; code
								// 0 maps to 4 and shows the server's message.
								msg.what = answer.getInt("code") == 1 ? 3 : 4;
								msg.obj = answer.getString("message");
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								msg.what = 2;
								mHandler.sendMessage(msg);
							} catch (IOException e) {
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
