/*
 * Routes in-app purchases through the HyDJ SDK and chooses between its aliPay and wxPay calls
 * using channel choices kept in the "MiPayAgent" SharedPreferences file. init loads the fee table
 * and starts the SDK for the activity. When no real-name pass is stored, init also launches
 * verification three seconds later. pay looks up the fee item for the requested id and price,
 * builds a RepeatPurchase with a generated order number and dispatches it. Each payment callback
 * reports through onPayFinish and then records which channel succeeded or should be tried next.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.lanreLio.BasePayAgent;
import com.libVigame.VigameLog;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.OnRealNameVerifyProcessListener;
import com.xiaomi.hy.dj.PayResultCallback;
import com.xiaomi.hy.dj.purchase.RepeatPurchase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import unnamed.FeeConfig;
import unnamed.PayParams;

public class MiAgent extends BasePayAgent {
    private static final String TAG = "MiAgent";

    /**
     * Values returned by getPayType, getPayAttribute and getFeeInfoFileName; PAYFILE is also read
     * by MiApplicationAgent to get the SDK credentials.
     */
    public static final int PAYTYPE = 106;
    public static final int PAYATTR = 3;
    public static final String PAYFILE = "feedata_mi.xml";

    /**
     * Written only when a payment fails, so that the next attempt tries the other channel; pay
     * reads it only while no success channel is recorded.
     */
    private final String PAYCHANNEL = "PAYCHANNEL";   // 用户选择的支付渠道
    /**
     * Written on every successful payment; once set, it outranks PAYCHANNEL in pay.
     */
    private final String PAYSUCCESSCHANNEL = "PAYSUCCESSCHANNEL"; // 用户支付成功时记录用的支付渠道
    /**
     * pay's switch compares stored values against these exact strings, so if they change, values
     * already saved on a device match no case.
     */
    private final String PAYALI = "PAYALI";
    private final String PAYWECHAT = "PAYWECHAT";
    private final String REALNAME = "REALNAME"; // 是否实名认证

    /**
     * Runs its body once, and later calls return true right away. Fee info must load before
     * anything else. onInitFinish is reported before real-name verification is even scheduled, so
     * init succeeds whether or not the user passes verification.
     */
    @Override
    public boolean init(final Activity activity) {
        if (isInited())
            return true;

        boolean isSucceed = initFeeInfo(activity);
        if (isSucceed) {
            // 初始化单机付费需要的权限
            MiSinglePAyPermissionUtil.checkAndRequestPermissions(activity);
            // 必要的函数
            HyDJ.getInstance().onMainActivityCreate(activity);

            // init successed
            onInitFinish();

            if (!isRealNameVerify()) {
                // The Handler binds to the calling thread's looper, and verification opens 3000 ms
                // later on mActivity. Only onSuccess stores REALNAME as true; failure or cancel
                // leave it false, so verification is offered again the next time init gets past
                // its isInited check.
                new Handler(). postDelayed(new Runnable(){
                    public void run() {
                        VigameLog.i(TAG, "调起实名验证");
                        // 调起实名验证
                        HyDJ.getInstance().realNameVerify(mActivity, new OnRealNameVerifyProcessListener() {
                            @Override
                            public void onSuccess() {
                                VigameLog.i(TAG, "实名认证成功");
                                setRealName(true);
                            }

                            @Override
                            public void onFailure() {
                                VigameLog.i(TAG, "实名认证失败");
                            }

                            @Override
                            public void closeProgress() {
                                VigameLog.i(TAG, "实名认证被取消");
                            }
                        });
                    }
                }, 3000);
            }

            VigameLog.w(TAG, "init success");
            return true;
        }

        return false;
    }

    /**
     * Sets -2 when init has not finished, and -3 when no fee item matches or its code is null.
     * Otherwise the outcome arrives later through payWithAli or payWithWx.
     */
    @Override
    public void pay(final Activity activity, final PayParams payParams) {
        if (!isInited()) {
            payParams.setPayResult(-2);
            onPayFinish(payParams);
            return;
        }

        final FeeConfig.FeeItem item = mFeeInfo.getFeeItem(payParams.getPayId(), payParams.getPayPrice());
        if (item != null){
            final String code = item.getCode();
            final String desc = item.getDesc();
            payParams.setPayCode(code);
            payParams.setPayDesc(desc);
            // The price arrives in cents and is floored to whole units, so 199 gives 1 and 99
            // gives 0. At 0 no payment starts, and because of the return below, onPayFinish is not
            // called.
            int  price = payParams.getPayPrice() / 100;
            VigameLog.d(TAG, "price=" + price);

            if (code != null) {
                RepeatPurchase repeatPurchase = new RepeatPurchase();
                String orderNum = genOrderNum();
                repeatPurchase.setCpOrderId(orderNum);
                repeatPurchase.setChargeCode(code);

                if (price > 0) {
                    String channel = getPayChannel(PAYSUCCESSCHANNEL);
                    // A recorded success channel wins. Only when it is empty is the preferred
                    // channel used, and any value other than PAYWECHAT goes to aliPay. A stored
                    // value that matches no case starts nothing and reports nothing.
                    switch (channel) {
                        case PAYWECHAT:
                            payWithWx(activity, repeatPurchase, payParams);
                            break;

                        case PAYALI:
                            payWithAli(activity, repeatPurchase, payParams);
                            break;

                        case "":
                            String payChannel = getPayChannel(PAYCHANNEL);
                            if (payChannel.equals(PAYWECHAT)) {
                                payWithWx(activity, repeatPurchase, payParams);
                            } else {
                                payWithAli(activity, repeatPurchase, payParams);
                            }
                            break;
                    }
                }
                return;
            }
        }

        payParams.setPayResult(-3);
        onPayFinish(payParams);
    }

    /**
     * On success the result is reported before the channel is saved. On error, PAYCHANNEL switches
     * to the other channel, but PAYSUCCESSCHANNEL is left as it is and still takes priority in
     * pay.
     */
    private void payWithAli(Activity activity, RepeatPurchase repeatPurchase, final PayParams payParams){
        HyDJ.getInstance().aliPay(activity, repeatPurchase, new PayResultCallback() {
            @Override
            public void onSuccess(String message) {
                VigameLog.i(TAG, "pay success");
                payParams.setReason("支付成功");
                payParams.setPayResult(0);
                onPayFinish(payParams);

                setPayChannel(PAYSUCCESSCHANNEL, PAYALI);
            }

            @Override
            public void onError(int code, String message) {
                VigameLog.i(TAG, "pay error,code:" + code + ", msg:" + message);
                payParams.setReason("支付失败");
                payParams.setPayResult(1);
                onPayFinish(payParams);

                setPayChannel(PAYCHANNEL, PAYWECHAT);
            }
        });
    }

    /**
     * Mirrors payWithAli: success records PAYWECHAT as the success channel, and an error points
     * PAYCHANNEL at PAYALI.
     */
    private void payWithWx(Activity activity, RepeatPurchase repeatPurchase, final PayParams payParams){
        HyDJ.getInstance().wxPay(activity, repeatPurchase, new PayResultCallback() {
            @Override
            public void onSuccess(String s) {
                VigameLog.i(TAG, "pay success");
                payParams.setReason("支付成功");
                payParams.setPayResult(0);
                onPayFinish(payParams);

                setPayChannel(PAYSUCCESSCHANNEL, PAYWECHAT);
            }

            @Override
            public void onError(int code, String message) {
                VigameLog.i(TAG, "pay error,code:" + code + ", msg:" + message);
                payParams.setReason("支付失败");
                payParams.setPayResult(1);
                onPayFinish(payParams);

                setPayChannel(PAYCHANNEL, PAYALI);
            }
        });
    }

    // 每个请求包含 日期和内部序列号，确保生成的号是唯一的
    private String genOrderNum() {
        String orderNum = "";
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        orderNum += formatter.format(new Date(System.currentTimeMillis()));
        // Masking with 0xffffffffL turns nextInt into a long from 0 to 4294967295. %04d pads it to
        // at least four digits and the first four are kept, so 123 gives "0123" and 3000000000
        // gives "3000". The order number is therefore 17 timestamp digits plus 4.
        final String random = String.format("%04d", new Random().nextInt() & 0xffffffffL);
        orderNum += random.substring(0, 4);

        return orderNum;
    }

    // 获取应用名
    public String getAppName(Activity activity) {
        try {
            // 获取包管理器
            PackageManager pm = activity.getPackageManager();
            // 获取包信息
            PackageInfo pckInfo = pm.getPackageInfo(activity.getPackageName(), 0);
            // 获取应用信息
            ApplicationInfo appInfo = pckInfo.applicationInfo;
            // labelRes is 0 when the label is a literal string rather than a resource; getString
            // then throws, and the method returns null.
            int labelRes = appInfo.labelRes;
            return activity.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 支付渠道存储
    public void setPayChannel(String key, String channel) {
        // Channel keys and REALNAME share this one private file. apply writes asynchronously, but
        // a read in the same process right after still sees the new value.
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("MiPayAgent",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, channel);
        editor.apply();
    }

    public String getPayChannel(String key) {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("MiPayAgent",
                Context.MODE_PRIVATE);
        // Returns "" for a missing key, which pay treats as no recorded channel.
        return sharedPreferences.getString(key ,"");
    }

    // 实名认证记录
    final void setRealName(boolean realName) {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("MiPayAgent",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(REALNAME, realName);
        editor.apply();
    }

    private boolean getRealName() {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("MiPayAgent",
                Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install schedules verification in init.
        return sharedPreferences.getBoolean(REALNAME , false);
    }

    private boolean isRealNameVerify() {
        return getRealName();
    }

    @Override
    public int getPayType() {
        return PAYTYPE;
    }

    @Override
    public int getPayAttribute() {
        return PAYATTR;
    }

    @Override
    public String getFeeInfoFileName() {
        return PAYFILE;
    }
}
