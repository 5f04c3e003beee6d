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

import android.view.View;
import android.webkit.WebView;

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
    public void start() {
        activity = Host.start();
        id = Function.getDeviceID(activity);
        front = activity.findViewById(R.id.wvFront);
    }

    @After
    public void stop() {
        Host.stop();
    }

    void queue(String... commands) throws Exception {
        for (String command : commands) {
            int before = Host.reports().size();
            send(command);
            until(() -> Host.reports().size() > before);
        }
    }

    void playFirst() throws Exception {
        send("add@1");
        untilShown("點播歌曲(" + MOON + ")");
        until(() -> played("play http://media.example/stream.php?song=1&mac=" + id));
    }

    @Test
    public void startShowsTitleLoadsFrontPageAndMakesPlayerWithSurface() {
        assertEquals("網路歡唱 1.0(" + id + ")", shown());
        assertEquals("http://media.example/front.php?sn=" + id, shadowOf(front).getLastLoadedUrl());
        assertTrue(played("MediaPlayer created"));
    }

    @Test
    public void addAppendsAndInsertGoesNext() throws Exception {
        send("add@1");
        untilShown("點播歌曲(" + MOON + ")");
        until(() -> ("-1," + MOON).equals(lastQueue()));
        send("add@2");
        untilShown("點播歌曲(" + SWEET + ")");
        send("insert@3");
        untilShown("插播歌曲(" + LUCKY + ")");
        until(() -> ("-1," + LUCKY + "," + MOON + "," + SWEET).equals(lastQueue()));
    }

    @Test
    public void movetopAndDelReorderTheSongsAfterThePlayingOne() throws Exception {
        playFirst();
        queue("add@2", "add@3", "add@4", "movetop@3");
        assertEquals("0," + MOON + "," + LATER + "," + SWEET + "," + LUCKY, lastQueue());
        queue("del@2");
        assertEquals("0," + MOON + "," + LATER + "," + LUCKY, lastQueue());
        // the song that plays next (index 1) is not deleted
        queue("del@1");
        assertEquals("0," + MOON + "," + LATER + "," + LUCKY, lastQueue());
    }

    @Test
    public void playLoopPlaysQueueInTurnThenShowsFrontPage() throws Exception {
        send("add@1");
        send("add@2");
        untilShown("點播歌曲(" + SWEET + ")");
        untilShown("準備播放(" + MOON + ")");
        until(() -> played("play http://media.example/stream.php?song=1&mac=" + id));
        until(() -> ("0," + MOON + "," + SWEET).equals(lastQueue()));
        assertEquals(View.INVISIBLE, front.getVisibility());

        send("stop");
        untilShown("切歌(" + MOON + ")");
        untilShown("準備播放(" + SWEET + ")");
        until(() -> played("play http://media.example/stream.php?song=2&mac=" + id));

        send("stop");
        untilShown("切歌(" + SWEET + ")");
        until(() -> front.getVisibility() == View.VISIBLE);
        assertEquals("http://media.example/front.php?sn=" + id, shadowOf(front).getLastLoadedUrl());
    }

    @Test
    public void audioTracksAndReplayWhilePlaying() throws Exception {
        playFirst();
        send("audio1");
        untilShown("導唱(" + MOON + ")");
        assertTrue(played("setAudioTrack 1"));
        send("audio0");
        untilShown("伴唱(" + MOON + ")");
        assertTrue(played("setAudioTrack 2"));
        send("replay");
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
        queue("add@1", "add@2");
        send("getSongs");
        until(() -> shadowOf(front).getLastLoadDataWithBaseURL() != null);
        String table = shadowOf(front).getLastLoadDataWithBaseURL().data;
        assertTrue(table.contains(MOON) && table.contains(SWEET) && table.contains("doWork('del@1')"));
    }

    @Test
    public void commandWithinOneSecondOfTheLastIsIgnored() throws Exception {
        Host.publish("add@1");
        Host.publish("add@2");
        untilShown("點播歌曲(" + MOON + ")");
        send("add@3");
        untilShown("點播歌曲(" + LUCKY + ")");
        until(() -> ("-1," + MOON + "," + LUCKY).equals(lastQueue()));
        assertFalse(lastQueue().contains(SWEET));
    }
}
