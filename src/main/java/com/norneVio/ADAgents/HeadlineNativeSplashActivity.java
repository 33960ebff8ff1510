/*
 * Shows a full-screen splash ad built from a native ad. onCreate sets the orientation and layout,
 * then either draws an ad already cached for this ad parameter or requests a new one. For a new
 * ad, the first image is downloaded and placed in the portrait or landscape view. A countdown and
 * a skip tap both end the splash, reporting success or failure through mADParam according to
 * isAdOpen. A delayed message retries the load after one second if no ad has been marked open yet.
 */
package com.norneVio.ADAgents;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.adhost.R;
import com.norneVio.ADManager;
import com.norneVio.BaseSplashAgent;
import com.norneVio.HeadlineNativeAD.TTCountDownView;
import com.norneVio.SplashManager;
import com.norneVio.utils.NormalLoadPictrue;
import com.libVigame.VigameLoader;
import com.libVigame.VigameLog;

import java.util.List;
import java.util.Map;

/**
 * 获取内容广告，显示在自定义的布局中.
 *
 */

public class HeadlineNativeSplashActivity extends BaseSplashAgent {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The immersive and hide-navigation flags go into the window attributes before
        // super.onCreate runs.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(params);
        super.onCreate(savedInstanceState);
        // This flag also decides the requested image size and which image view receives the ad.
        screenPortrait = VigameLoader.isScreenPortrait();//设置横竖屏
        if (screenPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        //全屏展示，隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tt_native_splash);
        tt_native_splash_bg = findViewById(R.id.tt_native_splash_bg);
        rootContanier = findViewById(R.id.tt_root_view);
        count_down_view =  findViewById(R.id.countDownView);
        imgLandscape =  findViewById(R.id.img_landscape_big);
        imgVertical =  findViewById(R.id.img_vertical_big);
        imgCheck = findViewById(R.id.img_check_immediately);
        imgAppIcon = findViewById(R.id.img_app_icon);
        appName = findViewById(R.id.tv_app_name);

        // The listeners are attached before the ID check, so the countdown and skip still work
        // when the method returns early.
        count_down_view.setCountDownTimerListener(new CountDownListener(this));
        clickEvent();

        VigameLog.i(TAG, "appId=" + mAppId + " codeId=" + mCodeId);
        // With invalid IDs nothing is loaded; the parameter is marked closed and the method
        // returns without finishing the activity.
        if(!checkIDValid()) {
            if(mADParam != null) {
                mADParam.setStatusClosed();
            }
            return;
        }
        ADHeadLineAPI.getInstance().init(this, mAppId);
        // A cached map of ads and their already-loaded bitmaps is drawn directly, with no network
        // request; each entry calls addAD, so with several entries the last one drawn stays
        // visible.
        if(mADParam != null && ADHeadLineAPI.getInstance().getNativeSplashAD(mADParam.getId()) != null) {
            Map<TTNativeAd, Bitmap> hashMap = ADHeadLineAPI.getInstance().getNativeSplashAD(mADParam.getId());
            for(Map.Entry<TTNativeAd, Bitmap> entry : hashMap.entrySet()) {
                addAD(entry.getKey(), entry.getValue());
            }
        } else {
            loadAD();
        }
        //延迟发送消息
        handler.sendEmptyMessageDelayed(0,1000);
        VigameLoader.hideVirtualButton(this);
    }

    private void loadAD() {
        AdSlot adSlot;
        // Portrait asks for a 690 by 690 image and landscape for 690 by 388; both allow deep links
        // and pass native ad type 2.
        if (screenPortrait) {
            //竖屏
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(690, 690)
                    .setNativeAdType(2)
                    .build();
        }else{
            //横屏
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(690, 388)
                    .setNativeAdType(2)
                    .build();
        }
        TTAdSdk.getAdManager().createAdNative(this).loadNativeAd(adSlot, new NativeAdLoadListener(this));

    }

