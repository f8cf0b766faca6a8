/*
 * Runs a single shared ad and analytics manager. It starts Adjust, loads the ad configuration from
 * a cached copy in SharedPreferences, a server JSON fetched with OkHttp, or the bundled
 * hw-services.json asset, and then starts IronSource. It routes banner (AdMob or IronSource),
 * interstitial and rewarded video requests and reports events to Adjust and, when enabled, to
 * Firebase. init must run first, because most methods use the activity, appContext and preferences
 * it sets. Ad callbacks update shared flags and lastShowAdTime, which the interstitial pacing
 * checks read, and they forward events to the host's listeners.
 */
package com.hw.hwadssdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per process, reached through getInstance. Config values live both in fields and in
 * the "HwSDK" preferences, and every writer shares one editor and commits synchronously.
 */
public class HwAdsManager {
    private Activity activity;
    private Context appContext;
    /**
     * hwImportantToken, hwShowCloseToken, hwPurchaseToken and hwServiceErrorToken start empty and
     * are filled by parseConfigJson or from the cached preferences in init.
     */
    private String hwImportantToken = "";
    private String hwShowCloseToken = "";
    /**
     * These four event tokens are fixed: no code here reassigns them, and they reach Adjust only
     * through trackAdShowAndFail or the IronSource load callbacks.
     */
    private String hwInitToken = "ADJUST_INIT_TOKEN";
    private String hwInterLoadToken = "ADJUST_INTER_LOAD_TOKEN";
    private String hwBannerLoadToken = "ADJUST_BANNER_LOAD_TOKEN";
    private String hwBannerImpressionToken = "ADJUST_BANNER_IMPRESSION_TOKEN";
    private String hwPurchaseToken = "";
    private String hwServiceErrorToken = "";
    /**
     * Persisted as "todayRequestTimes" and reset to 0 on a new day, so the retry limits in
     * retryRequest count across restarts within the same calendar day.
     */
    private int hwRequestTimes = 0; //失败后尝试加载配置文件的次数
    /**
     * Host name that retryRequest uses to build the fallback config URL. It stays empty until a
     * config supplies "sdk_url".
     */
    private String sdk_url = "";
    /**
     * "1" lets trackPurchaseLtv send the revenue event. That method rereads the stored value, so a
     * config update takes effect without a restart.
     */
    private String isAdjustPurchase = "1";

    private static final List<String> permissionList;

