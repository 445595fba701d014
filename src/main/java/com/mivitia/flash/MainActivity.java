/*
 * Turns the camera torch on and off from a single screen. onResume opens the camera through
 * isAliveFlash and then restores the torch state saved under the "flash" preference; onPause waits
 * for any running switch, turns the torch off, releases the camera and waits again. Each switch
 * updates the views on the main thread and does the camera calls and the preference write on
 * mThread, with isProgress blocking a second switch until the first ends. A lock toggle makes taps
 * on the torch views show a notice instead of switching, and a wake lock keeps the screen bright
 * while the activity is resumed.
 */
package com.mivitia.flash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.perf.metrics.AppStartTrace;

public class MainActivity extends Activity implements View.OnClickListener {

    private ImageView bodyIv, flashIv, screenLockIv;
    private TextView flashGuideTx;

    /**
     * Opened by isAliveFlash on each resume and set back to null when a pause releases it; flashOn
     * and flashOff need it open.
     */
    private Camera mCamera = null;
    /**
     * Read from mCamera when it is opened; the worker threads change the flash mode on this object
     * and write it back to the camera.
     */
    private Camera.Parameters mParameters;
    private Vibrator mVibrator;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;
    /**
     * The last switch thread started, kept so awaitSwitch can join it.
     */
    private Thread mThread;

    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mPrefEditer;

    /**
     * True from the start of a switch until its worker thread finishes; flashOn and flashOff do
     * nothing while it is set, so a tap during a switch is dropped.
     */
    private boolean isProgress = false;
    /**
     * When true, taps on the torch views show a notice instead of switching.
     */
    private boolean isScreenLock = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.mivitia.flash.MainActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mVibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE); // バイブレータ
        mPowerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getPackageName()); // スクリーンロック解除有効化

        mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        mPrefEditer = mPrefs.edit();

        flashGuideTx   = (TextView)findViewById(R.id.main_flashGuideTx);
        flashIv        = (ImageView)findViewById(R.id.main_flashIv);
        bodyIv         = (ImageView)findViewById(R.id.main_bodyIv);
        screenLockIv   = (ImageView)findViewById(R.id.main_screenLockIv);

        flashIv.setOnClickListener(this);
        bodyIv.setOnClickListener(this);
        screenLockIv.setOnClickListener(this);

        // イメージバナーを生成
        AdView adView = new AdView(getContext());
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdSize(AdSize.SMART_BANNER);
        ViewGroup adLayout = (ViewGroup) findViewById(R.id.main_adLayout);
        adLayout.addView(adView);

        // AdMob Request
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.mivitia.flash.MainActivity");
        super.onStart();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.mivitia.flash.MainActivity");
        super.onResume();

        // isAliveFlash opens the camera as a side effect, so it must run before flashOn or
        // flashOff. Without torch support the dialog cannot be cancelled, and its OK button closes
        // the activity.
        if (!isAliveFlash()) {
            new AlertDialog.Builder(getContext()).setCancelable(false).setTitle(R.string.app_name).setMessage(R.string.main_notifyUnsupportFlash)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        } else {
            // The preference defaults to true, so a first launch lights the torch at once.
            if (mPrefs.getBoolean("flash", true)) {
                flashOn();
            } else {
                flashOff();
            }
        }
        try {
            // Paired with the release in onPause; a failure is only printed.
            mWakeLock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing true releases the camera and leaves the saved preference alone. The next resume
        // then restores the user's last choice. A switch still running is waited for first, and the
        // release finishes before the next resume opens the camera again. No camera is held when it
        // could not be opened on resume.
        awaitSwitch();
        if (mCamera != null) flashOff(true);
        awaitSwitch();

        try {
            mWakeLock.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The lock toggle is checked first so it still works while locked.
        if (view.getId() == R.id.main_screenLockIv) {
            isScreenLock = !isScreenLock;
            screenLockIv.setImageResource(isScreenLock ? R.drawable.ic_lock : R.drawable.ic_unlocked);

        } else if(isScreenLock) {
            Toast.makeText(getContext(), R.string.main_notifyScreenLock, Toast.LENGTH_SHORT).show();

        } else {
            switch (view.getId()) {
                case R.id.main_bodyIv:
                case R.id.main_flashIv:
                    try {
                        // The current mode is read back from the camera rather than kept in a
                        // field, so a tap flips whatever the camera reports. Any failure, such as
                        // when no camera is open, is printed and the tap does nothing.
                        if(mCamera.getParameters().getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) flashOn();
                        else flashOff();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * マシーンがフラッシュに対応しているか調べる
     */
    private boolean isAliveFlash() {
        // Returns true only when FLASH_MODE_TORCH is among the supported flash modes; any
        // exception, including one from a null mode list on a device without flash, gives false.
        boolean ret = false;
        try {
            // The opened camera and its parameters stay in the fields for the switch methods to
            // use.
            mCamera = Camera.open();
            mParameters = mCamera.getParameters();
            if(mParameters == null) ret = false;
            else
                for (String f : mParameters.getSupportedFlashModes())
                    if (Camera.Parameters.FLASH_MODE_TORCH.equals(f)) ret = true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return ret;
    }

    /**
     * フラッシュ「ON」
     */
    private void flashOn() {
        // The views change here on the main thread right away, while the camera calls and the
        // preference write run on mThread.
        if (!isProgress) {
            isProgress = true;
            mVibrator.vibrate(50);
            bodyIv.setImageResource(R.drawable.ic_body_on);
            flashIv.setImageResource(R.drawable.ic_flash_on);
            flashIv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
            flashGuideTx.setText(R.string.main_flashGuideOn);
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH); // フラッシュをON
                    mCamera.setParameters(mParameters);
                    mCamera.startPreview(); // プレビューを開始
                    mPrefEditer.putBoolean("flash", true); // PreferenceにflashOnの状態を保持する（アプリを終了してもflashOnに合わせて点灯）
                    mPrefEditer.commit();
                    // Cleared last, so a new switch can start only after the camera and preference
                    // work is done.
                    isProgress = false;
                }
            });
            mThread.start();
        }
    }

    /**
     * フラッシュ「OFF」
     */
    private void flashOff() {
        flashOff(false);
    }
    /**
     * isPause true releases the camera and nulls mCamera without touching the preference; false
     * stores false under "flash" so the next resume keeps the torch off.
     */
    private void flashOff(final boolean isPause) {
        if (!isProgress) {
            isProgress = true;
            mVibrator.vibrate(50);
            bodyIv.setImageResource(R.drawable.ic_body_off);
            // Resources.ID_NULL clears the flash image.
            flashIv.setImageResource(Resources.ID_NULL);
            flashGuideTx.setText(R.string.main_flashGuideOff);
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); // フラッシュOFF
                    mCamera.setParameters(mParameters);
                    mCamera.stopPreview(); // プレビュー停止

                    if (isPause) {
                        mCamera.release(); // カメラを解放
                        mCamera = null;
                    } else {
                        mPrefEditer.putBoolean("flash", false); // PreferenceにflashOffの状態を保持
                        mPrefEditer.commit();
                    }
                    isProgress = false;
                }
            });
            mThread.start();
        }
    }

    /**
     * 作業スレッドで実行中の切替を待つ
     */
    private void awaitSwitch() {
        try {
            // Returns at once when no switch was started or it has already finished; an interrupt
            // prints the trace and returns without waiting.
            if (mThread != null) mThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /***
     * 自身のContextを返す
     * @return Context クラス
     */
    public Context getContext() {
        // The activity itself, used as the Context for preferences, views, toasts and dialogs.
        return MainActivity.this;
    }
}
