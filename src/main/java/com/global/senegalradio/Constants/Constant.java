package com.global.senegalradio.Constants;

/**
 * Shared settings and the station that is playing now, set by the screen that starts it.
 */
public class Constant {

    // The station list document. By default it is served from this machine (see README).
    public static String API_URL = "http://127.0.0.1:8000/stations.xml";

    public static String RADIO_STATION_NAME;
    public static String STREAMING_URL;
    public static String IMAGE_URL;
    public static int CURRENT_POSITION;
    public static boolean IS_PLAYING = false;
}
