/*
 * Connects the ad manager's banner, interstitial and rewarded-video requests to the Mimo SDK.
 * loadAdSource starts SDK initialization through MiInitUtil. Until that succeeds, loadVideo only
 * saves its parameter, and loadIntersitial marks a load failure and schedules a retry through the
 * Handler. When init succeeds, the saved banner, video and interstitial parameters are replayed.
 * Loaded interstitial and video workers are kept in maps keyed by the ADParam id so the open and
 * close calls can find them, while banners render into one container that loadBanner adds to the
 * activity.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.libVigame.VigameLog;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.HashMap;

/**
 * The agent is itself the Runnable posted to mHandler for a deferred interstitial load; run()
 * replays the parameter held in mReloadParam.
 */
public class MiAgent extends BaseADAgent implements Runnable {
	private final static String TAG = "MiAgent";
	public static final String AGENTNAME = "MiAd";

	private FrameLayout mBannerAdContainer = null;
	/**
	 * Interstitial workers keyed by ADParam id; an entry is overwritten each time loadIntersitial
	 * builds a new worker for that id.
	 */
	private HashMap<Integer, IAdWorker> mInterstitialAdMap = new HashMap<Integer, IAdWorker>();
	/**
	 * Cleared only by the init-success callback; while it is true, loadVideo saves its parameter
	 * and returns without loading.
	 */
	boolean waitingForSdkInit = true;

	private String appId = "";
	/**
	 * Created with no Looper argument, so it posts to the thread that constructed the agent.
	 */
	private Handler mHandler = new Handler();

	@Override
	public boolean init(Activity activity) {
		super.init(activity);
		// Reports the agent ready at once; the SDK itself is started later, in loadAdSource.
		onInitFinish();
		return true;
	}

	@Override
	public String getAgentName() {
		return AGENTNAME;
	}

	@Override
	public void loadAdSource(final ADSourceParam adSourceParam) {
		VigameLog.d(TAG, "loadAdSource");
		MiInitUtil.initMiSdk(adSourceParam, mActivity, new MiInitListener() {

			@Override
			public void initSuccess() {
				// Cleared before the replays below so that loadVideo does not return early again.
				waitingForSdkInit = false;
				VigameLog.d(TAG, "init success");
				// bannerParam is set by the first openBanner call, so a banner opened before init
				// is opened again here.
				if (bannerParam != null) {
					openBanner(bannerParam);
				}

				if (videoParam != null) {
					loadVideo(videoParam);
				} else {
					VigameLog.d(TAG, "videoParam=null");
				}
				if (plaqueParam != null) {
					loadIntersitial(plaqueParam);
				} else {
					VigameLog.d(TAG, "plaqueParam=null");
				}
			}

			@Override
			public void initFail(String error) {
				VigameLog.e(TAG, error);
				// Only an error text containing "initing" restarts the whole load; any other
				// failure ends here after logging.
				if (error.contains("initing")) {
					loadAdSource(adSourceParam);
				}
			}
		});

	}

	@Override
	public void loadSplash(final ADParam adParam) {
		VigameLog.d(TAG, "loadSplash adParam.getId:" + adParam.getId());

	}

	@Override
	public void openSplash(ADParam adParam) {

	}

	@Override
	public void run() {
		// While this call runs, mReloadParam is still non-null, so if the SDK is still not ready
		// the nested call marks failure without posting another retry; the field is then cleared.
		loadIntersitial(mReloadParam);
		mReloadParam = null;
	}

	/**
	 * Interstitial request waiting for the delayed retry; non-null means a retry is already
	 * posted.
	 */
	private ADParam mReloadParam;

	IAdWorker mInterstitialAdWorker;
	/**
	 * Latest interstitial request, replayed when SDK init succeeds.
	 */
	ADParam plaqueParam = null;

