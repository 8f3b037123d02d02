/*
 * Plays one network-loaded video ad on a TextureView, shows its title, description and images, and
 * lets the user either download and install an APK or open a landing page. onCreate creates the
 * MediaPlayer, attaches the surface listener and calls requestAd, and the presenter delivers the
 * result to onAdLoaded, which fills the views and the check points. Playback needs both a loaded
 * ad and an available SurfaceTexture, so prepareVideo is called from both places and only the
 * later call gets past its guards. onPrepared starts playback and a progress loop on the main
 * Handler; that loop reports each check point once and drives the count-down, and onCompletion
 * reveals the end card. playState gates pause, resume, stop and back handling, while local
 * download broadcasts for the current ad's file URL update both action buttons.
 */
package com.melnovio.app.jlvideo;

import a.b.v.m.s;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.g0;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import c.c.a.l;

import com.kuai.browser.R;
import com.melnovio.app.jlvideo.api.AdApi;
import com.melnovio.app.jlvideo.base.BasePresenter;
import com.melnovio.app.jlvideo.base.JlBaseActivity;
import com.melnovio.app.jlvideo.bean.JlVideoBean;
import com.melnovio.app.jlvideo.service.ApkDownloader;
import com.melnovio.app.jlvideo.service.DownloadApkService;
import com.melnovio.app.jlvideo.util.AdReporter;
import com.melnovio.app.jlvideo.util.ApkFileUtils;
import com.melnovio.app.jlvideo.util.ClickReportUtil;
import com.melnovio.app.jlvideo.util.ToastUtil;
import com.melnovio.app.jlvideo.widget.JlTextureView;
import com.melnovio.app.jlvideo.widget.LoadingLayout;

import e.a.i0;

import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Serves as its own ad-load callback and as every MediaPlayer listener, so all player events act
 * on the single mediaPlayer field and the shared playState.
 */
