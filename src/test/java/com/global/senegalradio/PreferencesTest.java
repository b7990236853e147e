/*
 * Round-trip tests for the three preference singletons: favourites added, looked up and removed,
 * the saved station list, and the ad time and counter with their defaults. Fixtures.station
 * returns a new object on each call, so every check relies on Model_Stations comparing by value.
 */
package com.global.senegalradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.global.senegalradio.Utility.AdPreference;
import com.global.senegalradio.Utility.ListPreference;
import com.global.senegalradio.Utility.MyPreference;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Fixtures.resetSingletons();
    }

    @Test
    public void favouritesAreAddedFoundAndRemovedThroughStorage() {
        MyPreference preference = MyPreference.getInstance(context);
        // Before anything is stored, getFavorites returns null rather than an empty list.
        assertNull(preference.getFavorites(context));
        assertFalse(preference.isFavorite(Fixtures.station("One")));

        preference.addFavorite(context, Fixtures.station("One"));
        preference.addFavorite(context, Fixtures.station("Two"));
        assertTrue(preference.isFavorite(Fixtures.station("Two")));

        // Removal works with a fresh object that is only equal by value to the one added.
        preference.removeFavorite(context, Fixtures.station("One"));
        assertFalse(preference.isFavorite(Fixtures.station("One")));
        assertEquals(Arrays.asList(Fixtures.station("Two")), preference.getFavorites(context));
    }

    @Test
    public void stationListRoundTrips() {
        ListPreference preference = ListPreference.getInstance(context);
        // A list that was never saved also reads back as null.
        assertNull(preference.getList(context));
        preference.SaveList(context, Arrays.asList(Fixtures.station("One"), Fixtures.station("Two")));
        assertEquals(Arrays.asList(Fixtures.station("One"), Fixtures.station("Two")), preference.getList(context));
    }

    @Test
    public void adTimeAndCountsKeepTheirDefaults() {
        AdPreference ads = AdPreference.getInstance(context);
        assertEquals(0, ads.get_prev_time());
        assertEquals(0, ads.Getcount());
        // The two counts start differently: AdPreference reads 0 while MyPreference reads 1.
        assertEquals(1, MyPreference.getInstance(context).getCount());

        ads.save_prev_time(1234L);
        // The count is set through MyPreference and read back through AdPreference, so the two
        // share the stored value.
        MyPreference.getInstance(context).setCount(3);
        assertEquals(1234L, ads.get_prev_time());
        assertEquals(3, ads.Getcount());

        // ClearPref puts the time back to its default of 0.
        ads.ClearPref();
        assertEquals(0, ads.get_prev_time());
    }
}