    static {
        permissionList = new ArrayList<>();
        permissionList.add("android.permission.ACCESS_COARSE_LOCATION");
        permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    // 插屏转激励视频的次数
    private String interChangeToVideoCount = "0";
    // 插屏转激励视频的间隔时间（分钟）
    private String interChangeToVideoIntervalTime = "3";
    // 插屏两次广告间隔时间 单位为秒
    private String interadsinteral = "35";
    // 安装后不显示插屏广告的时长 单位：秒
    private String noadtime = "120";
    // 最短能够播放插屏广告的间隔 单位:秒
    private String hwnoadsinterval = "20";
    // 游戏某局之后开始播放插屏
    private String interadscount = "3";
    // 已经进入游戏玩的局数
    private int playedGameCount = 0;
    // 上一次展示广告的时刻时间戳
    private long lastShowAdTime = 0L;
    // 当天插屏转激励视频的播出次数
    private int todayWatchTimes = 0;
    // 启动开屏广告的开关
    private String splashAdSwitch = "0";

    /**
     * The editor is created once in init and reused by every method. Each write path calls commit
     * itself, so values reach disk immediately and in call order.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    // 自定义广告监听
    public HwAdsBannerListener bannerListener;
    /**
     * Host callbacks may be null at any time; every forward below checks for null first.
     */
    public HwAdsInterstitialListener interstitialListener;
    public HwAdsRewardVideoListener rewardVideoListener;
    /**
     * Becomes true once IronSource initialization has been started, either directly from cached
     * params in init or on the UI thread after the first good parse. parseConfigJson checks it so
     * that a later config refresh only updates values.
     */
    private boolean serverParamsLoaded = false; //是否获取了广告配置

    // AB测试的自定义值
    private String abTest = "0";
    private String configAppId = "";
    private String ltvAbTest = "";
    /**
     * Becomes "yes" only when init receives "yes" in any letter case. While it is "no", the three
     * Firebase log methods return before touching Firebase.
     */
    private String firebaseEnable = "no";

    /**
     * Set before the arguments are checked, so an init call that fails the empty-id check still
     * blocks every later init. In that case preferences are never created. Blank ids make init
     * return early, and null ids throw on trim.
     */
    private boolean initialized = false;

    // banner
    private String maxBannerID = "";
    private String admobBannerID = "";
    private String purchaseTestLog = "0";
    private String appKey = ""; //ironsource AppKEy
    private String ironsourceDebugger = "0"; //ironsource Debugger开关
    private String ironsourceInterID = ""; //ironsource 插屏ID
    private String ironsourceRewardID = ""; //ironsource 视频ID
    private String ironSourceBannerID = ""; //ironsource Banner ID
    /**
     * Stored under the preference key "isBannerMaxOrAdmob". Every banner entry point reads it on
     * each call, so after a config refresh later calls switch provider.
     */
    private String isBannerIronSourceOrAdmob = ""; //决定用哪家的banner，"1"为Admob，其他为ironsource
    private AdView adMobBannerAdView;
    private FrameLayout.LayoutParams bannerLayoutParams;
    /**
     * Set by the AdMob onAdLoaded callback. Cleared on each load failure and each time
     * createAdmobBannerView builds a new AdView.
     */
    private boolean isAdmobBannerLoaded = false;
    /**
     * True while the AdMob view is attached through addContentView. showAdmobBanner and
     * hideAdmobBanner use it to avoid adding or removing the view twice.
     */
    private boolean isAdmobBannerShow = false;
    String mediationAdapterName;
    /**
     * ARGB background applied to the IronSource banner container. init replaces it with the
     * caller's bannerColorInt.
     */
    private int bannerColor = 0x33000000;
    /**
     * Stays 0 until the first AdMob request computes the adaptive size. The IronSource path never
     * sets it.
     */
    private int bannerRealHeight = 0;//Admob banner 像素高度
    /**
     * Shared by the AdMob and IronSource banner listeners: each failure raises it to lengthen the
     * retry delay, and each success resets it to 0.
     */
    private int bannerReloadTimes;
    private AdRequest bannerAdRequest;
    private AdSize bannerAdSize;


    public IronSourceBannerLayout ironSourceBannerLayout;
    /**
     * IronSource banner load state. The load callbacks set it, and loadIronSourceBannerView skips
     * reloading while it is true.
     */
    private boolean isBannerLoaded = false;
    public ViewGroup contentView;


    public int interReloadTimes = 0; //失败后尝试加载广告的次数
    private boolean isInterReady = false;
    private boolean isFacebookInter = false;
    /**
     * Marks that the rewarded video now playing replaced an interstitial. postRewardCloseCallback
     * then sends onInterstitialDismissed instead of the reward callbacks, and clears the flag.
     */
    private boolean isInterShowed = false;

    public int rewardReloadTimes;
    private boolean needSendRewardCallback = true; //只有当用户关闭或完成观看之后，才需要发送这个callback
    // LTV
    private String ltvAdType = "Other";
    // 记录是由哪个场景调用了播放激励视频广告
    private String rewardScene = "hw_default";
    /**
     * True once the reward event has arrived for the current video. It decides between reporting
     * completion and plain close.
     */
    private boolean isRewardShow = false;
    /**
     * Records that the close callback ran before the reward event. A late reward event then still
     * reports completion, once.
     */
    private boolean isRewardClosedFirst = false;

    /**
     * Both belong to isRewardCallbackAllowed. lastRewardTime starts at 0, so the first call after
     * launch is allowed.
     */
    public long currentTimeMs;
    public static long lastRewardTime;

    /**
     * Created on the first fetch and reused for retries. request is rebuilt for every fetch.
     */
    OkHttpClient httpClient;
    Request request;

    /*
     *  单例
     */
    private HwAdsManager() {
    }

    /**
     * Delegates to the holder class. The JVM initialises that class on first use, so the instance
     * is created lazily and exactly once.
     */
    public static synchronized HwAdsManager getInstance() {
        return SingletonHolder.get();
    }

    private String trackingLabel = "";

    /**
     * The nested holder is loaded only when get is first called, which is when the static instance
     * is built.
     */
    private static class SingletonHolder {
        static final HwAdsManager instance = new HwAdsManager();

        static HwAdsManager get() {
            return instance;
        }
    }

    /**
     * Runs once, in a fixed order. activity and appContext are set first because initAdjust
     * registers lifecycle callbacks through the activity. Then Adjust starts, then preferences,
     * then the asset check, which throws when hw-services.json is missing or its gb_id differs.
     * Daily counters follow. Last, either the cached config starts IronSource at once, or a server
     * fetch starts it on its first good answer. context must be an Activity.
     */
    public void init(final Context context, final String configAppId, String appTokenValue, String packageName, String isFirebaseOK, int bannerColorInt) {
        //只在第一次进入的时候初始化
        if (initialized) {
            Log.i("HwAdsMain", "preInit: 已经初始化过了，只初始化一次");
            return;
        }
        initialized = true;
        appContext = context;

        if (TextUtils.isEmpty(configAppId.trim()) || TextUtils.isEmpty(appTokenValue.trim())) {
            Log.e("HwAdsMain", "HwAdsMain 初始化失败，请确保初始化参数是否正确");
            return;
        }

        appToken = appTokenValue;
        Log.i("HwAdsMain", "preInit: AppToken：" + appToken);

        // The cast throws ClassCastException for a non-Activity context. The banner, dialog and
        // UI-thread code all depend on this activity.
        activity = ((Activity) context);

        bannerColor = bannerColorInt;
        // Adjust starts with the token passed in here. The cached "adjust_token" loaded later only
        // replaces the field.
        initAdjust();
        // 纪录下Firebase是否可用
        if ("yes".equalsIgnoreCase(isFirebaseOK)) {
            firebaseEnable = "yes";
        }
        this.configAppId = configAppId;
        // Preferences exist only from here on, so nothing above may read or write them.
        preferences = appContext.getSharedPreferences("HwSDK", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        //读取本地配置文件并校验
        loadLocalConfig(true);

        // 本地存入安装时间
        if (preferences.getLong("InstallTime", 0) == 0) {
            // Written only when absent, so it keeps the first launch time. isInterLoaded measures
            // noadtime from it. The commit below persists it together with the counters.
            preferencesEditor.putLong("InstallTime", System.currentTimeMillis());
        }

        // isNewDay compares calendar dates and saves the current launch time, so a second launch
        // on the same day returns false.
        boolean isNewDay = isNewDay();
        // On a new day the stored counters go back to zero. The in-memory fields keep their
        // initial values, which are also zero.
        if (isNewDay) {
            Log.i("HwAdsMain", "onCreate: is new day");
            // 清除记录的进入游戏的局数
            preferencesEditor.putInt("playedGameCount", 0);
            // 重置记录的上一次广告展示时间
            preferencesEditor.putLong("lastShowAdTime", System.currentTimeMillis());
            preferencesEditor.putInt("todayWatchTimes", 0);
            //当天请求配置文件的次数
            preferencesEditor.putInt("todayRequestTimes", 0);
            //保存是否是新的一天
            preferencesEditor.putBoolean("hwIsNewDay", true);
        } else {
            // On the same day the session restores game count, last ad time, reward substitutions
            // and request retries from preferences.
            Log.i("HwAdsMain", "onCreate: is not a new day");
            playedGameCount = preferences.getInt("playedGameCount", 0);
            lastShowAdTime = preferences.getLong("lastShowAdTime", 0L);
            todayWatchTimes = preferences.getInt("todayWatchTimes", 0);
            this.hwRequestTimes = preferences.getInt("todayRequestTimes", 0);
            preferencesEditor.putBoolean("hwIsNewDay", false);
        }
        // One synchronous commit covers InstallTime and all counter writes above.
        preferencesEditor.commit();

        // 如果已缓存服务端参数，直接用缓存的参数启动广告
        boolean isGetServerParams = preferences.getBoolean("hasMaxServerParams", false);
        // The "hasMaxServerParams" flag is set only by a successful server parse, never by the
        // local file. So a cache exists only after at least one server answer was accepted.
        if (isGetServerParams) {
            Log.i("HwAdsMain", "preInit: 服务端参数已缓存");
            interChangeToVideoCount = preferences.getString("interChangeToVideoCount", interChangeToVideoCount);
            interChangeToVideoIntervalTime = preferences.getString("interChangeToVideoIntervalTime", interChangeToVideoIntervalTime);
            interadsinteral = preferences.getString("interadsinteral", interadsinteral);
            noadtime = preferences.getString("noadtime", noadtime);
            hwnoadsinterval = preferences.getString("hwnoadsinterval", hwnoadsinterval);
            interadscount = preferences.getString("interadscount", interadscount);
            maxBannerID = preferences.getString("maxBannerID", maxBannerID);

            appKey = preferences.getString("appKey", appKey);
            ironsourceDebugger = preferences.getString("ironsourceDebugger", ironsourceDebugger);
            ironSourceBannerID = preferences.getString("ironsourceBannerID", ironSourceBannerID);
            ironsourceInterID = preferences.getString("ironsourceInterID", ironsourceInterID);
            ironsourceRewardID = preferences.getString("ironsourceRewardID", ironsourceRewardID);

            admobBannerID = preferences.getString("admobBannerID", admobBannerID);
            isBannerIronSourceOrAdmob = preferences.getString("isBannerMaxOrAdmob", isBannerIronSourceOrAdmob);

            splashAdSwitch = preferences.getString("splashAdSwitch", splashAdSwitch);
            appToken = preferences.getString("adjust_token", appToken);
            hwImportantToken = preferences.getString("hwImportantToken", hwImportantToken);
            hwPurchaseToken = preferences.getString("hwPurchaseToken", hwPurchaseToken);
            hwServiceErrorToken = preferences.getString("hwServiceErrorToken", hwServiceErrorToken);
            sdk_url = preferences.getString("sdk_url", sdk_url);
            isAdjustPurchase = preferences.getString("isAdjustPurchase", isAdjustPurchase);

            hwShowCloseToken = preferences.getString("hwShowCloseToken", hwShowCloseToken);
            purchaseTestLog = preferences.getString("purchaseTestLog", "0");
            // With a cache, IronSource starts immediately with the stored ids. Setting
            // serverParamsLoaded afterwards stops a later parse from starting it again.
            initIronSource(); //初始化iron source
            serverParamsLoaded = true;
        } else {
            Log.i("HwAdsMain", "preInit: 新安装，向adconfig请求参数");
            // Fresh install: nothing starts IronSource until parseConfigJson accepts server data
            // or, on failure, the local file.
            initHwSdk(this.configAppId, abTest);
        }
        // 新的一天，即使缓存过参数，也重新获取
        if (isNewDay && isGetServerParams) {
            // Refreshes the cache once per day in the background. The new values update fields and
            // preferences, but IronSource keeps the ids it was started with in this session.
            Log.i("HwAdsMain", "preInit: 过了一天，向adconfig请求参数，更新本地存储的值");
            initHwSdk(this.configAppId, abTest);
        }
    }

    /**
     * abTest must be set before init, because initHwSdk appends it to the config URL. If init
     * already ran, the value is stored but no request uses it.
     */
    public void initWithABTest(final Context context, String configAppId, String appTokenValue, String packageName, String isFirebaseOK, int BannerBgColor, String strABTest) {
        // 接收AB测试参数值
        abTest = strABTest;
        init(context, configAppId, appTokenValue, packageName, isFirebaseOK, BannerBgColor);
    }

    /**
     * The provider is chosen by isBannerIronSourceOrAdmob. "1" uses AdMob, and anything else, including
     * the empty default, uses IronSource. The thread test relies on the UI thread being named
     * "main".
     */
    public void showBannerAd() {
        if ("1".equals(isBannerIronSourceOrAdmob)) {
            showAdmobBanner();
        } else {
            // iron 在其他线程调用时，转到UI线程调用
            if ("main".equals(Thread.currentThread().getName())) {
                showIronSourceBanner();
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showIronSourceBanner();
                    }
                });
            }
        }
    }

    /**
     * Unlike showBannerAd, there is no switch to the UI thread here, so callers on other threads
     * change view visibility directly.
     */
    public void hideBannerAd() {
        if ("1".equals(isBannerIronSourceOrAdmob)) {
            hideAdmobBanner();
        } else {
            hideIronSourceBanner();
        }
    }

    /**
     * May return null, and in that case starts creating the banner as a side effect. Callers can
     * retry after the banner listener reports onBannerLoadSuccess.
     */
    public View getBannerView() {
        if ("1".equals(isBannerIronSourceOrAdmob)) {
            return getAdmobBannerAdView();
        } else {
            return getIronSourceBannerView();
        }
    }

    /**
     * A null result triggers createAdmobBannerView, which builds a fresh AdView and starts loading
     * it. The next call after a load returns that view.
     */
    public View getAdmobBannerAdView() {
        if (adMobBannerAdView != null) {
            Log.i("HwAdsMain", "getAdmobBannerAdView: 返回banner对象");
            return adMobBannerAdView;
        } else {
            Log.i("HwAdsMain", "getAdmobBannerAdView: 当前banner没有加载好，请稍后；正在重新加载");
            createAdmobBannerView();
            return null;
        }
    }

    /**
     * Three cases: already shown does nothing; a view set to GONE becomes visible again; a loaded
     * view is attached at the bottom centre of the activity content. Anything else starts a reload
     * and leaves the banner hidden until a later call.
     */
    public void showAdmobBanner() {
        Log.i("HwAdsMain", "showAdmobBanner: ");
        if (isAdmobBannerShow) {
            Log.i("HwAdsMain", "showAdmobBanner: set banner ");
            //do nothing show
        } else {
            // This branch only covers a view whose visibility was set to GONE. A view detached by
            // hideAdmobBanner stays VISIBLE and goes through the attach path instead.
            if (adMobBannerAdView != null && adMobBannerAdView.getVisibility() == View.GONE) {
                Log.i("HwAdsMain", "showAdmobBanner: banner is re visible");
                isAdmobBannerShow = true;
                adMobBannerAdView.setVisibility(View.VISIBLE);
            } else {
                if (adMobBannerAdView != null && bannerLayoutParams != null && isAdmobBannerLoaded) {
                    Log.i("HwAdsMain", "showAdmobBanner: banner show");
                    isAdmobBannerShow = true;
                    // A view can have only one parent; adding it while it is still attached
                    // elsewhere would throw, so it is detached first.
                    if (adMobBannerAdView.getParent() != null) {
                        Log.i("HwAdsMain", "add a view: first remove before add ");
                        ((ViewGroup) adMobBannerAdView.getParent()).removeView(adMobBannerAdView);
                    }
                    activity.addContentView(adMobBannerAdView, bannerLayoutParams);
                } else {
                    // Nothing is shown on this path. The caller has to call showAdmobBanner again
                    // once the new load succeeds.
                    Log.i("HwAdsMain", "showAdmobBanner: reload");
                    isAdmobBannerShow = false;
                    reloadAdmobBanner();
                }
            }

        }
    }

    /**
     * Acts only while isAdmobBannerShow is true, so repeated calls are harmless no-ops.
     */
    public void hideAdmobBanner() {
        Log.i("HwAdsMain", "hideAdmobBanner: ");
        if (isAdmobBannerShow) {
            Log.i("HwAdsMain", "hideAdmobBanner: banner is showing");
            if (adMobBannerAdView != null && adMobBannerAdView.getVisibility() == View.VISIBLE) {
                Log.i("HwAdsMain", "hideAdmobBanner: remove banner");
                // The view is detached, not hidden, and stays VISIBLE. isAdmobBannerLoaded stays
                // true, so the next show re-adds it with bannerLayoutParams.
                isAdmobBannerShow = false;
                ((ViewGroup) adMobBannerAdView.getParent()).removeView(adMobBannerAdView);
            } else {
                Log.i("HwAdsMain", "hideAdmobBanner: ");
            }
        } else {
            Log.i("HwAdsMain", "hideAdmobBanner: banner is already hide");
        }

    }

    //单位是像素
    public int getBannerHeightPx() {
        // Reports the AdMob adaptive height only, and is 0 before the first AdMob request.
        Log.i("HwAdsMain", "getBannerHeightPx: " + bannerRealHeight);
        return bannerRealHeight;
    }

    //iron banner
    public View getIronSourceBannerView() {
        if (ironSourceBannerLayout != null) {
            Log.i("HwAdsMain", "getBannerAdView: ");
            return ironSourceBannerLayout;
        } else {
            Log.i("HwAdsMain", "getBannerAdView: ");
            createIronSourceBanner();
            return null;
        }
    }

    /**
     * The banner is created hidden (GONE). Showing it only flips visibility, and the show event is
     * sent on every call, whether or not an ad has loaded.
     */
    public void showIronSourceBanner() {
        Log.i("HwAdsMain", "showBanner: ");
        if (ironSourceBannerLayout != null) {
            ironSourceBannerLayout.setVisibility(View.VISIBLE);
            trackAdShowAndFail("ADJUST_BANNER_SHOW_TOKEN");
        }
    }

    /**
     * Hiding keeps the layout attached and loaded, so a later show needs no reload.
     */
    public void hideIronSourceBanner() {
        Log.i("HwAdsMain", "hideBanner: ");
        if (ironSourceBannerLayout != null) {
            ironSourceBannerLayout.setVisibility(View.GONE);
        }
    }


    /**
     * On the IronSource path, every false answer also sends a "not loaded" event.
     */
    public boolean isBannerLoaded() {
        if ("1".equals(isBannerIronSourceOrAdmob)) {
            Log.i("HwAdsMain", "isHwBannerAdLoaded: " + isAdmobBannerLoaded);
            return isAdmobBannerLoaded;
        } else {
            Log.i("HwAdsMain", "isBannerLoaded: " + isBannerLoaded);
            if (!isBannerLoaded) {
                trackAdShowAndFail("ADJUST_BANNER_NOT_LOADED_TOKEN");
            }
            return isBannerLoaded;
        }
    }

    /**
     * Also counts one played game on every call, so callers should call it once per round. Gates,
     * with defaults noadtime 120, hwnoadsinterval 20, interadsinteral 35, interadscount 3:
     * installed over 120 s ago; last ad at least 20 s ago; then either 35 s passed or the game
     * count reached 3. Example: last ad 25 s ago and count now 3 passes, so IronSource is asked.
     * With count 2 it returns false without asking.
     */
    public boolean isInterLoaded() {
        incrementPlayedGameCount();
        // Reset first, so a false return from any gate reflects this call and not an earlier ready
        // state.
        isInterReady = false;
        Log.i("HwAdsMain", "isHwInterAdLoaded: " + (System.currentTimeMillis() - lastShowAdTime));
        if (System.currentTimeMillis() - preferences.getLong("InstallTime", System.currentTimeMillis()) > Long.parseLong(noadtime) * 1000) {
            // Inside the second condition, && binds before ||, so the game-count rule applies only
            // when interadscount is positive. A non-numeric config value throws
            // NumberFormatException here.
            if (System.currentTimeMillis() - lastShowAdTime < Long.parseLong(hwnoadsinterval) * 1000) {
                // 广告播放间隔小于最短间隔返回false
                Log.i("HwAdsMain", "isHwInterAdLoaded: 20");
            } else if (System.currentTimeMillis() - lastShowAdTime >= Long.parseLong(interadsinteral) * 1000
                    || Integer.parseInt(interadscount) > 0 && playedGameCount >= Integer.parseInt(interadscount)) {
                // 超过插屏间隔时间，或者游戏局数达到设定值
                isInterReady = IronSource.isInterstitialReady();
                Log.i("HwAdsMain", "isHwInterAdLoaded: 30 :" + isInterReady);
                Log.i("HwAdsMain", "isHwInterAdLoaded: " + isInterReady);
                if (isInterReady) {
                    setTrackingLabel("HwAds", "isInterLoaded", "True");
                    return true;
                }
                trackAdShowAndFail("ADJUST_INTER_NOT_READY_TOKEN");
            }
        }
        // The "False" label also covers calls stopped by the time gates, not only calls where
        // IronSource had nothing ready.
        setTrackingLabel("HwAds", "isInterLoaded", "False");
        return isInterReady;
    }

    /**
     * Only the interstitial close handler writes this flag, and it sets it to false.
     */
    public boolean isFacebookInter() {
        Log.i("HwAdsMain", "isFacebookInter: " + isFacebookInter);
        return isFacebookInter;
    }

    /**
     * Tries reward substitution first, then the paced interstitial. When pacing blocks but
     * IronSource already holds an ad, nothing reloads and the ad is kept for a later call. A
     * reload is requested only when nothing is ready.
     */
    public void showInterAd() {
        Log.i("HwAdsMain", "showHwInterAd: ");
        if (isInterChangeToReward()) {
            // Must be set before the video plays, so the close callback reports an interstitial
            // dismissal to the host.
            isInterShowed = true;
            // Counts toward the daily cap interChangeToVideoCount and is persisted, so restarts on
            // the same day keep the count.
            todayWatchTimes++;
            preferencesEditor.putInt("todayWatchTimes", todayWatchTimes);
            preferencesEditor.commit();
            showRewardAd("test");
        } else {
            if (isInterLoaded()) {
                Log.i("HwAdsMain", "showHwInterAd: 111");
                showInter();
            } else {
                if (!IronSource.isInterstitialReady()) {
                    loadHwInterAd();
                    trackAdShowAndFail("ADJUST_INTER_NOT_READY_TOKEN");
                }
            }
        }
    }

    /**
     * A null value is ignored. The current value is appended as "abTest" to every LTV event.
     */
    public void setLtvAbTest(String ltvAbTestValue) {
        Log.i("HwAdsMain", "setLtvAbTest: " + ltvAbTestValue);
        if (ltvAbTestValue != null) {
            ltvAbTest = ltvAbTestValue;
        }
    }


    public boolean isRewardVideoAvailable() {
        return IronSource.isRewardedVideoAvailable();
    }

    /**
     * The scene is kept in memory for the completion label and persisted. lastShowAdTime is
     * stamped even when no video was available, which also delays the next interstitial.
     */
    public void showRewardAd(String rewardTag) {
        // 记录下本次接口调用的场景
        rewardScene = rewardTag;
        Log.i("HwAdsMain", "ShowReward:  Thread id:" + Thread.currentThread().getId());
        preferencesEditor.putString("RewardScene", rewardTag);
        preferencesEditor.commit();

        // 非主线程调用时，转到UI线程播放激励视频
        if ("main".equals(Thread.currentThread().getName())) {
            showReward();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("HwAdsMain", "run: Thread id:" + Thread.currentThread().getId() + " name:" + Thread.currentThread().getName());
                    showReward();
                }
            });
        }
        recordAdImpressionTime();
    }

    //解析数据
    public void parseConfigJson(String dataStr, boolean isFetchServer) {
        // Required keys are conf with ae, af, ab, aa, ad, ac and ce, plus adjust_token,
        // hwImportantToken, hwPurchaseToken and hwShowCloseToken at top level. getString throws
        // when any of these is missing. The catch below then skips all storage and the IronSource
        // start, but fields assigned before the missing key keep their new values in memory. A
        // server answer that fails here goes through retryRequest, as a failed fetch does.
        // Optional keys keep their previous values when absent.
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            // A missing "conf" object throws at once, before any field changes.
            JSONObject conf = jsonObject.getJSONObject("conf");
            interChangeToVideoCount = conf.getString("ae");
            interChangeToVideoIntervalTime = conf.getString("af");
            interadsinteral = conf.getString("ab");
            noadtime = conf.getString("aa");
            hwnoadsinterval = conf.getString("ad");
            interadscount = conf.getString("ac");
            splashAdSwitch = conf.getString("ce");

            Log.i("HwAdsMain", "parseJSONWithJSONObject: " + jsonObject.toString());

            // conf数据
            if (conf.has("md")) {
                // The keys below are optional. An absent key keeps the current value, which may be
                // one loaded from the cache.
                maxBannerID = conf.getString("md");
                Log.i("HwAdsMain", "parseJSONWithJSONObject: createBannerAd:" + maxBannerID);
            }
            if (conf.has("mi")) {
                purchaseTestLog = conf.getString("mi");
            }
            if (conf.has("ci")) {
                admobBannerID = conf.getString("ci");
            }
            if (conf.has("cj")) {
                isBannerIronSourceOrAdmob = conf.getString("cj");
            }
            if (conf.has("ia")) {
                appKey = conf.getString("ia");
            }
            if (conf.has("ib")) {
                ironsourceDebugger = conf.getString("ib");
            }
            if (conf.has("ic")) {
                ironSourceBannerID = conf.getString("ic");
            } else {
                Log.e("HwAdsMain", "告知对接人员，没有banner id");
            }
            if (conf.has("id")) {
                ironsourceInterID = conf.getString("id");
            } else {
                Log.e("HwAdsMain", "告知对接人员，没有inter id");
            }
            if (conf.has("ie")) {
                ironsourceRewardID = conf.getString("ie");
            } else {
                Log.e("HwAdsMain", "告知对接人员，没有reward id");
            }

            // The service-error token is optional, so trackServiceError can still be using an
            // empty token here.
            if (jsonObject.has("hwServiceErrorToken")) {
                hwServiceErrorToken = jsonObject.getString("hwServiceErrorToken");
            }

            // sdk_url
            if (jsonObject.has("sdk_url")) {
                sdk_url = jsonObject.getString("sdk_url");
            }

            // adjust 的变量
            if (jsonObject.has("isAdjustPurchase")) {
                isAdjustPurchase = jsonObject.getString("isAdjustPurchase");
            }
            // Required top-level tokens. A missing key throws here, after the optional fields have
            // already changed.
            appToken = jsonObject.getString("adjust_token");
            hwImportantToken = jsonObject.getString("hwImportantToken");
            hwPurchaseToken = jsonObject.getString("hwPurchaseToken");
            hwShowCloseToken = jsonObject.getString("hwShowCloseToken");
            Log.e("HwAdsMain", "parseJSONWithJSONObject: adjust_token:" + appToken);

            // 存入数据
            preferencesEditor.putString("interChangeToVideoCount", interChangeToVideoCount);
            // Nothing is persisted until every required key has parsed, so the stored config stays
            // complete.
            preferencesEditor.putString("interChangeToVideoIntervalTime", interChangeToVideoIntervalTime);
            preferencesEditor.putString("interadsinteral", interadsinteral);
            preferencesEditor.putString("noadtime", noadtime);
            preferencesEditor.putString("hwnoadsinterval", hwnoadsinterval);
            preferencesEditor.putString("interadscount", interadscount);
            preferencesEditor.putString("maxBannerID", maxBannerID);
            // Only server data marks the cache as present. A local-file parse stores values
            // without it, so retries and the next launch still fetch from the server.
            if (isFetchServer) {
                preferencesEditor.putBoolean("hasMaxServerParams", true);
            }
            preferencesEditor.putString("appKey", appKey);
            preferencesEditor.putString("ironsourceDebugger", ironsourceDebugger);
            preferencesEditor.putString("ironsourceBannerID", ironSourceBannerID);
            preferencesEditor.putString("ironsourceInterID", ironsourceInterID);
            preferencesEditor.putString("ironsourceRewardID", ironsourceRewardID);
            preferencesEditor.putString("purchaseTestLog", purchaseTestLog);
            preferencesEditor.putString("splashAdSwitch", splashAdSwitch);

            preferencesEditor.putString("admobBannerID", admobBannerID);
            preferencesEditor.putString("isBannerMaxOrAdmob", isBannerIronSourceOrAdmob);

            preferencesEditor.putString("adjust_token", appToken);
            preferencesEditor.putString("hwImportantToken", hwImportantToken);
            preferencesEditor.putString("hwPurchaseToken", hwPurchaseToken);
            preferencesEditor.putString("hwShowCloseToken", hwShowCloseToken);
            preferencesEditor.putString("hwServiceErrorToken", hwServiceErrorToken);
            preferencesEditor.putString("sdk_url", sdk_url);
            preferencesEditor.putString("isAdjustPurchase", isAdjustPurchase);


            preferencesEditor.commit();

            // Runs after every successful parse, local or server, so one launch can send this
            // event more than once.
            trackInitAppDayTimes();
            if (!serverParamsLoaded) {
                // 第一次获取到参数后初始化广告
                Log.i("HwAdsMain", "before init sdk");
                // For server data this runs on the OkHttp callback thread. IronSource
                // initialisation is moved to the UI thread, and serverParamsLoaded is set there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initIronSource();  //初始化iron 广告库
                        serverParamsLoaded = true;
                    }
                });
            }
        } catch (Exception e) {
            Log.i("HwAdsMain", "parseJSONWithJSONObject: error " + e.toString());
            e.printStackTrace();
            // A server answer that can't be used is a failed fetch: retry, and fall back to the
            // local file while nothing is cached.
            if (isFetchServer) {
                retryRequest();
            }
        }
    }

    /**
     * Updates only the in-memory field. isInterLoaded and isInterChangeToReward measure their gaps
     * from it.
     */
    public void recordAdImpressionTime() {//记录广告展示时间
        Log.i("HwAdsMain", "onImpressionSuccess");
        lastShowAdTime = System.currentTimeMillis();
    }

    /**
     * Joins non-blank parts with colons. Example: ("HwAds", "isInterLoaded", "True") gives
     * "HwAds:isInterLoaded:True". An action that is null, "" or " " drops both the action and the
     * label, leaving "HwAds".
     */
    public void setTrackingLabel(String category, String action, String label) {
        this.trackingLabel = category;
        if (!(action == null || "".equals(action) || " ".equals(action))) {
            this.trackingLabel += ":" + action;
            if (!(label == null || "".equals(label) || " ".equals(label))) {
                this.trackingLabel += ":" + label;
            }
        }
    }

    /**
     * Only a purchaseLevel containing "HwPurchase" is forwarded. Any other value is ignored
     * without a log.
     */
    public void onPurchaseEvent(String purchaseLevel, String purchaseMoney, String purchaseToken, String productId, int purchaseType, String orderId, String hwAdjustPurchaseEventToken) {
        if (purchaseLevel.contains("HwPurchase")) {
            trackPurchaseVerified(purchaseToken, productId, purchaseType, purchaseMoney, orderId, hwAdjustPurchaseEventToken);
        }
    }

    /**
     * The callback value joins the parts with underscores: "a", "b", "c" gives "a_b_c". The token
     * is also set as the event's order id.
     */
    public void trackAdjustAction(String actionToken, String category, String action, String label) {
        String fullEventString = category + "_" + action + "_" + label;
        if (!actionToken.isEmpty()) {
            AdjustEvent actionEvent = new AdjustEvent(actionToken);
            actionEvent.addCallbackParameter("HWAEO", fullEventString);
            actionEvent.setOrderId(actionToken);
            Adjust.trackEvent(actionEvent);
        } else {
            Log.e("HwAdsMain", "请检查推广AEO事件的Token，是否为空");
        }
    }

    /**
     * Sends a fixed zero-revenue splash entry in the same query-string form as the banner and
     * impression LTV values.
     */
    public void trackSplashAdAnalytics() {
        Log.i("HwAdsMain", "HwSplashSceenAdAnalytic: ");
        String value = "adPlatform=Admob&adtype=SP&adSource=Admob&adRevenue=0" + "&currentTime=" + getTimeStamp() + "&createID=" + randomString(6);
        trackLtvRevenue(value);
    }

    /**
     * When offline the event is dropped, not queued, so counts of show and fail events only
     * reflect online moments.
     */
    public void trackAdShowAndFail(String hwTokenName) {
        if (isNetworkAvailable(appContext)) {//如果有网络的时候
            Log.i("HwAdsMain", "HwAdjustAdShowAndFail: " + hwTokenName);
            AdjustEvent adEvent = new AdjustEvent(hwTokenName);
            Adjust.trackEvent(adEvent);
        }
    }

    /**
     * Uses hwImportantToken as it is at call time, which parseConfigJson has just set.
     */
    public void trackInitAppDayTimes() {
        Log.i("HwAdsMain", "HwInitAppDayTimes: ");
        AdjustEvent initDayTimes = new AdjustEvent(hwImportantToken);
        initDayTimes.addCallbackParameter("hw_open", "0");
        Adjust.trackEvent(initDayTimes);
    }

    /**
     * Builds "<SDKVersion>_<message>_<code>". Example: "timeout" and "4001" give
     * "<SDKVersion>_timeout_4001". Empty parts become "_error" and "_errorCode". Both strings must
     * be non-null.
     */
    public void trackServiceError(String serviceErrorMessage, String serviceErrorResponseCode, String serviceErrorType) {
        // 拼接格式：10.1.2_错误信息_错误码
        Log.i("HwAdsMain", "HwAdjustServiceError: " + hwServiceErrorToken);
        AdjustEvent serviceError = new AdjustEvent(hwServiceErrorToken);
        String value = HwAdsInterface.SDKVersion;
        if (!serviceErrorMessage.isEmpty()) {
            value = value + "_" + serviceErrorMessage;
        } else {
            value = value + "_error";
        }


        if (!serviceErrorResponseCode.isEmpty()) {
            value = value + "_" + serviceErrorResponseCode;
        } else {
            value = value + "_errorCode";
        }

        Log.i("HwAdsMain", "HwAdjustServiceError: " + value);
        serviceError.addCallbackParameter("serviceErrorMessage", value);
        serviceError.addCallbackParameter("serviceErrorType", serviceErrorType);
        Adjust.trackEvent(serviceError);
    }

    public void trackPurchaseLtv(String purchaseMoney) {
        // The persisted flag wins over the in-memory field and defaults to "1" when never stored.
        // purchaseMoney must parse as a double, or NumberFormatException is thrown. Revenue is
        // always reported in USD.
        isAdjustPurchase = preferences.getString("isAdjustPurchase", "1");
        if ("1".equals(isAdjustPurchase)) {
            // Uses the config's purchase token. The amount goes into the callback parameter and,
            // parsed, into the revenue.
            AdjustEvent purchase = new AdjustEvent(hwPurchaseToken);
            purchase.addCallbackParameter("HWPurchase", purchaseMoney);
            purchase.setRevenue(Double.valueOf(purchaseMoney), "USD");
            Adjust.trackEvent(purchase);
        }
    }

    /**
     * Sends no revenue, only the amount as a callback parameter, under the caller's own token.
     */
    public void trackPurchaseEvent(String adjustPurchaseToken, String purchaseMoney) {
        AdjustEvent purchase = new AdjustEvent(adjustPurchaseToken);
        purchase.addCallbackParameter("HWPurchaseEvent", purchaseMoney);
        Adjust.trackEvent(purchase);
    }

    public long getTimeStamp() {
        return System.currentTimeMillis();
    }

    //生产一个随机的字符串
    public String randomString(int length) {
        // Example: length 6 gives six characters drawn from these 36. The result serves as
        // createID to tell apart LTV events sent in the same millisecond.
        String randomKinds = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random rd = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int rn = rd.nextInt(randomKinds.length());
            sb.append(randomKinds.charAt(rn));
        }
        return sb.toString();
    }

    //保留六位小数
    public String formatRevenue(double value) {
        BigDecimal bd1 = new BigDecimal(value);
        String s = bd1.setScale(6, BigDecimal.ROUND_HALF_UP)
                .toPlainString();

        Log.i("HwAdsMain", "getMaxLengthValue: " + s);
        return s;
    }

    private int hwVersionCode;

    /**
     * Queries PackageManager on every call. If the lookup fails, the last cached value is
     * returned, which is 0 before any success.
     */
    public int getVersionCode() {
        PackageManager manager = appContext.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
            hwVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("HwAdsMain", "getVersionCode: " + hwVersionCode);
        return hwVersionCode;
    }

    private String hwVersionName;

    /**
     * Same lookup as getVersionCode. It returns null if the first lookup fails.
     */
    public String getVersionName() {
        PackageManager manager = appContext.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
            hwVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("HwAdsMain", "getVersionName: " + hwVersionName);
        return hwVersionName;
    }

    public void trackLtvRevenue(String value) {
        // Whenever Adjust has an adid, it is copied to IronSource as the user id before each LTV
        // event.
        if (Adjust.getAdid() != null) {
            IronSource.setUserId(Adjust.getAdid());
        }
        AdjustEvent ltvEvent = new AdjustEvent(hwImportantToken);
        String adSdkVersion = "&sdkVersion=" + HwAdsInterface.SDKVersion;
        String adVersionCode = "&appVersionCode=" + getVersionCode();
        String adVersionName = "&appVersionName=" + getVersionName();
        String adAbTestName = "&abTest=" + ltvAbTest;

        // Example: the value "adPlatform=Admob&adtype=SP&..." gets
        // "&sdkVersion=...&appVersionCode=...&appVersionName=...&abTest=..." appended, with abTest
        // empty until setLtvAbTest is called.
        ltvEvent.addCallbackParameter("HwV1LTVRevenue", value + adSdkVersion + adVersionCode + adVersionName + adAbTestName);
        Adjust.trackEvent(ltvEvent);

    }

    public void clearAdValue() {
        String value = null;
    }


    /**
     * 所有广告点击都会调用这里
     */
    public void onAdClick() {
    }


    //ltv 的无校验收入
    public void trackNoVerifyLtv(String purchaseParam) {
        // Sends the purchase details string unverified, under the same important token as LTV
        // revenue.
        Log.i("HwAdsMain", "HwAdjustPurchaseLTVNoVerify: " + purchaseParam);
        AdjustEvent noVerifyEvent = new AdjustEvent(hwImportantToken);
        noVerifyEvent.addCallbackParameter("HwNoVerfy", purchaseParam);
        Adjust.trackEvent(noVerifyEvent);
    }


    // =================================================================================================================Banner======================
    public void setBannerListener(HwAdsBannerListener bannerListener) {
        // The three setters only store references. Events that fire before a listener is set are
        // not replayed.
        this.bannerListener = bannerListener;
    }

    // 自定义插屏广告监听的SetListener接口，供上层应用调用
    public void setInterstitialListener(HwAdsInterstitialListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    // 自定义激励视频广告监听的SetListener接口，供上层应用调用
    public void setRewardVideoListener(HwAdsRewardVideoListener rewardVideoListener) {
        this.rewardVideoListener = rewardVideoListener;
    }

    // ==================================================================================================================逻辑相关函数======================================
    // 初始化IronSource SDK
    private void initIronSource() {
        // The debugger flag is reread from preferences, so it always reflects the last stored
        // config.
        ironsourceDebugger = preferences.getString("ironsourceDebugger", "0");
        if ("1".equals(ironsourceDebugger)) {
            IntegrationHelper.validateIntegration(activity);
        }
        if (Adjust.getAdid() != null) {
            Log.i("HwAdsMain", "Adjust.getAdid: " + Adjust.getAdid());
            IronSource.setUserId(Adjust.getAdid());
        }
        IronSource.init(activity, appKey);
        // After this init completes, the callback sets up rewarded video, interstitial, banner and
        // impression listeners. The init event is sent only on the first launch of a day.
        IronSource.init(activity, appKey, new InitializationListener() {
            @Override
            public void onInitializationComplete() {
                Log.i("HwAdsMain", "onInitializationComplete: ");
                initRewardVideo();
                initInterstitial();
                // 创建banner对象并缓存下来
                createIronSourceBanner();
                addImpressionListener();
                // Reads the flag init stored for this launch. The default true covers a missing
                // value.
                boolean isNewDay = preferences.getBoolean("hwIsNewDay", true);
                if (isNewDay) {
                    Log.i("HwAdsMain", "isNewDay: hwAdInitSuccess");
                    trackAdShowAndFail(hwInitToken);
                }
            }
        });
    }

    /**
     * Example: a short id without "http" becomes the base URL plus "?appid=<id>", then
     * "&country=US&hwABtest=0". Longer values or full URLs, such as retryRequest's fallback, are
     * used as given and still get country and abTest appended.
     */
    private void initHwSdk(String urlAddress, String abTestStr) {
        Log.i("HwAdsMain", "onCreate: initHwSDK");
        // Both conditions must hold; an id of 20 or more characters is treated as a complete URL.
        if (!urlAddress.contains("http") && urlAddress.length() < 20) {
            urlAddress = "https://console.adconfig.example/advertise/tab_json?appid=" + urlAddress;
        }
        // 获取国家ISO编号，例如"US"
        String countryStr = getCountryCode(appContext);
        // 国家代码不是两位时传-1
        if (countryStr.length() != 2) {
            // A locale without a two-letter region, such as one that sets only a language, sends
            // "-1".
            countryStr = "-1";
        }
        urlAddress = urlAddress + "&country=" + countryStr;

        // abTest defaults to "0", so the parameter is present unless null is passed in.
        if (abTestStr != null) {
            urlAddress = urlAddress + "&hwABtest=" + abTestStr;
        }
        Log.i("HwAdsMain", "onCreate: strURl:" + urlAddress);
        requestInitDataUrl(urlAddress);
    }

    private String appToken = "";

    /**
     * Adjust runs in the production environment with verbose logging and background sending. Its
     * listeners only log.
     */
    private void initAdjust() {
        String appEnvironment = "production";
        AdjustConfig config = new AdjustConfig(appContext, appToken, appEnvironment);
        Log.i("HwAdsMain", "Init: AppToken：" + appToken);
        Log.i("HwAdsMain", "environment: " + appEnvironment);
        config.setLogLevel(LogLevel.VERBOSE);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.i("HwAdsMain", "onAttributionChanged: " + attribution.toString());
            }
        });


        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                Log.i("HwAdsMain", "onFinishedEventTrackingSucceeded: " + eventSuccessResponseData.toString());
            }
        });

        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                Log.i("HwAdsMain", "onFinishedEventTrackingFailed: " + eventFailureResponseData.toString());
            }
        });

        config.setDefaultTracker("AJHwAds");
        config.setSendInBackground(true);
        Adjust.onCreate(config);
        // Registered once per process, because init runs once. It feeds resume and pause of every
        // activity in the app to Adjust.
        activity.getApplication().registerActivityLifecycleCallbacks(new AdjustLifecycleObserver());
    }

    /**
     * Only resume and pause matter to Adjust here; the other lifecycle events are left empty.
     */
    private static final class AdjustLifecycleObserver implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            Log.i("HwAdsMain", "onActivityResumed: ");
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            Log.i("HwAdsMain", "onActivityPaused: ");
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }


    /**
     * Returns the region of the configured locale. It can be empty when the locale has no region.
     */
    private final String getCountryCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getCountry();
    }


    private String gameBrainUrl = "";

    private void requestInitDataUrl(String urlAddress) {
        // Kept in a field so that retryRequest repeats the same URL, including country and abTest.
        gameBrainUrl = urlAddress;
        if (isNetworkAvailable(appContext)) {//如果有网络的时候
            Log.i("HwAdsMain", "InitSDK: network available");
            requestServerParams(gameBrainUrl);
        } else {
            // 没有网络时5秒后重试
            Handler handler = new Handler();
            // While offline, this retries every 5 s with no limit. The Handler binds to the
            // calling thread's Looper, so the caller must be on a Looper thread.
            handler.postDelayed(new Runnable() {
                public void run() {
                    Log.i("HwAdsMain", "InitSDK: network not available");
                    requestInitDataUrl(urlAddress);
                }
            }, 5000);
        }
    }

    /**
     * A null context, a missing ConnectivityManager, or no connected active network all count as
     * offline.
     */
    private boolean isNetworkAvailable(Context context) {
        if (context == null) {
            Log.i("HwAdsMain", "context:== null");
            return false;
        } else {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            if (networkinfo == null || !networkinfo.isConnected()) {
                return false;

            }
            return true;
        }

    }


    // 判断是否是新的一天，是则记录本次登录时间
    private boolean isNewDay() {
        // Compares dates in the device time zone. On first run the stored value is 0, which
        // formats to a different date, so the answer is true. Example: last launch 23:59, now
        // 00:01 the next day, gives a new day. A true answer also saves this launch time.
        long currentTimeMills = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = simpleDateFormat.format(currentTimeMills);
        // 获取SP中存储的上次登录时刻，默认0
        long lastLoginTimeMills = preferences.getLong("LastLoginTime", 0L);
        String lastLoginTime = simpleDateFormat.format(lastLoginTimeMills);
        Log.i("HwAdsMain", "isNewDay: lastLoginTime:" + lastLoginTime);
        Log.i("HwAdsMain", "isNewDay: currentTime:" + currentTime);
        Log.i("HwAdsMain", "isNewDay: currentTime.equals(lastLoginTime):" + currentTime.equals(lastLoginTime));
        if (!currentTime.equals(lastLoginTime)) {
            // 存储此时时刻这个新的时间戳
            preferencesEditor.putLong("LastLoginTime", currentTimeMills);
            preferencesEditor.commit();
            return true;
        }
        return false;
    }

    /**
     * Exceptions thrown while building or sending the request are only logged, not retried.
     */
    private void requestServerParams(String urlAddress) {
        try {
            Log.i("HwAdsMain", "Time2 parseServerParams");
            parseServerParams(urlAddress);
        } catch (Exception e) {
            Log.i("HwAdsMain", "initHwSDK: " + e.toString());
            e.printStackTrace();
        }
    }

    // 本地读取json文件
    private void loadLocalConfig(boolean isInit) {
        // With isInit true it only checks that the asset's gb_id matches configAppId; otherwise it
        // also applies the file as config through parseConfigJson without marking the cache. A
        // missing, unreadable or mismatched file posts a dialog and throws a RuntimeException.
        try {
            Log.i("HwAdsMain", "本地JSON----");
            //获得assets资源管理器
            AssetManager assetManager = appContext.getAssets();
            // The asset is read as UTF-8, and its lines are joined without separators before the
            // JSON parse.
            InputStreamReader inputStreamReader = new InputStreamReader(assetManager.open("hw-services.json"), "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            bufferedReader.close();
            inputStreamReader.close();
            String data = result.toString();
            JSONObject jsonObject = new JSONObject(data);
            String gbId = jsonObject.getString("gb_id");
            Log.i("HwAdsMain", "hw-services文件的GBID" + gbId);
            Log.i("HwAdsMain", "初始化传进来文件的GBID" + configAppId);
            if (gbId.equals(configAppId)) {
                Log.i("HwAdsMain", "本地JSON----" + data);
                if (!isInit) {
                    parseConfigJson(data, false);
                }
            } else {
                Log.e("HwAdsMain", "hw-services文件的GBID和初始化传的GBID不符");
                showErrorDialog("hw-services文件的GBID和初始化传的GBID不符");
                // GBID不符，crash app
                throw new RuntimeException("Test Crash");
            }
        } catch (IOException | JSONException e) {
            Log.e("HwAdsMain", "请在assets目录下添加hw-services.json文件");
            showErrorDialog("请在assets目录下添加hw-services.json文件");
            throw new RuntimeException("Test Crash");
        }
    }

    /**
     * Posts to the UI thread, so it can be called from worker threads.
     */
    private void showErrorDialog(String showContent) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示")
                        .setMessage(showContent)
                        .setPositiveButton("确定", null).show();
            }
        });
    }

    /**
     * Sends one asynchronous GET. Below Lollipop no request is made and the local file is applied
     * instead. Callbacks run on an OkHttp worker thread: transport failures and non-2xx answers
     * both retry and report a service error, and a 2xx body goes to parseConfigJson as server
     * data.
     */
    private void parseServerParams(String url) throws Exception {
        Log.i("HwAdsMain", "parseServerParams: " + url);

        Log.i("HwAdsMain", "parseServerParams: request is null");
        // "Connection: close" asks the server not to keep the socket open after each config fetch.
        request = new Request.Builder().addHeader("Connection", "close").url(url).build();
        if (httpClient == null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Log.i("HwAdsMain", "parseServerParams: 系统版本过低");
                loadLocalConfig(false);
                return;
            }
            Log.i("HwAdsMain", "parseServerParams: okHttpClient is null");
            httpClient = new OkHttpClient();
        }
        Call call = httpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("HwAdsMain", "onFailure: " + e.toString());
                retryRequest();
                Log.e("HwAdsMain", "新增的token===onFailure: " + hwServiceErrorToken);

                // Fixed code "4001" and type "2001" mark transport failures. Non-2xx answers send
                // the real HTTP code with the same type.
                trackServiceError(e.toString(), "4001", "2001");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {

                    Headers headers = response.headers();
                    for (int i = 0; i < headers.size(); i++) {
                        System.out.println(headers.name(i) + ": " + headers.value(i));
                        Log.i("HwAdsMain", "onResponse: header " + headers.value(i));
                    }

                    Log.i("HwAdsMain", "run: threadid:" + Thread.currentThread().getId());
                    // string() reads the whole body and closes the response.
                    String responseBody = response.body().string();
                    parseConfigJson(responseBody, true);
                } else {
                    retryRequest();
                    Log.e("HwAdsMain", "新增的token===onResponse Failure: " + hwServiceErrorToken);

                    String code = String.valueOf(response.code());
                    trackServiceError(response.message(), code, "2001");
                    Log.e("HwAdsMain", "onResponse Failure: " + response.message());
                    Log.e("HwAdsMain", "onResponse Failure: " + response.code());
                    // Only the failure path closes the response here; the success path's body read
                    // already releases it.
                    response.close();
                }
            }
        });
    }

    //json 请求失败或者返回不成功时，重新请求
    private void retryRequest() {
        // Increments the daily count and persists it first, so the limits below hold across
        // restarts on the same day.
        hwRequestTimes++;
        preferencesEditor.putInt("todayRequestTimes", hwRequestTimes);
        preferencesEditor.commit();

        boolean hasMaxParams = preferences.getBoolean("hasMaxServerParams", false);
        Log.i("HwAdsMain", "requestAgain: " + hwRequestTimes);
        // With a cache, counts 1 and 2 schedule a retry and 3 stops. Without a cache, the local
        // file is applied on each failure and retries go on up to count 4; count 5 stops.
        if (hasMaxParams) {
            if (hwRequestTimes > 2) {
                return;
            }
        } else {
            //没有缓存的参数，先使用本地配置文件
            loadLocalConfig(false);
            if (hwRequestTimes > 4) {
                return;
            }
        }
        // Callers are usually on the OkHttp thread, and the Handler needs a Looper, so the 15 s
        // delay is scheduled from the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /*
                 * 延迟15s 再请求params
                 */
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Log.i("HwAdsMain", "initHwSDK:" + gameBrainUrl);
                        boolean hasMaxParams = preferences.getBoolean("hasMaxServerParams", false);
                        // Built from sdk_url as it is now, which may be a value just loaded from
                        // the local file.
                        String fallbackUrl = "https://" + sdk_url + "/advertise/tab_json?appid=" + configAppId;
                        // 多次失败后改用备用地址
                        if (hasMaxParams) {
                            // The count is at least 1 by now, so with a cache every retry uses the
                            // fallback URL.
                            if (hwRequestTimes >= 1) {
                                initHwSdk(fallbackUrl, abTest);
                            } else {
                                requestServerParams(gameBrainUrl);
                            }
                        } else {
                            // Without a cache, count 1 repeats the original URL, and counts 2 to 4
                            // use the fallback.
                            if (hwRequestTimes >= 2) {
                                initHwSdk(fallbackUrl, abTest);
                            } else {
                                requestServerParams(gameBrainUrl);
                            }
                        }
                    }
                }, 15000);
            }
        });
    }


    /**
     * 增加局数，并保存到SP
     */
    private void incrementPlayedGameCount() {
        // Persisted at once, so the interstitial game count survives a restart on the same day.
        playedGameCount++;
        preferencesEditor.putInt("playedGameCount", playedGameCount);
        preferencesEditor.commit();
    }

    /**
     * 插屏是否转为激励视频：
     * 1、激励视频已加载；
     * 2、本日转换次数小于interChangeToVideoCount；
     * 3、距离上次广告播出时间大于interChangeToVideoIntervalTime（分钟）；
     */
    private boolean isInterChangeToReward() {
        // The log line parses both config strings, so a non-numeric value throws before any check.
        // Example: count "2", interval "3", no substitution yet today, last ad 200 s ago: 200000 >
        // 180000 gives true. With the default count "0" it is always false.
        Log.i("HwAdsMain", "isInterChangeToReward: isHwRewardAdLoaded  todayWatchTimes:" + todayWatchTimes
                + " Integer.parseInt(interChangeToVideoCount):" + Integer.parseInt(interChangeToVideoCount)
                + " System.currentTimeMillis() - lastShowAdTime:" + (System.currentTimeMillis() - lastShowAdTime)
                + " Integer.parseInt(interChangeToVideoIntervalTime):" + Integer.parseInt(interChangeToVideoIntervalTime));
        // 判断广告加载状态
        if (isRewardVideoAvailable()) {
            if (todayWatchTimes < Integer.parseInt(interChangeToVideoCount)) {
                // The interval is in minutes, converted to milliseconds with int arithmetic.
                if (System.currentTimeMillis() - lastShowAdTime > Integer.parseInt(interChangeToVideoIntervalTime) * 60 * 1000) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 购买打点
     *
     * @param productId           购买选择物品的商品ID
     * @param orderId             订单ID，以GPA开头
     * @param purchaseMoney       购买的金额
     * @param purchaseType        购买的途径类型
     * @param purchaseToken       购买凭证
     * @param purchaseAdjustToken 额外的Adjust购买事件token，可为空
     */
    private void trackPurchaseVerified(String purchaseToken, String productId, int purchaseType, String purchaseMoney, String orderId, String purchaseAdjustToken) {
        // orderId must contain "GPA" anywhere in the string. The checks below treat only "" as
        // empty, and null arguments throw. purchaseMoney must parse as a double for the Firebase
        // step.
        if (!orderId.contains("GPA")) {
            Log.e("HwAdsMain", "订单ID传的不对，应该是以GPA开头的字符串");
            return;
        }
        // 确认参数
        if ("".equals(purchaseToken) || "".equals(productId) || "".equals(purchaseType) || "".equals(purchaseMoney) || "".equals(orderId)) {
            // purchaseType is an int, so its comparison with "" is always false; the check rests
            // on the string arguments.
            Log.e("HwAdsMain", "请检查传的参数，是否有空的参数传递进来了，除了adjustDifferentPurchaseToken允许为空，其他的参数都不应该是空的");
            return;
        }
        Log.i("HwAdsMain", "queryPurchases  secondVerify: purchaseToken:" + purchaseToken + "    productId:" + productId + " purchaseType:" + purchaseType + " number:" + purchaseMoney);
        // Example:
        // "productId=p1&orderId=GPA.1&money=0.99&purchaseType=1&purchaseToken=t&sdkVersion=...&appVersion=42".
        String buyValue = "productId=" + productId + "&orderId=" + orderId + "&money=" + purchaseMoney + "&purchaseType=" + purchaseType + "&purchaseToken=" + purchaseToken + "&sdkVersion=" + HwAdsInterface.SDKVersion + "&appVersion=" + getVersionCode();
        trackNoVerifyLtv(buyValue);
        trackPurchaseLtv(purchaseMoney);
        // The extra Adjust event is sent only when a token longer than five characters is
        // supplied.
        if (purchaseAdjustToken != null && purchaseAdjustToken.length() > 5) {
            trackPurchaseEvent(purchaseAdjustToken, purchaseMoney);
        }

        // purchaseType is passed to Firebase as a string category. The amount is parsed again, so
        // a non-numeric value throws here after the Adjust events are already sent.
        logFirebasePurchase(productId, orderId, Double.valueOf(purchaseMoney), purchaseType + "");
    }

    /**
     * Must run on the UI thread, which showRewardAd ensures. The show event is sent right after
     * the show call, before any playback callback.
     */
    private void showReward() {
        Log.i("HwAdsMain", "showReward: " + IronSource.isRewardedVideoAvailable());
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo();
            trackAdShowAndFail("ADJUST_REWARD_SHOW_TOKEN");
        } else {
            trackAdShowAndFail("ADJUST_REWARD_NOT_READY_TOKEN");
        }
    }


    /**
     * The listener is installed once, after IronSource initialisation. It drives the reward state
     * machine through needSendRewardCallback, isRewardShow, isRewardClosedFirst and isInterShowed.
     */
    private void initRewardVideo() {
        IronSource.setRewardedVideoListener(
                new RewardedVideoListener() {
                    @Override
                    public void onRewardedVideoAdOpened() {
                        Log.i("HwAdsMain", "onRewardedVideoAdOpened: ");
                        needSendRewardCallback = true;

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        Log.i("HwAdsMain", "onRewardedVideoAdClosed: " + "needSendReawardCallBack :" + needSendRewardCallback);
                        // Both the close and the reward event can arrive. needSendRewardCallback
                        // is re-armed on open and start, and it lets only the first of the two
                        // post. If close comes first, isRewardShow is still false, so only
                        // onRewardedVideoClosed is sent, and a later reward event reports the
                        // completion on its own (not for an interstitial turned into a video).
                        if (needSendRewardCallback) {
                            Log.i("HwAdsMain", "onAdHidden: postRewardCloseCallBack");
                            isRewardClosedFirst = !isRewardShow && !isInterShowed;
                            postRewardCloseCallback();
                            needSendRewardCallback = false;
                        }
                        // lastShowAdTime is stamped on every close, even when no callback was
                        // sent.
                        recordAdImpressionTime();
                    }

                    @Override
                    public void onRewardedVideoAvailabilityChanged(boolean available) {
                        Log.i("HwAdsMain", "onRewardedVideoAvailabilityChanged: " + available);
                        // onRewardedVideoLoadSuccess is forwarded on every availability change,
                        // including a change to unavailable.
                        rewardReloadTimes = 0;
                        if (null != rewardVideoListener) {
                            rewardVideoListener.onRewardedVideoLoadSuccess();
                        }
                    }

                    @Override
                    public void onRewardedVideoAdStarted() {
                        Log.i("HwAdsMain", "onRewardedVideoAdStarted: ");
                        needSendRewardCallback = true;
                        if (null != rewardVideoListener) {
                            rewardVideoListener.onRewardedVideoStarted();
                        }
                    }

                    @Override
                    public void onRewardedVideoAdEnded() {
                        Log.i("HwAdsMain", "onRewardedVideoAdEnded: ");
                    }

                    @Override
                    public void onRewardedVideoAdRewarded(Placement placement) {
                        Log.i("HwAdsMain", "onRewardedVideoAdRewarded: ");
                        // Set before the check below, so that postRewardCloseCallback reports
                        // completion when the reward event comes first.
                        isRewardShow = true;
                        if (needSendRewardCallback) {
                            Log.i("HwAdsMain", "onUserRewarded: postRewardCloseCallBack");
                            postRewardCloseCallback();
                            needSendRewardCallback = false;
                        } else {
                            // The close came first: the reward is reported on its own, and
                            // isRewardShow is cleared so that it can't complete a later video.
                            isRewardShow = false;
                            if (isRewardClosedFirst) {
                                isRewardClosedFirst = false;
                                setTrackingLabel("HwAds", "RewardShowSuccess", rewardScene);
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.onRewardedVideoCompleted();
                                }
                            }
                        }
                    }

                    @Override
                    public void onRewardedVideoAdShowFailed(IronSourceError error) {
                        Log.i("HwAdsMain", "onRewardedVideoAdShowFailed: " + error.getErrorMessage().toString());
                        // 播放失败，置未完成观看
                        isRewardShow = false;
                        // The host receives only onRewardedVideoClosed for a failed show, never a
                        // completion.
                        if (rewardVideoListener != null) {
                            Log.i("HwAdsMain", "onAdDisplayFailed: onRewardedVideoPlaybackError");
                            rewardVideoListener.onRewardedVideoClosed();
                        }
                    }

                    @Override
                    public void onRewardedVideoAdClicked(Placement placement) {
                        Log.i("HwAdsMain", "onRewardedVideoAdClicked: ");
                        onAdClick();
                        if (null != rewardVideoListener) {
                            rewardVideoListener.onRewardedVideoClicked();
                        }
                    }
                });
    }

    /**
     * Without an interstitial id of at least five characters, no listener is installed and nothing
     * loads. Later interstitial calls then find IronSource never ready.
     */
    private void initInterstitial() {
        if (TextUtils.isEmpty(ironsourceInterID)) {
            return;
        }
        if (ironsourceInterID != null && ironsourceInterID.length() < 5) {
            return;
        }

        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                Log.i("HwAdsMain", "onInterstitialAdReady: ");
                interReloadTimes = 0;
                if (null != interstitialListener) {
                    interstitialListener.onInterstitialLoaded();
                }
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                Log.i("HwAdsMain", "onInterstitialAdLoadFailed: " + ironSourceError.getErrorMessage().toString());
                interReloadTimes++;
                if (null != interstitialListener) {
                    interstitialListener.onInterstitialFailed();
                }
                // 加载失败后按2的失败次数次幂秒重新加载，最大间隔64秒
                long milliSeconds = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0, Math.min(6, interReloadTimes)));
                // Example: after the third failure the delay is 2^3 s = 8000 ms. From the sixth
                // failure on it stays at 64 s, until onInterstitialAdReady resets the count.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        IronSource.loadInterstitial();
                        trackAdShowAndFail(hwInterLoadToken);
                    }
                }, milliSeconds);
            }

            @Override
            public void onInterstitialAdOpened() {
                Log.i("HwAdsMain", "onInterstitialAdOpened: ");
                if (null != interstitialListener) {
                    interstitialListener.onInterstitialShown();
                }
                recordAdImpressionTime();
            }

            @Override
            public void onInterstitialAdClosed() {
                Log.i("HwAdsMain", "onInterstitialAdClosed: ");
                //广告关闭后，预加载下一个广告
                isFacebookInter = false;
                // Preloads the next interstitial as soon as one closes, so a later isInterLoaded
                // can find one ready.
                loadHwInterAd();
                if (null != interstitialListener) {
                    interstitialListener.onInterstitialDismissed(false);
                }
                recordAdImpressionTime();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                Log.i("HwAdsMain", "onInterstitialAdShowSucceeded: ");
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                Log.i("HwAdsMain", "onInterstitialAdShowFailed: ");
                // A failed show reloads at once, without backoff, and the host sees it as a
                // dismissal.
                IronSource.loadInterstitial();
                trackAdShowAndFail(hwInterLoadToken);
                if (null != interstitialListener) {
                    interstitialListener.onInterstitialDismissed(false);
                }
            }

            @Override
            public void onInterstitialAdClicked() {
                Log.i("HwAdsMain", "onInterstitialAdClicked: ");
                onAdClick();
                if (null != interstitialListener) {
                    interstitialListener.onInterstitialClicked();
                }
            }
        });
        // The first load is requested right after the listener is set, so load callbacks reach it.
        IronSource.loadInterstitial();
        trackAdShowAndFail(hwInterLoadToken);
    }

    /**
     * Lowercases, removes underscores, then picks the first name in the order below that the
     * string contains; unmatched names are returned normalised. Example: "Some_Unity_Adapter"
     * becomes "someunityadapter", which maps to "UnityAds". A name containing both "pangle" and
     * "admob" maps to "CSJ".
     */
    private String mapNetworkNameValue(String networkName) {
        String adNetwork = networkName;
        adNetwork = adNetwork.toLowerCase();
        adNetwork = adNetwork.replaceAll("_", "");

        if (adNetwork.contains("pangle")) {
            adNetwork = "CSJ";
        } else if (adNetwork.contains("unity")) {
            adNetwork = "UnityAds";
        } else if (adNetwork.contains("google ad manager")) {
            adNetwork = "Google Ad Manager";
        } else if (adNetwork.contains("admob")) {
            adNetwork = "Admob";
        } else if (adNetwork.contains("adcolony")) {
            adNetwork = "AdColony";
        } else if (adNetwork.contains("facebook") || adNetwork.contains("meta")) {
            adNetwork = "Facebook";
        } else if (adNetwork.contains("inmobi")) {
            adNetwork = "InMobi";
        } else if (adNetwork.contains("ironsource")) {
            adNetwork = "IronSource";
        } else if (adNetwork.contains("vungle")) {
            adNetwork = "Vungle";
        } else if (adNetwork.contains("fyber") || adNetwork.contains("dt exchange")) {
            adNetwork = "Fyber";
        } else if (adNetwork.contains("tapjoy")) {
            adNetwork = "Tapjoy";
        } else if (adNetwork.contains("mintegral")) {
            adNetwork = "Mintegral";
        } else if (adNetwork.contains("chartboost")) {
            adNetwork = "Chartboost";
        } else if (adNetwork.contains("smaato")) {
            adNetwork = "Smaato";
        } else if (adNetwork.contains("applovin")) {
            adNetwork = "AppLovin";
        }
        return adNetwork;
    }

    // =====================================================插屏========================================================================================================
    //默认加载ironsource的插屏广告
    private void loadHwInterAd() {
        // Every load request is also reported as a load event when online.
        Log.i("HwAdsMain", "loadHwInterAd: ");
        IronSource.loadInterstitial();
        trackAdShowAndFail(hwInterLoadToken);
    }

    private void showInter() {
        Log.i("HwAdsMain", "showInter: ");
        if (IronSource.isInterstitialReady()) {
            Log.i("HwAdsMain", "showInter: inter is ready");
            // The show call is posted to the UI thread, but the bookkeeping below runs at once on
            // the calling thread, before the ad opens.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IronSource.showInterstitial();
                }
            });
            // Resets the game count only in memory; the next incrementPlayedGameCount writes 1 to
            // preferences.
            playedGameCount = 0;
            recordAdImpressionTime();
            trackAdShowAndFail("ADJUST_INTER_SHOW_TOKEN");
        } else {
            Log.i("HwAdsMain", "showInter: inter is not ready reload");
            IronSource.loadInterstitial();
            trackAdShowAndFail(hwInterLoadToken);
            trackAdShowAndFail("ADJUST_INTER_NOT_READY_TOKEN");
        }
    }

    /**
     * Builds a new AdView on every call and starts its load. The same listener pattern as
     * IronSource applies: failures back off by 2^min(5, n) seconds, so the first failure waits 2 s
     * and the fifth and later wait 32 s.
     */
    private void createAdmobBannerView() {
        Log.i("HwAdsMain", "loadAdmobBanner: ");
        // An empty id is only logged; the view is still built and requested.
        if (admobBannerID == null || admobBannerID.isEmpty()) {
            Log.i("HwAdsMain", "banner id 为空，告知对接人员: ");
        }
        // The new view is not loaded yet, so showAdmobBanner must not attach it until onAdLoaded.
        isAdmobBannerLoaded = false;
        bannerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        Log.i("HwAdsMain", "requestBanner: 111111111111111");
        adMobBannerAdView = new AdView(appContext);
        adMobBannerAdView.setAdUnitId(admobBannerID);
        Log.i("HwAdsMain", "requestBanner: 22222222222222222");
        adMobBannerAdView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.i("HwAdsMain", "Banner onAdClosed: ");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.i("HwAdsMain", "Banner onAdFailedToLoad: " + loadAdError.getCode());
                isAdmobBannerLoaded = false;
                bannerReloadTimes++;
                // 加载失败后按2的失败次数次幂秒重新加载，最大间隔32秒
                long milliSeconds = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0, Math.min(5, bannerReloadTimes)));
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        requestAdmobBanner();
                    }
                }, milliSeconds);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.i("HwAdsMain", "Banner onAdOpened: ");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("HwAdsMain", "a Banner onAdLoaded: ");
                // Clears the shared backoff count and records the mediation adapter, which the
                // paid-event handler passes on to Firebase.
                bannerReloadTimes = 0;
                isAdmobBannerLoaded = true;

                // 记录实际填充广告的聚合适配器对应的广告平台名
                mediationAdapterName = mapNetworkNameValue(adMobBannerAdView.getResponseInfo().getMediationAdapterClassName());
                if (null != bannerListener) {
                    bannerListener.onBannerLoadSuccess();
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.i("HwAdsMain", "onAdClicked: ");
                onAdClick();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.i("HwAdsMain", "Banner onAdImpression: 111111111111");
                // Captures the adapter name as it is at this impression for the Firebase event.
                // The Adjust value reads the class name again at payment time.
                final String adNetworkName = mediationAdapterName;
                // A new paid-event listener replaces the previous one at each impression.
                adMobBannerAdView.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        Log.i("HwAdsMain", "Banner onPaidEvent: " + "micros:" + adValue.getValueMicros() + " cuurencyCode:" + adValue.getCurrencyCode() + " precisionType:" + adValue.getPrecisionType()
                                + " classname：" + adMobBannerAdView.getResponseInfo().getMediationAdapterClassName());
                        String adSource = adMobBannerAdView.getResponseInfo().getMediationAdapterClassName();
                        // Micros are divided by one million. Example: 1500 micros gives 0.0015,
                        // formatted as "0.001500".
                        float cpm = adValue.getValueMicros() * 1.0f / 1000000;
                        String webLtv = "adPlatform=Admob" + "&adtype=Banner&adSource=" + adSource + "&adRevenue=" + formatRevenue(cpm) + "&currentTime=" + getTimeStamp() + "&createID=" + randomString(6);
                        trackLtvRevenue(webLtv);
                        formatRevenue(cpm);
                        clearAdValue();
                        logFirebaseAdValueEvent(adValue, adNetworkName);
                    }
                });
            }
        });
        Log.i("HwAdsMain", "requestBanner: 3333333333333333");
        requestAdmobBanner();
    }

    /**
     * Does nothing while the banner is loaded. The request object and size are shared by every
     * AdView this manager builds.
     */
    private void requestAdmobBanner() {
        Log.i("HwAdsMain", "requestAdmobBanner: ");
        if (isAdmobBannerLoaded) {
            //loaded
        } else {
            // bannerAdRequest is built once per manager. The ad size and bannerRealHeight are
            // computed only on this first pass and are reused afterwards: an AdView built later
            // takes the same size, once, before its first load.
            if (bannerAdRequest == null) {
                bannerAdRequest = new AdRequest.Builder().build();
                Log.i("HwAdsMain", "requestBanner: 44444444444444");
                bannerAdSize = getAdSize();
                bannerRealHeight = bannerAdSize.getHeightInPixels(appContext);
                Log.i("HwAdsMain", "requestAdmobBanner: " + bannerRealHeight);
                adMobBannerAdView.setAdSize(bannerAdSize);
                Log.i("HwAdsMain", "requestBanner: 55555555555555555");
            } else if (adMobBannerAdView.getAdSize() == null) {
                adMobBannerAdView.setAdSize(bannerAdSize);
            }
            adMobBannerAdView.loadAd(bannerAdRequest);
        }
    }

    /**
     * Converts the screen width in pixels to dp for the adaptive size. Example: 1080 px at density
     * 2.75 gives 392 dp, because the cast truncates 392.7.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        if (widthPixels == 0f) {
            widthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(appContext, adWidth);
    }

    private void reloadAdmobBanner() {
        // The AdMob id must be non-empty after trimming and at least five characters long, or no
        // view is built.
        if (TextUtils.isEmpty(admobBannerID.trim())) {
            return;
        }
        if (admobBannerID != null && admobBannerID.length() < 5) {
            return;
        }

        if (adMobBannerAdView == null) {
            Log.i("HwAdsMain", "creatAdmobBanner: 1111111111111");
        }
        createAdmobBannerView();
    }


    /**
     * Creates the layout only once, with SMART size, and reuses it. The load event is sent on
     * every call, even when loadIronSourceBannerView returns early because the banner is loaded.
     */
    private void createIronSourceBanner() {//加载IronSource Banner
        if (TextUtils.isEmpty(ironSourceBannerID)) {
            return;
        }
        if (ironSourceBannerID != null && ironSourceBannerID.length() < 5) {
            return;
        }
        if (ironSourceBannerLayout == null) {
            ironSourceBannerLayout = IronSource.createBanner(activity, ISBannerSize.SMART);
            ironSourceBannerLayout.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    Log.i("HwAdsMain", "onBannerAdLoaded: ");
                    bannerReloadTimes = 0;
                    isBannerLoaded = true;
                    if (null != bannerListener) {
                        bannerListener.onBannerLoadSuccess();
                    }
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError error) {
                    Log.i("HwAdsMain", "onBannerAdLoadFailed: " + error.getErrorMessage().toString());
                    isBannerLoaded = false;
                    bannerReloadTimes++;
                    // 加载失败后按2的失败次数次幂秒重新加载，最大间隔32秒
                    long milliSeconds = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0, Math.min(5, bannerReloadTimes)));

                    if (null != bannerListener) {
                        bannerListener.onBannerLoadFailed();
                    }
                    // The retry loads the same layout after 2^min(5, n) seconds: 2 s after the
                    // first failure, 32 s from the fifth.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            IronSource.loadBanner(ironSourceBannerLayout);
                            trackAdShowAndFail(hwBannerLoadToken);
                        }
                    }, milliSeconds);
                }

                @Override
                public void onBannerAdClicked() {
                    onAdClick();
                    Log.i("HwAdsMain", "onBannerAdClicked: ");
                }

                @Override
                public void onBannerAdScreenPresented() {
                    Log.i("HwAdsMain", "onBannerAdScreenPresented: ");
                }

                @Override
                public void onBannerAdScreenDismissed() {
                    Log.i("HwAdsMain", "onBannerAdScreenDismissed: ");
                }

                @Override
                public void onBannerAdLeftApplication() {
                    Log.i("HwAdsMain", "onBannerAdLeftApplication: ");
                }
            });
        }
        loadIronSourceBannerView();
        trackAdShowAndFail(hwBannerLoadToken);
    }

    private void loadIronSourceBannerView() {
        Log.i("HwAdsMain", "loadBanner: ");
        // A loaded banner is not attached or loaded again.
        if (isBannerLoaded) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        ironSourceBannerLayout.setLayoutParams(layoutParams);

        ironSourceBannerLayout.setBackgroundColor(bannerColor);
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The banner is attached to the activity's android.R.id.content, so it overlays the bottom
        // of the app's own layout.
        contentView = activity.findViewById(android.R.id.content);
        if (ironSourceBannerLayout.getParent() != null) {
            Log.i("HwAdsMain", "loadBanner: first remove before add ");
            ((ViewGroup) ironSourceBannerLayout.getParent()).removeView(ironSourceBannerLayout);
        }
        // The add is posted to the UI thread, while the detach above runs on the calling thread.
        activity.runOnUiThread(new Runnable() {
            @Override//根布局
            public void run() {
                contentView.addView(ironSourceBannerLayout, contentLayoutParams);
            }
        });
        Log.i("HwAdsMain", "loadBanner: banner");
        // Starts hidden, so it appears only after showIronSourceBanner, even once loaded.
        ironSourceBannerLayout.setVisibility(View.GONE);
        IronSource.loadBanner(ironSourceBannerLayout); //加载IronSource Banner
    }

    /**
     * Each IronSource impression sends an LTV revenue event 40 ms later, plus a banner impression
     * event for banners. Only interstitial and rewarded impressions update lastShowAdTime, and
     * every impression goes to Firebase when enabled.
     */
    private void addImpressionListener() {
        IronSource.addImpressionDataListener(new ImpressionDataListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                if (impressionData != null) {
                    if (Adjust.getAdid() != null) {
                        Log.i("HwAdsMain", "Impression Adjust.getAdid: " + Adjust.getAdid());
                        IronSource.setUserId(Adjust.getAdid());
                    }
                    String inPlacementName = impressionData.getAdUnit();
                    impressionData.getAdNetwork();
                    // Classification goes by substring of the ad unit: "interstitial" gives Inter
                    // and "rewarded" gives Reward. Any other unit, including a null-free unknown
                    // name, counts as Banner.
                    if (inPlacementName.contains("interstitial")) {
                        ltvAdType = "Inter";
                    } else if (inPlacementName.contains("rewarded")) {
                        ltvAdType = "Reward";
                    } else {
                        ltvAdType = "Banner";
                    }
                    // The posted runnable reads ltvAdType when it runs, 40 ms after this
                    // impression.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            trackLtvRevenue("adPlatform=Ironsource&adtype=" + ltvAdType + "&adSource=" + impressionData.getAdNetwork() + "&adRevenue=" + formatRevenue(impressionData.getRevenue()) + "&currentTime=" + getTimeStamp() + "&createID=" + randomString(6));
                            if ("Banner".equals(ltvAdType)) {
                                trackAdShowAndFail(hwBannerImpressionToken);
                            }
                        }
                    }, 40);

                    Log.i("HwAdsMain", "onImpressionSuccess:" + ltvAdType);
                    if ("Inter".equals(ltvAdType) || "Reward".equals(ltvAdType)) {
                        recordAdImpressionTime();
                    }

                    formatRevenue(impressionData.getRevenue());
                    clearAdValue();
                    logFirebaseImpression(impressionData);
                }
            }
        });
    }

    //================================================================激励视频==========================================================
    private void postRewardCloseCallback() {
        // Debounced by isRewardCallbackAllowed. A call within 3 s of the previous one sends
        // nothing and leaves isRewardShow and isInterShowed as they are. The ad time is stamped
        // either way.
        Log.i("HwAdsMain", "postRewardCloseCallBack: ");
        if (isRewardCallbackAllowed()) {
            Log.i("HwAdsMain", "postRewardCloseCallBack:  reward close send callback");
            // 插屏转激励视频时，发送插屏关闭回调
            if (isInterShowed) {
                // For a substituted interstitial only the dismissal is sent, even if the video was
                // watched to the end.
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialDismissed(false);
                }
            } else {
                if (isRewardShow) {
                    Log.i("HwAdsMain", "postRewardCloseCallBack: reward watch success");
                    setTrackingLabel("HwAds", "RewardShowSuccess", rewardScene);
                    if (rewardVideoListener != null) {
                        rewardVideoListener.onRewardedVideoCompleted();
                        rewardVideoListener.onRewardedVideoClosed();
                    }
                } else {
                    Log.i("HwAdsMain", "postRewardCloseCallBack: reward watch failed");
                    if (rewardVideoListener != null) {
                        Log.i("HwAdsMain", "onAdHidden: onRewardedVideoPlaybackError");
                        rewardVideoListener.onRewardedVideoClosed();
                    }
                }
            }
            // Clears the per-video flags, so the next video starts as not rewarded and not a
            // substitute.
            isRewardShow = false;
            isInterShowed = false;
            Log.i("HwAdsMain", "Time6 reloadReward");
        } else {
            Log.i("HwAdsMain", "postRewardCloseCallBack: send callback too fast");
        }
        recordAdImpressionTime();
    }

    /**
     * The same parameters go out twice: as a custom revenue event and as Firebase's standard ad
     * impression event.
     */
    private void logFirebaseImpression(ImpressionData impressionData) {
        if ("no".equals(firebaseEnable)) {
            return;
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.AD_PLATFORM, "ironSource");
        params.putString(FirebaseAnalytics.Param.AD_SOURCE, impressionData.getAdNetwork());
        params.putString(FirebaseAnalytics.Param.AD_FORMAT, impressionData.getAdUnit());
        params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, impressionData.getInstanceName());
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        params.putDouble("value", impressionData.getRevenue());
        firebaseAnalytics.logEvent("Ad_Impression_Revenue1", params);

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);
    }

    /**
     * The value is converted from micros, but the currency is always labelled USD, whatever
     * currency code adValue carries.
     */
    private void logFirebaseAdValueEvent(AdValue adValue, String valueNameAd) {
        if ("no".equals(firebaseEnable)) {
            return;
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        Bundle params = new Bundle();

        params.putDouble("value", adValue.getValueMicros() / 1000000.0);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        params.putString("precisionType", adValue.getPrecisionType() + "");
        params.putString("adNetwork", valueNameAd);
        firebaseAnalytics.logEvent("Ad_Impression_Revenue1", params);

    }


    /**
     * orderId is sent as the item name and purchaseType as the category. The price is always
     * labelled USD.
     */
    private void logFirebasePurchase(String productId, String orderId, Double purchaseMoney, String purchaseType) {
        if ("no".equals(firebaseEnable)) {
            Log.e("HwAdsMain", "这是一条温馨提示，确定不需要把数据传到firebase么？如果需要，请看SDK初始化的API，HwAdsInterface.initSDK的第5个参数，是否支持Firebase");
            return;
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        Bundle params = new Bundle();

        params.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, orderId);
        params.putDouble(FirebaseAnalytics.Param.PRICE, purchaseMoney);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, purchaseType);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);
        Log.i("HwAdsMain", "postFirebaseEvent: PURCHASE:" + purchaseMoney + " ITEM_ID:" + productId);
    }

    /**
     * 距离上次调用不少于3秒才允许发送激励视频回调
     */
    private boolean isRewardCallbackAllowed() {
        // Allows a call only when at least 3000 ms have passed since the previous call, allowed or
        // not. Example: calls at 0, 2000 and 4000 ms: the first is allowed, and the next two are
        // denied because each gap is 2000 ms.
        boolean returnValue = false;
        currentTimeMs = System.currentTimeMillis();
        if (currentTimeMs - lastRewardTime >= 3000L) {
            returnValue = true;
        }
        // Updated even on a denied call, so a steady stream of calls under 3 s apart keeps being
        // denied.
        lastRewardTime = currentTimeMs;
        return returnValue;
    }
}
