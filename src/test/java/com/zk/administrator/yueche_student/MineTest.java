package com.zk.administrator.yueche_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import connect.Const;

import encryption.AESCoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MineTest extends AppTest {
    private HomePageActivity home;

    /** Logs in and opens the mine tab. */
    private void mine() throws InterruptedException {
        home = login();
        home.findViewById(R.id.mine_layout).performClick();
        waitFor(() -> home.findViewById(R.id.name_tv) != null);
    }

    private <T extends Activity> T open(int item, Class<T> type) throws InterruptedException {
        home.findViewById(item).performClick();
        return next(home, type);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String click(Activity activity, int id) throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return toast();
    }

    private static int login(String password) throws Exception {
        return post(new Const().loginUser, "user_name", "zhangsan", "password", AESCoder.encrypt(password)).getInt("code");
    }

    @Test
    public void mineTabShowsTheStoredUserAndOpensItsScreens() throws Exception {
        mine();
        assertEquals("张三", text(home, R.id.name_tv));
        assertEquals("阳光驾校", text(home, R.id.school_tv));
        assertEquals("13800138000", text(home, R.id.mobile_tv));
        ImageView head = home.findViewById(R.id.head_iv);
        waitFor(() -> head.getDrawable() != null);
        assertTrue(head.getDrawable() != null);
        assertEquals(My_Evaluate_Activity.class.getName(), click(R.id.my_evaluate));
        assertEquals(ChangePasswordActivity.class.getName(), click(R.id.change_password));
        assertEquals(CompileActivity.class.getName(), click(R.id.change_mobile));
    }

    private String click(int item) throws InterruptedException {
        home.findViewById(item).performClick();
        return started(home).getComponent().getClassName();
    }

    @Test
    public void myEvaluationsKeepOneGroupOpen() throws Exception {
        mine();
        My_Evaluate_Activity evaluations = open(R.id.my_evaluate, My_Evaluate_Activity.class);
        waitFor(() -> evaluations.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = evaluations.getExpandableListAdapter();
        ExpandableListView list = evaluations.getExpandableListView();
        assertEquals(3, adapter.getGroupCount());
        assertEquals("李教练", text(adapter.getGroupView(0, false, null, list), R.id.coach_name));
        assertEquals("4.0分", text(adapter.getGroupView(0, false, null, list), R.id.point));
        assertEquals("教练很耐心", text(adapter.getChildView(0, 0, true, null, list), R.id.evaluateDescribe_tv));
        assertEquals("一般", text(adapter.getChildView(0, 0, true, null, list), R.id.manner_tv));
        list.expandGroup(0);
        list.expandGroup(2);
        assertTrue(!list.isGroupExpanded(0) && list.isGroupExpanded(2));
    }

    @Test
    public void myEvaluationsToastWhenTheyCannotBeLoaded() throws Exception {
        Const.setMajor(school.base() + "gone/");
        Robolectric.buildActivity(My_Evaluate_Activity.class).setup();
        waitFor(() -> toast() != null);
        assertEquals("数据请求失败请重试", toast());
    }

    @Test
    public void changePasswordChecksTheRepeatAndTheOldPassword() throws Exception {
        mine();
        ChangePasswordActivity change = open(R.id.change_password, ChangePasswordActivity.class);
        type(change, R.id.oldPassword, "123456");
        type(change, R.id.newPassword, "654321");
        type(change, R.id.confirmPassword, "654320");
        assertEquals("两次密码不一致", click(change, R.id.confirm));
        type(change, R.id.oldPassword, "111111");
        type(change, R.id.confirmPassword, "654321");
        assertEquals("原密码错误", click(change, R.id.confirm));
        type(change, R.id.oldPassword, "123456");
        assertEquals("密码修改成功", click(change, R.id.confirm));
        assertTrue(change.isFinishing());
        assertEquals(1, login("654321"));
        assertEquals(0, login("123456"));
    }

    @Test
    public void theOtherPasswordScreenChangesItToo() throws Exception {
        mine();
        ModificationActivity change = Robolectric.buildActivity(ModificationActivity.class).setup().get();
        type(change, R.id.oldPassword, "123456");
        type(change, R.id.newPassword, "abcdef");
        type(change, R.id.confirmPassword, "abcdef");
        assertEquals("修改密碼成功", click(change, R.id.confirm));
        assertEquals(1, login("abcdef"));
    }

    @Test
    public void changeMobileChecksTheNumberAndTheSmsCode() throws Exception {
        mine();
        CompileActivity compile = open(R.id.change_mobile, CompileActivity.class);
        assertEquals("手机号码为空", click(compile, R.id.testGetCode_retrieve));
        type(compile, R.id.mobile_no, "12345");
        assertEquals("手机号码错误", click(compile, R.id.testGetCode_retrieve));
        type(compile, R.id.mobile_no, "13911112222");
        compile.findViewById(R.id.testGetCode_retrieve).performClick();
        waitFor(() -> school.sms("UPDATEMOBILE", "13911112222") != null);
        assertTrue(text(compile, R.id.testGetCode_retrieve).startsWith("重新发送("));
        String code = school.sms("UPDATEMOBILE", "13911112222");
        type(compile, R.id.authCode, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码不匹配", click(compile, R.id.retrieve_password));
        type(compile, R.id.authCode, code);
        assertEquals("更换成功", click(compile, R.id.retrieve_password));
        assertEquals("验证码不匹配", click(compile, R.id.retrieve_password));
        assertEquals("13911112222", post(new Const().loginUser, "user_name", "zhangsan", "password", AESCoder.encrypt("123456"))
                .getJSONObject("result").getJSONObject("user").getJSONObject("userDetail").getString("mobile"));
    }

    @Test
    public void logoutAsksThenTellsTheServerReturnsToLoginAndEndsTheProcess() throws Exception {
        mine();
        home.findViewById(R.id.logout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出登录吗？", shadowOf(dialog).getTitle().toString());
        Integer status = exitStatus(() -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals(MainActivity.class.getName(), started(home).getComponent().getClassName());
            waitFor(() -> exited != null);
            return null;
        });
        assertEquals(Integer.valueOf(0), status);
    }
}
