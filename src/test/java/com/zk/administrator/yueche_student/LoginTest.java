package com.zk.administrator.yueche_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import connect.Const;

import encryption.AESCoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTest {
    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void loginStoresTheUserOpensHomeSetsPushAndPrefillsTheAccountNextTime() throws Exception {
        MainActivity main = open();
        logIn(main, "zhangsan", "123456");
        next(main, HomePageActivity.class);
        assertTrue(main.isFinishing());
        SharedPreferences sp = main.getSharedPreferences("userinfo_c", Context.MODE_PRIVATE);
        assertEquals("S001", sp.getString("userId", ""));
        assertEquals("G001", sp.getString("GroupId", ""));
        assertEquals("阳光驾校", sp.getString("schoolName", ""));
        assertEquals("张三", sp.getString("name_s", ""));
        assertEquals("13800138000", sp.getString("mobile", ""));
        assertTrue(!sp.getAll().containsValue("123456"));
        assertEquals("S001", JPushInterface.alias);
        assertTrue(JPushInterface.tags.contains("student"));
        assertEquals("zhangsan", text(open(), R.id.account_number_et));
    }

    @Test
    public void refusedLoginToastsTheServerMessageAndNoNetworkAsksToCheckIt() throws Exception {
        MainActivity main = open();
        logIn(main, "zhangsan", "wrong");
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertEquals("用户名或密码错误", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        logIn(main, "zhangsan", "123456");
        assertEquals("请检查网络", toast());
    }

    @Test
    public void passwordShowHideAndNetworkToggle() {
        MainActivity main = open();
        EditText password = main.findViewById(R.id.password_et);
        main.findViewById(R.id.visible_iv).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        main.findViewById(R.id.visible_iv).performClick();
        assertTrue(!(password.getTransformationMethod() instanceof PasswordTransformationMethod));

        Button site = main.findViewById(R.id.site_bt);
        site.performClick();
        assertEquals("内网", site.getText().toString());
        assertEquals(Const.INTERNAL, Const.major);
        site.performClick();
        assertEquals("外网", site.getText().toString());
        assertEquals(school.base(), Const.major);
    }

    @Test
    public void newerServerVersionOffersTheDownloadAndTheSameVersionDoesNot() throws Exception {
        open();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        school.version().addProperty("versionCode", 2);
        MainActivity main = open();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent view = started(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(school.base() + "images/yueche/app/student/yueche_student.apk", view.getDataString());
    }

    @Test
    public void retrievePasswordBySmsCodeSetsANewPassword() throws Exception {
        MainActivity main = open();
        main.findViewById(R.id.retrieve_password).performClick();
        RetrievePasswordActivity retrieve = next(main, RetrievePasswordActivity.class);
        ((EditText) retrieve.findViewById(R.id.mobile_no)).setText("13800138000");
        retrieve.findViewById(R.id.testGetCode_retrieve).performClick();
        waitFor(() -> school.sms("FINDPASS", "13800138000") != null);
        assertTrue(text(retrieve, R.id.testGetCode_retrieve).startsWith("重新发送("));
        String code = school.sms("FINDPASS", "13800138000");

        ((EditText) retrieve.findViewById(R.id.authCode)).setText("000000".equals(code) ? "111111" : "000000");
        retrieve.findViewById(R.id.retrieve_password).performClick();
        waitFor(() -> "验证码不匹配".equals(toast()));
        assertEquals("验证码不匹配", toast());

        ((EditText) retrieve.findViewById(R.id.authCode)).setText(code);
        retrieve.findViewById(R.id.retrieve_password).performClick();
        waitFor(() -> "找回密码成功".equals(toast()));
        assertEquals("找回密码成功", toast());
        assertEquals(0, post(new Const().loginUser, "user_name", "zhangsan", "password", AESCoder.encrypt("123456")).getInt("code"));
    }

    @Test
    public void retrievePasswordRefusesAWrongMobileNumber() throws Exception {
        RetrievePasswordActivity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        ((EditText) retrieve.findViewById(R.id.mobile_no)).setText("12345678901");
        retrieve.findViewById(R.id.testGetCode_retrieve).performClick();
        waitFor(() -> "手机号码错误".equals(toast()));
        assertEquals("手机号码错误", toast());
    }
}
