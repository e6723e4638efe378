/*
 * Base for the Robolectric tests. Before each test it makes sure one SchoolServer runs on a port
 * the system picks (port 0), publishes its base address in the yueche.major property, reseeds it,
 * and points Const back at EXTERNAL. The helpers drive the app through the main looper: waitFor
 * polls while idling, started and next take the activity a screen launched, login walks the login
 * screen, post and get call the server through the app's Information class, and exitStatus
 * intercepts System.exit.
 */
package com.zk.administrator.yueche_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import connect.Const;

import java.io.File;
import java.security.Permission;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

import utility_class.Information;

/** Starts the school-server stand-in once, on a free loopback port, and reseeds it for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so the server outlives single tests. Only the first test creates it; later tests
     * only call reset.
     */
    protected static SchoolServer school;
    /** The status that the app last asked System.exit for, while exitStatus runs. */
    protected static volatile Integer exited;

    @Before
    public void startSchool() throws Exception {
        if (school == null) {
            school = new SchoolServer(0, new File("stubs/school"));
            System.setProperty("yueche.major", school.base());
        }
        school.reset();
        // Resets the address that some tests change, such as the unreachable path in HomeTest, so
        // a change never leaks into the next test.
        Const.setMajor(Const.EXTERNAL);
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of 20 ms, about 10 seconds, and then gives up without failing,
        // so callers assert afterwards. The final idle runs anything posted after the condition
        // turned true.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one started, created as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = started(from);
        // Fails if the intent targets another class. Otherwise setup takes the new activity
        // through create, start and resume, as the system would.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent that the given activity started next. */
    protected static Intent started(Activity from) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it finds. getNextStartedActivity
        // consumes the intent, so a second call would not return it again.
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull("nothing started from " + from, intent[0]);
        return intent[0];
    }

    /** Logs the seeded student in through the login screen and opens the home screen it starts. */
    protected static HomePageActivity login() throws InterruptedException {
        return next(logIn(Robolectric.buildActivity(MainActivity.class).setup().get(), "zhangsan", "123456"), HomePageActivity.class);
    }

    /** Types an account into the login screen and taps 登录. */
    protected static MainActivity logIn(MainActivity main, String account, String password) {
        ((EditText) main.findViewById(R.id.account_number_et)).setText(account);
        ((EditText) main.findViewById(R.id.password_et)).setText(password);
        main.findViewById(R.id.register_bt).performClick();
        return main;
    }

    /** The server's JSON answer to a POST, as the app's own Information sends it. */
    protected static JSONObject post(String url, Object... keysAndValues) throws Exception {
        JSONObject body = new JSONObject();
        // The arguments alternate key and value. For example, post(url, "a", 1, "b", "x") sends
        // {"a":1,"b":"x"}.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // A non-200 reply makes postJson return null, and building the JSONObject then fails the
        // test here.
        return new JSONObject(new Information().postJson(url, body));
    }

    /** The server's JSON answer to a GET of the seeded student, as the app's own Information asks. */
    protected static JSONObject get(String url, Object... args) throws Exception {
        // The url is a format string filled with args. S001 and G001 go as the user_id and
        // group_id headers.
        return new JSONObject(new Information().httpget(String.format(url, args), RuntimeEnvironment.getApplication(), "S001", "G001"));
    }

    /** Runs the action with System.exit turned into a SecurityException; the status asked for, or null. */
    protected static Integer exitStatus(Callable<?> action) throws Exception {
        exited = null;
        // Installs a manager whose checkExit records the code and throws instead of ending the
        // JVM; checkPermission does nothing, so other checks pass. The previous manager is
        // restored in finally even when the action throws. The method returns null when no exit
        // was asked for.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                exited = code;
                throw new SecurityException("System.exit(" + code + ")");
            }
        });
        try {
            action.call();
        } finally {
            System.setSecurityManager(previous);
        }
        return exited;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row view that the list's adapter makes for a position. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
