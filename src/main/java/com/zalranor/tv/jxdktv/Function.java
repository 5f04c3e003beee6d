/*
 * Collects device helpers for an Android app: reading hardware identifiers (Wi-Fi and Ethernet
 * MAC, telephony id or Android ID, CPU serial), checking a server for a newer version and
 * installing its APK, and keeping small values in a SQLite file on external storage. The update
 * path runs checkVersion, which stores the activity and APK URL in static fields and starts
 * csCheckVersion. Its onPostExecute compares the server number with the installed versionCode and
 * can call downloadApk, whose registered onComplete receiver checks the package signature before
 * openFile launches the installer. The database methods share dbpath and the db field and open and
 * close the database on each call. Row 1 holds the channel type, row 2 a generated serial, and
 * rows from 11 on hold channel entries addressed as n + 10.
 */
package com.zalranor.tv.jxdktv;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

public class Function {

    public Context cc;
    /**
     * Minimum row count that checkSQLcount pads the tempdata table up to.
     */
    public int iMustHave = 50;
    /**
     * Cleared by getUseMac only when it has to create the database file.
     */
    public boolean bNeedRebootCheckMac = true;
    /**
     * Set to true by getUseMac only when it has to create the database file; otherwise it keeps
     * its initial value.
     */
    public boolean bUseMac = false;
    /**
     * Static switch read by getSN: when true the serial is the eth0 address from sysfs instead of
     * the value kept in the database.
     */
    public static boolean bFixMac;
    public boolean bUseCPUID = false;
    public String strMsg = "";
    /**
     * Shared by every database method, each of which first tests whether this file exists, so a
     * missing file is the signal to build the table through initSQLdb.
     */
    public String dbpath = Environment.getExternalStorageDirectory().getPath() + "/zalranor.db";
    /**
     * Holds only the handle of the call in progress; each database method opens it and closes it
     * again before returning.
     */
    public SQLiteDatabase db;
    public boolean bSubSystem = true;


    /**
     * Returns whatever WifiInfo reports as the MAC for the current connection, read through the
     * application context.
     */
    public static String getWifiMac(Activity activity) {
        WifiManager wifiMan = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        return wifiInf.getMacAddress();
    }

