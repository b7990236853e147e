/*
 * Posts one ongoing, low-importance notification whose title is Constant.RADIO_STATION_NAME, and
 * removes it when the service is destroyed. The title is read each time onStartCommand runs, so
 * the station name must be set before the service is started.
 */
package com.global.senegalradio.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.global.senegalradio.Constants.Constant;

/**
 * Shows an ongoing notification that names the station playing, while the radio runs.
 */
public class Notification_Service extends Service {

    private static final String CHANNEL_ID = "radio";
    /**
     * Fixed id, so each start replaces the same notification instead of adding another, and
     * onDestroy cancels it by this id.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; on older versions no channel is created
        // and the builder's channel id plays no part.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Radio",
                    NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(Constant.RADIO_STATION_NAME)
                .setOngoing(true)
                .build());
        // If the system kills the service it is not recreated, so the notification comes back only
        // with a new start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
