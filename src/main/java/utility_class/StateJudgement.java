/*
 * Shows promptWord as a short toast only when state equals -9, which is treated as a timeout; any
 * other state does nothing.
 */
package utility_class;

import android.content.Context;
import android.widget.Toast;

public class StateJudgement
{
	// 判断是否超时
	public static void overTime(int state, Context mContext, String promptWord)
	{
		//超时
		if (state == -9)
		{
			Toast.makeText(mContext, promptWord, Toast.LENGTH_SHORT).show();
		}
	}
}
