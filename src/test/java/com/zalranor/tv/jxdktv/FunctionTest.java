/*
 * Checks Function's device identity and its settings database through direct calls, with
 * Robolectric supplying the Android services. The identity tests switch on one source at a time
 * and read which one wins: the MAC through ShadowAppUtil, the Android ID through Settings.Secure,
 * and the telephony id through the TelephonyManager shadow. The machine test compares against this
 * host's own /sys and /proc files.
 */
package com.zalranor.tv.jxdktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Function's identity and settings-database calls; the database lies in Robolectric's fresh external storage. */
@RunWith(RobolectricTestRunner.class)
public class FunctionTest {

    /** This machine's MAC, as the test sets it. */
    @Implements(AppUtil.class)
    public static class ShadowAppUtil {
        /**
         * Static, so a value set earlier persists; the identity test sets it to "" before its
         * first check.
         */
        static String mac = "";

        @Implementation
        protected static String getMac() {
            return mac;
        }
    }

    /**
     * instrumentedPackages makes Robolectric instrument the app's own package, which ShadowAppUtil
     * needs in order to replace AppUtil.getMac. Sources are switched on from lowest rank up:
     * telephony id, then Android ID over it, then MAC over both.
     */
    @Test
    @Config(shadows = ShadowAppUtil.class, instrumentedPackages = "com.zalranor.tv.jxdktv")
    public void deviceIdIsMacElseAndroidIdElseTelephonyId() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppUtil.mac = "";
        // A null Android ID reads back as "" through AppUtil.getAndroidId, so with no MAC and no
        // phone permission every source is empty.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertEquals("", Function.getDeviceID(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("359881234567890");
        assertEquals("359881234567890", Function.getDeviceID(app));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("9774d56d682e549c", Function.getDeviceID(app));
        ShadowAppUtil.mac = "02:fc:00:00:00:09";
        assertEquals("02:fc:00:00:00:09", Function.getDeviceID(app));
    }

    /**
     * The test expects 11:22:33:44:55:66 while phone permission is missing, even with an Android
     * ID set; then the Android ID once permission is granted; then the telephony id once one
     * exists.
     */
    @Test
    public void imeiNeedsPhonePermissionAndFallsBackToAndroidId() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("11:22:33:44:55:66", Function.getDeviceIMEI(activity));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("9774d56d682e549c", Function.getDeviceIMEI(activity));
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("359881234567890");
        assertEquals("359881234567890", Function.getDeviceIMEI(activity));
    }

    @Test
    public void machineIdentityFollowsItsRules() throws Exception {
        String mac = "02:00:00:00:00:00";
        // A later name overwrites an earlier one, so wlan0's address is expected when both files
        // exist, and 02:00:00:00:00:00 when neither does.
        for (String name : new String[]{"eth0", "wlan0"}) {
            if (Files.exists(Paths.get("/sys/class/net/" + name + "/address"))) {
                mac = Files.readAllLines(Paths.get("/sys/class/net/" + name + "/address")).get(0).toUpperCase();
            }
        }
        assertEquals(mac, Function.getMacAddr());

        Function function = new Function();
        // Expected serial: the first line containing Serial among the first 99 lines, trimmed
        // after its colon and cut to its first 7 and last 3 characters, so 0000000012345678
        // becomes 0000000678; with no such line, 32 zeros.
        List<String> cpuinfo = Files.readAllLines(Paths.get("/proc/cpuinfo"));
        String serial = cpuinfo.stream().limit(99).filter(line -> line.contains("Serial"))
                .map(line -> line.substring(line.indexOf(':') + 1).trim()).findFirst()
                .map(value -> value.substring(0, 7) + value.substring(value.length() - 3))
                .orElse("00000000000000000000000000000000");
        assertEquals(serial, function.getCPUSerial());
        // Only the first line containing hardware counts, matched case-insensitively; a dynamic
        // MAC is expected unless it contains wmt or godbox, or when there is no such line.
        boolean dynamicMac = cpuinfo.stream().map(String::toLowerCase).filter(line -> line.contains("hardware")).findFirst()
                .map(line -> !line.contains("wmt") && !line.contains("godbox")).orElse(true);
        assertEquals(dynamicMac, function.getBrandWithDynamicMac());
        String ip = function.getLocalIpAddress();
        assertTrue(ip == null || ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.startsWith("127."));
    }

    @Test
    public void channelTypeAndChannelRowsBeforeAndAfterTopUp() {
        Function function = new Function();
        assertEquals(-1, function.getChannelType());
        assertEquals("", function.getChannels(1));
        function.setChannelType(3);
        assertEquals(3, function.getChannelType());
        // Before checkSQLcount, channel 4 reads as the text "null" and keeps a write, while
        // channel 5 reads "" and drops one.
        assertEquals("null", function.getChannels(4));
        function.setChannels(4, "ch4");
        assertEquals("ch4", function.getChannels(4));
        function.setChannels(5, "ch5");
        assertEquals("", function.getChannels(5));

        // Afterwards, row 40 keeps a write, row 5 reads "null", row 41 still reads "", and the
        // channel type survives.
        function.checkSQLcount();
        function.setChannels(40, "ch40");
        assertEquals("ch40", function.getChannels(40));
        assertEquals("null", function.getChannels(5));
        assertEquals("", function.getChannels(41));
        assertEquals(3, function.getChannelType());
    }

    @Test
    public void serialIsKeptUntilMarkedUnset() {
        Function function = new Function();
        // The first getUseMac on a fresh database gives true, and a second Function after it gives
        // false.
        function.getUseMac();
        assertTrue(function.bUseMac);
        assertFalse(function.bNeedRebootCheckMac);
        Function again = new Function();
        again.getUseMac();
        assertFalse(again.bUseMac);

        String serial = function.getSN();
        // Ten lowercase hex digits; the first is the current year modulo 16 in hex, so a remainder
        // of 11 gives b.
        assertTrue(serial.matches("[0-9a-f]{10}"));
        assertEquals(Integer.toHexString(Calendar.getInstance().get(Calendar.YEAR) % 16), serial.substring(0, 1));
        assertEquals(serial, function.getSNfromSQL());
        // Row 2 - 10, that is -8, holds the serial; writing "0" marks it unset, so getSNfromSQL
        // makes a new serial and stores it back there.
        function.setChannels(2 - 10, "0");
        String renewed = function.getSNfromSQL();
        assertTrue(renewed.matches("[0-9a-f]{10}"));
        assertEquals(renewed, function.getChannels(2 - 10));
    }
}
