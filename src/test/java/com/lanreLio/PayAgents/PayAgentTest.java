/*
 * Robolectric tests for the payment agent MiAgent and MiApplicationAgent. Each test gets a fresh
 * activity and agent, and the result listener registered in setUp stores the last reported
 * PayParams in finished. The pay helper clears that field, pays, drains the main looper and checks
 * that the same params object came back, so every payment must report once before the looper goes
 * idle. Channel choices are read back from the agent's private preferences file, and after each
 * test HyDJ is set back to not paying so that no test starts with payments succeeding.
 */
package com.lanreLio.PayAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Helpers.logCount;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.xiaomi.hy.dj.HyDJ;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import unnamed.PayParams;

@RunWith(RobolectricTestRunner.class)
public class PayAgentTest {
    private Activity activity;
    private MiAgent agent;
    /**
     * Last PayParams the agent's listener reported; pay resets it to null before each payment.
     */
    private PayParams finished;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        agent = new MiAgent();
        agent.setPayResultListener(params -> finished = params);
    }

    @After
    public void unpaid() {
        HyDJ.getInstance().setUserPays(false);
    }

    private PayParams pay(int id, int price) {
        finished = null;
        PayParams params = new PayParams(id, price);
        agent.pay(activity, params);
        // Answers come through the main looper, so it is drained first; if no answer came,
        // finished stays null and the equality check fails.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(params, finished);
        return params;
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("MiPayAgent", Context.MODE_PRIVATE);
    }

    @Test
    public void applicationStartsTheSdkFromTheFeeFile() {
        MiApplicationAgent applicationAgent = new MiApplicationAgent();
        applicationAgent.onCreate(RuntimeEnvironment.getApplication());
        assertFalse(applicationAgent.isInited());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(applicationAgent.isInited());
        applicationAgent.onTerminate();
    }

    @Test
    public void initAsksForPermissionsThenForRealNameUntilVerified() {
        assertTrue(agent.init(activity));
        assertTrue(agent.isInited());
        // Exactly these two permissions are expected, in this order.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        // At 2999 ms the real-name prompt must not have been logged yet; one more millisecond
        // brings the failure log, so the check is due at 3000 ms and nothing is saved under
        // REALNAME.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertEquals(0, logCount("调起实名验证"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, logCount("实名认证失败"));
        assertFalse(prefs().contains("REALNAME"));
    }

    @Test
    public void payFailsOverToTheOtherChannelUntilOneSucceeds() {
        agent.init(activity);
        // A failure reports 1 with the pay code of the fee item (id 1 at 600 is gold_600) and
        // moves the stored channel: WeChat after the first failure, Alipay after the second.
        PayParams failed = pay(1, 600);
        assertEquals(1, failed.getPayResult());
        assertEquals("支付失败", failed.getReason());
        assertEquals("gold_600", failed.getPayCode());
        assertEquals("PAYWECHAT", prefs().getString("PAYCHANNEL", ""));
        pay(2, 1200);
        assertEquals("PAYALI", prefs().getString("PAYCHANNEL", ""));

        // Once HyDJ pays, the result is 0 and the channel then current, Alipay, is saved as the
        // successful one.
        HyDJ.getInstance().setUserPays(true);
        PayParams paid = pay(1, 600);
        assertEquals(0, paid.getPayResult());
        assertEquals("支付成功", paid.getReason());
        assertEquals("PAYALI", prefs().getString("PAYSUCCESSCHANNEL", ""));

        // Alipay, which succeeded, is kept: its failures leave WeChat as the choice it never takes.
        HyDJ.getInstance().setUserPays(false);
        pay(1, 600);
        pay(1, 600);
        assertEquals("PAYWECHAT", prefs().getString("PAYCHANNEL", ""));
    }

    @Test
    public void payNeedsInitAndAFeeItem() {
        // -2 before init; -3 for an id or price with no fee item, as id 3, or id 1 at 1200 (id 2
        // at 1200 was valid above).
        assertEquals(-2, pay(1, 600).getPayResult());
        agent.init(activity);
        assertEquals(-3, pay(3, 600).getPayResult());
        assertEquals(-3, pay(1, 1200).getPayResult());
    }
}