    /**
     * Set when an ad loads or is drawn; it stops the one-second retry and decides whether closing
     * counts as success or failure.
     */
    boolean isAdOpen = false;
    private boolean isIn=false;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // If the first request has not returned within a second and the activity is
                    // not closing, a second request is sent. A cached ad sets isAdOpen in addAD
                    // first, so it causes no request.
                    if(!isAdOpen && !isFinishing()){
                        loadAD();
                    }
                    break;
            }
        }
    };

    final void addAD(TTNativeAd ad){
        // Only the first image is used, and callers check that it exists; the bitmap arrives
        // through PictureLoadListener, which draws it or ends the splash on failure.
        new NormalLoadPictrue(this).getPicture(ad.getImageList().get(0).getImageUrl(), new PictureLoadListener(this, ad));
    }
    final void addAD(TTNativeAd ad, Bitmap bitmap){
        // Portrait also shows the check image, app icon and app name; landscape shows only the
        // large image.
        if (screenPortrait) {
            imgVertical.setImageBitmap(bitmap);
            imgCheck.setVisibility(View.VISIBLE);
            imgAppIcon.setImageBitmap(getAppIconBitmap());
            appName.setText(getAppName());
            isAdOpen = true;
        } else {
            imgLandscape.setImageBitmap(bitmap);
            isAdOpen = true;
        }
        // The placeholder background is hidden once the image is set, and the whole root view is
        // registered as both container and click area.
        tt_native_splash_bg.setVisibility(View.INVISIBLE);
        // 将广告绑定到容器View上，容器本身作为点击区域
        ad.registerViewForInteraction(rootContanier, rootContanier, new InteractionListener(this));
    }

    /**
     * Reports the result and closes the parameter before handing off to SplashManager and
     * finishing; without mADParam only the hand-off and finish happen.
     */
    final void enterMainActivity(boolean result) {
        if (mADParam != null){
            if (result) {
                mADParam.openSuccess();
            } else {
                mADParam.openFail();
            }
            mADParam.setStatusClosed();
        }
        SplashManager.getInstance().onEnterMainActivity(this);
        finish();
    }

    private boolean screenPortrait;
    private RelativeLayout tt_native_splash_bg;
    private RelativeLayout rootContanier;
    TTCountDownView count_down_view;//广告顶部的跳过按钮
    private ImageView imgLandscape, imgVertical;//横竖屏不同的图片布局
    private ImageView imgAppIcon;//应用图标
    private TextView appName;//应用名称

    private ImageView imgCheck;

    public void clickEvent(){
        //倒计时跳过按钮布局设置点击事件
        count_down_view.setOnClickListener(new SkipClickListener(this));
    }

    /**
     * Reads this package's own icon and relies on it being a BitmapDrawable for the cast.
     */
    private Bitmap getAppIconBitmap() {
        PackageManager manager = null;
        ApplicationInfo info = null;
        try {
            manager = this.getPackageManager();
            //获取应用 信息
            info = manager.getApplicationInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        //获取应用 图标
        Drawable icon = manager.getApplicationIcon(info);
        //Drawable 转换成Bitmap
        return ((BitmapDrawable) icon).getBitmap();
    }

    /**
     * 用Context来获取当前App的名称,用于广告显示
     */
    private String getAppName() {
        PackageManager manager = null;
        ApplicationInfo info = null;
        try {
            manager = this.getPackageManager();
            //获取应用 信息
            info = manager.getApplicationInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        //获取应用名称
        return manager.getApplicationLabel(info).toString();
    }

    static class CountDownListener implements TTCountDownView.CountDownTimerListener {

        final HeadlineNativeSplashActivity outer;

        CountDownListener(HeadlineNativeSplashActivity headlineNativeSplashActivity) {
            outer = headlineNativeSplashActivity;
        }

        @Override
        public void onStartCount() {
            VigameLog.d(outer.TAG,"Start time Count");
        }
        @Override
        public void onFinishCount() {
            VigameLog.d(outer.TAG,"Countdown time finish");
            // Reports the same way as the skip button, but leaves through timeOver instead of
            // skipAD.
            if (null != outer.mADParam) {
                if (outer.isAdOpen) {
                    outer.mADParam.openSuccess();
                } else {
                    outer.mADParam.openFail();
                }
                outer.mADParam.setStatusClosed();
            }
            outer.timeOver(outer.mADParam);
        }

    }

    static class NativeAdLoadListener implements TTAdNative.NativeAdListener {

        final HeadlineNativeSplashActivity outer;

        NativeAdLoadListener(HeadlineNativeSplashActivity headlineNativeSplashActivity) {
            outer = headlineNativeSplashActivity;
        }

        @Override
        public void onError(int code, String message) {
            VigameLog.e(outer.TAG, "load natvie splash Ad error." + "Msg=" + message);
            outer.loadError(outer.mADParam);
        }

        @Override
        public void onNativeAdLoad(List<TTNativeAd> ads) {
            // A null or empty list, or a null first ad, ends the splash at once as a failure.
            if (ads == null || ads.isEmpty()||ads.get(0)==null){
                VigameLog.e(outer.TAG, "Ad data is null");
                outer.enterMainActivity(false);
                return;
            }
            // Set before the picture is fetched, so the retry is suppressed and a later close
            // counts as success even if the picture then fails.
            outer.isAdOpen = true;
            VigameLog.i(outer.TAG, "natvie splash Ad load success");
            ADManager.getInstance().onADTJ(outer.mADParam, 0, 1);
            TTNativeAd ttNativeAd = ads.get(0);
            // An ad without a usable first image URL is counted as loaded but draws nothing; the
            // splash then waits for the countdown or skip.
            if (ttNativeAd.getImageList() != null && ttNativeAd.getImageList().size()>0
                    && ttNativeAd.getImageList().get(0).getImageUrl() != null) {
                outer.addAD(ttNativeAd);
            }
        }
    }

    static class PictureLoadListener implements NormalLoadPictrue.PicLoadListener {

        final HeadlineNativeSplashActivity outer;
        final TTNativeAd ttNativeAd;

        PictureLoadListener(HeadlineNativeSplashActivity headlineNativeSplashActivity, TTNativeAd ttad) {
            outer = headlineNativeSplashActivity;
            ttNativeAd = ttad;
        }

        @Override
        public void onLoaded(Bitmap bitmap) {
            outer.addAD(ttNativeAd, bitmap);
        }

        @Override
        public void onFail() {
            VigameLog.e(outer.TAG, "Ad picture is null");
            outer.enterMainActivity(false);
        }

    }

    static class InteractionListener implements TTNativeAd.AdInteractionListener {

        final HeadlineNativeSplashActivity outer;

        InteractionListener(HeadlineNativeSplashActivity headlineNativeSplashActivity) {
            outer = headlineNativeSplashActivity;
        }

        @Override
        public void onAdClicked(View view, TTNativeAd ad) {
            // Both kinds of click report the same event to the base class.
            outer.clickedAD(outer.mADParam);
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ad) {
            outer.clickedAD(outer.mADParam);
        }

        @Override
        public void onAdShow(TTNativeAd ad) {
            outer.showAD(outer.mADParam);
        }

    }

    static class SkipClickListener implements View.OnClickListener {

        final HeadlineNativeSplashActivity outer;

        SkipClickListener(HeadlineNativeSplashActivity headlineNativeSplashActivity) {
            outer = headlineNativeSplashActivity;
        }

        @Override
        public void onClick(View v) {
            // isAdOpen chooses between openSuccess and openFail before the parameter is closed and
            // skipAD ends the splash.
            if (null != outer.mADParam) {
                if (outer.isAdOpen) {
                    outer.mADParam.openSuccess();
                } else {
                    outer.mADParam.openFail();
                }
                outer.mADParam.setStatusClosed();
            }
            outer.skipAD(outer.mADParam);
        }
    }
}