	@Override
	public void loadIntersitial(final ADParam adParam) {
		plaqueParam = adParam;
		VigameLog.d(TAG, "loadIntersitial adParam.getId:" + adParam.getId());
		// Without a ready SDK the request is marked failed at once and one retry is posted 1000 ms
		// later, unless one is already pending.
		if (!MimoSdk.isSdkReady()) {
			adParam.setStatusLoadFail();
			if (mReloadParam == null) {
				mReloadParam = adParam;
				mHandler.postDelayed(this, 1000);
			}
			return;
		}
		try {
			// The worker is attached to the activity's decor view, so the interstitial is laid
			// over the whole window.
			mInterstitialAdWorker = AdWorkerFactory.getAdWorker(
					mActivity.getApplicationContext(),
					(ViewGroup) mActivity.getWindow().getDecorView(),
					new MimoAdListener() {

						@Override
						public void onStimulateSuccess() {

						}

						@Override
						public void onAdPresent() {
							adParam.setStatusOpened();
							// Across all listeners here, onADTJ gets 0 for load events, 1 for
							// showing and 2 for clicks, with a last argument of 1 for success or 0
							// for failure.
							ADManager.getInstance().onADTJ(adParam, 1, 1);
						}

						@Override
						public void onAdLoaded(int size) {
							try {
								VigameLog
										.d(TAG,
												"loadIntersitial onAdLoaded: ad is ready : "
														+ mInterstitialAdWorker.isReady());
								adParam.setStatusLoadSuccess();
								ADManager.getInstance()
										.onADTJ(adParam, 0, 1);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onAdFailed(String msg) {
							VigameLog
									.e(TAG, "loadIntersitial onAdFailed : "
											+ msg);
							adParam.setStatusLoadFail();
							ADManager.getInstance().onADTJ(adParam, 0, 0);
						}

						@Override
						public void onAdDismissed() {
							VigameLog.e(TAG,
									"loadIntersitial onAdDismissed");
							adParam.setStatusClosed();
							// Restores full screen after the interstitial closes: API levels 12 to
							// 18 hide the navigation and status bars, and KitKat and later also
							// set the sticky immersive flag. API 11 and below are left unchanged.
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
								View v = mActivity.getWindow().getDecorView();
								v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
							} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								//for new api versions.
								View decorView = mActivity.getWindow().getDecorView();
								int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
										| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
								decorView.setSystemUiVisibility(uiOptions);

							}
						}

						@Override
						public void onAdClick() {
							adParam.onClicked();
							ADManager.getInstance().onADTJ(adParam, 2, 1);
						}
					}, AdType.AD_INTERSTITIAL);
			// If the factory hands back a worker that already holds an ad, no load is started and
			// the request is marked loaded at once.
			if (!mInterstitialAdWorker.isReady()) {
				mInterstitialAdWorker.load(adParam.getCode());
			} else {
				adParam.setStatusLoadSuccess();
			}
			// Stored even while the load is still in progress, so that openIntersitial can find
			// the worker and check isReady.
			mInterstitialAdMap.put(adParam.getId(), mInterstitialAdWorker);
		} catch (Exception e) {
			e.printStackTrace();
			// Because put is the last step, any exception leaves the request failed and the map
			// entry for this id unchanged.
			adParam.setStatusLoadFail();
		}

	}

