package com.global.senegalradio.Activities;

/**
 * Holds the action that the sleep timer broadcasts when it runs out and that FavouriteActivity
 * listens on to end the app. Nothing opens a home screen, so this class has none.
 */
public class HomeActivity {
    public static String COPA_MESSAGE = FavouriteActivity.COPA_MESSAGE;
}
