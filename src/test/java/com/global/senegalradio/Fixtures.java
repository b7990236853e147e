package com.global.senegalradio;

import android.support.v4.content.LocalBroadcastManager;

import com.global.senegalradio.Model.Model_Stations;
import com.global.senegalradio.Utility.AdPreference;
import com.global.senegalradio.Utility.ListPreference;
import com.global.senegalradio.Utility.MyPreference;

import java.lang.reflect.Field;

/**
 * The app's singletons outlive a test's application, so each test starts them afresh: a screen
 * left registered by an earlier test would otherwise still hear the sleep timer.
 */
class Fixtures {

    static void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{MyPreference.class, ListPreference.class, AdPreference.class,
                LocalBroadcastManager.class}) {
            Field instance = type.getDeclaredField(type == LocalBroadcastManager.class ? "mInstance" : "instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    static Model_Stations station(String name) {
        Model_Stations station = new Model_Stations();
        station.setStation_name(name);
        station.setImage_url("http://127.0.0.1:1/" + name + ".png");
        station.setStreaming_url("http://127.0.0.1:1/" + name + ".mp3");
        return station;
    }
}
