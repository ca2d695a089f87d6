/*
 * Shows a muted, looping intro video behind the register, login and skip buttons, which lead to
 * login, registration or profile setup. initData creates the MediaPlayer, and a PlayerTask on a
 * separate thread registers a SurfaceHolder callback that attaches and starts the player whenever
 * the surface is ready. Both helpers hold weak references to the player and surface. onResume
 * registers a fresh callback again, and onDestroy removes the latest callback and releases the
 * player. When the activity is started with a JSON "data" extra, initView shows a dialog about a
 * sign-out on another platform.
 */
package com.xj.inxfit.login.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.xj.greendao.table.User;
import com.xj.inxfit.BaseApplication;
import com.xj.inxfit.R;
import com.xj.inxfit.base.view.BaseActivity;
import com.xj.inxfit.db.UserImpl;
import com.xj.inxfit.home.ui.MainActivity;
import com.xj.inxfit.login.mvp.model.LoginOutBean;

import app.log2.Logger;
import app.ui.dialog.PrivacyDialog;
import app.common.DateUtils;

import app.util.GsonUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <pre>
 *     desc   : 初始化页面
 * </pre>
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {

    public MediaPlayer mediaPlayer;
    public SurfaceView surfaceView;
    /**
     * Shared with onResume and onDestroy, which use it to re-attach and to remove its current
     * callback.
     */
    public PlayerTask playerTask;
    public Thread playerThread;

    /**
     * 播放器任务
     */
    public static class PlayerTask implements Runnable {

        public WeakReference<SurfaceView> surfaceRef;
        public WeakReference<MediaPlayer> playerRef;
        public PlayerSurfaceCallback surfaceCallback;

        /**
         * Weak references let the surface and player be collected once the activity drops them.
         */
        public PlayerTask(SurfaceView surfaceView, MediaPlayer mediaPlayer) {
            surfaceRef = new WeakReference<>(surfaceView);
            playerRef = new WeakReference<>(mediaPlayer);
        }

        @Override
        public void run() {
            attachSurface();
        }

        /**
         * Does nothing when the surface is null or already collected. Each call creates a new
         * callback and overwrites surfaceCallback, so only the latest one can be removed through
         * this field.
         */
        public void attachSurface() {
            if (surfaceRef != null && surfaceRef.get() != null) {
                surfaceCallback = new PlayerSurfaceCallback(playerRef);
                SurfaceHolder surfaceHolder = surfaceRef.get().getHolder();
                surfaceHolder.addCallback(surfaceCallback);
            }
        }

    }

    public static class PlayerSurfaceCallback implements SurfaceHolder.Callback {

        /*player 弱引用*/
        public WeakReference<MediaPlayer> playerRef;

        public PlayerSurfaceCallback(WeakReference<MediaPlayer> playerRef) {
            this.playerRef = playerRef;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (playerRef == null || playerRef.get() == null) {
                return;
            }
            // Attaches the display, mutes it with volume 0 on both channels, and starts playback
            // once the surface exists.
            playerRef.get().setDisplay(holder);
            playerRef.get().setVolume(0, 0);
            playerRef.get().start();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (playerRef == null || playerRef.get() == null) {
                return;
            }
            // Does the same work again on size or format changes, so playback resumes on the
            // current holder.
            playerRef.get().setDisplay(holder);
            playerRef.get().setVolume(0, 0);
            playerRef.get().start();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The callback removes itself, so a destroyed surface does not keep earlier callbacks
            // registered.
            holder.removeCallback(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SplashActivity.class));
    }

    /**
     * 接收登陆数据的启动方式
     *
     * @param data 携带的数据
     */
    public static void launchWithData(Context context, String data) {
        starter(context, data);
    }

    /**
     * CLEAR_TASK combined with NEW_TASK clears the existing task, making this screen its root.
     */
    private static void starter(Context context, String data) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // 创建播放对象
        mediaPlayer = MediaPlayer.create(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_video));
        mediaPlayer.setLooping(true);
        playerTask = new PlayerTask(surfaceView, mediaPlayer);
        playerThread = new Thread(playerTask);
        playerThread.start();
    }

    @Override
    public void initImmersionBar(int navigationBarColor, boolean fitsSystemWindow) {
        super.initImmersionBar(navigationBarColor, true);
    }

    @Override
    public void initView() {
        Logger.appLog(Logger.defaultLogger, new Object[]{"SplashActivity", "登录页启动"});
        // 视频播放处理
        surfaceView = findViewById(R.id.video_surface);
        findViewById(R.id.register_btn).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.skip_text).setOnClickListener(this);

        // The dialog appears only when the extra parses into a LoginOutBean.
        String data = getIntent().getStringExtra("data");
        if (data != null && !TextUtils.isEmpty(data)) {
            LoginOutBean info = GsonUtil.fromJson(data, LoginOutBean.class);
            if (info != null) {
                PrivacyDialog dialog = new PrivacyDialog(this);
                dialog.setTitleVisible(false);
                dialog.setCancelButtonVisible(false);
                dialog.confirmView.setText(R.string.sure_sign_in);
                String platform = "android";
                // Only "android" maps to "Android"; any other value, including null, is shown as
                // "iOS".
                if (platform.equals(info.getPlatform())) {
                    platform = "Android";
                } else {
                    platform = "iOS";
                }
                // The date is parsed and reformatted with the same "yyyy-MM-dd HH:mm" pattern, and
                // the output uses the default locale.
                Date logoutDate = DateUtils.parseDate(info.getDate(), "yyyy-MM-dd HH:mm");
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(logoutDate);
                dialog.setMessage(getString(R.string.account_logout, date, platform), false);
                // A false result opens the password reset screen.
                dialog.listener = res -> {
                    if (!res) {
                        ResetPwActivity.start(this);
                    }
                };
                dialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register_btn) {
            LoginActivity.Companion.launchRegister(this);
        } else if (id == R.id.login_btn) {
            LoginActivity.Companion.launchLogin(this);
        } else if (id == R.id.skip_text) {
            User currentUser = UserImpl.getCurrentUser();
            Logger.appLog(Logger.defaultLogger, new Object[]{"SplashActivity",
                    "用户信息：" + currentUser + "，userId=" + BaseApplication.instance.getPreferences().getString("user_id")});
            // MainActivity opens only for a special user with a stored user whose weight and
            // stepsTarget are both > 0; every other case goes to profile setup with true.
            if (UserImpl.isSpecialUser() && currentUser != null && currentUser.weight > 0 && currentUser.stepsTarget > 0) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                PersonalInfoSettingActivity.start(this, true);
                finishView();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registered callback before dropping references, so a later surface event
        // cannot call back into a released player.
        if (surfaceView != null) {
            if (playerTask != null) {
                if (playerTask.surfaceRef != null && playerTask.surfaceRef.get() != null) {
                    playerTask.surfaceRef.get().getHolder().removeCallback(playerTask.surfaceCallback);
                }
            }
            surfaceView.setVisibility(View.GONE);
            surfaceView = null;
            playerTask = null;
        }
        // Releasing the player frees its decoder; the field is then nulled, so the weak reference
        // in the callback returns null.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playerThread != null) {
            playerThread = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers another callback on each resume, so playback restarts when the surface is
        // recreated after returning to this screen.
        if (playerTask != null) {
            playerTask.attachSurface();
        }
    }
}
