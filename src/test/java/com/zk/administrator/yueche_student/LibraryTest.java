/*
 * Checks helpers used outside the screens. Parse turns the coach-list reply into Result objects,
 * and AESCoder encryption round-trips. MyAdapter builds rows from a list of names.
 * OperatingState.getAppSatus ranks the app from the shadowed running-task list.
 * Coach_rankActivity's action bar carries the app's title.
 */
package com.zk.administrator.yueche_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import Adapter.MyAdapter;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.TextView;

import bean.Parse;
import bean.Result;

import connect.Const;

import encryption.AESCoder;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import utility_class.OperatingState;

public class LibraryTest extends AppTest {
    @Test
    public void parseReadsTheCoachListAndAesRoundTrips() throws Exception {
        // Group G001 has one entry in that reply, and its group name is 阳光驾校.
        List<Result> coaches = new Parse().parse(get(new Const().order, "G001").toString());
        assertEquals(1, coaches.size());
        assertEquals("阳光驾校", coaches.get(0).getGroupName());

        String secret = AESCoder.encrypt("123456");
        // The ciphertext differs from the plaintext and decrypts back to it.
        assertNotEquals("123456", secret);
        assertEquals("123456", AESCoder.decrypt(secret));
    }

    @Test
    public void myAdapterRowsOperatingStateAndTheRankScreen() {
        Context context = RuntimeEnvironment.getApplication();
        MyAdapter adapter = new MyAdapter(Arrays.asList("李教练", "王教练"), context);
        assertEquals(2, adapter.getCount());
        // With a null convertView and parent, the adapter inflates a fresh row for position 1.
        assertEquals("王教练", ((TextView) adapter.getView(1, null, null).findViewById(R.id.coach_name)).getText().toString());

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.other", "com.other.Main");
        ActivityManager.RunningTaskInfo app = new ActivityManager.RunningTaskInfo();
        app.topActivity = new ComponentName(context, MainActivity.class);
        // Task order decides the result. The package on the top task gives 1, present but lower
        // gives 2, and absent or an empty list gives 3.
        shadowOf(manager).setTasks(Arrays.asList(app, other));
        assertEquals(1, new OperatingState().getAppSatus(context, context.getPackageName()));
        shadowOf(manager).setTasks(Arrays.asList(other, app));
        assertEquals(2, new OperatingState().getAppSatus(context, context.getPackageName()));
        assertEquals(3, new OperatingState().getAppSatus(context, "com.missing"));
        shadowOf(manager).setTasks(Collections.emptyList());
        assertEquals(3, new OperatingState().getAppSatus(context, context.getPackageName()));

        Coach_rankActivity rank = Robolectric.buildActivity(Coach_rankActivity.class).setup().get();
        assertEquals("约车学员", rank.getSupportActionBar().getTitle().toString());
    }
}
