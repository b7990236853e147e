/*
 * Singleton that keeps one list of stations as a Gson JSON array under "mylist" in the default
 * shared preferences; saving replaces the whole string and loading parses it back into a mutable
 * ArrayList.
 */
package com.global.senegalradio.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.global.senegalradio.Model.Model_Stations;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListPreference {

    private static final String FAVORITES = "mylist";
    private static ListPreference instance = null;
    private SharedPreferences mPreferences;
    private Context context;
    private SharedPreferences.Editor editor;


    private ListPreference(Context context) {
        if (context != null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.context = context;
        }
    }

    public static ListPreference getInstance(Context context) {
        if (instance == null || instance.context == null) {
            instance = new ListPreference(context);
        }
        return instance;
    }

    /**
     * Each call overwrites the previous JSON, so stations left out of the passed list are dropped
     * from storage.
     */
    public void SaveList(Context context, List<Model_Stations> favorites) {
        Gson gson = new Gson();
        Log.d("LOGG", "SAVED REmoved");
        String jsonFavorites = gson.toJson(favorites);
        editor = mPreferences.edit();
        editor.putString(FAVORITES, jsonFavorites);
        editor.commit();
    }

    /**
     * Returns null, not an empty list, when nothing was ever saved; a saved empty list "[]" comes
     * back as an empty ArrayList.
     */
    public ArrayList<Model_Stations> getList(Context context) {
        List<Model_Stations> favorites = null;
        if (mPreferences.contains(FAVORITES)) {
            String jsonFavorites = mPreferences.getString(FAVORITES, null);
            Gson gson = new Gson();
            Model_Stations[] favoriteItems = gson.fromJson(jsonFavorites, Model_Stations[].class);
            favorites = Arrays.asList(favoriteItems);
            // Copies into an ArrayList because Arrays.asList gives a fixed-size list of another
            // class, which would fail the cast below and reject add or remove.
            favorites = new ArrayList<Model_Stations>(favorites);
            return (ArrayList<Model_Stations>) favorites;
        }
        return (ArrayList<Model_Stations>) favorites;
    }
}
