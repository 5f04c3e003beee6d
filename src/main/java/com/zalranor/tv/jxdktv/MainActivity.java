/*
 * Runs a full-screen karaoke player that takes remote commands over MQTT, keeps a song queue in
 * memory, and plays each queued song through LibVLC on a SurfaceView. The MQTT client's thread
 * hands each payload to a main-thread Handler, and checkCommand edits the queue or the player from
 * there. A 5-second polling runnable, runCheckPlaying, notices when playback has stopped and calls
 * checkNextSong. That method moves to the next queued song through switchChannel, switchChannel2,
 * runCheckStop and finally startPlay. Queue changes are reported to the media server on a
 * background thread, and a WebView shows the server's front page whenever the queue runs out.
 */
package com.zalranor.tv.jxdktv;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.BaseInputConnection;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.AndroidUtil;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "JXDKTV";
    /**
     * Bundle key under which messageArrived stores the MQTT payload and mHandler reads it back.
     */
    private static final String MSG_KEY = "yo";

    // VLC
    private RelativeLayout mVideoSurfaceFrame = null;
    private SurfaceView mVideoSurface = null;
    private SurfaceView mSubtitlesSurface = null;
    private TextureView mVideoTexture = null;
    private View.OnLayoutChangeListener mOnLayoutChangeListener = null;
    private LibVLC mLibVLC = null;
    private MediaPlayer mMediaPlayer = null;
    private int mVideoHeight = 0;
    private int mVideoWidth = 0;
    private int mVideoVisibleHeight = 0;
    private int mVideoVisibleWidth = 0;
    private int mVideoSarNum = 0;
    private int mVideoSarDen = 0;
    IVLCVout vout;

    private final static int SURFACE_BEST_FIT = 0;
    private final static int SURFACE_FIT_SCREEN = 1;
    private final static int SURFACE_FILL = 2;
    private final static int SURFACE_16_9 = 3;
    private final static int SURFACE_4_3 = 4;
    private final static int SURFACE_ORIGINAL = 5;
    /**
     * Layout mode read by changeMediaPlayerLayout; it starts as SURFACE_FILL and nothing shown
     * here changes it.
     */
    private static int CURRENT_SIZE = SURFACE_FILL;

    private static final String SAMPLE_URL = "http://download.blender.org/peach/bigbuckbunny_movies/BigBuckBunny_640x360.m4v";
    private static final boolean USE_SURFACE_VIEW = true;
    private static final boolean ENABLE_SUBTITLES = true;

    int mVersionCode;
    double mVersion;
    String mMac = "";
    String mChannel = "";
    /**
     * Bound explicitly to the main looper. The other Handler fields use the no-argument
     * constructor, so they take the looper of the thread that builds the activity.
     */
    Handler handlerCheckChannel = new Handler(Looper.getMainLooper());
    String sChannelName = "";
    String sCid = "";
    String sOldCid = "";
    String sTracker = "";
    String sMac = "";
    String sEnName = "";
    Animation fadeIn;
    Animation fadeOut;
    // mqtt
    MqttConnectOptions mOptions;
    MqttClient mClient;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    Handler handlerHideLogo = new Handler();
    Handler handlerHideName = new Handler();
    Handler handlerCheckPlaying = new Handler();
    Handler handlerCheckMqtt = new Handler();
    Handler handlerCheckStop = new Handler();
    Handler handlerSetAudio = new Handler();
    ImageView mYoutubeLogo;
    TextView mChannelName;
    TextView mNO;
    TextView mCate;
    WebView mChannellist;
    String did = "";
    /**
     * Hides the logo only if it is visible. switchChannel schedules it 5 seconds after each
     * switch.
     */
    private Runnable runHideLogo = new Runnable() {
        @Override
        public void run() {
            if (mYoutubeLogo.getVisibility() == View.VISIBLE)
                mYoutubeLogo.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Polls once a second while the player still reports playing, and calls startPlay only after
     * it stops. Its own callbacks are removed first, so at most one poll is pending.
     */
    private Runnable runCheckStop = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer.isPlaying() == false) {
                handlerCheckStop.removeCallbacks(runCheckStop);
                startPlay();
            } else {
                handlerCheckStop.removeCallbacks(runCheckStop);
                handlerCheckStop.postDelayed(runCheckStop, 1000);
            }
        }
    };

    private Runnable runHideName = new Runnable() {
        @Override
        public void run() {
            findViewById(R.id.tvCH_NAME).setVisibility(View.INVISIBLE);
        }
    };
    /**
     * Main watchdog, re-posted every 5 seconds whatever happens inside it. When the player is
     * idle, the current index counts as finished unless a "stop" command already set
     * iFinishPlayIndex, and then the next song is tried. The first poll after a song starts
     * reapplies audio track 2 if that was the last chosen track. All exceptions are swallowed so
     * the loop keeps running.
     */
    private Runnable runCheckPlaying = new Runnable() {
        @Override
        public void run() {
            try {
                if (!mMediaPlayer.isPlaying()) {
                    if (!bUserStop) {
                        iFinishPlayIndex = iPlayingSongIndex;
                    }
                    checkNextSong();
                } else {
                    if (mMediaPlayer.isPlaying() && bInitSong) {
                        if (iAudioType == 2)
                            mMediaPlayer.setAudioTrack(iAudioType);
                        bInitSong = false;
                    }
                }
                // iShow cycles from 0 to 9, so the next-song hint appears on one poll in every
                // ten. At 5-second intervals that is once every 50 seconds.
                iShow++;
                iShow = iShow % 10;
                if (iShow == 6) {
                    if ((iPlayingSongIndex + 1) < iTotalSongs) {
                        showChannelName("下一首(" + mysongs[iPlayingSongIndex + 1].name_tw + ")");
                    } else {
                        showChannelName("無下首歌曲,請繼續點唱!");
                    }
                }
            } catch (Exception e) {
            }
            handlerCheckPlaying.removeCallbacks(runCheckPlaying);
            handlerCheckPlaying.postDelayed(runCheckPlaying, 5000);
        }
    };

    /**
     * Reconnects by hand every 6 seconds when the client reports it is disconnected. This is
     * needed because initMqttConnectionOptions turns automatic reconnect off.
     */
    private Runnable runCheckMqtt = new Runnable() {
        @Override
        public void run() {
            if (!mClient.isConnected())
                connectClient(mClient, mOptions, new String[]{mChannel});
            handlerCheckMqtt.removeCallbacks(runCheckMqtt);
            handlerCheckMqtt.postDelayed(runCheckMqtt, 1000 * 6);
        }
    };

    MainActivity mythis;
    Function myfunction;
    WebView wvChannelList;

    /**
     * Toggles wvChannelList between visible and invisible on each click.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (wvChannelList.getVisibility() == View.INVISIBLE)
                wvChannelList.setVisibility(View.VISIBLE);
            else
                wvChannelList.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * Same toggle as the click listener. It returns false, so the touch is not consumed and other
     * handlers still receive it.
     */
    View.OnTouchListener listenerT = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            if (wvChannelList.getVisibility() == View.INVISIBLE)
                wvChannelList.setVisibility(View.VISIBLE);
            else
                wvChannelList.setVisibility(View.INVISIBLE);
            return false;
        }
    };
    int MyWidth = 0;
    int MyHeight = 0;
    public int iPlayType = 0;
    SharedPreferences savedata;
    SharedPreferences.Editor pre_savedata;
    String link = "";
    String defaultServer = "";
    String brand = "twmobiletv";
    String account = "";
    String[] deviceMacs = new String[5];
    String password = "";
    WebView wv;
    String sTmpMsg = "";
    int currentViewId = -1;
    int iLoginStatus = 0;
    float fResize = 0;
    SurfaceHolder sHolder;
    SurfaceHolder mHolder;
    SurfaceView mVideoView;
    boolean bsurfaceReady = false;
    boolean bInitReady = false;
    // 網路
    public NetTrafficBar ntb;
    public RelativeLayout mMainlayout;
    Handler handlerCheckInternet = new Handler();
    Handler handlerHindeNtb = new Handler();
    boolean bNtbAdded = false;
    String mRtnData = "";
    String sChName = "";
    int iShow = 0;
    String mCpuType = "";
    int iOSVersion = 0;
    int iTotalSongs = 0;
    /**
     * Index of the last song counted as finished. Starting at -1 makes checkNextSong's first
     * target index 0.
     */
    int iFinishPlayIndex = -1;
    /**
     * Index in mysongs of the song being played, or -1 before any song. Queue edits never move
     * entries at or before this index.
     */
    int iPlayingSongIndex = -1;
    boolean bUserStop = false;
    boolean bReverb = false;
    boolean bInitSong;
    Handler mainHandler;
    /**
     * Fixed-capacity queue. Entries from 0 to iTotalSongs-1 are valid, and "add" and "insert"
     * write at iTotalSongs without a capacity check.
     */
    song[] mysongs = new song[512];
    boolean bInNext = false;
    boolean bInPlaying = false;
    int iRunningIndex = -1;
    int iSelectedIndex = -1;
    /**
     * Last chosen audio track number, 1 or 2. runCheckPlaying reapplies track 2 on each new song
     * when this is 2.
     */
    int iAudioType = 2;
    /**
     * Re-entry guard for startPlay; it is set on entry and always cleared in startPlay's finally
     * block.
     */
    boolean bLockhere = false;
    boolean bFirstPlay = true;
    /**
     * Time of the last accepted command, used by checkCommand to drop commands arriving within one
     * second of it.
     */
    long lCommandTime = -1;
    /**
     * Time of the last checkNextSong attempt, used to allow at most one attempt every 6 seconds.
     */
    long lNextSong = -1;
    /**
     * Created while the activity is built on the main thread, so handleMessage, and therefore
     * checkCommand, runs on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String message = msg.getData().getString(MSG_KEY);
            checkCommand(message);
        }
    };

    /**
     * Parses a payload of the form command@argument%... and applies it. Only the text before the
     * first '%' is used, and the argument is the piece after the first '@'. For example, "del@3%"
     * gives the command "del" with the argument "3".
     */
    private void checkCommand(String message) {
        long currentTime = System.currentTimeMillis();
        // Throttle: if two commands arrive 400 ms apart, the second is dropped, not queued.
        // Because lCommandTime starts at -1, the first command always passes.
        if ((currentTime - lCommandTime) < 1000) {
            return;
        }
        lCommandTime = currentTime;
        // A payload made of only "%" is ignored; after the split it would leave an empty command.
        if (message.trim().equals("%")) {
            return;
        }
        int index = 0;
        String splits[] = message.split("%");
        String sParts[] = splits[0].split("@");
        final String sArg = sParts.length > 1 ? sParts[1] : "";
        // Player and view changes below are posted to this main-looper handler. The messages they
        // show are passed through the shared field sTmpMsg, which myShowMessage clears after
        // showing it.
        mainHandler = new Handler(mythis.getMainLooper());
        switch (sParts[0]) {
            case "audio0":
                if (mMediaPlayer.isPlaying()) {
                    mainHandler.post(mySetAudio2);
                    sTmpMsg = "伴唱(" + sChName + ")";
                    mainHandler.post(myShowMessage);
                }
                break;
            case "audio1":
                if (mMediaPlayer.isPlaying()) {
                    mainHandler.post(mySetAudio1);
                    sTmpMsg = "導唱(" + sChName + ")";
                    mainHandler.post(myShowMessage);
                }
                break;
            // Sends a volume-key press through an input connection on the root layout, instead of
            // changing the audio stream directly.
            case "volup": {
                long time = SystemClock.uptimeMillis();
                View view = findViewById(R.id.activity_main);
                BaseInputConnection mInputConnection = new BaseInputConnection(view, true);
                mInputConnection.sendKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 0));
                sTmpMsg = "音量加大";
                mainHandler.post(myShowMessage);
            }
            break;
            case "voldn": {
                long time = SystemClock.uptimeMillis();
                View view = findViewById(R.id.activity_main);
                BaseInputConnection mInputConnection = new BaseInputConnection(view, true);
                mInputConnection.sendKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, 0));
                sTmpMsg = "音量減少";
                mainHandler.post(myShowMessage);
            }
            break;
            // Only flips the flag; nothing shown here reads bReverb.
            case "autio_reverb":
                bReverb = !bReverb;
                break;
            case "replay":
                if (mMediaPlayer.isPlaying()) {
                    sTmpMsg = "重唱(" + sChName + ")";
                    mainHandler.post(myShowMessage);
                    mainHandler.post(mySwitchChannel);
                }
                break;
            // Setting bUserStop and iFinishPlayIndex first makes runCheckPlaying keep this index
            // as finished once the player stops. The next poll then moves to the following song.
            case "stop":
                bUserStop = true;
                iFinishPlayIndex = iPlayingSongIndex;
                Handler mywait = new Handler(mythis.getMainLooper());
                mywait.post(myStopChannel);
                updateSongList();
                break;
            // Looks the song up on the media server by the given id. The comma-separated reply
            // supplies the stream id, tracker and display name in fields 1 to 3, and the song is
            // appended at the end of the queue.
            case "add": {
                AsyncHttpClient client = new AsyncHttpClient();
                client.get("http://media.example/getfidx.php?id=" + sArg, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int Statuscode, Header[] headers,
                                          byte[] responseBody) {
                        // Runs in the HTTP client's callback and changes the queue and the counter
                        // directly. A reply with fewer than four fields throws before iTotalSongs
                        // is incremented.
                        mysongs[iTotalSongs] = new song();
                        String bs = new String(responseBody);
                        String tmps[] = bs.split(",");
                        mysongs[iTotalSongs].p2pid = tmps[1];
                        mysongs[iTotalSongs].tracker = tmps[2];
                        mysongs[iTotalSongs].name_tw = tmps[3];
                        iTotalSongs++;
                        sTmpMsg = "點播歌曲(" + tmps[3] + ")";
                        mainHandler.post(myShowMessage);
                        updateSongList();
                    }

                    @Override
                    public void onFailure(int Statuscode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                    }
                });
            }
            break;
            // Fetches the song like "add", then moves it to the slot right after the playing song.
            case "insert":
                AsyncHttpClient client = new AsyncHttpClient();
                client.get("http://media.example/getfidx.php?id=" + sArg, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int Statuscode, Header[] headers,
                                          byte[] responseBody) {
                        song tmpsong = new song();
                        String bs = new String(responseBody);
                        String tmps[] = bs.split(",");
                        tmpsong.p2pid = tmps[1];
                        tmpsong.tracker = tmps[2];
                        tmpsong.name_tw = tmps[3];
                        mysongs[iTotalSongs] = tmpsong;
                        iTotalSongs++;
                        sTmpMsg = "插播歌曲(" + tmps[3] + ")";
                        mainHandler.post(myShowMessage);
                        // Shift example: playing index 1, and the new song appended at index 4.
                        // The loop moves 3 to 4 and 2 to 3, then places the new song at 2, so it
                        // plays next.
                        if ((iTotalSongs - 1) > iPlayingSongIndex) {
                            for (int j = iTotalSongs - 1; j > (iPlayingSongIndex + 1); j--) {
                                mysongs[j] = mysongs[j - 1];
                            }
                            mysongs[iPlayingSongIndex + 1] = tmpsong;
                        }
                        updateSongList();
                    }

                    @Override
                    public void onFailure(int Statuscode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                    }
                });
                break;
            // Moves the song at the given index to just after the playing one. Indexes at or below
            // iPlayingSongIndex+1 are left alone. Example: playing 1 and index 5, so entries 2 to
            // 4 shift down one place and the song lands at 2.
            case "movetop":
                index = Integer.parseInt(sArg);
                if (index > (iPlayingSongIndex + 1)) {
                    song tmpsong = mysongs[index];
                    for (int j = index; j > iPlayingSongIndex + 1; j--) {
                        mysongs[j] = mysongs[j - 1];
                    }
                    mysongs[iPlayingSongIndex + 1] = tmpsong;
                }
                updateSongList();
                break;
            // Only entries after the next-to-play slot can be deleted: index must be above
            // iPlayingSongIndex+1 and below iTotalSongs. Removing the last entry just shrinks the
            // count, and any other index shifts the later entries up one place.
            case "del":
                index = Integer.parseInt(sArg);
                Log.i(TAG, "delete song index : " + sArg);
                if (index > (iPlayingSongIndex + 1) && index < iTotalSongs) {
                    if (index == (iTotalSongs - 1)) {
                        iTotalSongs--;
                    } else {
                        for (int j = index; j < iTotalSongs; j++) {
                            mysongs[j] = mysongs[j + 1];
                        }
                        iTotalSongs--;
                    }
                }
                updateSongList();
                break;
            // Renders the queue as an HTML table in the front WebView. Rows alternate between the
            // classes line0 and line1. Songs before the playing index get disabled buttons, and
            // each button calls the page's doWork with a movetop@i or del@i command.
            case "getSongs":
                String tableHtml = "<table border=1 width='99%' cellpadding='10'  style='color:white;z-Index:11;zIndex:11;font-size:38px;' >";
                for (int i = 0; i < iTotalSongs; i++) {
                    String sClass = "line0";
                    String disbale = "";
                    if (i % 2 == 0)
                        sClass = "line0";
                    else
                        sClass = "line1";
                    if (i < iPlayingSongIndex) {
                        disbale = "disabled";
                    }
                    tableHtml += "<tr class=\"" + sClass + "\"><td align=left>" + mysongs[i].name_tw + "</td><td width=210 align=center><input type='button' style='font-size:38px;' onClick=\"doWork('movetop@" + i + "')\" value='插播'  " + disbale + " / "
                            + "><input type='button' style='font-size:38px;' onClick=\"doWork('del@" + i + "')\" value='刪除'  " + disbale + " /></td></tr>";
                }
                tableHtml += "</table>";
                wv.loadDataWithBaseURL(null, tableHtml, "text/html", "utf-8", null);
                break;
        }
    }

    /**
     * Starts the song after iFinishPlayIndex. It does nothing if another call is running or the
     * last attempt was under 6 seconds ago. Only entries whose iStatus is 0 are started.
     */
    private void checkNextSong() {
        if (bInNext)
            return;
        long currenttime = System.currentTimeMillis();
        if ((currenttime - lNextSong) < (6 * 1000))
            return;
        lNextSong = currenttime;
        bInNext = true;
        // Example: after song 2 finishes, iFinishPlayIndex is 2 and the target is 3. If only 3
        // songs are queued, the else branch shows the front page instead.
        int targetindex = iFinishPlayIndex + 1;
        try {
            if (targetindex < iTotalSongs) {
                if (mysongs[targetindex].iStatus == 0) {
                    sChName = mysongs[targetindex].name_tw;
                    sCid = mysongs[targetindex].p2pid;
                    sTracker = mysongs[targetindex].tracker;
                    iPlayingSongIndex = targetindex;
                    switchChannel();
                }
            } else {
                // Reloads the front page only when it is hidden, so the page is not reloaded on
                // every 5-second poll while the queue is empty.
                if (wv.getVisibility() == View.INVISIBLE)
                    loadFrontUrl();
            }
        } finally {
            // Always clears the playing flags, even when switchChannel throws, so later polls can
            // try again.
            bInNext = false;
            resetStatus();
        }
    }

    /**
     * Reports the queue to the media server as the playing index followed by each name. Example:
     * index 0 with songs A and B gives "0,A,B", which is URL-encoded before sending.
     */
    private void updateSongList() {
        try {
            String data = "" + iPlayingSongIndex;
            for (int i = 0; i < iTotalSongs; i++) {
                data += ("," + mysongs[i].name_tw);
            }
            // Stored in a field because the request thread reads it later. A newer call may
            // overwrite it before an older thread sends.
            mRtnData = URLEncoder.encode(data);
            // The blocking HTTP call runs on a new thread because this method is called from the
            // UI thread. Its result is ignored.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String tmpinternet = "http://media.example/setSongData.php?sn=" + mMac + "&data=" + mRtnData;
                    getHttpResult(tmpinternet);
                }
            }).start();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Clears all three playback-progress flags; it is called after every next-song attempt and
     * after the front page loads.
     */
    private void resetStatus() {
        bInPlaying = false;
        bInNext = false;
        bFirstPlay = false;
    }

    /**
     * The play poll is cancelled first so it cannot call into the player while the activity is
     * being destroyed.
     */
    @Override
    protected void onDestroy() {
        handlerCheckPlaying.removeCallbacks(runCheckPlaying);
        try {
            if (mClient != null) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                }
                handlerCheckMqtt.removeCallbacks(runCheckMqtt);
                mClient.disconnect();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }

        super.onDestroy();

    }

    /**
     * Window setup done from onCreate before setContentView. requestWindowFeature throws if it is
     * called after content has been added.
     */
    private void initStatus() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mVersionCode = Build.VERSION.SDK_INT;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        MyWidth = point.x;
        MyHeight = point.y;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /**
     * Requires setContentView first, for the findViewById calls. The device ID names both the MQTT
     * client and its topic, "Ktv/" followed by the ID, and the topic is where commands are read.
     */
    private void initData() {
        mChannelName = findViewById(R.id.tvCH_NAME);
        mNO = findViewById(R.id.tvCH_NO);
        wv = findViewById(R.id.wvFront);
        savedata = getSharedPreferences(brand, Context.MODE_PRIVATE);
        pre_savedata = savedata.edit();
        mythis = this;
        mMac = Function.getDeviceID(this);
        mChannel = "Ktv/" + mMac;
        // mqtt init
        mOptions = initMqttConnectionOptions();
        // The client connects on a background thread, so it may not be connected yet when the
        // 6-second reconnect check is posted below.
        mClient = initClient("tcp://broker.example:1883", mMac, mqttCallback, mOptions, new String[]{mChannel});
        handlerCheckMqtt.removeCallbacks(runCheckMqtt);
        handlerCheckMqtt.postDelayed(runCheckMqtt, 1000 * 6);
    }

    /**
     * Order matters here. Window features are set before setContentView, views are looked up after
     * it, and onCreate2 needs mChannelName and the device ID from initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a VmPolicy built with no detections set, so no VM-level StrictMode checks are
        // active.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        initStatus();
        setContentView(R.layout.activity_main);
        initData();
        onCreate2();
        // 自動檢查更新
        Function.checkVersion(this, "http://update.example/version.php", "http://update.example/app.apk");
        mYoutubeLogo = findViewById(R.id.youtube_logo);
    }

    /**
     * Scale percentage that fits a page laid out 1080 pixels wide. Example: a 1920-pixel-wide
     * display gives 1920 / 1080 × 100 = 177.
     */
    private int getScale() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        Double val = new Double(width) / new Double(1080);
        val = val * 100d;
        return val.intValue();
    }

    /**
     * Shows the server's front page for this device with caching off and JavaScript on.
     * MyWebViewClient handles the page's navigation and its custom-scheme commands.
     */
    void loadFrontUrl() {
        int initPixels = getScale();
        wv.setPadding(0, 0, 0, 0);
        wv.setInitialScale(initPixels);  //100 is 100%,scaling as normal size
        wv.setVisibility(View.VISIBLE);
        wv.setWebChromeClient(new WebChromeClient() {
        });
        WebSettings mWebSettings = wv.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            wv.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setAppCacheEnabled(false);
        mWebSettings.setDomStorageEnabled(true);
        wv.setWebViewClient(new MyWebViewClient());
        wv.setWebChromeClient(new WebChromeClient() {
        });
        wv.loadUrl("http://media.example/front.php?sn=" + mMac);
        resetStatus();
    }

    /**
     * Runs only once, guarded by bInitReady. It builds the traffic bar, prepares the video
     * surface, shows the front page, and starts the play poll after 10 seconds.
     */
    private void onCreate2() {
        if (bInitReady) {
            return;
        }
        bInitReady = true;
        mMainlayout = findViewById(R.id.activity_main);
        ntb = new NetTrafficBar(this);
        mChannelName.setText("網路歡唱 " + getMyVersion() + "(" + mMac + ")");

        ntb = new NetTrafficBar(this);
        setSurfaceX();
        mainHandler = new Handler(mythis.getMainLooper());
        loadFrontUrl();
        handlerCheckPlaying.removeCallbacks(runCheckPlaying);
        handlerCheckPlaying.postDelayed(runCheckPlaying, 10000);
    }

    /**
     * Selects track 2, and remembers it in iAudioType, only when the player has at least two audio
     * tracks.
     */
    Runnable mySetAudio2 = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer.getAudioTracksCount() >= 2) {
                mMediaPlayer.setAudioTrack(2);
                iAudioType = 2;
            }
        }

    };
    /**
     * Selects track 1 under the same two-track condition as mySetAudio2.
     */
    Runnable mySetAudio1 = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer.getAudioTracksCount() >= 2) {
                mMediaPlayer.setAudioTrack(1);
                iAudioType = 1;
            }
        }

    };
    /**
     * Used by "replay": it stops the player and starts the current song again through
     * switchChannel.
     */
    Runnable mySwitchChannel = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            }
            switchChannel();
        }
    };
    /**
     * Used by "stop": it shows the cut message and stops the player. The queue move happens later,
     * in runCheckPlaying.
     */
    Runnable myStopChannel = new Runnable() {
        @Override
        public void run() {
            showChannelName("切歌(" + sChName + ")");
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            }
        }
    };
    /**
     * Shows and then clears sTmpMsg. If another command overwrote the field before this ran, only
     * the latest text is shown.
     */
    Runnable myShowMessage = new Runnable() {
        @Override
        public void run() {
            if (!sTmpMsg.equals("")) {
                showChannelName(sTmpMsg);
                sTmpMsg = "";
            }
        }
    };
    private Runnable tGO = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    protected void onStop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        handlerCheckPlaying.removeCallbacks(runCheckPlaying);
        super.onStop();
    }

    /**
     * Stops the player and re-arms the poll for 3 seconds. With bUserStop false, that poll counts
     * the current index as finished and moves to the next song.
     */
    @Override
    protected void onResume() {
        handlerCheckPlaying.removeCallbacks(runCheckPlaying);
        handlerCheckPlaying.postDelayed(runCheckPlaying, 3000);
        super.onResume();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    /**
     * The poll is removed so it does not restart playback while the activity is paused.
     */
    @Override
    protected void onPause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        handlerCheckPlaying.removeCallbacks(runCheckPlaying);
        super.onPause();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    /**
     * The broker session is rebuilt by hand. With automatic reconnect off and a clean session, the
     * subscription has to be redone after every connect, which connectClient does.
     */
    private MqttConnectOptions initMqttConnectionOptions() {
        MqttConnectOptions options = new MqttConnectOptions();
        options.setAutomaticReconnect(false);
        options.setCleanSession(true);
        options.setConnectionTimeout(60);
        options.setUserName("YOUR_MQTT_USER");
        options.setPassword("YOUR_MQTT_PASSWORD".toCharArray());
        options.setKeepAliveInterval(60);
        options.setMaxInflight(10);
        options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
        return options;
    }

    /**
     * The callbacks run on the MQTT client's threads, not the UI thread. messageArrived therefore
     * forwards payloads through mHandler instead of calling checkCommand directly.
     */
    MqttCallbackExtended mqttCallback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            Log.i(TAG, "connect Complete" + Thread.currentThread().getId());
            handlerCheckMqtt.removeCallbacks(runCheckMqtt);
            handlerCheckMqtt.postDelayed(runCheckMqtt, 1000 * 6);
        }

        @Override
        public void connectionLost(Throwable cause) {
            Log.i(TAG, "connection Lost ");
            // Reconnects right away and also re-arms the 6-second check in case this attempt
            // fails.
            connectClient(mClient, mOptions, new String[]{mChannel});
            handlerCheckMqtt.removeCallbacks(runCheckMqtt);
            handlerCheckMqtt.postDelayed(runCheckMqtt, 1000 * 6);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            // Only payloads on this device's own topic are forwarded; they are decoded with the
            // platform default charset.
            if (topic.equalsIgnoreCase(mChannel)) {
                Log.i(TAG, "messageArrived: " + new String(message.getPayload()));
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString(MSG_KEY, new String(message.getPayload()));
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            Log.i(TAG, "delivery Complete ");
        }
    };

    /**
     * Returns the client even though connecting is still in progress on another thread. It returns
     * null only if the constructor throws, and later calls on mClient rely on it being non-null.
     */
    private MqttClient initClient(String broker, String clientId, MqttCallback callback, MqttConnectOptions options, String[] subTopic) {
        MqttClient client = null;
        try {
            MemoryPersistence persistence = new MemoryPersistence();
            client = new MqttClient(broker, clientId, persistence);
            client.setCallback(callback);
            connectClient(client, options, subTopic);
        } catch (MqttException e) {
            e.printStackTrace();
        }
        return client;
    }

    // Connects and subscribes off the UI thread: the connect may wait up to the options' timeout.
    private void connectClient(final MqttClient client, final MqttConnectOptions options, final String[] subTopic) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    client.connect(options);
                    client.subscribe(subTopic);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Reads the whole stream in 1 KB chunks until read returns -1, then decodes it with the
     * default charset. It returns null on any exception.
     */
    public String readInputStream(InputStream in) {
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = in.read(buf)) != -1) {
                bout.write(buf, 0, len);
            }
            bout.close();
            in.close();
            byte[] ba = bout.toByteArray();
            return new String(ba);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Blocking GET with a 5-second read timeout. The body is returned only for HTTP 200, and null
     * for any other status or an exception.
     */
    public String getHttpResult(String path) {
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(5 * 1000);
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                return readInputStream(in);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Entry point for starting the song in sCid. Playback begins later, once runCheckStop sees the
     * player idle.
     */
    public void switchChannel() {
        handlerHideLogo.removeCallbacks(runHideLogo);
        if (mVideoView.getVisibility() == View.INVISIBLE) {
            mVideoView.setVisibility(View.VISIBLE);
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        switchChannel2();
        // Schedules the logo hide for 5 seconds after the switch.
        handlerHideName.postDelayed(runHideLogo, 5000);
    }

    /**
     * Adds the traffic bar to the layout once, hidden and centred. It stops the player, then
     * leaves startPlay to runCheckStop, which fires after 500 ms and keeps polling while the
     * player still reports playing.
     */
    public void switchChannel2() {
        bInPlaying = true;
        showChannelName("準備播放(" + sChName + ")");
        if (!bNtbAdded) {
            bNtbAdded = true;
            try {
                ntb.setGravity(Gravity.CENTER);
                ntb.setTextSize(24);
                mMainlayout.addView(ntb);
                ntb.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams ntbParams = (RelativeLayout.LayoutParams) ntb.getLayoutParams();
                ntbParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                ntb.setLayoutParams(ntbParams);
            } catch (Exception e) {
            }
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        handlerCheckStop.removeCallbacks(runCheckStop);
        handlerCheckStop.postDelayed(runCheckStop, 500);
    }

    private Runnable runHideNtb = new Runnable() {
        @Override
        public void run() {
            bNtbAdded = false;
            try {
                mMainlayout.removeView(ntb);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Builds the media from sCid and starts playback. The device ID is appended as an extra
     * "&mac=" query parameter. Every exit re-arms the play poll for 3 seconds.
     */
    private void startPlay() {
        try {
            // A call made while another is running returns at once; the finally block still
            // re-arms the poll.
            if (!bLockhere) bLockhere = true;
            else return;
            String sLink = sCid + "&mac=" + mMac;
            Media media = new Media(mLibVLC, AndroidUtil.LocationToUri(sLink));
            media.addOption(":aspect-ratio=16:9");
            media.addOption(":network-caching=4096");
            media.addOption(":avcodec-hw=any");
            media.setHWDecoderEnabled(true, false);
            mMediaPlayer.setMedia(media);
            mMediaPlayer.setAspectRatio("16:9");
            // The player keeps its own reference to the media once setMedia is called, so the
            // local reference is released here.
            media.release();
            // The video output is attached to the surface only once per player. surfaceCreated
            // sets vout to null when it builds a new player, so the next play attaches again.
            if (vout == null) {
                vout = mMediaPlayer.getVLCVout();
                Surface surface = mHolder.getSurface();
                vout = mMediaPlayer.getVLCVout();
                vout.setVideoSurface(surface, mHolder);
                vout.attachViews();
            }
            mMediaPlayer.play();
            // Sizing is applied after play. updateVideoSurfaces returns early if the window has no
            // size yet.
            updateVideoSurfaces();
            bInitSong = true;
            bUserStop = false;
            if (wv.getVisibility() == View.VISIBLE)
                wv.setVisibility(View.INVISIBLE);
            if (wv.getVisibility() == View.VISIBLE)
                wv.setVisibility(View.INVISIBLE);
            if (mVideoView.getVisibility() == View.INVISIBLE)
                mVideoView.setVisibility(View.VISIBLE);
            updateSongList();
        } catch (IllegalArgumentException ex) {
            ex.getMessage();
        } catch (IllegalStateException ex) {
            ex.getMessage();
        } finally {
            // Cleared whatever happens, so a failed start does not block later ones.
            bLockhere = false;
            handlerCheckPlaying.removeCallbacks(runCheckPlaying);
            handlerCheckPlaying.postDelayed(runCheckPlaying, 3000);
        }
    }

    /**
     * Shows the message in the name label and hides it 6 seconds after the latest call. The
     * earlier hide is cancelled so each new message gets its full time.
     */
    private void showChannelName(String sMsg) {
        handlerHideName.removeCallbacks(runHideName);
        mChannelName.setText(sMsg);
        mChannelName.setVisibility(View.VISIBLE);
        handlerHideName.removeCallbacks(runHideName);
        handlerHideName.postDelayed(runHideName, 6000);
    }

    public void UpdateChannellist() {
        wv.setVisibility(View.INVISIBLE);
    }

    /**
     * The LibVLC instance and player are created in surfaceCreated, so they exist only after the
     * surface has been created. bsurfaceReady follows the surface's lifetime.
     */
    public void setSurfaceX() {
        bsurfaceReady = false;
        mVideoView = findViewById(R.id.videoViewP2P);
        mVideoView.setVisibility(View.VISIBLE);
        sHolder = mVideoView.getHolder();
        sHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder paramSurfaceHolder,
                                       int paramInt1, int paramInt2, int paramInt3) {
            }

            // called when surface created
            @Override
            public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
                mHolder = paramSurfaceHolder;
                try {
                    final ArrayList<String> args = new ArrayList<String>();
                    args.add("--aspect-ratio=16:9");
                    args.add("--http-reconnect");
                    args.add("--network-caching=5000");
                    args.add("--avcodec-hw=any");
                    // A new LibVLC and player are built on every surface creation. Network caching
                    // and hardware decoding are set here, and startPlay sets them again per media.
                    mLibVLC = new LibVLC(mythis, args);
                    mMediaPlayer = new MediaPlayer(mLibVLC);
                    vout = null; // the new player gets the surface at its first play
                } catch (Exception e) {
                    e.toString();
                }
                bsurfaceReady = true;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
                bsurfaceReady = false;
            }

        });
    }

    /**
     * Reads versionName and parses it as a number. For example, "1.25" gives 1.25. A missing
     * package or a name that is not a number gives 0.
     */
    private Double getMyVersion() {
        double version = 0;
        PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi != null) {
            String sVersion = pi.versionName;
            try {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                version = decimalFormat.parse(sVersion).doubleValue();
            } catch (Exception e) {
            }
        }
        return version;
    }

    /**
     * Change the video size.
     *
     * @param displayW The display width.
     * @param displayH The display height.
     */
    private void changeMediaPlayerLayout(int displayW, int displayH) {
        /* Change the video placement using the MediaPlayer API */
        switch (CURRENT_SIZE) {
            // Best fit: the aspect ratio is cleared and the scale set to 0, leaving sizing to the
            // player.
            case SURFACE_BEST_FIT:
                mMediaPlayer.setAspectRatio(null);
                mMediaPlayer.setScale(0);
                break;
            case SURFACE_FIT_SCREEN:
            case SURFACE_FILL: {
                Media.VideoTrack vtrack = mMediaPlayer.getCurrentVideoTrack();
                if (vtrack == null) return;
                // Rotated tracks swap width and height before comparing against the display.
                final boolean videoSwapped = vtrack.orientation == Media.VideoTrack.Orientation.LeftBottom ||
                        vtrack.orientation == Media.VideoTrack.Orientation.RightTop;
                if (CURRENT_SIZE == SURFACE_FIT_SCREEN) {
                    int videoW = vtrack.width;
                    int videoH = vtrack.height;

                    if (videoSwapped) {
                        int swap = videoW;
                        videoW = videoH;
                        videoH = swap;
                    }
                    // Corrects for non-square pixels. For example, width 720 with a sample aspect
                    // ratio of 4:3 becomes 960.
                    if (vtrack.sarNum != vtrack.sarDen)
                        videoW = videoW * vtrack.sarNum / vtrack.sarDen;

                    float ar = videoW / (float) videoH;
                    float dar = displayW / (float) displayH;

                    float scale;
                    // Scales by the side that fills first. Example: a 640×360 video on a 1920×1080
                    // display has equal ratios, so the horizontal branch gives 1920 / 640 = 3.0.
                    if (dar >= ar) {
                        scale = displayW / (float) videoW; /* horizontal */
                    } else {
                        scale = displayH / (float) videoH; /* vertical */
                    }
                    mMediaPlayer.setScale(scale);
                    mMediaPlayer.setAspectRatio(null);
                } else {
                    mMediaPlayer.setScale(0);
                    // Fill stretches the picture to the display ratio, such as 1920:1080. The
                    // ratio is reversed for rotated tracks.
                    mMediaPlayer.setAspectRatio(!videoSwapped ? "" + displayW + ":" + displayH
                            : "" + displayH + ":" + displayW);
                }
                break;
            }
            case SURFACE_16_9:
                mMediaPlayer.setAspectRatio("16:9");
                mMediaPlayer.setScale(0);
                break;
            case SURFACE_4_3:
                mMediaPlayer.setAspectRatio("4:3");
                mMediaPlayer.setScale(0);
                break;
            case SURFACE_ORIGINAL:
                mMediaPlayer.setAspectRatio(null);
                mMediaPlayer.setScale(1);
                break;
        }
    }

    /**
     * Handle resize of the surface.
     */
    private void updateVideoSurfaces() {
        // Uses the decor view's size. It is 0 before the first layout, which the guard below
        // catches.
        int sw = getWindow().getDecorView().getWidth();
        int sh = getWindow().getDecorView().getHeight();

        // sanity check
        if (sw * sh == 0) {
            Log.e(TAG, "Invalid surface size");
            return;
        }

        // Tells the video output the window size it must render into before the layout mode is
        // applied.
        mMediaPlayer.getVLCVout().setWindowSize(sw, sh);

        ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mVideoView.setLayoutParams(lp);

        changeMediaPlayerLayout(sw, sh);
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads http and https links in the same view instead of handing them to another app.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
                return true;
            } else if (url.startsWith("run://")) {
                String data = url.replace("run://", "");
                String[] datas = data.split("\\?");
                String command = datas[0];
                switch (command) {
                    case "save":
                        String[] actions = datas[1].split("&");
                        for (int i = 0; i < actions.length; i++) {
                            String action = actions[i];
                            if (action.startsWith("account")) {
                                account = action.split("=", -1)[1];
                                pre_savedata.putString("account", account).commit();
                            } else if (action.startsWith("password")) {
                                password = action.split("=", -1)[1];
                                pre_savedata.putString("password", password).commit();
                            }
                        }
                        break;
                    case "play":
                        try {
                            String[] musicSources = datas[1].split("&");
                            for (int i = 0; i < musicSources.length; i++) {
                                String source = musicSources[i];
                                // Only sets the tracker, name and stream id for a later start. The
                                // "chname" test must come before "ch", because "chname" also
                                // starts with "ch".
                                if (source.startsWith("url")) {
                                    sTracker = source.split("=")[1];
                                } else if (source.startsWith("chname")) {
                                    sChName = URLDecoder.decode(source.split("=")[1]);
                                } else if (source.startsWith("ch")) {
                                    sCid = source.split("=")[1];
                                }
                            }
                        } catch (Exception e) {
                        }
                        break;
                }
            } else if (url.indexOf("save://") > -1) {
                String data = url.replace("save://", "");
                String[] datas = data.split("=", -1);
                pre_savedata.putString(datas[0], datas[1]);
                pre_savedata.commit();
            } else if (url.indexOf("open://") > -1) {
                String data = url.replace("open://", "");
                String[] datas = data.split("=");
            } else if (url.startsWith("run://")) {
                url = url.replace("run://", "");
            } else if (url.startsWith("music://")) {
                url = url.replace("music://", "");

            }
            // Every URL not handled above is also claimed, so the WebView cancels its navigation.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        }
    }
}