    /**
     * Prefers the telephony device id and falls back to ANDROID_ID only when that id ends up null
     * or empty.
     */
    public static String getDeviceIMEI(Activity activity) {

        {
            String deviceUniqueIdentifier = null;
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceUniqueIdentifier = tm.getDeviceId();
                } else {
                    // Without READ_PHONE_STATE this fixed non-empty text is returned, so the
                    // ANDROID_ID fallback below is not reached in that case.
                    deviceUniqueIdentifier = "11:22:33:44:55:66";
                }
            }
            // Reached with null when no TelephonyManager exists, or with an empty or null id from
            // getDeviceId.
            if (null == deviceUniqueIdentifier || 0 == deviceUniqueIdentifier.length()) {
                deviceUniqueIdentifier = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            return deviceUniqueIdentifier;
        }

    }

    /**
     * Installed versionCode, written by checkVersion before the task starts and compared in
     * onPostExecute on the UI thread.
     */
    private static int mVersion;
    static private PackageInfo pInfo;

    /**
     * Fetches the first line of the URL in params[0] off the UI thread and treats it as the
     * server's version number.
     */
    static class csCheckVersion extends AsyncTask<String, Integer, String> {
        String versionLine = "";
        private final static int TIME_OUT = 1000;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // The read timeout is 10 seconds and the connect timeout 15 seconds; hitting
                // either throws, and the catch below handles it.
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));

                // Only the first line of the body is used; anything after it is ignored.
                versionLine = reader.readLine();

                reader.close();

                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }

                // An empty first line only delays the return by one second; the empty text then
                // fails to parse in onPostExecute.
                if (versionLine.equals("")) {
                    Thread.sleep(1000);
                }


            } catch (Exception e) {
                e.printStackTrace();
                // Any failure returns this non-numeric text, so the parse in onPostExecute fails
                // and no dialog is shown.
                return "網路中斷" + e;
            }
            return versionLine;
        }


        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        /**
         * Runs at most once per process because bCheckedVersion is static; later checks still
         * fetch but their result is dropped. Example: installed 12 and server "13" shows the
         * dialog, while "12" or "11" shows nothing.
         */
        @Override
        public void onPostExecute(String s) {
            if (bCheckedVersion) return;
            bCheckedVersion = true;

            int versionServer;
            try {
                versionServer = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                // the server reply (or the error text) is not a version number
                return;
            }

            if (mVersion < versionServer) {
                AlertDialog.Builder ad = new AlertDialog.Builder(myThis);
                ad.setTitle("更新");
                ad.setMessage("有新的版本是否要更新?");
                ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Uses the APK URL that checkVersion stored, with the activity from that
                        // same call.
                        downloadApk(myThis, ApkUrl);
                    }
                });
                ad.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                final AlertDialog alert = ad.show();
                // Gives Yes the initial focus, so a key-driven device accepts the update with a
                // single confirm press. Asked once the dialog is laid out: asked before, the focus
                // ends on the button bar.
                final View yes = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                yes.post(new Runnable() {
                    public void run() {
                        yes.requestFocus();
                    }
                });

            }
            super.onPostExecute(s);
        }
    }

    /**
     * Process-wide flag so that only the first completed check may offer an update.
     */
    private static boolean bCheckedVersion = false;
    /**
     * Absolute path of the APK being downloaded, written by downloadApk and read by onComplete.
     */
    public static String mDownloadApk = "";
    static public String ApkUrl = "";
    /**
     * Activity from the latest checkVersion or downloadApk call; it is the context for the dialog,
     * the FileProvider Uri and the installer start.
     */
    static public Activity myThis;

    /**
     * Must be called on the UI thread, since it starts an AsyncTask whose result builds a dialog.
     */
    public static void checkVersion(Activity activity, String url, String apkurl) {
        // Replaces the VM policy with one that has no detections enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // The permission request is asynchronous; the version check continues without waiting for
        // the user's answer.
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }
        ApkUrl = apkurl;
        myThis = activity;

        try {
            pInfo = myThis.getPackageManager().getPackageInfo(myThis.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The installed versionCode has to be stored before the task starts, because onPostExecute
        // compares against it.
        mVersion = pInfo.versionCode;

        new csCheckVersion().execute(url);
    }


    private static BroadcastReceiver receiver;
    private static DownloadManager manager;

    /**
     * Acts on every download-complete broadcast it receives, using the path in mDownloadApk rather
     * than the download id carried by the intent.
     */
    static BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            if (isSignedAsThisApp(ctxt, mDownloadApk)) {
                openFile(mDownloadApk);
            } else {
                Log.e("update", "downloaded package does not match this app: " + mDownloadApk);
            }
        }
    };

    /**
     * Returns true only when the archive parses, carries signatures, has this app's package name,
     * and its signature array equals the installed one element by element in the same order; any
     * mismatch or lookup failure gives false.
     */
    private static boolean isSignedAsThisApp(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds an ACTION_VIEW intent for the APK at fileName and starts it from myThis, so myThis
     * must be set beforehand.
     */
    protected static void openFile(String fileName) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Calls the StrictMode method by reflection on Android N and later; a failure is
                // only printed and the intent is still built.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Replaces the flags set above with only the read grant, and NEW_TASK is then added to
            // it.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority string must match the FileProvider declared for this app, or
            // getUriForFile throws.
            uri = FileProvider.getUriForFile(myThis, "com.zalranor.tv.jxdktv.fileprovider", new File(fileName));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // added, not set: the installer keeps the grant to read the content Uri
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        } else {
            // Before Android N a plain file Uri is passed and no read grant is needed.
            intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        myThis.startActivity(intent);
    }

    /**
     * Starts a DownloadManager download of url into the public Downloads folder and registers
     * onComplete to react when it finishes.
     */
    public static void downloadApk(Activity activity, String url) {
        myThis = activity;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("Downloading...");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        String newfile = "";

        // The MIME hint is derived from the URL's extension, and the guessed name is used for both
        // the recorded path and the request destination.
        String fileName = URLUtil.guessFileName(url, null, MimeTypeMap.getFileExtensionFromUrl(url));
        // This path must equal the destination DownloadManager writes to on the next lines. For a
        // URL ending in "/app-release.apk", fileName is "app-release.apk", so the file is external
        // storage + "/Download/app-release.apk". The folder is the standard Downloads one, the only
        // name that DownloadManager takes from Android 10 on. A file left there by an earlier
        // download is deleted, or DownloadManager would save under a numbered name instead.
        newfile = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + fileName;
        mDownloadApk = newfile;
        new File(newfile).delete();

        File root = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS);
        if (!root.exists()) {
            root.mkdirs();
        }
        //指定下载路径
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        manager = (DownloadManager) myThis.getSystemService(Context.DOWNLOAD_SERVICE);
        // Registers the static onComplete receiver on myThis with each call.
        myThis.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        //enqueue start
        manager.enqueue(request);
    }

    /**
     * Tries AppUtil.getMac, then getAndroidId, then getDeviceId, and returns the first non-empty
     * one; each chosen source is called twice, and "" comes back when all are empty.
     */
    public static String getDeviceID(Context context) {

        String deviceId;
        deviceId = "";
        if (AppUtil.getMac().length() > 0) {
            deviceId = AppUtil.getMac();
        } else if (AppUtil.getAndroidId(context).length() > 0) {
            deviceId = AppUtil.getAndroidId(context);
        } else if (AppUtil.getDeviceId(context).length() > 0) {
            deviceId = AppUtil.getDeviceId(context);
        }


        return deviceId;
    }

    public static String getMacAddr() {
        // [0] = eth0, [1] = wlan0
        String[] HardWareAddr = new String[5];
        try {
            // Only the wlan0 and eth0 interfaces are considered; all others are skipped.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                String name = nif.getName();
                if (!name.equals("wlan0") && !name.equals("eth0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                // a matching interface without a hardware address is skipped
                if (macBytes == null) {
                    continue;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits plus a colon. Example: bytes 0x0A
                    // and 0xFF give "0A:FF:", and the trailing colon is removed below to give
                    // "0A:FF".
                    res1.append(String.format("%02X", b & 0xFF) + ":");
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                if (name.equals("eth0")) {
                    HardWareAddr[0] = res1.toString();
                } else {
                    HardWareAddr[1] = res1.toString();
                }
            }
        } catch (Exception e) {
        }
        // wlan0 wins over eth0, and the fixed all-zero-style address is returned when neither was
        // found or the enumeration threw.
        if (HardWareAddr[1] != null && !HardWareAddr[1].isEmpty())
            return HardWareAddr[1];
        else if (HardWareAddr[0] != null && !HardWareAddr[0].isEmpty())
            return HardWareAddr[0];
        else
            return "02:00:00:00:00:00";


    }

    /**
     * Reads the first line of eth0's sysfs address file; an all-zero address becomes "" and a
     * missing file or read error also gives "".
     */
    public static String getMac() {

        BufferedReader br = null;
        try {
            // The 12-character buffer only sets how much is read at a time; readLine still returns
            // the whole line.
            br = new BufferedReader(new FileReader("/sys/class/net/eth0/address"), 12);
            String line;

            line = br.readLine();

            if (br != null) {
                br.close();

                if (line.equals("00:00:00:00:00:00"))
                    line = "";

            }
            return line;

        } catch (IOException e) {
            Log.e("debug", "IO Exception when getting serial number for Device Info screen", e);
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                // swallow the exception on close
            }

        }
        return "";
    }


    /**
     * Returns the first non-loopback IPv4 address in the order the interfaces are enumerated, or
     * null when there is none or enumeration fails.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        String ip=inetAddress.getHostAddress();
                        Log.e("IP address", "" + ip);
                        return ip;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("Socket exception GetIP", ex.toString());
        }
        return null;
    }

    /**
     * Reads the channel type from row _id 1, or -1 when the database file does not exist.
     */
    public int getChannelType() {

        int result = -1;
        File f = new File(dbpath);
        if (f.exists() && !f.isDirectory()) {
            db = SQLiteDatabase.openOrCreateDatabase(dbpath, null);
            String[] columns = {"channeltype"};
            String[] whereArgs = {"1"};//where args
            Cursor cursor = db.query(false, "tempdata", columns, "_id=?", whereArgs, null, null, null, null);
            cursor.moveToFirst();
            // The stored text must be an integer string; initSQLdb seeds "-1", so a fresh database
            // returns -1.
            result = Integer.parseInt(cursor.getString(0));
            cursor.close();
            db.close();
        }
        return result;
    }

    /**
     * Writes n into row 1 and builds the database first when the file is missing; n is an int, so
     * the quoted literal is always numeric.
     */
    public void setChannelType(int n) {
        File f = new File(dbpath);
        if (f.exists() && !f.isDirectory()) {
            db = SQLiteDatabase.openOrCreateDatabase(dbpath, null);
            String sql = "Update tempdata set channeltype='" + n + "' where _id=1";
            try {
                db.execSQL(sql);
            } catch (Exception e) {
                Log.e("sql", "eorror" + e);
            }
            db.close();
        } else {
            initSQLdb();
            // initSQLdb() closes the database, so reopen it for the update
            db = SQLiteDatabase.openOrCreateDatabase(dbpath, null);
            String sql = "Update tempdata set channeltype='" + n + "' where _id=1 ";
            try {
                db.execSQL(sql);
            } catch (Exception e) {
                Log.e("sql", "eorror" + e);
            }
            db.close();
        }
    }


    /**
     * Only acts when the database file is missing: it creates it and sets the two MAC flags; when
     * the file exists, the flags are left untouched.
     */
    public void getUseMac() {
        File f = new File(dbpath);
        if (!f.exists() || f.isDirectory()) {
            initSQLdb();
            bUseMac = true;
            bNeedRebootCheckMac = false;
        }
    }

    /**
     * Pads tempdata with 'null' rows until it holds iMustHave rows. Example: a fresh database has
     * 14 rows (row 1, the serial and 12 'null' rows), so 36 rows are added to reach 50.
     */
    public void checkSQLcount() {
        File f = new File(dbpath);
        if (f.exists() && !f.isDirectory()) {

            db = SQLiteDatabase.openOrCreateDatabase(dbpath, null);
            String[] columns = {"channeltype"};

            Cursor cursor = db.query(false, "tempdata", columns, null, null, null, null, null, null);
            if (cursor.getCount() < iMustHave) {
                int icount = iMustHave - cursor.getCount();
                for (int i = 0; i < icount; i++) {
                    try {
                        // Stores the text 'null', not SQL NULL, which getSNfromSQL later treats as
                        // an unset value.
                        db.execSQL("INSERT INTO tempdata(channeltype) values ('null')");
                    } catch (Exception e) {
                        Log.e("sql", "eorror" + e);
                    }
                }
            }
            cursor.close();
            db.close();
        } else {
            // A missing file is only built here; padding happens on the next call, once the file
            // exists.
            initSQLdb();
        }
    }

    /**
     * Reads the row whose _id is n + 10; for example, n = 3 reads _id 13. Returns "" when the row
     * or the file is missing, and "null" for a padded row.
     */
    public String getChannels(int n) {
        String result = "";
        File f = new File(dbpath);
        if (f.exists() && !f.isDirectory()) {
            db = SQLiteDatabase.openOrCreateDatabase(dbpath, null);
            String[] columns = {"channeltype"};
            String[] whereArgs = {(n + 10) + ""};//where args
            Cursor cursor = db.query(false, "tempdata", columns, "_id=?", whereArgs, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(0);
            }
            cursor.close();
            db.close();
        }
        return result;
    }

    /**
     * Updates row n + 10 with a bound value; when that row or the file is missing, nothing is
     * written and no row is created.
     */
    public void setChannels(int n, String strin) {
        File f = new File(dbpath);
        if (f.exists() && !f.isDirectory()) {

            db = SQLiteDatabase.openOrCreateDatabase(dbpath, null);
            String sql = "Update tempdata set channeltype=? where _id=" + (n + 10);
            try {
                // String.valueOf turns a null argument into the text "null", the same marker the
                // padding rows use.
                db.execSQL(sql, new Object[]{String.valueOf(strin)});
            } catch (Exception e) {
                Log.e("sql", "eorror" + e);
            }
            db.close();

        }
    }


    /**
     * Starts "su -c reboot" without waiting for it or checking its exit status; an IOException,
     * for example when no su binary can be run, is only logged.
     */
    public void goReboot() {
        try {
            Runtime.getRuntime().exec(new String[]{"su", "-c", "reboot"});
        } catch (IOException e) {
            Log.d("aa", "exceptioin");
        }
    }

    /**
     * bFixMac chooses between the eth0 sysfs address and the serial kept in the database.
     */
    public String getSN() {
        if (bFixMac) {
            return getMac();
        } else {
            return getSNfromSQL();
        }

    }

    /**
     * Returns the serial from row _id 2 and generates and stores a new one when that row reads "0"
     * or "null" in any case; a failed write returns "".
     */
    public String getSNfromSQL()
    {
        String result = "";

        File f = new File(dbpath);
        if (f.exists() && !f.isDirectory()) {
            db = SQLiteDatabase.openOrCreateDatabase(dbpath, null);
            String[] columns = {"channeltype"};
            String[] whereArgs = {"2"};//where args
            Cursor cursor = db.query(false, "tempdata", columns, "_id=?", whereArgs, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(0);
                cursor.close();
                if (result.equalsIgnoreCase("0") || result.equalsIgnoreCase("null")) {
                    result = getGenSN();
                    String sql = "Update tempdata set channeltype='" + result + "' where _id=2";
                    try {
                        db.execSQL(sql);
                    } catch (Exception e) {
                        Log.e("sql", "eorror" + e);
                        db.close();
                        return "";
                    }
                }
                db.close();
                return result;
            } else {
                cursor.close();
                // Row 2 is absent here; the new row's _id comes from AUTOINCREMENT, so it becomes
                // 2 only if no id above 1 has been used yet.
                result = getGenSN();
                String sql = "INSERT INTO tempdata(channeltype) values ('" + result + "') ";
                try {
                    db.execSQL(sql);
                } catch (Exception e) {
                    Log.e("sql", "eorror" + e);
                    db.close();
                    return "";
                }
                db.close();
                return result;

            }
        } else {
            // With no file, initSQLdb creates the table and returns the serial it stored in row 2,
            // or "" if any step failed.
            result = initSQLdb();
        }

        return result;

    }

    /**
     * Creates tempdata and seeds row 1 with "-1", row 2 with a new serial and rows 3 to 14 with
     * 'null'. If CREATE TABLE fails, for example because the table exists, it returns "" and
     * inserts nothing.
     */
    private String initSQLdb() {

        String result = "";
        db = SQLiteDatabase.openOrCreateDatabase(dbpath, null);
        String sql;

        sql = "CREATE TABLE tempdata(_id integer primary key autoincrement,channeltype text)";
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            Log.e("sql", "eorror" + e);
            db.close();
            return "";
        }
        sql = "INSERT INTO tempdata(channeltype) values ('-1')";
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            Log.e("sql", "eorror" + e);
            db.close();
            return "";
        }

        result = getGenSN();
        sql = "INSERT INTO tempdata(channeltype) values ('" + result + "')";

        try {
            db.execSQL(sql);
        } catch (Exception e) {
            Log.e("sql", "eorror" + e);
            db.close();
            return "";
        }

        // Failures among these 12 inserts are only logged, so the serial is still returned.
        for (int i = 0; i < 12; i++) {
            sql = "INSERT INTO tempdata(channeltype) values ('null')";
            try {
                db.execSQL(sql);
            } catch (Exception e) {
                Log.e("sql", "eorror" + e);
            }
        }

        db.close();

        return result;
    }

    public String getCPUSerial() {
        // Default of 32 zeros, returned when no usable Serial line is found or the command cannot
        // be run.
        String ret = "00000000000000000000000000000000";
        String command = "cat /proc/cpuinfo";
        try {
            Process proc = Runtime.getRuntime().exec(command);
            InputStreamReader ir = new InputStreamReader(proc.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // Scans at most 99 lines; without a Serial line, or with a value shorter than 7
            // characters, the default value is returned.
            for (int i = 1; i < 100; i++) {
                String str = input.readLine();
                if (str == null)
                    return ret;
                // The match is case-sensitive, and the first line containing "Serial" decides the
                // result. Example: a value "0123456789abcdef" gives "0123456" plus "def", so
                // "0123456def".
                if (str.indexOf("Serial") > -1) {
                    // take the value after ':' and keep its first 7 and last 3 characters
                    String strProcesser = str.substring(str.indexOf(":") + 1, str
                            .length());
                    strProcesser = strProcesser.trim();
                    if (strProcesser.length() < 7)
                        return ret;
                    ret = strProcesser.substring(0, 7) + strProcesser.substring(strProcesser.length() - 3);

                    return ret;
                }

            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return ret;
    }


    /**
     * Scans /proc/cpuinfo for the first line containing "hardware" in any case and returns false
     * only when that line contains one of the two listed markers; no such line, or any exception,
     * gives true.
     */
    public boolean getBrandWithDynamicMac() {
        try {
            String line;
            BufferedReader bl = new BufferedReader(new FileReader("/proc/cpuinfo"), 1024);
            line = bl.readLine();
            while (line != null) {

                String tmpStr = line.toLowerCase();
                if (tmpStr.contains("hardware")) {
                    if (tmpStr.contains("wmt")) {
                        bl.close();
                        return false;
                    } else if (tmpStr.contains("godbox")) {
                        bl.close();
                        return false;
                    } else {
                        bl.close();
                        return true;
                    }
                }
                line = bl.readLine();
            }
            bl.close();
        } catch (Exception e) {
            e.printStackTrace();
            return true;

        }
        return true;
    }

    // 10 hex characters built from the current date/time plus two random digits
    public String getGenSN()
    {
        // Each time field is reduced modulo 16 to one hex digit; for example, minute 45 gives 45 %
        // 16 = 13, so "d". MONTH counts from 0 and HOUR runs 0 to 11.
        String[] Hex = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
        int n = Calendar.getInstance().get(Calendar.YEAR) % 16;
        String sn = "" + Hex[n];
        // Each field comes from a fresh Calendar instance, so the digits can come from slightly
        // different instants.
        n = Calendar.getInstance().get(Calendar.MONTH) % 16;
        sn += Hex[n];
        n = Calendar.getInstance().get(Calendar.DATE) % 16;
        sn = sn + Hex[n];
        n = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % 16;
        sn = sn + Hex[n];
        n = Calendar.getInstance().get(Calendar.HOUR) % 16;
        sn = sn + Hex[n];
        n = Calendar.getInstance().get(Calendar.MINUTE) % 16;
        sn = sn + Hex[n];
        n = Calendar.getInstance().get(Calendar.SECOND) % 16;
        sn = sn + Hex[n];
        int ms = Calendar.getInstance().get(Calendar.MILLISECOND);
        n = ms % 16;
        sn = sn + Hex[n];
        // Seeding with the millisecond (0 to 999) makes the last two digits depend only on it; the
        // same millisecond always gives the same pair, and the result is 10 characters.
        Random random = new Random(ms);

        int nn = random.nextInt(16);
        sn += Hex[nn % 16];

        nn = random.nextInt(16);
        sn += Hex[nn % 16];
        return sn;
    }

}
