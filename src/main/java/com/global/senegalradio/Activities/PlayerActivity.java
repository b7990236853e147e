/*
 * Shows the playing station's name and image from the shared Constant fields, and opens
 * SleeperActivity from the sleep button. A local receiver on MESSAGE_TIMER shuts playback down
 * when SleepCounter reports that the timer has finished: it stops the radio and notification
 * services, then closes the screen. The receiver is registered in onCreate and unregistered in
 * onDestroy, so it is active only while this screen exists.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.global.senegalradio.Constants.Constant;
import com.global.senegalradio.R;
import com.global.senegalradio.Services.Notification_Service;
import com.global.senegalradio.Services.RadiophonyService;
import com.global.senegalradio.Utility.SleepCounter;
import com.squareup.picasso.Picasso;

/**
 * Shows the station that is playing and opens the sleep timer. When the timer runs out, the radio
 * stops and this screen closes.
 */
public class PlayerActivity extends AppCompatActivity {

    /**
     * Action of the local broadcast that wakes timerReceiver; a sender has to use exactly this
     * string.
     */
    public static String MESSAGE_TIMER = "player_timer";

    private final BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries no data, so only the static flag decides what happens, and a
            // broadcast sent while the timer is still running does nothing here.
            if (SleepCounter.timer_finished) {
                // Both services are stopped before finish, so neither playback nor the ongoing
                // notification, which Notification_Service cancels in its onDestroy, outlives the
                // screen.
                stopService(new Intent(PlayerActivity.this, RadiophonyService.class));
                stopService(new Intent(PlayerActivity.this, Notification_Service.class));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        ((TextView) findViewById(R.id.tv_station_name)).setText(Constant.RADIO_STATION_NAME);
        // IMAGE_URL and RADIO_STATION_NAME are read once here, so they must already be set by the
        // screen that started playback.
        Picasso.with(this).load(Constant.IMAGE_URL).into((ImageView) findViewById(R.id.iv_station));
        findViewById(R.id.btn_sleep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PlayerActivity.this, SleeperActivity.class));
            }
        });
        // The application context's manager outlives this screen, which is why onDestroy has to
        // unregister the receiver explicitly.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(timerReceiver,
                new IntentFilter(MESSAGE_TIMER));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(timerReceiver);
        super.onDestroy();
    }
}
