/*
 * Robolectric tests for FavouriteActivity. They cover the grid of stored favourites, the empty
 * state, a tap that starts playback and the player screen, the ten-second quiet time after an ad,
 * playback after a failed first ad, and how long the timer receiver stays registered. Each test
 * first resets the app's singletons through Fixtures, so stored favourites and local receivers
 * from an earlier test do not leak in.
 */
package com.global.senegalradio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.global.senegalradio.Activities.FavouriteActivity;
import com.global.senegalradio.Activities.HomeActivity;
import com.global.senegalradio.Activities.PlayerActivity;
import com.global.senegalradio.Constants.Constant;
import com.global.senegalradio.Services.Notification_Service;
import com.global.senegalradio.Services.RadiophonyService;
import com.global.senegalradio.Utility.MyPreference;
import com.global.senegalradio.Utility.SleepCounter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {

    /**
     * The same application the screens and services run in, so stored preferences and started
     * services can be read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Fixtures.resetSingletons();
    }

    /**
     * Stores two favourites before the screen is set up, then idles the main looper so pending
     * work runs and the grid's rows are bound.
     */
    private FavouriteActivity startWithTwoFavourites() {
        MyPreference.getInstance(app).addFavorite(app, Fixtures.station("One"));
        MyPreference.getInstance(app).addFavorite(app, Fixtures.station("Two"));
        FavouriteActivity activity = Robolectric.setupActivity(FavouriteActivity.class);
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static String nameAt(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out yet, so
        // callers idle the looper first.
        View row = grid.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tv_station_name)).getText().toString();
    }

    @Test
    public void showsStoredFavouritesAndTheArrowGoesBack() {
        FavouriteActivity activity = startWithTwoFavourites();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("One", nameAt(grid, 0));
        assertEquals("Two", nameAt(grid, 1));
        // With favourites present, the no-favourites text is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_nofav).getVisibility());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Favourites", toolbar.getTitle());
        // Clicks each ImageButton among the toolbar's children, which is how the navigation arrow
        // is reached without an id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoFavouritesShowsTheNoFavouritesText() {
        FavouriteActivity activity = Robolectric.setupActivity(FavouriteActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_nofav).getVisibility());
        // With nothing stored, the grid gets no adapter at all rather than an empty one.
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter());
    }

    @Test
    public void tapPlaysTheStationOnceInTenSeconds() {
        String stream = Fixtures.station("Two").getStreaming_url();
        // Registers the stream with the shadow media player as 60 s long with no preparation
        // delay, so prepareAsync completes and playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created, so the one RadiophonyService.initialize makes can be
        // checked after the tap.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        FavouriteActivity activity = startWithTwoFavourites();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Runs the prepared callback and other posted work, so the player is already playing when
        // it is checked.
        shadowOf(getMainLooper()).idle();

        assertEquals("Two", Constant.RADIO_STATION_NAME);
        assertEquals(stream, Constant.STREAMING_URL);
        assertEquals(1, Constant.CURRENT_POSITION);
        assertTrue(players.get(0).isPlaying());
        ShadowApplication shadowApp = shadowOf(app);
        // Started services come off the queue in order: the notification service first, then the
        // radio.
        Intent notification = shadowApp.getNextStartedService();
        assertEquals(Notification_Service.class.getName(), notification.getComponent().getClassName());
        assertEquals(RadiophonyService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        Intent player = shadowOf(activity).getNextStartedActivity();
        // The player screen is told through the "from" extra that favourites opened it.
        assertEquals("fav", player.getStringExtra("from"));

        // Starts the player screen from the exact intent the tap sent, to check it shows the
        // chosen station.
        PlayerActivity playerActivity = Robolectric.buildActivity(PlayerActivity.class, player).setup().get();
        assertEquals("Two", ((TextView) playerActivity.findViewById(R.id.tv_station_name)).getText().toString());
        // Robolectric only records started services and does not run them, so the notification
        // service is created and started here by hand.
        Robolectric.buildService(Notification_Service.class, notification).create().startCommand(0, 1);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Two", shown.extras.getString(Notification.EXTRA_TITLE));
        // setOngoing(true) shows up as the ongoing-event flag.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Creating the service makes it the static instance; destroying it releases the static
        // player, which leaves the shadow player in END state.
        ServiceController<RadiophonyService> radio = Robolectric.buildService(RadiophonyService.class).create();
        assertSame(radio.get(), RadiophonyService.getInstance());
        radio.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        // Within ten seconds of the ad that the first tap opened, a tap starts nothing.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Both earlier starts were already taken off the queue, so null here means the second tap
        // started nothing.
        assertNull(shadowApp.getNextStartedService());
        assertEquals("Two", Constant.RADIO_STATION_NAME);
    }

    /**
     * Reads a private field by reflection; getDeclaredField finds only fields declared on the
     * object's own class, not inherited ones.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aTapPlaysAfterTheFirstAdFailedToLoad() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Fixtures.station("One").getStreaming_url()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        FavouriteActivity activity = startWithTwoFavourites();
        // Marks the screen's ad as not loaded and then calls its listener's failure callback
        // directly, as if loading the ad had failed.
        InterstitialAd ad = (InterstitialAd) field(activity, "interstitialAd");
        Field loaded = InterstitialAd.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.set(ad, false);
        ((AdListener) field(ad, "listener")).onAdFailedToLoad(2);

        ((RecyclerView) activity.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // After the failed ad, the first tap still starts the notification service.
        assertEquals(Notification_Service.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void oneTimerReceiverWhileResumedAndNoneOnceDestroyed() {
        // The flag is static, so it is set to a known value before the screen starts.
        SleepCounter.timer_finished = false;
        ActivityController<FavouriteActivity> screen = Robolectric.buildActivity(FavouriteActivity.class).setup();
        // A pause and resume must not leave a second receiver registered: one broadcast has to log
        // under the tag finish! exactly once.
        screen.pause().resume();
        // HomeActivity.COPA_MESSAGE is FavouriteActivity's own action, so this reaches the
        // screen's receiver.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(HomeActivity.COPA_MESSAGE));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("finish!").size());

        // Once the screen is destroyed its receiver is gone, so a second broadcast adds no log and
        // the count stays at one.
        screen.pause().stop().destroy();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(HomeActivity.COPA_MESSAGE));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("finish!").size());
    }
}
