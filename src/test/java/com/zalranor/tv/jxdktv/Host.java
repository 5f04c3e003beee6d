package com.zalranor.tv.jxdktv;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The parts around the app in a test: the host (Android builds MainActivity, then creates its video
 * surface, and runs the main looper), the phone (an MQTT client) and the media server stand-in.
 */
class Host {
    static ActivityController<MainActivity> controller;
    static Process server;
    static final List<String> serverOut = Collections.synchronizedList(new ArrayList<>());
    static long lastSent;

    /** Android builds MainActivity and creates its video surface. */
    static MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        surface(true);
        return controller.get();
    }

    /** As launch, then waits until the app is connected to the broker. */
    static MainActivity start() throws InterruptedException {
        MainActivity activity = launch();
        until(() -> activity.mClient.isConnected());
        return activity;
    }

    /** The video surface is created when the screen shows, and destroyed when it hides. */
    static void surface(boolean created) {
        SurfaceView video = controller.get().findViewById(R.id.videoViewP2P);
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            if (created) {
                callback.surfaceCreated(video.getHolder());
            } else {
                callback.surfaceDestroyed(video.getHolder());
            }
        }
    }

    static void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    static void startServer(String version) throws Exception {
        stopServer();
        serverOut.clear();
        server = new ProcessBuilder("java", "stubs/MediaServer.java", version).redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(server.getInputStream(), UTF_8));
        Thread pump = new Thread(() -> reader.lines().forEach(serverOut::add));
        pump.setDaemon(true);
        pump.start();
        for (int i = 0; i < 300 && serverOut.stream().noneMatch(line -> line.startsWith("MediaServer on")); i++) {
            Thread.sleep(100);
        }
    }

    static void stopServer() throws InterruptedException {
        if (server != null) {
            server.destroy();
            server.waitFor();
            server = null;
        }
    }

    /** The phone: one command to Ktv/<device id>, no sooner than 1.1 s after the last. */
    static void send(String command) throws Exception {
        until(() -> System.currentTimeMillis() > lastSent + 1100);
        publish(command);
    }

    static void publish(String command) throws Exception {
        MqttClient phone = new MqttClient("tcp://broker.example:1883", "phone" + System.nanoTime(), new MemoryPersistence());
        phone.connect();
        phone.publish("Ktv/" + Function.getDeviceID(controller.get()), new MqttMessage(command.getBytes(UTF_8)));
        phone.disconnect();
        phone.close();
        lastSent = System.currentTimeMillis();
    }

    /** Runs the main looper, in step with real time, until the condition holds (at most 20 s). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            idle(20);
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String shown() {
        TextView name = controller.get().findViewById(R.id.tvCH_NAME);
        return name.getVisibility() == View.VISIBLE ? name.getText().toString() : "";
    }

    static void untilShown(String text) throws InterruptedException {
        until(() -> shown().equals(text));
    }

    /** How many of the libVLC stand-in's log lines hold the text. */
    static long logged(String text) {
        return ShadowLog.getLogsForTag("libVLC").stream().filter(log -> log.msg.contains(text)).count();
    }

    static boolean played(String text) {
        return logged(text) > 0;
    }

    /** The queue reports that reached setSongData.php for this device, oldest first. */
    static List<String> reports() {
        String prefix = "setSongData " + Function.getDeviceID(controller.get()) + " ";
        synchronized (serverOut) {
            return serverOut.stream().filter(line -> line.startsWith(prefix)).map(line -> line.substring(prefix.length())).collect(Collectors.toList());
        }
    }

    static String lastQueue() {
        List<String> reports = reports();
        return reports.isEmpty() ? null : reports.get(reports.size() - 1);
    }
}
