/*
 * Lets the signed-in user change their password. The confirm click reads the three fields on a
 * worker thread and checks that the new and confirm entries match. It then posts the stored user
 * id with the AES-encrypted old and new passwords and hands the server's code back to the UI
 * thread through mHandler. The text to show travels separately in the message field, written by
 * the worker before each send. A third button toggles all three fields between plain and masked
 * text.
 */
package com.zk.administrator.yueche_student;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import connect.Const;

import encryption.AESCoder;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import utility_class.Information;
import utility_class.StateJudgement;

public class ChangePasswordActivity extends AppCompatActivity {
	private EditText oldPassword;//旧密码
	private EditText newPassword;//新密码
	private EditText confirmPassword;//确认密码
	/**
	 * Written by the worker thread just before each send to mHandler and read in handleMessage. It
	 * holds either the server's message or the fixed retry text.
	 */
	private String message;
	private Handler mHandler;
	private ImageView visibility;//密码可视按钮
	/**
	 * Starts true, so the first visibility tap takes the masking branch; later taps alternate.
	 */
	private boolean mbDisplayFlg =true;
	private SharedPreferences sp;
	private Const mConst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_change_password);
		instantiation();

		// Created in onCreate, so it exists before any click can start a worker that posts to it.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what){
					case 1:
						// obj is the response code boxed as an Integer. The exception paths send
						// 0, so they never reach finish.
						int code = (int)msg.obj;
						StateJudgement.overTime(code,ChangePasswordActivity.this,message+" ");
						// Only code 1 closes the screen. Any other code keeps the typed text for
						// another try, and the toast shows message either way.
						if(code==1){
							Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
							finish();
						}
						else{
							Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
						}
						break;
				}
			}
		};

	}

	private void instantiation(){
		mConst = new Const();
		oldPassword = (EditText) findViewById(R.id.oldPassword);
		newPassword = (EditText) findViewById(R.id.newPassword);
		confirmPassword = (EditText) findViewById(R.id.confirmPassword);
		visibility = (ImageView) findViewById(R.id.visibility);
	}

	public void getbackClick(View view) {
		switch (view.getId()) {
			case R.id.getback_ib:
				finish();
				break;
				//确认
			case R.id.confirm:
				new Thread(new Runnable() {
					@Override
					public void run() {
						Information information = new Information();
						JSONObject jsonObject = new JSONObject();
						// The id comes from the "userinfo_c" preferences; when absent, an empty
						// string is sent as user_id.
						sp = getApplicationContext().getSharedPreferences("userinfo_c",MODE_PRIVATE);
						String userid =  sp.getString("userId","");
						Log.e("userid","" + userid);
							String oldpw = oldPassword.getText().toString();
							String newPw = newPassword.getText().toString();
							String confirmPw = confirmPassword.getText().toString();

						// The comparison is exact String equality, so "abc" and "abc " differ. The
						// old password is not checked locally, and two empty new fields still
						// pass.
						if(newPw.equals(confirmPw)){
							try {
								String json;
								jsonObject.put("user_id",userid);
								jsonObject.put("old_password", AESCoder.encrypt(oldpw));
								jsonObject.put("new_password",AESCoder.encrypt(newPw));
								json = information.postJson(mConst.changePassword,jsonObject);
								Log.e("json 我的密码：",json);
								JSONObject jsonObject1 = new JSONObject(json);
								int code = (int) jsonObject1.get("code");
								message = (String) jsonObject1.get("message");

								Message msg = new Message();
								msg.what = 1;
								msg.obj = code;
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								message = "请求失败,请重试";
								// obtainMessage(1, 0) gives what 1 and obj 0, the same shape as a
								// server reply, so the handler treats it as a non-success code.
								mHandler.sendMessage(mHandler.obtainMessage(1, 0));
							} catch (IOException e) {
								e.printStackTrace();
								message = "请求失败,请重试";
								mHandler.sendMessage(mHandler.obtainMessage(1, 0));
							}
						}else{
							// Toasts must be shown from the UI thread
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getApplicationContext(),"两次密码不一致",Toast.LENGTH_SHORT).show();
								}
							});
						}

					}
				}).start();
				break;

			case R.id.visibility:
				if (!mbDisplayFlg) {
					visibility.setImageResource(R.mipmap.cancel);
					oldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					confirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					// Changing the transformation method can move the cursor, so each field's
					// selection is put back at the end of its text.
					oldPassword.setSelection(oldPassword.getText().toString().length());
					newPassword.setSelection(newPassword.getText().toString().length());
					confirmPassword.setSelection(confirmPassword.getText().toString().length());
				} else {
					visibility.setImageResource(R.mipmap.wgx);
					oldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					oldPassword.setSelection(oldPassword.getText().toString().length());
					newPassword.setSelection(newPassword.getText().toString().length());
					confirmPassword.setSelection(confirmPassword.getText().toString().length());
				}
				// Flipped after either branch, so the next tap takes the other branch.
				mbDisplayFlg=!mbDisplayFlg;
				oldPassword.postInvalidate();
				newPassword.postInvalidate();
				confirmPassword.postInvalidate();
				break;
		}
	}
}