public class VideoActivity extends JlBaseActivity
        implements
        AdVideoCallback,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnInfoListener {
    private static final String TAG = "jl_video";

    /**
     * Values stored in playState. isPlayerActive accepts only PREPARED, PLAYING and PAUSED, so
     * start, pause and stop are only issued from those states.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    @BindView(R.id.iv_jl_end_image)
    ImageView mIvEndImage;
    @BindView(R.id.tv_jl_video)
    JlTextureView mTextureView;
    @BindView(R.id.pb_process)
    ProgressBar mPbProcess;
    @BindView(R.id.tv_count_down)
    TextView mTvCountDown;
    @BindView(R.id.ll_op_root)
    ViewGroup mVgOpRoot;
    @BindView(R.id.iv_jl_end_icon)
    ImageView mIvEndIcon;
    @BindView(R.id.tv_jl_end_title)
    TextView mTvEndTitle;
    @BindView(R.id.tv_jl_end_desc)
    TextView mTvEndDesc;
    @BindView(R.id.btn_end_op)
    Button mBtnEndOp;
    @BindView(R.id.ll_jl_end_root)
    ViewGroup mLlEndRoot;
    @BindView(R.id.tv_ad_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_ad_title)
    TextView mTvTitle;
    @BindView(R.id.tv_ad_desc)
    TextView mTvDesc;
    @BindView(R.id.btn_op)
    Button mBtnOp;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;

    private AdPresenter presenter;

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private SurfaceTexture surfaceTexture;
    /**
     * Moves IDLE to PREPARING in prepareVideo, then to PREPARED in onPrepared, and to PLAYING in
     * startPlayer or onResume. It becomes PAUSED in onPause and COMPLETED or ERROR from the
     * callbacks, and returns to IDLE when the player is released.
     */
    private int playState = STATE_IDLE;

    private DownloadReceiver downloadReceiver;

    /**
     * Runs progressRunnable on the main thread; onDestroy removes all its callbacks, which is what
     * ends the progress loop.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Filled index by index in onAdLoaded from the sorted check-point list, with
     * checkPointReported holding a matching flag at the same index; the two must stay aligned
     * because updateProgress reads both by index.
     */
    private s<Float> checkPoints = new s<>();
    private s<Boolean> checkPointReported = new s<>();

    /**
     * Latest load result, set to null by onAdError; getCurrentAd reads it, so clicks, the back
     * result and the download receiver always act on the current ad.
     */
    private JlVideoBean videoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jl_video;
    }

    /**
     * Called once directly from onPrepared, then reposts itself with no delay for as long as
     * updateProgress returns true, so it reruns on each pass of the main loop until progress
     * reaches 100 or the views or player are gone.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (updateProgress()) {
                handler.post(this);
            }
        }
    };

    private TextureView.SurfaceTextureListener surfaceTextureListener =
            new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // The callback can arrive while the activity is finishing; isDestroyed exists
                    // only from API 17, hence the version check.
                    if (isFinishing()) return;
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (isDestroyed()) return;
                    }
                    // The first texture is kept and triggers prepareVideo. On later callbacks the
                    // saved texture is put back on the view, so the Surface built from it and
                    // handed to the player keeps drawing to the screen.
                    if (surfaceTexture == null) {
                        surfaceTexture = surface;
                        prepareVideo();
                    } else {
                        if (mTextureView != null) {
                            mTextureView.setSurfaceTexture(surfaceTexture);
                        }
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning false tells TextureView not to release the texture itself;
                    // onDestroy releases surfaceTexture explicitly.
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            };

    /**
     * 获取当前需要播放的广告
     *
     * @return 如果没有视频广告，返回 null
     */
    private JlVideoBean.AdsBean getCurrentAd() {
        // An ad is used only when res equals "1" and the ads list is non-empty, and then only its
        // first entry; every caller must handle the null result.
        if (videoBean != null && TextUtils.equals(videoBean.getRes(), "1") && videoBean.getAds() != null && !videoBean.getAds().isEmpty()) {
            return videoBean.getAds().get(0);
        }
        Log.d(TAG, "no suitable ad!");
        return null;
    }

    private boolean isPlayerActive() {
        if (mediaPlayer == null
                || playState == STATE_ERROR
                || playState == STATE_IDLE
                || playState == STATE_PREPARING
                || playState == STATE_COMPLETED) {
            return false;
        }
        return true;
    }

    /**
     * Creates the presenter once and reuses it on later calls, because this runs both from
     * onCreate and from the reconnect button. The action bar stays hidden until onAdLoaded shows
     * it again.
     */
    private void requestAd() {
        if (presenter == null) {
            presenter = new AdPresenter(this);
            setReleaser(presenter);
        }
        if (mLoadingLayout != null) {
            mLoadingLayout.setStatus(1);
        }
        if (mVgOpRoot != null) {
            mVgOpRoot.setVisibility(View.GONE);
        }
        checkPoints.e();
        checkPointReported.e();
        presenter.loadAd(VideoActivity.this);
    }

    private void prepareVideo() {
        JlVideoBean.AdsBean adsBean = getCurrentAd();
        if (adsBean == null) {
            return;
        }
        // Both the ad and the surface texture must exist, since this is reached from onAdLoaded
        // and from onSurfaceTextureAvailable in either order. mediaPlayer must already exist, and
        // onCreate creates it before attaching the surface listener or requesting the ad.
        if (surfaceTexture == null) return;
        if (mediaPlayer.isPlaying()) return;
        String videoUrl = adsBean.getVideourl();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        // Any exception from setting the source or surface or from prepareAsync leaves playState
        // at ERROR; isPlayerActive then stays false and the lifecycle methods leave the player
        // alone.
        try {
            mediaPlayer.setDataSource(videoUrl);
            if (surface == null) {
                // A single Surface is built and reused for the player's lifetime, and onDestroy
                // releases it before the texture.
                surface = new Surface(surfaceTexture);
            }
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
            // Set once prepareAsync returns; onPrepared later moves it to PREPARED on its own
            // schedule.
            playState = STATE_PREPARING;
        } catch (Exception e) {
            playState = STATE_ERROR;
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Registers through LocalBroadcastManager for the four download actions; the null check
     * prevents a second registration.
     */
    private void registerDownloadReceiver() {
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_DOWNLOAD_START");
            filter.addAction("ACTION_PROGRESS_UPDATE");
            filter.addAction("ACTION_DOWNLOAD_COMPLETED");
            filter.addAction("ACTION_DOWNLOAD_FAIL");
            try {
                LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, filter);
            } catch (Exception e) {
            }
        }
    }

    private void unregisterDownloadReceiver() {
        if (downloadReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
            } catch (Exception e) {
            }
        }
        // Nulled even when unregistering throws, so a later registerDownloadReceiver builds a
        // fresh receiver.
        downloadReceiver = null;
    }

    /**
     * Computes the played fraction plus a 0.015 offset and reports at most one check point per
     * call. It then sets the count-down in whole seconds and the bar in percent. Example: duration
     * 30000 ms and position 15000 give 0.515, so the bar shows 51 and the count-down shows
     * (int)(30000 × 0.485 / 1000) = 14. It returns false once the fraction reaches 1.0, roughly
     * the last 450 ms of a 30 s video.
     */
    private boolean updateProgress() {
        if (mPbProcess != null && mediaPlayer != null) {
            long position = mediaPlayer.getCurrentPosition();
            long totalDuration = mediaPlayer.getDuration();
            // A duration of 0 does not throw here: the float division gives Infinity or NaN, which
            // the int casts below turn into large or zero values.
            float currentProcess = position * 1.0f / totalDuration;
            // 增加一些偏移
            currentProcess = currentProcess + 0.015f;
            JlVideoBean.AdsBean adsBean = getCurrentAd();
            // Points are sorted ascending, and the loop breaks after the first reached and
            // unreported one. When several points are passed between calls, they are reported in
            // order, one per call, with their index i.
            if (adsBean != null && checkPoints.g() > 0 && checkPointReported.g() > 0) {
                int pointCount =  checkPoints.g();
                for (int i = 0; i < pointCount; i ++) {
                    float point = checkPoints.c(i);
                    boolean alreadyReport = checkPointReported.c(i);
                    if (currentProcess >= point && !alreadyReport) {
                        Log.d(TAG, "reportCheckPointList: " + String.valueOf(checkPoints.c(i)));
                        checkPointReported.d(i, true);
                        AdReporter.reportCheckPoint(adsBean, i);
                        break;
                    }
                }
            }
            int process = (int) (currentProcess * 100);
            int countDown = (int) (totalDuration * (1.0f - currentProcess) / 1000.0f);
            mTvCountDown.setText(String.valueOf(countDown));
            mPbProcess.setProgress(process);
            return process < 100;
        }
        return false;
    }

    /**
     * Only acts when isPlayerActive; from onPrepared the state is PREPARED, so playback starts and
     * the screen is kept on.
     */
    private void startPlayer(MediaPlayer player) {
        if (isPlayerActive()) {
            player.start();
            playState = STATE_PLAYING;
            if (mTextureView != null) {
                mTextureView.setKeepScreenOn(true);
            }
        }
    }

    /**
     * An empty file URL only shows a toast. An existing downloaded file is installed and reported;
     * otherwise DownloadApkService is started with the bean as DOWNLOAD_INFO, and DownloadReceiver
     * matches later broadcasts by file URL.
     */
    private void handleDownload(JlVideoBean.AdsBean bean) {
        if (TextUtils.isEmpty(bean.getFileurl())) {
            ToastUtil.showToast(R.string.jl_video_file_url_empty);
            return;
        }
        Context appContext = getApplicationContext();
        if (bean.isDownloadFileExits()) {
            // 文件已存在，直接安装
            ApkFileUtils.installApk(appContext, bean.genSaveFilePath());
            AdReporter.reportInstall(bean);
        } else {
            // 开始下载
            Intent intent = new Intent(appContext, DownloadApkService.class);
            intent.setAction("ACTION_START_DOWNLOAD");
            intent.putExtra("DOWNLOAD_INFO", bean);
            appContext.startService(intent);
        }
    }

    /**
     * Stops the player only from an active state, then releases it in every case, sets IDLE and
     * nulls the field. Afterwards isPlayerActive returns false, so the lifecycle methods skip the
     * player.
     */
    public void setupBackNavigation() {
        if (mediaPlayer != null) {
            if (isPlayerActive()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            playState = STATE_IDLE;
        }
        mediaPlayer = null;
    }

    @Override
    public void onAdLoaded(JlVideoBean jlVideoBean) {
        videoBean = jlVideoBean;
        JlVideoBean.AdsBean adsBean = getCurrentAd();
        if (adsBean != null) {
            if (mLoadingLayout != null) {
                mLoadingLayout.setStatus(4);
            }
            if (mVgOpRoot != null) {
                mVgOpRoot.setVisibility(View.VISIBLE);
            }
            checkPoints.e();
            checkPointReported.e();
            List<JlVideoBean.AdsBean.VideoCheckPointListBean> items = adsBean.getVideoCheckPointList();
            if (items != null && !items.isEmpty()) {
                // Sorting the bean's own list puts the points in ascending order, which the
                // one-per-call reporting in updateProgress relies on.
                Collections.sort(items);
                int itemCount = items.size();
                for (int i = 0; i < itemCount; i ++) {
                    float point = items.get(i).getCheckPoint();
                    checkPoints.c(i, point);
                    checkPointReported.c(i, false);
                }
            }
            // Both buttons get the same text and enabled state, because the in-play bar and the
            // end card offer the same action. They are disabled only while this file is
            // downloading.
            if (ApkDownloader.getInstance().isDownloading(adsBean.getFileurl())) {
                // 正在下载
                mBtnOp.setText(R.string.jl_video_op_download_start);
                mBtnOp.setEnabled(false);
                mBtnEndOp.setText(R.string.jl_video_op_download_start);
                mBtnEndOp.setEnabled(false);
            } else {
                // 没有下载，提示打开或者下载
                if (adsBean.isIsdown()) {
                    if (adsBean.isDownloadFileExits()) {
                        mBtnOp.setText(R.string.jl_video_op_download_complete);
                        mBtnEndOp.setText(R.string.jl_video_op_download_complete);
                    } else {
                        mBtnOp.setText(R.string.jl_video_op_download);
                        mBtnEndOp.setText(R.string.jl_video_op_download);
                    }
                } else {
                    mBtnOp.setText(R.string.jl_video_op_view);
                    mBtnEndOp.setText(R.string.jl_video_op_view);
                }
                mBtnOp.setEnabled(true);
                mBtnEndOp.setEnabled(true);
            }
            mTvTitle.setText(adsBean.getTitle());
            mTvDesc.setText(adsBean.getDescription());
            mTvEndTitle.setText(adsBean.getTitle());
            mTvEndDesc.setText(adsBean.getDescription());
            l.a(VideoActivity.this)
                    .a(adsBean.getIcon_url())
                    .a(mIvIcon);
            l.a(VideoActivity.this)
                    .a(adsBean.getIcon_url())
                    .a(mIvEndIcon);
            l.a(VideoActivity.this)
                    .a(adsBean.getImage_url())
                    .a(mIvEndImage);
            // 广告收集
            AdReporter.reportShow(adsBean);

            // Starts preparation here in case the surface became available before the ad arrived;
            // otherwise the surface callback does it.
            prepareVideo();
        } else {
            // Uses the same loading status as onAdError, so both failure paths look alike to the
            // user.
            if (mLoadingLayout != null) {
                mLoadingLayout.setStatus(2);
            }
            ToastUtil.showToast(R.string.jl_video_no_suitable_ad);
        }
    }

    @Override
    public void onAdError(String errorMsg) {
        // With videoBean null, getCurrentAd returns null, so clicks, the back result and download
        // broadcasts do nothing for the previous ad.
        videoBean = null;
        ToastUtil.showMessage(errorMsg);
        checkPoints.e();
        checkPointReported.e();
        if (mLoadingLayout != null) {
            mLoadingLayout.setStatus(2);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the player is PREPARED, PLAYING or PAUSED. The user can leave only
        // before preparation, after completion or after an error, and the ad is then returned as
        // the result.
        if (isPlayerActive()) return;
        JlVideoBean.AdsBean adsBean = getCurrentAd();
        if (adsBean != null) {
            Intent intent = new Intent();
            intent.putExtra("video_bean", adsBean);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @OnClick({R.id.btn_end_op, R.id.btn_op})
    public void onClick(View v) {
        JlVideoBean.AdsBean adsBean = getCurrentAd();
        if (adsBean == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("video_bean", adsBean);

        int id = v.getId();
        if (id == R.id.btn_end_op || id == R.id.btn_op) {
            AdReporter.reportClick(adsBean);
            // A download ad keeps the activity open and only sets the result. Any other ad reports
            // a landing-page click URL and finishes with video_open_landing set.
            if (adsBean.isIsdown()) {
                handleDownload(adsBean);
                setResult(RESULT_OK, intent);
            } else {
                long timeStampMax = System.currentTimeMillis();
                // The start time lies 0 to 499 ms before the end time; for example, nextInt
                // returning 120 gives timeStampMin = timeStampMax − 120.
                long timeStampMin = timeStampMax - (new Random().nextInt(500));
                // Elements 0 and 1 of the returned array are passed as the x and y of the click.
                int[] location = ClickReportUtil.getClickPosition(v);
                String trackClickUrl = ClickReportUtil.buildClickUrl(
                        adsBean.getReportLandingPageClickUrl(),
                        location[0],
                        location[1],
                        timeStampMin,
                        timeStampMax);
                AdReporter.reportUrl(trackClickUrl);

                intent.putExtra("video_open_landing", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // COMPLETED makes isPlayerActive false, so onResume will not restart playback and back
        // navigation works again.
        playState = STATE_COMPLETED;
        if (mTextureView != null) {
            mTextureView.setKeepScreenOn(false);
        }
        JlVideoBean.AdsBean adsBean = getCurrentAd();
        if (adsBean != null) {
            AdReporter.reportPlayComplete(adsBean);
        }
        if (mLlEndRoot != null) {
            mLlEndRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mTextureView and mLoadingLayout are used right after super.onCreate, so the views must be
     * bound by then. The player is created before the surface listener is attached so that
     * prepareVideo never runs without one.
     */
    @Override
    protected void onCreate(@g0 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playState = STATE_IDLE;
        registerDownloadReceiver();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mTextureView.setSurfaceTextureListener(surfaceTextureListener);
        mLoadingLayout.setChildClickListener(R.id.btn_net_reconnect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAd();
            }
        });
        requestAd();
    }

    /**
     * The handler loop is stopped first so updateProgress cannot touch a released player. The
     * player is then released before its Surface and texture, and the close report runs last while
     * videoBean still holds the ad.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        unregisterDownloadReceiver();
        if (mLoadingLayout != null) {
            mLoadingLayout.setChildClickListener(R.id.btn_net_reconnect, (View.OnClickListener) null);
        }
        setupBackNavigation();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (mTextureView != null) {
            mTextureView.setSurfaceTextureListener(null);
        }
        JlVideoBean.AdsBean adsBean = getCurrentAd();
        if (adsBean != null) {
            AdReporter.reportClose(adsBean);
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not follow it with
     * onCompletion and the end card stays hidden.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        playState = STATE_ERROR;
        if (mTextureView != null) {
            mTextureView.setKeepScreenOn(false);
        }
        JlVideoBean.AdsBean adsBean = getCurrentAd();
        if (adsBean != null) {
            AdReporter.reportPlayError(adsBean);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only a player that is really playing, and marks it PAUSED so that onResume
        // resumes it.
        if (isPlayerActive() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playState = STATE_PAUSED;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        playState = STATE_PREPARED;
        JlVideoBean.AdsBean adsBean = getCurrentAd();
        if (adsBean != null) {
            AdReporter.reportPrepared(adsBean);
        }
        try {
            startPlayer(mediaPlayer);
            progressRunnable.run();
            // 广告收集
            if (adsBean != null) {
                AdReporter.reportPlayStart(adsBean);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the state is still IDLE or PREPARING, so nothing starts; onPrepared
        // starts playback instead.
        if (isPlayerActive()) {
            mediaPlayer.start();
            playState = STATE_PLAYING;
            if (mTextureView != null) {
                mTextureView.setKeepScreenOn(true);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mTextureView != null) {
            mTextureView.setVideoSize(width, height);
        }
    }

    /**
     * Static, so it holds no implicit activity reference; the only link back to the activity is
     * the callback field.
     */
    private static class AdPresenter extends BasePresenter {
        private AdVideoCallback callback;
        private AdApi adApi;

        public AdPresenter(AdVideoCallback callback) {
            this.callback = callback;
            c.a.a.a_2.h();
            adApi = c.a.a.a_2.a(AdApi.class);
        }

        /**
         * Builds the request URL from the activity and subscribes to the API call. The overload
         * taking the disposable hands it to addDisposable, the JlVideoBean overload forwards to
         * onAdLoaded, and the Throwable overload passes the message of the object built by
         * c.a.a.h.a_2.a to onAdError.
         */
        public void loadAd(Activity activity) {
            String url = ClickReportUtil.buildAdRequestUrl(activity);
            Log.e(TAG, url);
            adApi.getVideoAd(url)
                    .d(2L)
                    .c(e.a.e1.b_2.b())
                    .a(e.a.s0.d.a_2.a())
                    .a(new i0<JlVideoBean>() {
                        @Override
                        public void a(e.a.u0.c_2 disposable) {
                            AdPresenter.this.addDisposable(disposable);
                        }

                        @Override
                        public void a(JlVideoBean jlVideoBean) {
                            if (callback != null) {
                                callback.onAdLoaded(jlVideoBean);
                            }
                        }

                        @Override
                        public void a(Throwable e) {
                            if (callback != null) {
                                c.a.a.h.a_2 exp = c.a.a.h.a_2.a(e);
                                callback.onAdError(exp.getMessage());
                            }
                        }

                        @Override
                        public void a() {

                        }
                    });
        }
    }

    /**
     * Non-static so it can update the activity's buttons. Broadcasts without DOWNLOAD_INFO, with
     * no current ad, or for a different file URL are ignored.
     */
    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            JlVideoBean.AdsBean content = (JlVideoBean.AdsBean) intent.getSerializableExtra("DOWNLOAD_INFO");
            if (content == null) {
                return;
            }
            JlVideoBean.AdsBean adsBean = getCurrentAd();
            if (adsBean == null) return;
            if (!TextUtils.equals(content.getFileurl(), adsBean.getFileurl())) {
                return;
            }
            // Maps the action to a status; progress updates become 2 and anything else stays -1,
            // and neither has a case below, so they change no button.
            int status = -1;
            String action = intent.getAction();
            switch (action) {
                case "ACTION_DOWNLOAD_START":
                    status = 0;
                    break;
                case "ACTION_DOWNLOAD_FAIL":
                    status = 1;
                    break;
                case "ACTION_PROGRESS_UPDATE":
                    status = 2;
                    break;
                case "ACTION_DOWNLOAD_COMPLETED":
                    status = 3;
                    break;
            }
            switch (status) {
                case 0:
                    mBtnOp.setText(R.string.jl_video_op_download_start);
                    mBtnOp.setEnabled(false);
                    mBtnEndOp.setText(R.string.jl_video_op_download_start);
                    mBtnEndOp.setEnabled(false);
                    break;
                case 1:
                    mBtnOp.setText(R.string.jl_video_op_download);
                    mBtnOp.setEnabled(true);
                    mBtnEndOp.setText(R.string.jl_video_op_download);
                    mBtnEndOp.setEnabled(true);
                    break;
                case 3:
                    mBtnOp.setText(R.string.jl_video_op_download_complete);
                    mBtnOp.setEnabled(true);
                    mBtnEndOp.setText(R.string.jl_video_op_download_complete);
                    mBtnEndOp.setEnabled(true);
                    break;
            }
        }
    }
}