	@Override
	public void openIntersitial(ADParam adParam) {
		VigameLog.d(TAG, "openIntersitial adParam.getId:" + adParam.getId());
		String code = adParam.getCode();
		try {
			// Only a worker stored under the same id can be shown; a missing or unready worker is
			// just logged, and no failure is reported on adParam.
			IAdWorker interstitialAd = mInterstitialAdMap.get(adParam.getId());
			if (interstitialAd == null) {
				VigameLog.d(TAG, "openIntersitial : mInterstitialAd == null");
			} else if (interstitialAd.isReady()) {
				interstitialAd.show();
				VigameLog.d(TAG, "openIntersitial : interstitialAd.show");
				adParam.openSuccess();
			} else {
				VigameLog.d(TAG, "openIntersitial : ad is not ready!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This runs after every open attempt, whether or not an ad was shown, and loads the next
		// interstitial.
		loadIntersitial(adParam);
	}

	@Override
	public void closeIntersitial(ADParam adParam) {

	}

	@Override
	public void loadOfferWall(ADParam adParam) {

	}

	@Override
	public void openOfferWall(ADParam adParam) {

	}

	@Override
	public void loadBanner(final ADParam adParam) {
		VigameLog.d(TAG, "loadBanner adParam.getId:" + adParam.getId());
		// The container is built only once: a 50 dp frame pinned to the bottom centre of a
		// full-size RelativeLayout that is overlaid on the activity content. Later calls reuse it.
		if (mBannerAdContainer == null) {
			RelativeLayout layout = new RelativeLayout(mActivity);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			mBannerAdContainer = new FrameLayout(mActivity);
			RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(50));
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layout.addView(mBannerAdContainer, bannerParams);
			mActivity.addContentView(layout, layoutParams);
		}
		// Reports success without contacting the SDK; the real request is made in openBanner.
		adParam.setStatusLoadSuccess();

	}

	private static int dpToPx(float dp) {
		// Uses the system display density; for example, 50 dp at density 3.0 gives 150 px.
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	private IAdWorker mBannerAd;
	/**
	 * Set by openBanner and cleared by closeBanner; it is checked before the new banner is loaded.
	 */
	private boolean canAddBanner = true;
	/**
	 * First banner request, kept so it can be replayed after SDK init.
	 */
	ADParam bannerParam;

	@Override
	public void openBanner(final ADParam adParam) {
		if (bannerParam == null) {
			bannerParam = adParam;
		}
		VigameLog.d(TAG, "openBanner adParam.getId:" + adParam.getId());

		canAddBanner = true;
		try {
			// The previous worker is held so that it is recycled only after the new one has been
			// created.
			IAdWorker oldBannerAd = mBannerAd;
			// The new worker renders into the container built by loadBanner.
			mBannerAd = AdWorkerFactory.getAdWorker(mActivity.getApplicationContext(), mBannerAdContainer,
					new MimoAdListener() {

						@Override
						public void onStimulateSuccess() {

						}

						@Override
						public void onAdPresent() {
							VigameLog.i(TAG, "Banner: showed!");
							adParam.openSuccess();
							ADManager.getInstance().onADTJ(adParam, 1, 1);
						}

						@Override
						public void onAdLoaded(int size) {
							VigameLog.i(TAG, "Banner onAdLoaded size = " + size);
							ADManager.getInstance().onADTJ(adParam, 0, 1);
							adParam.openSuccess();
						}

						@Override
						public void onAdFailed(String msg) {
							VigameLog.e(TAG, "Banner onAdFailed ");
							if (msg != null) {
								VigameLog.e(TAG, "Banner onAdFailed " + msg);
							}
							adParam.openFail();
							ADManager.getInstance().onADTJ(adParam, 0, 0);

						}

						@Override
						public void onAdDismissed() {
							VigameLog.i(TAG, "Banner: onAdDismissed!");
							adParam.setStatusClosed();
						}

						@Override
						public void onAdClick() {
							VigameLog.i(TAG, "Banner: clicked!");
							adParam.onClicked();
							ADManager.getInstance().onADTJ(adParam, 2, 1);
						}
					}, AdType.AD_BANNER);

			if (canAddBanner) {
				// Clears the previous banner's views and releases its worker. A recycle failure is
				// ignored so that loading still goes ahead.
				mBannerAdContainer.removeAllViews();
				try {
					if (oldBannerAd != null) {
						oldBannerAd.recycle();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mBannerAd.loadAndShow(adParam.getCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void closeBanner(final ADParam adParam) {
		// Empties the container but keeps mBannerAd; the next openBanner recycles that worker.
		if (mBannerAdContainer != null) {
			mBannerAdContainer.removeAllViews();
		}
		canAddBanner = false;
		VigameLog.i(TAG, "closeBanner -----------");

	}

	/**
	 * Music-stream volume read by openVideo and put back by the video's onAdDismissed.
	 */
	int currentVol = 0;

	@Override
	public void loadVideo(final ADParam adParam) {
		videoParam = adParam;
		VigameLog.d(TAG, "videoId=" + adParam.getId());
		// Before init finishes, only the parameter is saved; initSuccess calls loadVideo again
		// with it.
		if (waitingForSdkInit) {
			return;
		}
		try {
			// A new worker is created on every load, and the map entry for the id is pointed at
			// the latest one.
			mPortraitVideoAdWorker = AdWorkerFactory.getRewardVideoAdWorker(mActivity, adParam.getCode(),
					AdType.AD_REWARDED_VIDEO);
			mPortraitVideoAdWorker.setListener(new MimoRewardVideoListener() {

				@Override
				public void onVideoStart() {
					VigameLog.e(TAG, "video start");
				}

				@Override
				public void onVideoComplete() {

				}

				@Override
				public void onVideoPause() {

				}

				@Override
				public void onStimulateSuccess() {

				}

				@Override
				public void onAdPresent() {
					VigameLog.e(TAG, "video onAdPresent");
				}

				@Override
				public void onAdLoaded(int size) {
					VigameLog.e(TAG, "video load success,id=" + adParam.getId());
					adParam.setStatusLoadSuccess();
					ADManager.getInstance().onADTJ(adParam, 0, 1);

				}

				@Override
				public void onAdFailed(String msg) {
					VigameLog.e(TAG, "video fail:" + msg);
					adParam.setStatusLoadFail();
					ADManager.getInstance().onADTJ(adParam, 0, 0);
				}

				@Override
				public void onAdDismissed() {
					VigameLog.e(TAG, "video close,id=" + adParam.getId());
					// Dismissal is where the video is reported as both opened and closed;
					// afterwards the music volume saved by openVideo is put back.
					adParam.openSuccess();
					adParam.setStatusClosed();
					ADManager.getInstance().onADTJ(adParam, 1, 1);
					AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol, 0);

				}

				@Override
				public void onAdClick() {
					VigameLog.e(TAG, "video click,id=" + adParam.getId());
					adParam.onClicked();
					ADManager.getInstance().onADTJ(adParam, 2, 1);
				}
			});
			mPortraitVideoAdWorker.load();
			// Stored right after load starts, so openVideo depends on isReady to tell whether the
			// ad has arrived.
			videoMap.put(adParam.getId(), mPortraitVideoAdWorker);
		} catch (Exception e) {
			VigameLog.e(TAG, "load video error=" + e.getMessage());
		}
	}

	private HashMap<Integer, IRewardVideoAdWorker> videoMap = new HashMap<Integer, IRewardVideoAdWorker>();
	private IRewardVideoAdWorker mPortraitVideoAdWorker;
	ADParam videoParam = null;

	@Override
	public void openVideo(final ADParam adParam) {
		VigameLog.d(TAG, "open video");
		try {
			IRewardVideoAdWorker rewardVideoAdWorker = videoMap.get(adParam.getId());
			// A missing or unready worker reports an open failure with codes 1 and 0; otherwise
			// the current music volume is saved after show() for onAdDismissed to restore.
			if (rewardVideoAdWorker != null && rewardVideoAdWorker.isReady()) {
				rewardVideoAdWorker.show();
				AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
				currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			} else {
				adParam.openFail();
				ADManager.getInstance().onADTJ(adParam, 1, 0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void closeVideo(final ADParam adParam) {
		try {
			// Recycles the worker but leaves it in videoMap, where it stays until loadVideo stores
			// a new one for this id.
			IRewardVideoAdWorker rewardVideoAdWorker = videoMap.get(adParam.getId());
			if (rewardVideoAdWorker != null) {
				rewardVideoAdWorker.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
