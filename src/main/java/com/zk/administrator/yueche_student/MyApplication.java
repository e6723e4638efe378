/*
 * Keeps the running Application in a static field and collects activities in a list as they
 * register. getInstance returns null until onCreate has run. addActivity only appends and nothing
 * here removes, so each added activity stays in the list for the life of the process.
 */
package com.zk.administrator.yueche_student;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * The application: keeps the activities that were opened.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private List<Activity> activityList = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    // 添加Activity到容器中
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }
}
