/*
 * Shared scaffolding for the library tests. It starts and stops the config server, opens the
 * example game or a bare Activity, and seeds or reads the library's SharedPreferences. It also
 * drives Robolectric's main looper, searches ShadowLog by tag, and reads private fields by
 * reflection. Because HwAdsManager starts only once, openGameOnce checks its initialized field and
 * prefs goes through the store it holds. The static server is torn down after every test, so the
 * next serve can bind the same port again.
 */
package com.hw.hwadssdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import com.hw.example.ExampleActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import adconfig.AdConfigServer;

/**
 * What the tests share: the stand-in config server, the example game, the log. HwAdsManager starts once
 * per JVM, and surefire gives each test class a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    static final String TEST_CONFIGS = "src/test/resources/configs.json";
    private static AdConfigServer server;

    /**
     * Overwrites the static server reference; stopServer after each test stops it and clears the
     * reference.
     */
    static void serve(String configs) throws Exception {
        server = new AdConfigServer(URI.create(ExampleActivity.GAME_ID).getPort(), new File(configs));
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Opens the example game, which starts the library, and idles until its rewarded video is ready. */
    static void openGame() throws Exception {
        Robolectric.buildActivity(ExampleActivity.class).setup();
        idleUntil(HwAdsInterface::isRewardLoad);
    }

    /** For test classes whose tests share one launch: the first test opens the game on the
     * test configs, and each test reads only its own log. */
    static void openGameOnce() throws Exception {
        // initialized stays true for later tests in this JVM, so they skip the launch; clearing
        // the log leaves them only their own messages.
        if (!(boolean) field(HwAdsManager.getInstance(), "initialized")) {
            serve(TEST_CONFIGS);
            openGame();
            ShadowLog.clear();
        }
    }

    static Activity plainActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The config that an earlier launch cached after a server answer, last started at lastLoginTime. */
    static SharedPreferences.Editor cachedConfig(long lastLoginTime) {
        // Seeds the keys and tokens a cached server answer leaves behind. The caller adds its own
        // values and must commit.
        return prefs().edit().putBoolean("hasMaxServerParams", true).putLong("LastLoginTime", lastLoginTime)
                .putString("appKey", "cached-key").putString("ironsourceBannerID", "cached-banner")
                .putString("ironsourceInterID", "cached-inter").putString("adjust_token", "cachedadjust")
                .putString("hwImportantToken", "ltvToken").putString("hwPurchaseToken", "purchaseTk");
    }

    /** Applies a config with these pacing and conversion values, as a local file would. */
    static void configure(String aa, String ab, String ac, String ad, String ae, String af) {
        // ce stays 0, and the tokens get the values other tests look for, such as ltvToken and
        // purchaseTk.
        HwAdsManager.getInstance().parseConfigJson(String.format("{conf: {aa: '%s', ab: '%s', ac: '%s', ad: '%s', ae: '%s', af: '%s', ce: '0'},"
                + " adjust_token: 't', hwImportantToken: 'ltvToken', hwPurchaseToken: 'purchaseTk', hwShowCloseToken: 'c'}",
                aa, ab, ac, ad, ae, af), false);
    }

    static void idleUntil(BooleanSupplier done) throws Exception {
        // Runs at most 400 rounds of 25 ms, about ten seconds, each letting background threads run
        // and then draining the main looper. The final assert fails the test if done never became
        // true.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static boolean logged(String tag, String text) {
        return count(tag, text) > 0;
    }

    /** The library's store: the one HwAdsManager holds once started, which outlives a test's context. */
    static SharedPreferences prefs() {
        try {
            // Before the manager starts, preferences is null, so the application's HwSDK file is
            // read instead.
            SharedPreferences held = (SharedPreferences) field(HwAdsManager.getInstance(), "preferences");
            return held != null ? held : RuntimeEnvironment.getApplication().getSharedPreferences("HwSDK", 0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static long count(String tag, String text) {
        return logs(tag).stream().filter(msg -> msg.contains(text)).count();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Object field(Object owner, String name) throws Exception {
        // A Class argument reads a static field, and anything else reads an instance field.
        // getDeclaredField finds only fields of that exact class, not inherited ones.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }
}
