/*
 * Classifies where a package sits among at most 20 running tasks: 1 when the first task's top
 * activity belongs to it, 2 when a later task's does, and 3 otherwise, including when the list is
 * empty.
 */
package utility_class;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class OperatingState
{
	public int getAppSatus(Context context, String pageName)
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(20);
		//判断程序是否在栈顶
		if (!list.isEmpty() && list.get(0).topActivity.getPackageName().equals(pageName))
		{
			//程序位于栈顶:前台运行
			return 1;
		} else
		{
			//遍历所有任务
			for (ActivityManager.RunningTaskInfo ra : list)
			{
				// Index 0 is tested again here but already failed above, so only later tasks can
				// return 2.
				if (ra.topActivity.getPackageName().equals(pageName))
				{
					//本程序在后台运行
					return 2;
				}
			}
			return 3;
		}

	}
}
