/*
 * Robolectric tests for the Mimo ad agent MiAgent, using banner, interstitial and video params
 * with ids 1 to 3. Before each test, static flags in MiInitUtil and MimoSdk are reset so that the
 * SDK starts not ready. start() then hands the agent an app id and drains the looper so that
 * init's answer runs. Requests made before start are expected to wait or fail, and to be replayed
 * once when start succeeds.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.Helpers.logCount;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.norneVio.ADParam;
import com.norneVio.ADParam.Status;
import com.norneVio.ADSourceParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import support.Helpers;

@RunWith(RobolectricTestRunner.class)
public class MiAgentTest {
    private Activity activity;
    private MiAgent agent;
    private final ADParam banner = new ADParam(1, "banner-code");
    private final ADParam plaque = new ADParam(2, "plaque-code");
    private final ADParam video = new ADParam(3, "video-code");

    @Before
    public void setUp() throws Exception {
        // canInitSDk true, successFlag false and sReady false, so isSdkReady answers false until
        // init's posted answer runs.
        Helpers.setStatic(MiInitUtil.class, "canInitSDk", true);
        Helpers.setStatic(MiInitUtil.class, "successFlag", false);
        Helpers.setStatic(MimoSdk.class, "sReady", false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        agent = new MiAgent();
        agent.init(activity);
    }

    private void start() {
        agent.loadAdSource(new ADSourceParam("mimo-app"));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup bannerContainer() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Takes the last view added to the content frame and its first child, which is expected to
        // hold the banner view.
        return (ViewGroup) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
    }

    @Test
    public void startReplaysWhatWasAskedBeforeItOnce() {
        agent.loadBanner(banner);
        agent.openBanner(banner);
        agent.loadVideo(video);
        agent.loadIntersitial(plaque);
        idle();
        // Before start the video stays NONE while the interstitial already fails, after one retry
        // as the retry test times it.
        assertEquals(Status.NONE, video.getStatus());
        assertEquals(Status.LOAD_FAIL, plaque.getStatus());

        start();
        // A second loadAdSource must neither init again nor replay again: one success log, one
        // banner child.
        agent.loadAdSource(new ADSourceParam("mimo-app"));
        idle();
        assertEquals(1, logCount("mimo init success"));
        assertEquals(Status.LOAD_SUCCESS, video.getStatus());
        assertEquals(Status.LOAD_SUCCESS, plaque.getStatus());
        assertEquals(Status.OPEN_SUCCESS, banner.getStatus());
        assertEquals(1, bannerContainer().getChildCount());
    }

    @Test
    public void bannerShowsAtTheBottomUntilClosed() {
        start();
        agent.loadBanner(banner);
        // The banner reports LOAD_SUCCESS without idling but shows only once the looper runs.
        assertEquals(Status.LOAD_SUCCESS, banner.getStatus());
        agent.openBanner(banner);
        idle();
        assertEquals(Status.OPEN_SUCCESS, banner.getStatus());
        assertEquals(1, bannerContainer().getChildCount());
        agent.closeBanner(banner);
        assertEquals(0, bannerContainer().getChildCount());
    }

    @Test
    public void interstitialRetriesOnceWhileTheSdkIsNotReady() {
        agent.loadIntersitial(plaque);
        // Five seconds covers the first try and one retry: two load logs for id 2, then LOAD_FAIL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, logCount("loadIntersitial adParam.getId:2"));
        assertEquals(Status.LOAD_FAIL, plaque.getStatus());
    }

    @Test
    public void interstitialShowsWhenReadyAndLoadsTheNext() {
        start();
        agent.loadIntersitial(plaque);
        idle();
        assertEquals(Status.LOAD_SUCCESS, plaque.getStatus());
        agent.openIntersitial(plaque);
        // OPEN_SUCCESS is set at once; idling then runs the posted present and dismiss answers,
        // which leave CLOSED.
        assertEquals(Status.OPEN_SUCCESS, plaque.getStatus());
        idle();
        assertEquals(1, logCount("onADTJ open ok id=2"));
        assertEquals(Status.CLOSED, plaque.getStatus());

        // The next interstitial is expected to be loaded on close, so a second open succeeds
        // without a load call.
        agent.openIntersitial(plaque);
        assertEquals(Status.OPEN_SUCCESS, plaque.getStatus());
    }

    @Test
    public void videoOpensWhenLoadedAndPutsTheMusicVolumeBack() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        start();
        // Opening with nothing loaded fails at once.
        agent.openVideo(video);
        assertEquals(Status.OPEN_FAIL, video.getStatus());

        agent.loadVideo(video);
        idle();
        // Volume 7 before the video and 2 while it plays; after the video closes, the music volume
        // is expected back at 7.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        agent.openVideo(video);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        idle();
        assertEquals(Status.CLOSED, video.getStatus());
        assertEquals(1, logCount("onADTJ open ok id=3"));
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        agent.loadVideo(video);
        idle();
        // closeVideo after a load is expected to drop the loaded video, so the next open fails.
        agent.closeVideo(video);
        agent.openVideo(video);
        assertEquals(Status.OPEN_FAIL, video.getStatus());
    }
}
