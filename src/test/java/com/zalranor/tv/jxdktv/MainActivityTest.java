/*
 * Drives MainActivity as a phone would: each test gets a fresh activity already connected to the
 * broker, and sends commands through Host. Results are read from the on-screen message, the libVLC
 * log lines, the queue reports that reach MediaServer and the front WebView. One MediaServer at
 * version 1 serves the whole class.
 */
package com.zalranor.tv.jxdktv;

import static com.zalranor.tv.jxdktv.Host.lastQueue;
import static com.zalranor.tv.jxdktv.Host.played;
import static com.zalranor.tv.jxdktv.Host.send;
import static com.zalranor.tv.jxdktv.Host.shown;
import static com.zalranor.tv.jxdktv.Host.until;
import static com.zalranor.tv.jxdktv.Host.untilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity's jobs, with the commands arriving through the broker and the songs from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * MOON to LATER are the titles served for song ids 1 to 4.
     */
    static final String MOON = "月亮代表我的心";
    static final String SWEET = "甜蜜蜜";
    static final String LUCKY = "小幸運";
    static final String LATER = "後來";
    MainActivity activity;
    String id;
    WebView front;

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer("1");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Host.stopServer();
    }

    @Before
    public void start() throws Exception {
        activity = Host.start();
        id = Function.getDeviceID(activity);
        front = activity.findViewById(R.id.wvFront);
    }

    @After
    public void stop() {
        Host.stop();
    }

    /** Sends the command and waits for the queue that it reports. */
    void expect(String command, String... queue) throws Exception {
        send(command);
        // A report is the playing song's queue index, then the queue's titles, comma-joined, such
        // as 0,MOON,SWEET. Reports arrive asynchronously, so the test polls for the last one.
        until(() -> String.join(",", queue).equals(lastQueue()));
    }

    void playFirst() throws Exception {
        send("add@1");
        untilShown("點播歌曲(" + MOON + ")");
        // The play line carries both the song id and the device id in the stream URL.
        until(() -> played("play http://media.example/stream.php?song=1&mac=" + id));
    }

    @Test
    public void startShowsTitleLoadsFrontPageAndMakesPlayerWithSurface() {
        assertEquals("網路歡唱 1.0(" + id + ")", shown());
        assertEquals("http://media.example/front.php?sn=" + id, shadowOf(front).getLastLoadedUrl());
        assertTrue(played("MediaPlayer created"));
    }

    @Test
    public void addAppendsAndInsertGoesRightAfterThePlayingSong() throws Exception {
        playFirst();
        send("add@2");
        untilShown("點播歌曲(" + SWEET + ")");
        expect("add@4", "0", MOON, SWEET, LATER);
        send("insert@3");
        untilShown("插播歌曲(" + LUCKY + ")");
        // insert places LUCKY right after the playing MOON rather than at the end.
        until(() -> ("0," + MOON + "," + LUCKY + "," + SWEET + "," + LATER).equals(lastQueue()));
    }

    @Test
    public void movetopAndDelReorderTheSongsAfterThePlayingOne() throws Exception {
        playFirst();
        expect("add@2", "0", MOON, SWEET);
        expect("add@3", "0", MOON, SWEET, LUCKY);
        expect("add@4", "0", MOON, SWEET, LUCKY, LATER);
        // movetop@3 moves queue index 3 to index 1, right after the playing song, so
        // MOON,SWEET,LUCKY,LATER becomes MOON,LATER,SWEET,LUCKY; del@2 then removes SWEET.
        expect("movetop@3", "0", MOON, LATER, SWEET, LUCKY);
        expect("del@2", "0", MOON, LATER, LUCKY);
        // the song that plays next (index 1) is not deleted: index 2 is still LUCKY
        send("del@1");
        // movetop@2 can bring LUCKY forward only if del@1 left LATER and LUCKY in place.
        expect("movetop@2", "0", MOON, LUCKY, LATER);
    }

    @Test
    public void playLoopPlaysQueueInTurnThenShowsFrontPage() throws Exception {
        playFirst();
        assertEquals("準備播放(" + MOON + ")", shown());
        assertEquals(View.INVISIBLE, front.getVisibility());
        expect("add@2", "0", MOON, SWEET);

        // stop skips the playing song; the report's leading index goes from 0 to 1 while the
        // titles stay.
        send("stop");
        untilShown("切歌(" + MOON + ")");
        untilShown("準備播放(" + SWEET + ")");
        until(() -> played("play http://media.example/stream.php?song=2&mac=" + id));
        until(() -> ("1," + MOON + "," + SWEET).equals(lastQueue()));

        send("stop");
        untilShown("切歌(" + SWEET + ")");
        // After the last song, stop leaves nothing to play, so the front page shows again and is
        // reloaded.
        until(() -> front.getVisibility() == View.VISIBLE);
        assertEquals("http://media.example/front.php?sn=" + id, shadowOf(front).getLastLoadedUrl());
    }

    @Test
    public void audioTracksAndReplayWhilePlaying() throws Exception {
        playFirst();
        send("audio1");
        untilShown("導唱(" + MOON + ")");
        assertTrue(played("setAudioTrack 1"));
        // Counted before audio0 because a track-2 line may already be logged; the check is that
        // audio0 adds exactly one.
        long accompaniment = Host.logged("setAudioTrack 2");
        send("audio0");
        untilShown("伴唱(" + MOON + ")");
        assertEquals(accompaniment + 1, Host.logged("setAudioTrack 2"));
        send("replay");
        // replay stops the song and plays the same URL again, so its play line appears twice.
        until(() -> Host.logged("play http://media.example/stream.php?song=1&mac=" + id) == 2);
        assertTrue(played("stop http://media.example/stream.php?song=1"));
    }

    @Test
    public void volumeKeysShowTheirMessage() throws Exception {
        send("volup");
        untilShown("音量加大");
        send("voldn");
        untilShown("音量減少");
    }

    @Test
    public void getSongsShowsTheQueueTable() throws Exception {
        playFirst();
        expect("add@2", "0", MOON, SWEET);
        send("getSongs");
        until(() -> shadowOf(front).getLastLoadDataWithBaseURL() != null);
        String table = shadowOf(front).getLastLoadDataWithBaseURL().data;
        // Each row of the table loaded into the front page links to a command such as del@1.
        assertTrue(table.contains(MOON) && table.contains(SWEET) && table.contains("doWork('del@1')"));
    }

    @Test
    public void commandWithinOneSecondOfTheLastIsIgnored() throws Exception {
        playFirst();
        send("add@2");
        // publish skips send's 1.1 s wait, so add@3 arrives within a second of add@2 and is
        // dropped; the queue after add@4 has no LUCKY.
        Host.publish("add@3");
        expect("add@4", "0", MOON, SWEET, LATER);
    }

    @Test
    public void frontPageLinksSaveSettingsSetThePlayAndOpenWebLinks() {
        WebViewClient links = shadowOf(front).getWebViewClient();
        links.shouldOverrideUrlLoading(front, "run://save?account=amy&password=pw1");
        links.shouldOverrideUrlLoading(front, "save://room=12");
        SharedPreferences saved = activity.getSharedPreferences("twmobiletv", Context.MODE_PRIVATE);
        assertEquals("amy", saved.getString("account", null));
        assertEquals("pw1", saved.getString("password", null));
        assertEquals("12", saved.getString("room", null));
        links.shouldOverrideUrlLoading(front, "run://save?account=&password=pw2");
        links.shouldOverrideUrlLoading(front, "save://room=");
        assertEquals("", saved.getString("account", null));
        assertEquals("pw2", saved.getString("password", null));
        assertEquals("", saved.getString("room", null));

        links.shouldOverrideUrlLoading(front, "run://play?url=udp://tracker.example:6969&chname=%E6%96%B0%E8%81%9E&ch=rtmp://media.example/live/9");
        assertEquals("udp://tracker.example:6969", activity.sTracker);
        assertEquals("新聞", activity.sChName);
        assertEquals("rtmp://media.example/live/9", activity.sCid);

        links.shouldOverrideUrlLoading(front, "https://media.example/songs.php");
        assertEquals("https://media.example/songs.php", shadowOf(front).getLastLoadedUrl());
    }

    @Test
    public void inTheBackgroundNoSongStartsAndOnReturnTheNextPlaysOnTheNewSurface() throws Exception {
        send("add@1");
        send("add@2");
        until(() -> played("play http://media.example/stream.php?song=1&mac=" + id));
        // With the activity stopped and the surface destroyed, ten real seconds give the play loop
        // time to move on, yet song 2 must not start.
        Host.controller.pause().stop();
        Host.surface(false);
        long back = System.currentTimeMillis() + 10000;
        until(() -> System.currentTimeMillis() > back);
        assertFalse(played("song=2"));

        // After return with a new surface, song 2 plays; setVideoSurface is logged once per
        // surface creation, twice in all.
        Host.controller.restart().start().resume();
        Host.surface(true);
        until(() -> played("play http://media.example/stream.php?song=2&mac=" + id));
        assertEquals(2, Host.logged("setVideoSurface"));
    }

    @Test
    public void commandsArriveAgainAfterTheConnectionDrops() throws Exception {
        // a client with the app's id makes the broker drop the app's connection
        MqttClient other = new MqttClient("tcp://broker.example:1883", id, new MemoryPersistence());
        other.connect();
        // the app connects again, and the broker drops the other client
        until(() -> !other.isConnected());
        // volup shows that commands reach the app over its new connection.
        send("volup");
        untilShown("音量加大");
        other.close();
    }

    @Test
    public void pauseStopsThePlayerAndDestroyDisconnects() throws Exception {
        playFirst();
        // pause stops the player but keeps the broker connection; only destroy closes it.
        Host.controller.pause();
        assertTrue(played("stop http://media.example/stream.php?song=1"));
        assertTrue(activity.mClient.isConnected());
        Host.controller.stop().destroy();
        // Cleared so the @After stop does not destroy the activity a second time.
        Host.controller = null;
        assertFalse(activity.mClient.isConnected());
    }
}
