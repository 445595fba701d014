/*
 * Drives the flashlight screen under Robolectric and checks the torch, its images, guide text,
 * saved choice, screen lock, wake lock and banner. Private activity fields are read by reflection,
 * and each step waits until isProgress clears before it checks anything. Two test shadows change
 * the camera for single tests: one has no camera to open and one is slow to stop its preview.
 */
package com.mivitia.flash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A device whose back camera is missing. */
    @Implements(Camera.class)
    public static class NoCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            return null;
        }
    }

    /** A camera that takes a while to stop its preview. */
    @Implements(Camera.class)
    public static class SlowCamera extends ShadowCamera {
        @Implementation
        protected void stopPreview() {
            try {
                // The 300 ms sleep keeps a switch in progress long enough for a pause to land
                // during it.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // stopPreview cannot throw a checked exception, so an interrupt is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
            super.stopPreview();
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private Object field(String name) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        // Lets the test read the activity's private fields, such as mCamera and isProgress.
        field.setAccessible(true);
        return field.get(activity);
    }

    /** Waits for the flash switch's worker thread. */
    private void await() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while ((Boolean) field("isProgress")) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    private void launch(boolean torch) throws Exception {
        if (torch) {
            // Adds torch to the camera's supported flash modes before the activity starts;
            // launch(false) skips this step, and the no-torch tests rely on that.
            Camera camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            shadowOf(parameters).setSupportedFlashModes("off", "torch");
            camera.setParameters(parameters);
            camera.release();
        }
        // setup runs the activity through create, start and resume, and the switch begun there is
        // awaited below.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        await();
    }

    private void tap(int id) throws Exception {
        activity.findViewById(id).performClick();
        await();
    }

    private int art(int id) {
        // Yields the resource id that the view's drawable was made from, so images compare as ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void assertTorch(boolean on) throws Exception {
        Camera camera = (Camera) field("mCamera");
        assertEquals(on ? "torch" : "off", camera.getParameters().getFlashMode());
        assertEquals(on, shadowOf(camera).isPreviewing());
        // The saved flash choice defaults to true here, so a missing value reads as on.
        assertEquals(on, PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("flash", true));
        assertEquals(on ? R.drawable.ic_body_on : R.drawable.ic_body_off, art(R.id.main_bodyIv));
        assertEquals(activity.getString(on ? R.string.main_flashGuideOn : R.string.main_flashGuideOff),
                ((TextView) activity.findViewById(R.id.main_flashGuideTx)).getText().toString());
    }

    @Test
    public void torchTurnsOnAtLaunch() throws Exception {
        launch(true);
        assertTorch(true);
        assertEquals(R.drawable.ic_flash_on, art(R.id.main_flashIv));
        // A launch with the torch buzzes the vibrator for 50 ms.
        assertEquals(50, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void tapsToggleTheTorch() throws Exception {
        launch(true);
        tap(R.id.main_bodyIv);
        assertTorch(false);
        // With the torch off, the flash icon has no drawable.
        assertNull(((ImageView) activity.findViewById(R.id.main_flashIv)).getDrawable());
        tap(R.id.main_flashIv);
        assertTorch(true);
    }

    @Test
    public void screenLockBlocksTaps() throws Exception {
        launch(true);
        tap(R.id.main_screenLockIv);
        assertEquals(R.drawable.ic_lock, art(R.id.main_screenLockIv));
        tap(R.id.main_bodyIv);
        // A tap while the screen is locked shows a toast and leaves the torch on.
        assertEquals(activity.getString(R.string.main_notifyScreenLock), ShadowToast.getTextOfLatestToast());
        assertTorch(true);
        tap(R.id.main_screenLockIv);
        assertEquals(R.drawable.ic_unlocked, art(R.id.main_screenLockIv));
    }

    @Test
    public void noTorchShowsDialogThatFinishes() throws Exception {
        launch(false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.main_notifyUnsupportFlash), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work that the dialog click posted to the main looper before checking that the
        // activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseReleasesCameraAndResumeRestoresChoice() throws Exception {
        launch(true);
        Camera first = (Camera) field("mCamera");
        controller.pause();
        await();
        // Pausing releases the camera, and resuming opens one again with the torch on.
        assertTrue(shadowOf(first).isReleased());
        controller.resume();
        await();
        assertTorch(true);
        tap(R.id.main_bodyIv);
        controller.pause();
        await();
        controller.resume();
        await();
        // The choice turned off before the pause survives the resume.
        assertTorch(false);
    }

    @Test
    @Config(shadows = NoCamera.class)
    public void pauseWithoutCameraLeavesNoSwitchRunning() throws Exception {
        launch(false);
        controller.pause();
        // Passes only if isProgress clears within 5 seconds when there is no camera to switch.
        await();
    }

    @Test
    @Config(shadows = SlowCamera.class)
    public void pauseDuringSwitchReleasesCameraBeforeResume() throws Exception {
        launch(true);
        Camera first = (Camera) field("mCamera");
        // There is no wait here, so the pause below lands while the slow switch is still running;
        // the camera must already be released when pause returns.
        activity.findViewById(R.id.main_bodyIv).performClick();
        controller.pause();
        assertTrue(shadowOf(first).isReleased());
        controller.resume();
        await();
        assertTorch(false);
    }

    @Test
    public void wakeLockHeldFromResumeToPause() throws Exception {
        launch(true);
        // The wake lock is held after resume and released on pause.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause();
        await();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void bannerIsAddedAndLoaded() throws Exception {
        launch(true);
        AdView adView = (AdView) ((ViewGroup) activity.findViewById(R.id.main_adLayout)).getChildAt(0);
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adView.getAdUnitId());
        assertEquals(AdSize.SMART_BANNER, adView.getAdSize());
        // isLoading turns true once loadAd has been given a request.
        assertTrue(adView.isLoading());
    }
}
