/*
 * Singleton store for ad timing kept in the app's default shared preferences: an int under "time"
 * and a long under "prev", each written with a synchronous commit and read back as 0 when absent.
 */
package com.global.senegalradio.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AdPreference {
    private static AdPreference instance = null;
    Context context;
    private SharedPreferences.Editor editor;
    private SharedPreferences mPreferences;


    private AdPreference(Context context) {
        if (context != null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.context = context;
        }
    }

    /**
     * Builds a new instance when none exists or the cached one got a null context, so a later call
     * with a real context replaces it.
     */
    public static AdPreference getInstance(Context context) {
        if (instance == null || instance.context == null) {
            instance = new AdPreference(context);
        }
        return instance;
    }

    /**
     * Clears every key in the default preferences file, including the station lists and count
     * written by the other stores.
     */
    public void ClearPref() {
        editor = mPreferences.edit();
        editor.clear();
        editor.commit();

    }

    public void save_time(int ad_show_time) {

        editor = mPreferences.edit();
        editor.putInt("time", ad_show_time);
        editor.commit();
    }

    public int get_saved_time() {
        return mPreferences.getInt("time", 0);

    }

    public void save_prev_time(long ad_show_time) {

        editor = mPreferences.edit();
        editor.putLong("prev", ad_show_time);
        editor.commit();
    }

    public long get_prev_time() {
        return mPreferences.getLong("prev", 0);

    }

    /**
     * Reads the "count" key that MyPreference.setCount writes; a missing key gives 0 here but 1
     * there.
     */
    public int Getcount() {

        return mPreferences.getInt("count", 0);

    }


}
