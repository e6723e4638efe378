/*
 * Logs a message in 3000-character pieces through Log.e. For example, 7000 characters log as 3000,
 * 3000 and 1000, and an empty message logs nothing.
 */
package utility_class;

import android.util.Log;

/**
 * 打印长日志：logcat 每条只保留约 4000 字符，超长的分段输出
 */
public class LogUtil
{
	private static final int PIECE = 3000;

	public static void e(String tag, String msg)
	{
		for (int i = 0; i < msg.length(); i += PIECE)
		{
			Log.e(tag, msg.substring(i, Math.min(msg.length(), i + PIECE)));
		}
	}
}
