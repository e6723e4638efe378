/*
 * Drives the home screen against the seeded server: tab switching, the coach list and its booking
 * rules, the call dialog for a closed coach, pull-to-refresh, the ranking dialog, a server with no
 * orders, and a reply that arrives after the screen is destroyed. The helpers share one pattern:
 * act on a view, then waitFor a change made by a background thread, such as a new adapter or a new
 * toast, while the main looper idles.
 */
package com.zk.administrator.yueche_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Adapter.LockerAdapter;
import Adapter.MakeAnAppointmentAdapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import connect.Const;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

public class HomeTest extends AppTest {
    /**
     * A new folder for each test, deleted afterwards. It holds the seed for a second server.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Waits until the list holds an adapter other than before; passing null accepts the first
     * adapter to arrive. Reloads are detected by identity, because each load installs a new
     * adapter object.
     */
    private static ListAdapter loaded(ListView list, ListAdapter before) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter() != before);
        return list.getAdapter();
    }

    /** Pulls the list down from its top and lets go, as a finger does. */
    static void pull(ListView list) {
        // The three events share one timestamp. The move from y 10 to y 600 is a 590-pixel
        // downward drag, which the refresh test expects to start a reload.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    /** Opens the booking dialog of a row, fills in what is given (course -1 or hour -1: none), confirms; the toast. */
    private static String book(View row, int course, int hour, int minute) throws InterruptedException {
        row.findViewById(R.id.one_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // course is a RadioGroup child index, so 0 checks the first button. Any negative value
        // leaves the group untouched.
        if (course >= 0) {
            ((RadioButton) ((RadioGroup) dialog.findViewById(R.id.radioGroup1)).getChildAt(course)).setChecked(true);
        }
        if (hour >= 0) {
            pickTime(dialog, hour, minute);
        }
        return confirm(dialog);
    }

    private static String confirm(Dialog dialog) throws InterruptedException {
        // Counting toasts before the click lets the wait see a new toast even when its text
        // repeats, as with two 预约成功 in a row.
        int shown = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.confirm).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return toast();
    }

    private static void pickTime(Dialog dialog, int hour, int minute) {
        dialog.findViewById(R.id.orde_bt).performClick();
        // The picker opens as a newer dialog, so getLatestDialog now returns it. The booking
        // dialog stays with the caller.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime followed by the positive button delivers the hour and minute to the dialog's
        // time listener.
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void tabsSwitchFragmentsIconsAndColoursAndBackTwiceEndsTheProcess() throws Exception {
        HomePageActivity home = login();
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        // Only the first tab's fragment exists at start. The others are added on first visit, so
        // the count goes 1, 2, 3.
        assertEquals(1, fragments.size());
        home.findViewById(R.id.mall_layout).performClick();
        waitFor(() -> home.getSupportFragmentManager().getFragments().size() == 2);
        // getFragments keeps the order of adding: 0 is the booking list, 1 the second tab and 2
        // the third.
        Fragment booking = home.getSupportFragmentManager().getFragments().get(0);
        Fragment orders = home.getSupportFragmentManager().getFragments().get(1);
        assertTrue(booking.isHidden() && orders.isVisible());
        // The label and icon of the tab just chosen and of the one just left swap colour and
        // drawable resource.
        assertEquals(Color.rgb(254, 135, 7), ((TextView) home.findViewById(R.id.indent_tv)).getCurrentTextColor());
        assertEquals(Color.rgb(6, 6, 6), ((TextView) home.findViewById(R.id.order_tv)).getCurrentTextColor());
        assertEquals(R.mipmap.indent, shadowOf(((ImageView) home.findViewById(R.id.indent_iv)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.yuyue2, shadowOf(((ImageView) home.findViewById(R.id.order_iv)).getDrawable()).getCreatedFromResId());
        home.findViewById(R.id.mine_layout).performClick();
        waitFor(() -> home.getSupportFragmentManager().getFragments().size() == 3);
        assertTrue(orders.isHidden() && home.getSupportFragmentManager().getFragments().get(2).isVisible());
        assertEquals(Color.rgb(254, 135, 7), ((TextView) home.findViewById(R.id.my_tv)).getCurrentTextColor());
        home.findViewById(R.id.work_layout).performClick();
        waitFor(() -> booking.isVisible());
        // Going back to the first tab shows the same fragment object again and hides the third.
        assertTrue(booking.isVisible() && home.getSupportFragmentManager().getFragments().get(2).isHidden());

        // The first back press only shows the toast and keeps the activity. The second calls
        // finish and System.exit(0); the security manager turns the exit into a SecurityException,
        // which is why assertThrows wraps it.
        Integer status = exitStatus(() -> {
            home.onBackPressed();
            assertEquals("再按一次退出程序", toast());
            assertTrue(!home.isFinishing());
            assertThrows(SecurityException.class, home::onBackPressed);
            return null;
        });
        assertEquals(Integer.valueOf(0), status);
        assertTrue(home.isFinishing());
    }

    @Test
    public void coachListShowsScoresAndABookingReachesTheServer() throws Exception {
        HomePageActivity home = login();
        ListView list = home.findViewById(R.id.make_an_appointment_lv);
        // Passing null to loaded returns as soon as the first adapter arrives.
        assertTrue(loaded(list, null) instanceof MakeAnAppointmentAdapter);
        assertEquals(3, list.getAdapter().getCount());
        View li = row(list, 0);
        assertEquals("阳光驾校-李教练", text(li, R.id.coach_name));
        assertEquals("总分：3.8", text(li, R.id.evaluate));
        assertEquals("教学水平：3.5", text(li, R.id.teachingLevel));
        assertEquals("服务态度：3.5", text(li, R.id.serviceAttitude));
        assertEquals("06:00-22:00", text(li, R.id.time_quantum));

        View wang = row(list, 1);
        assertEquals("全天", text(wang, R.id.time_quantum));
        // Books course index 0 at 23:59 today. 23:59 is the last minute of the day, so the time is
        // not already past for almost the whole day.
        assertEquals("预约成功", book(wang, 0, 23, 59));
        String day = new SimpleDateFormat("yyyy-MM-dd ").format(new Date());
        // The expected subscribeTime is today's 23:59 in local time, in milliseconds, with seconds
        // zero.
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + "23:59").getTime();
        // The list for group G001 and student S001 grows to 8, so the seed holds 7. The new order
        // sits at index 2 in the server's ordering.
        JSONArray orders = get(new Const().indent, "G001", "S001").getJSONArray("result");
        assertEquals(8, orders.length());
        JSONObject booked = orders.getJSONObject(2);
        assertEquals(time, booked.getLong("subscribeTime"));
        // Course index 0 is sent as courseId 3000, and row 1's coach appears on the server as
        // userId C002.
        assertEquals("3000", booked.getString("courseId"));
        assertEquals("WAIT", booked.getString("subscribeStatus"));
        assertEquals("C002", booked.getJSONObject("who").getString("userId"));
    }

    @Test
    public void bookingChecksCourseTimePastTimeDailyLimitAndNoAnswer() throws Exception {
        HomePageActivity home = login();
        ListView list = home.findViewById(R.id.make_an_appointment_lv);
        loaded(list, null);
        View wang = row(list, 1);
        // With neither course nor time set, the course check answers first.
        assertEquals("请选择科目", book(wang, -1, -1, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) ((RadioGroup) dialog.findViewById(R.id.radioGroup1)).getChildAt(2)).setChecked(true);
        // Checking the third course passes the course check, so the next refusal concerns the
        // missing time.
        assertEquals("请选择时间", confirm(dialog));
        // Picks 00:00 today, which the app rejects as already past.
        pickTime(dialog, 0, 0);
        assertEquals("时间已过期", confirm(dialog));

        // Two bookings on the same day succeed and the third is refused. The earlier rejected
        // attempts do not count, so the server goes from 7 orders to 9.
        assertEquals("预约成功", book(wang, 1, 23, 58));
        assertEquals("预约成功", book(wang, 1, 23, 59));
        assertEquals("当天预约次数已超过2次,不能再预约", book(wang, 1, 23, 59));
        assertEquals(9, get(new Const().indent, "G001", "S001").getJSONArray("result").length());

        // Points Const at a path the server does not serve, so the request fails and the app shows
        // 预约失败. startSchool restores the address before the next test.
        Const.setMajor(school.base() + "gone/");
        assertEquals("预约失败", book(wang, 0, 23, 59));
    }

    @Test
    public void windowDecidesBookableAClosedCoachOffersACallAndPullingReloads() throws Exception {
        HomePageActivity home = login();
        ListView list = home.findViewById(R.id.make_an_appointment_lv);
        ListAdapter first = loaded(list, null);
        // end is today's 22:00, the close of row 0's 06:00-22:00 window. now is the current time
        // cut to the minute. Row 0's booking control shows only while end is later than now, and
        // the other control shows otherwise.
        long end = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(new SimpleDateFormat("yyyy-MM-dd ").format(new Date()) + "22:00").getTime();
        long now = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).getTime();
        View li = row(list, 0);
        assertEquals(end > now ? View.VISIBLE : View.GONE, li.findViewById(R.id.one_iv).getVisibility());
        assertEquals(end > now ? View.GONE : View.VISIBLE, li.findViewById(R.id.one_iv1).getVisibility());
        // Row 1 is open all day, so its booking control shows at any hour.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.one_iv).getVisibility());

        View zhao = row(list, 2);
        assertEquals("暂无可预约时间", text(zhao, R.id.time_quantum));
        assertEquals("总分:暂无", text(zhao, R.id.evaluate));
        // Row 2 has no bookable time and no score, so only the call control shows. Confirming its
        // dialog starts an ACTION_CALL intent for the coach's number.
        assertEquals(View.GONE, zhao.findViewById(R.id.one_iv).getVisibility());
        zhao.findViewById(R.id.one_iv1).performClick();
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent intent = started(home);
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:13900000003", intent.getDataString());

        // The refresh header is child 0 of the refresh container.
        View header = ((ViewGroup) home.findViewById(R.id.refreshable_view)).getChildAt(0);
        pull(list);
        // Read right after the finger lifts, before the reload arrives. After the reload, a new
        // adapter is installed and the header hides.
        assertEquals("正在刷新…", ((TextView) header).getText().toString());
        assertNotSame(first, loaded(list, first));
        waitFor(() -> header.getVisibility() == View.GONE);
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void rankingByScoreOrCountWithMedalsNoticesAndPullToRefresh() throws Exception {
        HomePageActivity home = login();
        home.findViewById(R.id.coachRank).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView ranks = dialog.findViewById(R.id.listview_ranking);
        // In score order the first two rows get medal images. The third hides its image and shows
        // its rank number, 3, instead.
        assertTrue(loaded(ranks, null) instanceof LockerAdapter);
        View first = row(ranks, 0);
        assertEquals("王教练", text(first, R.id.coach_name));
        assertEquals("1次", text(first, R.id.time));
        assertEquals(R.mipmap.gold, shadowOf(((ImageView) first.findViewById(R.id.icon_iv)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.silver, shadowOf(((ImageView) row(ranks, 1).findViewById(R.id.icon_iv)).getDrawable()).getCreatedFromResId());
        View last = row(ranks, 2);
        assertEquals("赵教练", text(last, R.id.coach_name));
        assertEquals(View.GONE, last.findViewById(R.id.icon_iv).getVisibility());
        assertEquals("3", text(last, R.id.seat));

        ListAdapter byScore = ranks.getAdapter();
        // Switches the ranking to booking-count order, so the coach with 2 bookings now leads.
        dialog.findViewById(R.id.time_bt).performClick();
        ListAdapter byCount = loaded(ranks, byScore);
        assertEquals("李教练", text(row(ranks, 0), R.id.coach_name));
        assertEquals("2次", text(row(ranks, 0), R.id.time));

        // Pulling reloads the list and keeps the count order.
        pull(ranks);
        loaded(ranks, byCount);
        assertEquals("李教练", text(row(ranks, 0), R.id.coach_name));
        TextSwitcher notices = dialog.findViewById(R.id.rollAdvertisement);
        // The notice switcher is filled separately from the list, so it is polled until a booking
        // notice appears.
        waitFor(() -> ((TextView) notices.getCurrentView()).getText().toString().contains("预约了"));
        assertTrue(((TextView) notices.getCurrentView()).getText().toString().contains("同学 预约了"));
    }

    @Test
    public void aSchoolWithNoOrdersYetShowsTheRankingWithoutNotices() throws Exception {
        // Copies the seed with orders and evaluations emptied into the temporary folder and serves
        // it from a second server. The shared server is left untouched.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/school/school.json")), "UTF-8"));
        seed.put("orders", new JSONArray()).put("evaluations", new JSONArray());
        Files.write(tmp.getRoot().toPath().resolve("school.json"), seed.toString().getBytes("UTF-8"));
        SchoolServer empty = new SchoolServer(0, tmp.getRoot());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Const is switched after the login screen is built but before login, so every request
            // in this test goes to the empty server.
            Const.setMajor(empty.base());
            HomePageActivity home = next(logIn(main, "zhangsan", "123456"), HomePageActivity.class);
            home.findViewById(R.id.coachRank).performClick();
            ListView ranks = ShadowDialog.getLatestDialog().findViewById(R.id.listview_ranking);
            loaded(ranks, null);
            // Waits 3.5 seconds of real time and then idles, so the notice code runs with no
            // orders. The ranking still lists all 3 coaches.
            Thread.sleep(3500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, ranks.getAdapter().getCount());
        } finally {
            // Stops the extra server even when an assertion fails.
            empty.stop();
        }
    }

    @Test
    public void aReplyThatArrivesAfterTheHomeScreenClosedIsDropped() throws Exception {
        MainActivity main = logIn(Robolectric.buildActivity(MainActivity.class).setup().get(), "zhangsan", "123456");
        // Builds the home activity from the started intent by hand, so the test keeps the
        // controller it needs to destroy the activity.
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class, started(main)).setup();
        home.get().findViewById(R.id.coachRank).performClick();
        ListView ranks = ShadowDialog.getLatestDialog().findViewById(R.id.listview_ranking);
        // The activity is destroyed before the ranking reply can be applied. After 1 second and an
        // idle, the list still has no adapter, so the late reply was dropped.
        home.pause().stop().destroy();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ranks.getAdapter());
    }
}
