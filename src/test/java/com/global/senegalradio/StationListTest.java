/*
 * Tests that serve a station XML document from a loopback HTTP server, point Constant.API_URL at
 * it, run FavouriteActivity.CallApi and check the station names the recycler view then lists. The
 * server must be running before the URL is built, since the URL embeds its port.
 */
package com.global.senegalradio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.global.senegalradio.Activities.FavouriteActivity;
import com.global.senegalradio.Constants.Constant;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StationListTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.resetSingletons();
    }

    // Serves the document on loopback, calls CallApi and returns the names that the grid shows.
    private static List<String> namesShownFor(final byte[] document) throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/stations.xml", exchange -> {
            // The declared length equals the byte count, so even the cut-off document is sent
            // whole.
            exchange.sendResponseHeaders(200, document.length);
            exchange.getResponseBody().write(document);
            exchange.close();
        });
        server.start();
        try {
            Constant.API_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/stations.xml";
            FavouriteActivity activity = Robolectric.setupActivity(FavouriteActivity.class);
            RecyclerView grid = activity.findViewById(R.id.recyclerview);
            activity.CallApi();
            // Polls at most 200 times, 50 ms apart (about 10 seconds), idling the main looper so
            // posted results run, and stops once the adapter is set.
            for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }
            // A final idle flushes updates posted after the adapter was attached.
            shadowOf(getMainLooper()).idle();
            List<String> names = new ArrayList<>();
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                names.add(FavouriteActivityTest.nameAt(grid, i));
            }
            return names;
        } finally {
            // Runs even when the activity or a lookup throws, so the port is always released.
            server.stop(0);
        }
    }

    @Test
    public void callApiShowsTheServedStations() throws Exception {
        assertEquals("[Radio Dakar, Radio Thies, Radio Saint-Louis]",
                namesShownFor(Files.readAllBytes(Paths.get("stubs/stations.xml"))).toString());
    }

    @Test
    public void aDocumentThatBreaksOffKeepsTheStationsReadSoFar() throws Exception {
        // The document ends inside the second station's attributes, so only the complete first
        // station should be shown.
        String broken = "<stations><station name=\"First\" image=\"http://127.0.0.1:1/a.png\" link=\"http://127.0.0.1:1/a\"/><station name=";
        assertEquals("[First]", namesShownFor(broken.getBytes("UTF-8")).toString());
    }
}
