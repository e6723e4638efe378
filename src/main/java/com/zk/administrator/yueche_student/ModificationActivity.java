/*
 * Password change screen. On confirm, a background thread checks that the new and confirm fields
 * match. It then sends the stored userId with the encrypted old and new passwords to
 * mConst.changePassword. The reply's code is passed to mHandler as a String: "1" shows the success
 * toast, and anything else, including "0" from a caught error, shows the failure toast. The eye
 * icon masks or reveals all three fields together.
 */
package com.zk.administrator.yueche_student;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class ModificationActivity extends Activity {
	private ImageView visibility;
	private EditText oldPassword, newPassword, confirmPassword;
	/**
	 * When true, the next tap masks all three fields; when false, it reveals them. The flag flips
	 * after each tap.
	 */
	private boolean mbDisplayFlg = true;
	private Const mConst;
	private Handler mHandler;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modification);
		MyApplication.getInstance().addActivity(this);
		instantiation();

		// Created on the main thread, so the toasts run there; msg.obj is always a String code.
		mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 1:
						String ss=(String)msg.obj;
						// For example, {"code":1} gives Integer 1, which String.valueOf turns into
						// "1"; any other value falls to the failure toast.
						if (ss.equals("1")) {
							Toast.makeText(
									getApplicationContext(),
									"修改密碼成功",
									Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(
									getApplicationContext(),
									"修改密码失败",
									Toast.LENGTH_SHORT).show();
						}
						break;
				}
			}
		};
	}

	private void instantiation() {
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
		case R.id.confirm:
			/* 提交，修改密码 */
			new Thread(new Runnable() {
				@Override
				public void run() {
					Information information = new Information();
					JSONObject jsonObject = new JSONObject();
					// Re-read on every submit; userId is empty if no login has stored it.
					sp = getApplicationContext().getSharedPreferences(
							"userinfo_c", Context.MODE_PRIVATE);
					String userid = sp.getString("userId", "");
					Log.e("userid", userid);
					String oldpw = oldPassword.getText().toString();
					String newPw = newPassword.getText().toString();
					String confirmPw = confirmPassword.getText().toString();
					// Exact, case-sensitive comparison; two empty fields count as equal and are
					// still sent.
					if (newPw.equals(confirmPw)) {
						String json = null;
						try {
							jsonObject.put("user_id", userid);
							jsonObject.put("old_password",
									AESCoder.encrypt(oldpw));
							jsonObject.put("new_password",
									AESCoder.encrypt(newPw));

							json = information.postJson(
									mConst.changePassword, jsonObject);
							Log.e("json 我的密码：", json);

							// 解析json数据
							JSONObject obj = new JSONObject(json);
							String code = String.valueOf(obj.get("code"));
							String message = (String) obj.get("message");

							Message msg = new Message();
							msg.what = 1;
							msg.obj = code;
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							// Both error paths send "0" so the user always sees a failure toast.
							mHandler.sendMessage(mHandler.obtainMessage(1, "0"));
						} catch (IOException e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(1, "0"));
						}

					} else {
						// Toast 只能在主线程显示
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "两次密码不一致",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}).start();
			break;
		case R.id.visibility:
			if (mbDisplayFlg == false) {
				// The cancel icon is shown while the fields are revealed; wgx is shown while they
				// are masked.
				visibility.setImageResource(R.mipmap.cancel);
				oldPassword
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				newPassword
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				confirmPassword
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				oldPassword.setSelection(oldPassword.getText().toString()
						.length());
				newPassword.setSelection(newPassword.getText().toString()
						.length());
				confirmPassword.setSelection(confirmPassword.getText()
						.toString().length());

			} else {
				visibility.setImageResource(R.mipmap.wgx);

				oldPassword
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				newPassword
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				confirmPassword
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				oldPassword.setSelection(oldPassword.getText().toString()
						.length());
				newPassword.setSelection(newPassword.getText().toString()
						.length());
				confirmPassword.setSelection(confirmPassword.getText()
						.toString().length());

			}
			// Flipped after updating the fields so the next tap does the opposite.
			mbDisplayFlg = !mbDisplayFlg;
			oldPassword.postInvalidate();
			newPassword.postInvalidate();
			confirmPassword.postInvalidate();
			break;
		}
	}
}
