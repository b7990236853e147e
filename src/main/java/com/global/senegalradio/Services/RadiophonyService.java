package com.global.senegalradio.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

import com.global.senegalradio.Model.Model_Stations;

/**
 * Plays the chosen station's stream. The player is static because a screen starts the service
 * and calls initialize at once, before the service has been created.
 */
public class RadiophonyService extends Service {

    private static RadiophonyService instance;
    private static MediaPlayer mediaPlayer;

    public static RadiophonyService getInstance() {
        return instance;
    }

    /**
     * Stops what is playing and plays the station's stream once it is prepared.
     */
    public static void initialize(Context context, Model_Stations station, int type) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(station.getStreaming_url());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("RadiophonyService", "cannot play " + station.getStreaming_url(), e);
        }
    }

    private static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        release();
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
