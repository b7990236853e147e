/*
 * Robolectric tests of the sleep timer path. PlayerActivity opens SleeperActivity, touches on the
 * wheels change the selection, and the start button creates a SleepCounter whose ticks update the
 * time left. When the countdown ends it closes both screens and stops the radio. Each test starts
 * from reset singletons and a null static counter, with both screens alive so both receivers hear
 * the timer broadcasts.
 */
package com.global.senegalradio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.global.senegalradio.Activities.PlayerActivity;
import com.global.senegalradio.Activities.SleeperActivity;
import com.global.senegalradio.Services.RadiophonyService;
import com.global.senegalradio.Utility.SleepCounter;
import com.global.senegalradio.Wheel.OnWheelScrollListener;
import com.global.senegalradio.Wheel.WheelView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    private PlayerActivity player;
    private SleeperActivity sleeper;

    @Before
    public void openSleepScreenFromPlayer() throws Exception {
        Fixtures.resetSingletons();
        // The counter is static; clearing it lets zeroHoursAndMinutesStartNothing expect null.
        SleeperActivity.mSleepCounter = null;
        player = Robolectric.setupActivity(PlayerActivity.class);
        // Opens the sleep screen through the real button, so the intent is the one the app sends.
        player.findViewById(R.id.btn_sleep).performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        // visible() attaches the window so the wheels get a real height, which the drag test
        // divides into item heights.
        sleeper = Robolectric.buildActivity(SleeperActivity.class, intent).setup().visible().get();
        shadowOf(getMainLooper()).idle();
    }

    private static void touch(WheelView wheel, int action, float y) {
        // Single-pointer event at x = 10; only the y value matters to WheelView.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, y, 0);
        wheel.dispatchTouchEvent(event);
        event.recycle();
    }

    private static String shown(WheelView wheel, int child) {
        return ((TextView) wheel.getChildAt(child)).getText().toString();
    }

    @Test
    public void dragMovesTheWheelByWholeItemsAndTapClicks() {
        WheelView hours = sleeper.findViewById(R.id.wheel_hours);
        // At item 0, row 1 above the middle is empty and row 2 holds the current item.
        assertEquals("", shown(hours, 1));
        assertEquals("00", shown(hours, 2));
        final List<String> events = new ArrayList<>();
        hours.addChangingListener((wheel, oldValue, newValue) -> events.add(oldValue + ">" + newValue));
        hours.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
                events.add("started");
            }

            public void onScrollingFinished(WheelView wheel) {
                events.add("finished");
            }
        });
        hours.addClickingListener((wheel, index) -> events.add("clicked " + index));
        // One item's height, the same quantity WheelView computes from getHeight() / 5.
        float item = hours.getHeight() / 5f;

        // Press at row 4, move up one item twice, then release: two whole steps give 0>1 and 1>2
        // between one start and one finish. The second press and release with no movement is a
        // click on item 2.
        touch(hours, MotionEvent.ACTION_DOWN, 4 * item);
        touch(hours, MotionEvent.ACTION_MOVE, 3 * item);
        touch(hours, MotionEvent.ACTION_MOVE, 2 * item);
        touch(hours, MotionEvent.ACTION_UP, 2 * item);
        touch(hours, MotionEvent.ACTION_DOWN, item);
        touch(hours, MotionEvent.ACTION_UP, item);

        assertEquals(2, hours.getCurrentItem());
        assertEquals("02", shown(hours, 2));
        assertEquals("[started, 0>1, 1>2, finished, clicked 2]", events.toString());
    }

    @Test
    public void timerCountsDownThenStopsTheRadioAndClosesBothScreens() {
        ((WheelView) sleeper.findViewById(R.id.wheel_minutes)).setCurrentItem(1);
        // One minute selected: (0 * 60 + 1) * 60 * 1000 = 60,000 ms.
        sleeper.findViewById(R.id.btn_start).performClick();
        assertNotNull(SleeperActivity.mSleepCounter);
        // Lets the first tick broadcast run, so the text shows the full minute.
        shadowOf(getMainLooper()).idle();
        assertEquals("00:01:00", ((TextView) sleeper.findViewById(R.id.tv_time_left)).getText().toString());

        // Past the 60 s mark the finish broadcast reaches both receivers; the player screen stops
        // RadiophonyService before Notification_Service, so the radio is the first stopped service
        // recorded.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(sleeper.isFinishing());
        assertTrue(player.isFinishing());
        assertEquals(RadiophonyService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aResetCountdownRestartsOnceAndStillFinishes() {
        // Set before the counter is built, giving it the same application context that
        // SleeperActivity would.
        SleepCounter.activity = RuntimeEnvironment.getApplication();
        SleepCounter counter = new SleepCounter(2000, 1000);
        // Flags a time change on the countdown that has just started; the test expects it to still
        // reach the finished state.
        counter.timeChanged = true;
        // Runs posted tasks one at a time with a cap of 50, so a countdown that never finishes
        // fails the assertion instead of hanging.
        for (int i = 0; i < 50 && !SleepCounter.timer_finished; i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
        assertTrue(SleepCounter.timer_finished);
        // Delivers the remaining broadcasts, so the sleeper's receiver sees the finished flag and
        // closes the screen.
        shadowOf(getMainLooper()).idle();
        assertTrue(sleeper.isFinishing());
    }

    @Test
    public void zeroHoursAndMinutesStartNothing() {
        // Both wheels are still at 0, so the computed time is 0 and no counter is created.
        sleeper.findViewById(R.id.btn_start).performClick();
        assertNull(SleeperActivity.mSleepCounter);
        assertFalse(sleeper.isFinishing());
    }
}
