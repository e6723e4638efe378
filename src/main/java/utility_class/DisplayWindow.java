/*
 * Shows a dialog titled with the given text. Confirming posts group_id, user_id and a STUDENT
 * terminal tag to the logout endpoint on a background thread, and on any non-null reply starts
 * MainActivity and ends the process. Cancel only closes the dialog. The constructor just stores
 * its arguments; the remaining fields are filled by display and the worker thread.
 */
package utility_class;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.zk.administrator.yueche_student.MainActivity;

import connect.Const;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayWindow
{
	private Context mContext;
	private String userid;
	private String groupid;
	private String msg;
	private JSONObject mJSONObject;
	private Information mInformation;
	private Const mConst;

	public DisplayWindow(Context context, String userid, String groupid,
			String msg)
	{
		mContext = context;
		this.userid = userid;
		this.groupid = groupid;
		this.msg = msg;
	}

	public void display()
	{
		mConst = new Const();

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(msg)
				.setPositiveButton("确认", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								mInformation = new Information();
								mJSONObject = new JSONObject();
								try
								{
									mJSONObject.put("group_id", groupid);
									mJSONObject.put("user_id", userid);
									mJSONObject.put("from_terminal", "STUDENT");
									String secession = mInformation.postJson(
											mConst.secede, mJSONObject);
									// A null reply, or a JSON or IO exception, leaves the app
									// running with no message to the user.
									if (secession != null)
									{
										Log.e("退出返回", secession);
										Intent outIntent = new Intent(
												mContext.getApplicationContext(),
												MainActivity.class);
										mContext.startActivity(outIntent);
										// Ends the whole process right after startActivity
										// returns, whatever the reply contained.
										System.exit(0);
									}

								} catch (JSONException e)
								{
									e.printStackTrace();
								} catch (IOException e)
								{
									e.printStackTrace();
								}

							}
						}).start();

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		}).show();
	}

}
