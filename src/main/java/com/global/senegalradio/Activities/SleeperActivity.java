/*
 * Lets the user pick 0–23 hours and 0–59 minutes on two WheelViews, turns the choice into
 * milliseconds and creates a SleepCounter with a one-second tick. The counter is kept in a static
 * field, so a later start can cancel the earlier countdown. A local receiver on
 * "sleeper_time_broadcast" shows SleepCounter.timerValue on each tick and closes the screen once
 * timer_finished is set.
 */
package com.global.senegalradio.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.global.senegalradio.R;
import com.global.senegalradio.Utility.SleepCounter;
import com.global.senegalradio.Wheel.NumericWheelAdapter;
import com.global.senegalradio.Wheel.WheelTextAdapter;
import com.global.senegalradio.Wheel.WheelView;

/**
 * Sets the sleep timer from an hours wheel and a minutes wheel, and shows the time left.
 */
public class SleeperActivity extends AppCompatActivity {

    /**
     * Static so that a countdown keeps running after this screen closes and can still be cancelled
     * when the screen is opened again.
     */
    public static SleepCounter mSleepCounter;

    WheelView wheel_hours, wheel_minutes;
    TextView tv_time_left;

    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SleepCounter.timer_finished) {
                finish();
            } else {
                tv_time_left.setText(SleepCounter.timerValue);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleeper);
        wheel_hours = findViewById(R.id.wheel_hours);
        wheel_minutes = findViewById(R.id.wheel_minutes);
        tv_time_left = findViewById(R.id.tv_time_left);
        wheel_hours.setViewAdapter(new WheelTextAdapter(this, new NumericWheelAdapter(0, 23)));
        wheel_minutes.setViewAdapter(new WheelTextAdapter(this, new NumericWheelAdapter(0, 59)));
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hours become minutes and then milliseconds; 60L keeps the arithmetic in long.
                // Example: 1 hour 30 minutes gives (60 + 30) * 60 * 1000 = 5,400,000 ms.
                long ms = (wheel_hours.getCurrentItem() * 60L + wheel_minutes.getCurrentItem()) * 60 * 1000;
                // A selection of 0 hours and 0 minutes starts nothing and leaves any running
                // countdown untouched.
                if (ms == 0) {
                    return;
                }
                // The counter gets the application context rather than this screen, so a countdown
                // that outlives the screen does not hold on to it.
                SleepCounter.activity = getApplicationContext();
                // Cancelling the old counter keeps a single countdown running; no start call
                // follows, because creating the SleepCounter is what begins the countdown.
                if (mSleepCounter != null) {
                    mSleepCounter.cancel();
                }
                mSleepCounter = new SleepCounter(ms, 1000);
            }
        });
        // Registered for the screen's whole life, not just while it is visible, so the text keeps
        // up with the ticks and a finish closes the screen even in the background.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(timeReceiver,
                new IntentFilter("sleeper_time_broadcast"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(timeReceiver);
        super.onDestroy();
    }
}
