package com.zk.administrator.yueche_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import connect.Const;

import custom.StarBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderTest extends AppTest {
    private static ListView orders(HomePageActivity home) throws InterruptedException {
        home.findViewById(R.id.mall_layout).performClick();
        waitFor(() -> home.findViewById(R.id.order_lv) != null
                && ((ListView) home.findViewById(R.id.order_lv)).getAdapter() != null);
        return home.findViewById(R.id.order_lv);
    }

    /** The rating screen as the 去评价 button of the passed SUCCESS order opens it. */
    private static EvaluateActivity rate() throws InterruptedException {
        HomePageActivity home = login();
        ListView list = orders(home);
        row(list, 2).findViewById(R.id.practice_bt).performClick();
        return next(home, EvaluateActivity.class);
    }

    /** Touches a star bar where its mark-th star ends. */
    private static void touch(StarBar bar, int mark) {
        long now = SystemClock.uptimeMillis();
        float x = bar.getWidth() / 5f * mark - 1;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void ordersTabListsCourseDateCoachWindowScoreAndStatus() throws Exception {
        ListView list = orders(login());
        assertEquals(7, list.getAdapter().getCount());
        View wait = row(list, 1);
        assertEquals("科目二-常规", text(wait, R.id.order_week_tv));
        assertEquals("李教练", text(wait, R.id.coachName));
        assertEquals("06:00-22:00", text(wait, R.id.time_tv));
        assertEquals("总分：3.8分", text(wait, R.id.order_of_evaluation));
        assertTrue(text(wait, R.id.order_ytd_tv).endsWith(" 09:00"));

        View passed = row(list, 2);
        assertEquals("科目二-倒桩", text(passed, R.id.order_week_tv));
        assertEquals("全天", text(passed, R.id.time_tv));
        assertEquals("去评价", text(passed, R.id.practice_bt));
        passed.findViewById(R.id.practice_bt).performClick();
        Intent rate = started((android.app.Activity) list.getContext());
        assertEquals(EvaluateActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("王教练", rate.getStringExtra("coach_name"));
        assertEquals("C002", rate.getStringExtra("coach_user_id"));
        assertEquals("O002", rate.getStringExtra("subscribe_id"));
    }

    @Test
    public void statusButtonsFollowTheOrderStatusAndTime() throws Exception {
        ListView list = orders(login());
        assertEquals("待练习", text(row(list, 0), R.id.practice_bt));
        assertEquals("待确认", text(row(list, 1), R.id.practice_bt));
        assertEquals("去评价", text(row(list, 2), R.id.practice_bt));
        View fail = row(list, 3);
        assertEquals("已拒绝", text(fail, R.id.practice_bt));
        assertEquals("科目三-路考", text(fail, R.id.order_week_tv));
        assertEquals("总分:暂无", text(fail, R.id.order_of_evaluation));
        assertEquals("已评价", text(row(list, 4), R.id.practice_bt));
        assertTrue(!row(list, 4).findViewById(R.id.practice_bt).isClickable());
    }

    @Test
    public void ratingAFinishedOrderPostsItAndCloses() throws Exception {
        EvaluateActivity evaluate = rate();
        assertEquals("阳光驾校", text(evaluate, R.id.drivingSchool_tv));
        assertEquals("学车教练-王教练", text(evaluate, R.id.coach_tv));
        touch(evaluate.findViewById(R.id.totalPoints_sb), 4);
        assertEquals("4.0分", text(evaluate, R.id.totalPoints_tv));
        touch(evaluate.findViewById(R.id.hardware_sb), 3);
        ((EditText) evaluate.findViewById(R.id.evaluate_et)).setText("教练讲解清楚");
        evaluate.findViewById(R.id.anonymity_cb).performClick();
        evaluate.findViewById(R.id.affirm_bt).performClick();
        waitFor(evaluate::isFinishing);
        assertEquals("评价成功", toast());

        JSONArray mine = get(new Const().myIndent, "G001", "S001").getJSONArray("result");
        assertEquals(4, mine.length());
        JSONObject rated = mine.getJSONObject(3);
        assertEquals("教练讲解清楚", rated.getString("evaluationComment"));
        assertEquals(4.0, rated.getDouble("totalScore"), 0);
        assertTrue(rated.getBoolean("anonymity"));
        assertEquals(3.0, rated.getJSONArray("userEvaluationScores").getJSONObject(0).getDouble("submitScore"), 0);
        assertEquals(5.0, rated.getJSONArray("userEvaluationScores").getJSONObject(1).getDouble("submitScore"), 0);
        assertEquals("EVALUATION", get(new Const().indent, "G001", "S001").getJSONArray("result").getJSONObject(2).getString("subscribeStatus"));
    }

    @Test
    public void starMarksReadAsWordsAndTheServerRefusesARatedOrder() throws Exception {
        EvaluateActivity evaluate = rate();
        StarBar manner = evaluate.findViewById(R.id.manner_sb);
        String[] words = {"很差", "差", "一般", "好", "很好"};
        for (int mark = 1; mark <= 5; mark++) {
            touch(manner, mark);
            assertEquals(words[mark - 1], text(evaluate, R.id.manner_tv));
        }
        evaluate.findViewById(R.id.affirm_bt).performClick();
        waitFor(evaluate::isFinishing);

        EvaluateActivity again = Robolectric.buildActivity(EvaluateActivity.class, evaluate.getIntent()).setup().get();
        again.findViewById(R.id.affirm_bt).performClick();
        waitFor(() -> "该订单不能评价".equals(toast()));
        assertEquals("该订单不能评价", toast());
        assertTrue(!again.isFinishing());
    }
}
