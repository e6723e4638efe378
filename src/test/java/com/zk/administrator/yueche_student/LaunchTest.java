/*
 * Checks the splash screen. It loads an image from the server, shows a 跳过(n) countdown and opens
 * the login screen after five seconds of looper time. A skip click opens login once, and
 * afterwards the timer neither starts login again nor changes the countdown text.
 */
package com.zk.administrator.yueche_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {
    @Test
    public void splashShowsServerImageCountsDownAndOpensLoginAfterFiveSeconds() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ImageView image = launch.findViewById(R.id.launch_iv);
        // The image and the countdown both come from background work, so the wait covers both
        // before asserting.
        waitFor(() -> image.getDrawable() != null && text(launch, R.id.skip_bt).startsWith("跳过("));
        assertNotNull(image.getDrawable());
        assertTrue(text(launch, R.id.skip_bt).matches("跳过\\([1-5]\\)"));
        // idleFor moves the looper clock forward 5 seconds, which runs the delayed start of the
        // login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        next(launch, MainActivity.class);
    }

    @Test
    public void skipOpensLoginOnceAndTheTimerDoesNotOpenItAgain() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(R.id.skip_bt).performClick();
        next(launch, MainActivity.class);
        // After the skip, six more seconds of looper time pass with no second start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(launch).getNextStartedActivity());
        // Reads the countdown text after a real-time pause and again 2.2 seconds later. Equal
        // readings mean nothing updates it once the screen has been skipped.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        String countdown = text(launch, R.id.skip_bt);
        Thread.sleep(2200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the countdown stops with the screen", countdown, text(launch, R.id.skip_bt));
    }
}
