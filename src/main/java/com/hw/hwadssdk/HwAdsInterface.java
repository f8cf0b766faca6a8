/*
 * Static entry point for the ads SDK: every method except the hash printer forwards to the
 * HwAdsManager singleton, so all ad, listener and analytics state lives there. The three initSDK
 * overloads start the manager and then log the app's signing key hashes. After that, callers can
 * register listeners, check whether banner, interstitial or reward ads are loaded, show them, and
 * send purchase and tracking events.
 */
package com.hw.hwadssdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import java.security.MessageDigest;

public class HwAdsInterface {

	public static final String SDKVersion = "10.1.2";
	public static final String  AJHWGuideFinish = "1";
	public static final String AJHWLevel = "2";
	public static final String AJHWVideohigh = "3";
	public static final String AJHWVideolow = "4";
	public static final String AJHWPurchase = "5";


	public HwAdsBannerListener	mHwAdsBannerListener;

	public HwAdsRewardVideoListener mHwAdsRewardVideoListener;
	
	public HwAdsInterstitialListener mHwAdsInterstitialListener;

	/**
	 * Same as the color overload with a banner background color of 0, so both feed the manager's
	 * plain init path.
	 */
	public static void initSDK(Context context, String gameBrainId,String AppToken,String mpackageName,String isFirebaseOK) {
		Log.i("HwAdsInterface ","initSDK: "+ gameBrainId);
		HwAdsManager.getInstance().init(context, gameBrainId,AppToken,mpackageName,isFirebaseOK,0);
		printFacebookHashCode(context);
	}

	public static void initSDK(Context context, String gameBrainId,String AppToken,String mpackageName,String  isFirebaseOK,int BannerBgColor) {
		Log.i("HwAdsInterface ","initSDK: "+ gameBrainId);
		HwAdsManager.getInstance().init(context, gameBrainId,AppToken,mpackageName,isFirebaseOK,BannerBgColor);
		printFacebookHashCode(context);
	}

	/**
	 * Uses initWithABTest instead of init and passes hwABtest through; the key hash is still
	 * logged afterwards.
	 */
	public static void initSDK(Context context,String gameBrainId,String AppToken,String mpackageName,String  isFirebaseOK,int BannerBgColor,String hwABtest) {
		Log.i("HwAdsInterface ","initSDK: "+ gameBrainId);
		HwAdsManager.getInstance().initWithABTest(context, gameBrainId,AppToken,mpackageName,isFirebaseOK,BannerBgColor,hwABtest);
		printFacebookHashCode(context);
	}

	/**
	 * Shows the banner only when the manager reports it loaded, so calling this before the load
	 * finishes does nothing.
	 */
	public static void showBanner() {
		if (HwAdsManager.getInstance().isBannerLoaded()) {
			HwAdsManager.getInstance().showBannerAd();
		}
	}

	public static void hideBanner() {
		HwAdsManager.getInstance().hideBannerAd();
	}

	public static boolean isBannerLoad() {
		return HwAdsManager.getInstance().isBannerLoaded();
	}

	public static int getBannerHeightPx() {
		return HwAdsManager.getInstance().getBannerHeightPx();
	}

	public static View getBannerAdView() {
		return HwAdsManager.getInstance().getBannerView();
	}

	/**
	 * Unlike showBanner, this makes no load check here, so any handling of a missing interstitial
	 * is up to the manager.
	 */
	public static void showInter() {
		HwAdsManager.getInstance().showInterAd();
	}

	public static boolean isInterLoad() {
		return HwAdsManager.getInstance().isInterLoaded();
	}

	/**
	 * rewardTag is passed through to the manager unchanged.
	 */
	public static void showReward(String rewardTag) {
		HwAdsManager.getInstance().showRewardAd(rewardTag);
	}

	public static boolean isRewardLoad() {
		return HwAdsManager.getInstance().isRewardVideoAvailable();
	}


	
	/**
	 * Registers the listener on the manager through its setter; the instance fields above are not
	 * written here.
	 */
	public static void setHwAdsBannerListener(HwAdsBannerListener mListener) {
		HwAdsManager.getInstance().setBannerListener(mListener);
	}
	public static void setHwAdsInterstitialListener(
			HwAdsInterstitialListener mListener) {
		HwAdsManager.getInstance().setInterstitialListener(mListener);
	}

	public static void setHwAdsRewardedVideoListener(HwAdsRewardVideoListener mListener) {
		HwAdsManager.getInstance().setRewardVideoListener(mListener);
	}

	public static  void setLtvAbTest(String abValue) {
		HwAdsManager.getInstance().setLtvAbTest(abValue);
	}

   /**
    * Forwards all seven purchase arguments to onPurchaseEvent in the same order.
    */
   static public  void HwAnalyticsPurchaseSecondVerify(String category, String number, String purchaseToken, String productId, int purchaseType, String orderId,String adjustDifferentPurchaseToken) {
        HwAdsManager.getInstance().onPurchaseEvent( category, number,  purchaseToken,  productId, purchaseType, orderId, adjustDifferentPurchaseToken);
    }

    static public  void HwSplashSceenAdAnalytic() {
		HwAdsManager.getInstance().trackSplashAdAnalytics();
    }

	/**
	 * Passes ActionToken ahead of the category, action and label triple, which setTrackingLabel
	 * below takes on its own.
	 */
	static public  void  HwAnalyticsUserNew(String ActionToken, String category,String action,String label) {
		HwAdsManager.getInstance().trackAdjustAction( ActionToken, category, action, label);
	}

	static public  void  HwFacebookAnalytic(String category,String action,String label) {
		HwAdsManager.getInstance().setTrackingLabel(category, action, label);
	}

	public static boolean isFacebookInter()
	{
		return HwAdsManager.getInstance().isFacebookInter();
	}



	/**
	 * Reads the signing certificates of the running package and logs each one as a Base64 digest.
	 * Any failure, such as a missing package or digest algorithm, is caught, so initSDK never
	 * throws from here.
	 */
	public static void printFacebookHashCode(Context mContext){
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_SIGNATURES);
			for (Signature sig : info.signatures) {
				// Gets a fresh digest for each signature, so no hash state carries over from one
				// certificate to the next.
				MessageDigest md = MessageDigest.getInstance("SHA");
				final byte[] digest = md.digest(sig.toByteArray());
				// Base64.DEFAULT adds a trailing line break to the logged string.
				String keyHash = Base64.encodeToString(digest,Base64.DEFAULT);
				Log.i("facebook HashCode: ", keyHash);
			}
		}catch (Exception e) {
			Log.e("HwAdsInterface", "printFacebookHashCode: ",e );
			e.printStackTrace();
		}
	}

}
