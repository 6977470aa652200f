/*
 * Runs ButtonTimer on Robolectric's main looper and advances the clock by hand, checking the
 * countdown both on the button and in APP's static fields. With 3 seconds set, the label reads 3
 * at start and APP.codeTimerRemaining is 2 after one second. After two more seconds the button is
 * enabled again, shows its original label, and APP.codeTimerState is back at 0.
 */
package com.syneren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syneren.APP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ButtonTimerTest {

    /** As the code pages use it: state set, start, disable; a reopened page resumes from APP. */
    @Test
    public void countsDownKeepingAppRemainingAndFreesTheButtonAtZero() {
        ButtonTimer button = new ButtonTimer(RuntimeEnvironment.getApplication());
        button.setText("获取验证码");
        button.setTimes(3L);
        APP.codeTimerState = 2;
        button.startTimer();
        // Disabled after starting; reaching zero must enable it again.
        button.setEnabled(false);
        assertTrue(button.isRunning());
        assertEquals(3L, APP.codeTimerRemaining);
        assertEquals("3秒后重发", button.getText().toString());

        // One second on: remaining goes from 3 to 2.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2L, APP.codeTimerRemaining);

        // Two more seconds reach zero and stop the timer.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(button.isRunning());
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
        assertEquals(0, APP.codeTimerState);
    }
}
