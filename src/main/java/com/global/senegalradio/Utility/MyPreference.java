/*
 * Singleton that keeps favorite stations as a Gson JSON array under "favorite" in the default
 * shared preferences, plus an int "count". Add, remove and membership checks all load the whole
 * list through getFavorites, change it in memory, and write it back through saveFavorites with a
 * synchronous commit.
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

public class MyPreference {

    private static final String FAVORITES = "favorite";
    private static MyPreference instance = null;
    private SharedPreferences mPreferences;
    private Context context;
    private SharedPreferences.Editor editor;
    private int count = 0;


    /**
     * A missing "count" key reads as 1, whereas AdPreference.Getcount reads the same key with
     * default 0.
     */
    public int getCount() {
        return mPreferences.getInt("count", 1);

    }

    public void setCount(int count) {
        editor = mPreferences.edit();
        editor.putInt("count", count);
        editor.commit();

    }

    private MyPreference(Context context) {
        if (context != null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.context = context;
        }
    }

    /**
     * Rebuilds the instance when none exists or the cached one was made with a null context.
     */
    public static MyPreference getInstance(Context context) {
        if (instance == null || instance.context == null) {
            instance = new MyPreference(context);

        }
        return instance;
    }

    public void saveFavorites(Context context, List<Model_Stations> favorites) {
        Gson gson = new Gson();
        Log.d("LOGG", "SAVED REmoved");
        String jsonFavorites = gson.toJson(favorites);
        editor = mPreferences.edit();
        editor.putString(FAVORITES, jsonFavorites);
        editor.commit();
    }

    /**
     * Read-modify-write of the full list; adding a station already present stores a second copy,
     * since nothing checks first.
     */
    public void addFavorite(Context context, Model_Stations model) {
        List<Model_Stations> favorites = getFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<>();
        favorites.add(model);
        saveFavorites(context, favorites);
    }

    /**
     * Uses the context captured at construction; contains compares with Model_Stations.equals, so
     * the result depends on how that type defines equality.
     */
    public boolean isFavorite(Model_Stations model) {
        ArrayList<Model_Stations> favorites = getFavorites(context);
        boolean fav = false;
        if (favorites != null) {
            if (favorites.contains(model)) {
                fav = true;
            } else {
                fav = false;
            }
        }
        return fav;
    }

    /**
     * Does nothing when no list was ever saved; otherwise the first equal entry is removed and the
     * rest rewritten.
     */
    public void removeFavorite(Context context, Model_Stations model) {
        ArrayList<Model_Stations> favorites = getFavorites(context);
        if (favorites != null) {
            // A Model_Stations argument selects remove(Object), not remove(int index).
            favorites.remove(model);
            Log.d("favorite lis", favorites.toString());
            saveFavorites(context, favorites);
        }
    }

    /**
     * Returns null when the key is absent; the copy into an ArrayList makes the cast valid and the
     * list mutable for add and remove.
     */
    public ArrayList<Model_Stations> getFavorites(Context context) {
        List<Model_Stations> favorites = null;
        if (mPreferences.contains(FAVORITES)) {
            String jsonFavorites = mPreferences.getString(FAVORITES, null);
            Gson gson = new Gson();
            Model_Stations[] favoriteItems = gson.fromJson(jsonFavorites, Model_Stations[].class);
            favorites = Arrays.asList(favoriteItems);
            favorites = new ArrayList<Model_Stations>(favorites);
            return (ArrayList<Model_Stations>) favorites;
        }
        return (ArrayList<Model_Stations>) favorites;
    }
}
