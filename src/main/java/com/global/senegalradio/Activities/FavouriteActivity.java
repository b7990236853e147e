/*
 * Shows the user's saved favourite radio stations in a two-column staggered grid, with a banner ad
 * at the bottom and an interstitial ad tied to station taps. onCreate finds the views first, then
 * sets up ads, toolbar and grid, and loads the favourites list from MyPreference into
 * StationsListAdapter. Tapping a card copies that station into the static Constant fields, starts
 * the playback services, opens PlayerActivity and shows the interstitial. This happens only when
 * an interstitial is loaded and either no ad has closed yet or ten seconds have passed since the
 * open time stored in AdPreference. A local broadcast receiver registered in onResume ends the
 * whole app once SleepCounter reports its timer finished. CallApi and Parse can instead fill the
 * same list from an XML station feed.
 */
package com.global.senegalradio.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.senegalradio.Constants.Constant;
import com.global.senegalradio.Model.Model_Stations;
import com.global.senegalradio.R;
import com.global.senegalradio.Services.Notification_Service;
import com.global.senegalradio.Services.RadiophonyService;
import com.global.senegalradio.Utility.AdPreference;
import com.global.senegalradio.Utility.MyPreference;
import com.global.senegalradio.Utility.SleepCounter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FavouriteActivity extends AppCompatActivity {

    /**
     * Starts true so the first loaded ad may show at once. The ad listener sets it to false after
     * the first ad closes.
     */
    private boolean isFirstAd = true;
    /**
     * The same list object is handed to the adapter and read by the click handler, so both see the
     * same stations by position.
     */
    List<Model_Stations> list_stations;
    Toolbar toolbar;
    public static String COPA_MESSAGE = "home";
    public static String POSITION = "position";
    public static String IMAGE_URL = "image_url";
    public static String STREAM_URL = "stream_url";
    public static String RECIEVER_NOTI_PLAYPAUSE = "";
    RecyclerView recyclerView;
    StationsListAdapter adapter;
    RadiophonyService service;
    InterstitialAd interstitialAd;
    AdRequest interstitialRequest;
    /**
     * Set by the ad listener when an interstitial loads or fails. The click handler checks
     * interstitialAd.isLoaded() directly instead.
     */
    private boolean isLoaded = false;
    private long prevTime = 0;
    private long lastTimeAdShown = System.currentTimeMillis();
    private long lastTimeAdFail = System.currentTimeMillis();

    SleeperTimeBroadcast mSTimeBroadcast;
    TextView tv_nofav;
    /**
     * Set on each card tap and compared with the stored ad open time.
     */
    private long currentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        // init must run first, because the toolbar, grid and adapter steps use the views it looks
        // up.
        init();
        LoadAd();
        SetService();
        LoadInterstitial();
        RegisterReciever();
        SetupToolBar();
        SetupRecyclerView();
        SetAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The receiver of an earlier resume is dropped first, so that only one listens.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
        mSTimeBroadcast = new SleeperTimeBroadcast();
        // The sleep-timer receiver is only registered when MyPreference reports a count of exactly
        // 1. Otherwise the fresh receiver exists but hears nothing.
        if (MyPreference.getInstance(FavouriteActivity.this).getCount() == 1){
            // Listens for HomeActivity's action name, so broadcasts sent for the home screen also
            // reach this screen.
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mSTimeBroadcast,
                    new IntentFilter(HomeActivity.COPA_MESSAGE)
            );
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
        super.onDestroy();
    }

    public void LoadAd() {

        // Initializes the Mobile Ads SDK before the banner request on the next lines.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    public void RegisterReciever() {

    }


    public void init() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerview);
        tv_nofav = findViewById(R.id.tv_nofav);
        list_stations = new ArrayList<>();
    }

    public void SetupRecyclerView() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
    }

    public void LoadInterstitial() {

        // The listener set here keeps one interstitial cycling. Each close or failed load requests
        // a new ad right away, and each open records its time.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstetial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {

            // Requests the next ad as soon as this one closes, so a later tap can find one loaded.
            // After this, isFirstAd stays false and only the ten second rule applies.
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
                isFirstAd = false;

            }
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(errorCode);
                isLoaded = false;
                requestNewInterstitial();

            }

            // The open time goes to AdPreference as well as prevTime. The click handler reads it
            // back from there, so the ten second gap counts from when an ad was last opened.
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                super.onAdOpened();
                prevTime = System.currentTimeMillis();
                AdPreference.getInstance(FavouriteActivity.this).save_prev_time(prevTime);

            }

            public void onAdLoaded() {
                super.onAdLoaded();
                isLoaded = true;
            }

        });

        requestNewInterstitial();
    }

    /**
     * Builds a new request for every load and keeps it in interstitialRequest.
     */
    public void requestNewInterstitial() {

        interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);

    }


    public void SetService() {
        // Keeps whatever instance RadiophonyService currently exposes. The click handler starts
        // and initializes the service through its static methods instead.
        service = RadiophonyService.getInstance();
    }

    public void SetupToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Favourites");
        toolbar.setTitleTextColor(Color.WHITE);
        // The back arrow simply behaves like the system back button.
        toolbar.setNavigationIcon(R.drawable.back_nav);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void SetAdapter() {
        // Favourites are read from MyPreference, which may return null when nothing has been
        // saved.
        list_stations = MyPreference.getInstance(FavouriteActivity.this).getFavorites(FavouriteActivity.this);
        if (list_stations==null) {
            // Parse clears and fills this list, so it stays a list when nothing is stored.
            list_stations = new ArrayList<>();
            tv_nofav.setVisibility(View.VISIBLE);
        } else {
            // With an empty list no adapter is attached, so the grid stays blank and only the
            // no-favourites message shows.
            if (list_stations.isEmpty()){
                tv_nofav.setVisibility(View.VISIBLE);
            } else {
                adapter = new StationsListAdapter(list_stations);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Fetches the station feed at Constant.API_URL. A successful body is wrapped in a stream and
     * handed to Parse, and a failure is only logged.
     */
    public void CallApi() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Constant.API_URL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("response", responseBody.toString());

                InputStream in = new ByteArrayInputStream(responseBody);
                Parse(in);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("response", "failure");
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {

                super.onProgress(bytesWritten, totalSize);

            }
        });
    }

    /**
     * Walks the XML with a pull parser and turns each station element into a Model_Stations. It
     * reads the name, image and link attributes on the start tag and adds the model on the end
     * tag. For example, <station name="A" image="i" link="s"/> gives one start and one end event,
     * so one station. A missing attribute comes back as null and is stored as null.
     */
    public void Parse(InputStream is) {
        String station_name = "", image_url = "", stream_url = "";
        // Clearing first means a new feed replaces the current entries rather than adding to them.
        list_stations.clear();

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, null);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Text and document events have no name, but only the tag cases below use tagname.
                String tagname = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tagname.equalsIgnoreCase("station")) {
                            station_name = parser.getAttributeValue(null, "name");
                            image_url = parser.getAttributeValue(null, "image");
                            stream_url = parser.getAttributeValue(null, "link");
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if (tagname.equalsIgnoreCase("station")) {
                            Model_Stations model = new Model_Stations();
                            model.setStation_name(station_name);
                            model.setImage_url(image_url);
                            model.setStreaming_url(stream_url);
                            Log.d("url", image_url);
                            list_stations.add(model);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Stations parsed before an XML or IO exception are still kept and shown. A fresh adapter
        // is attached over the same list.
        if (list_stations != null && !list_stations.isEmpty()) {
            adapter = new StationsListAdapter(list_stations);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }

        try {
            // The stream is closed after parsing, whether or not a parser or IO exception was
            // caught above.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives the sleep-timer broadcast. If SleepCounter.timer_finished is set, it finishes every
     * activity in this task's affinity and then kills the process. Otherwise it only logs.
     */
    private class SleeperTimeBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SleepCounter.timer_finished) {
                finishAffinity();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } else {
                Log.d("finish!", "finish!");
            }
        }
    }

    public class StationsListAdapter extends RecyclerView.Adapter<StationsListAdapter.StationViewHolder> {

        /**
         * Holds the list passed to the constructor rather than a copy, so changes to list_stations
         * show up after a notify call.
         */
        List<Model_Stations> list;

        public class StationViewHolder extends RecyclerView.ViewHolder {
            TextView tv_station_name, tv_genre_name;
            ImageView iv_station, iv_play, iv_fav;
            FrameLayout relative;
            CardView cardView;

            /**
             * Only the name, station image and play icon views are looked up. The other view
             * fields stay null.
             */
            public StationViewHolder(View itemView) {
                super(itemView);
                tv_station_name = itemView.findViewById(R.id.tv_station_name);
                iv_station = itemView.findViewById(R.id.iv_station);
                iv_play = itemView.findViewById(R.id.iv_play);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        currentTime = System.currentTimeMillis();
                        // The gap is 1000 * 10 = 10,000 ms. If an ad opened at 0 ms and the tap
                        // comes at 9,500 ms, the gap has not passed. Unless no ad has closed yet,
                        // the tap then does nothing.
                        boolean ad_gap_passed = (currentTime - AdPreference.getInstance(FavouriteActivity.this).get_prev_time()) >= 1000 * 10;

                        if (interstitialAd.isLoaded() && (isFirstAd || ad_gap_passed)) {

                            // Reads the station through getAdapterPosition at tap time, so the
                            // row's current position is used rather than the one it was bound
                            // with.
                            int position = getAdapterPosition();
                            // Constant's fields are static, so they carry the chosen station to
                            // the player screen and services started next.
                            Constant.RADIO_STATION_NAME = list_stations.get(position).
                                    getStation_name();
                            Constant.STREAMING_URL = list_stations.get(position).getStreaming_url();
                            Constant.CURRENT_POSITION = position;
                            Constant.IMAGE_URL = list_stations.get(position).getImage_url();
                            Constant.IS_PLAYING = true;

                            // Both services start before the player screen opens, and the
                            // interstitial is shown last, over PlayerActivity.
                            startService(new Intent(FavouriteActivity.this, Notification_Service.class));
                            startService(new Intent(FavouriteActivity.this, RadiophonyService.class));
                            RadiophonyService.initialize(FavouriteActivity.this, list_stations.get(position), 1);

                            Intent intent = new Intent(FavouriteActivity.this, PlayerActivity.class);
                            // The "from" extra tells PlayerActivity that playback began from the
                            // favourites screen.
                            intent.putExtra("from", "fav");
                            startActivity(intent);


                            interstitialAd.show();
                            Log.d("MyAd", "show");
                        }
                    }

                });
            }
        }

        String[] colors = {"#74AFAD", "#D9853B", "#ECECEA", "#000000", "#E9E581",
                "#A2AB58", "#404040", "#F2AE72", "#8C4646", "#D96459", "#BFAF80", "#59323C", "#EEAA7B",
                "#E7DFDD", "#6D7993"};

        /**
         * Keeps the caller's list as its data source, and getItemCount follows its size.
         */
        StationsListAdapter(List<Model_Stations> list) {
            this.list = list;
        }

        @Override
        public StationsListAdapter.StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_list_row, parent, false);
            return new StationsListAdapter.StationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StationsListAdapter.StationViewHolder holder, final int position) {
            // Binds the station name, and Picasso loads the station's image URL into the row's
            // image view.
            holder.tv_station_name.setText(list.get(position).getStation_name());
            Picasso.with(FavouriteActivity.this).load(
                    list.get(position).getImage_url()).into(holder.iv_station);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }
    }
}
