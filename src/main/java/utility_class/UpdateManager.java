/*
 * Checks for an update on a new thread. It fetches the version JSON through Information.httpget
 * with empty ids and compares result.versionCode with the installed versionCode. Only when the
 * server's number is higher does it post to a main-looper handler, which shows a dialog whose
 * positive button opens the download URL with ACTION_VIEW. A null reply, a JSON error or a missing
 * package ends the check with only a stack trace.
 */
package utility_class;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import connect.Const;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查软件更新：服务器上的版本号比已安装的新时，提示下载
 */
public class UpdateManager
{
	private Context mContext;
	/**
	 * Bound to the main looper, so the dialog is built on the UI thread even though the check runs
	 * on a background thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context)
	{
		mContext = context;
	}

	public void checkUpdate()
	{
		final Const mConst = new Const();
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String json = new Information().httpget(mConst.version, mContext, "", "");
				if (json == null)
				{
					return;
				}
				try
				{
					final JSONObject result = new JSONObject(json).getJSONObject("result");
					int versionCode = mContext.getPackageManager()
							.getPackageInfo(mContext.getPackageName(), 0).versionCode;
					if (result.getInt("versionCode") > versionCode)
					{
						final String name = result.getString("versionName");
						// The server's url field is relative; Const.major is put in front of it to
						// form the address the browser opens.
						final String url = Const.major + result.getString("url");
						mHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								showNoticeDialog(name, url);
							}
						});
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				} catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 确认后用浏览器打开下载地址
	private void showNoticeDialog(String name, final String url)
	{
		new AlertDialog.Builder(mContext).setTitle("软件更新")
				.setMessage("发现新版本 " + name + "，是否下载更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
