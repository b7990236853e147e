package com.global.senegalradio.Utility;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;

import com.global.senegalradio.Activities.HomeActivity;
import com.global.senegalradio.Activities.PlayerActivity;
import com.global.senegalradio.Activities.SleeperActivity;

/**
 * The static flags and context are shared by every instance. activity must be set before the first
 * tick, or the broadcasts throw and are only logged.
 */
public class SleepCounter extends CountDownTimer {

    //Boolean for saving if the counter has been launched for a reset for instance
    public static boolean counterIsLaunched = false;
    //Boolean to let know the sleep screen if the time's finished
    public static boolean timer_finished = false;
    //Boolean used to know if we have to reset the counter
    public boolean timeChanged = false;
    //Activity
    public static Context activity;
    //String in which we will put the time value to display
    public static String timerValue;
    //Intent with actions for broadcast
    private Intent mSleeperIntent;
    private Intent mHomeIntent;
    private Intent mPlayerIntent;

    //Constructor
    public SleepCounter(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        //When the counter is launched
        counterIsLaunched = true;
        //Timer hasn't finished
        timer_finished = false;
        //Intent to send later to the sleep activity for updating the time
        mSleeperIntent = new Intent("sleeper_time_broadcast");
        //Intent to send later to the copa home activity
        mHomeIntent = new Intent(HomeActivity.COPA_MESSAGE);
        mPlayerIntent = new Intent(PlayerActivity.MESSAGE_TIMER);

        // The countdown starts as soon as the object is constructed, so callers must not call
        // start() again.
        start();
    }

    //onFinish function which is called when the time ends
    @Override
    public void onFinish() {
        // Unlike onTick, this notifies all three receivers: the sleep screen, home and player.
        try {
            //Now, the counter has finished
            counterIsLaunched = false;
            //So the time is finished
            timer_finished = true;
            //We send broadcast with the Intent to make the sleep activity quit
            LocalBroadcastManager.getInstance(activity).sendBroadcast(mSleeperIntent);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(mHomeIntent);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(mPlayerIntent);
            //The counter corresponds to null now
            SleeperActivity.mSleepCounter = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Each time a tick interval passes
    @Override
    public void onTick(long millisUntilFinished) {
        try {
            // Ticks are ignored once counterIsLaunched is false. This is how a pending countdown
            // is silenced without cancel().
            if (counterIsLaunched) {
                //millisUntilFinished is the time in millisecond left before the timer ends
                String hours_left = Long.toString((millisUntilFinished / (1000 * 60 * 60)) % 24);
                //If the hour is on a single digit like "9h" we add a 0 before, so that there's "09h" instead of "9h"
                if (hours_left.length() == 1)
                    hours_left = "0" + hours_left;
                //Same process for the minutes
                String minutes_left = Long.toString((millisUntilFinished / (1000 * 60)) % 60);
                if (minutes_left.length() == 1)
                    minutes_left = "0" + minutes_left;
                //Same process for the seconds
                String seconds_left = Long.toString((millisUntilFinished / 1000) % 60);
                if (seconds_left.length() == 1)
                    seconds_left = "0" + seconds_left;
                //Now we compose the timerValue string
                timerValue = hours_left + ":" + minutes_left + ":" + seconds_left;

                //We send broadcast with the Intent to make the sleep activity update the time left
                LocalBroadcastManager.getInstance(activity).sendBroadcast(mSleeperIntent);
                counterIsLaunched = true;

                //If we want to reset the counter, we start it again
                if (timeChanged) {
                    timeChanged = false;
                    // Restarts the countdown from the original millisInFuture given to the
                    // constructor.
                    start();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
