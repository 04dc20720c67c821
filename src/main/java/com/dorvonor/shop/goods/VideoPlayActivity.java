/*
 * Plays the video whose address comes in the VIDEO_URL extra, full screen with no toolbar. If the
 * address is null or empty, it shows a message and finishes before any view is bound. Otherwise it
 * shows a loading view until the player is prepared, then starts playback with the media controls
 * hidden. The activity finishes itself when playback completes.
 */
package com.dorvonor.shop.goods;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;

public class VideoPlayActivity extends BaseActivity {

    /**
     * This is the intent extra key holding the video URI string.
     */
    public static final String VIDEO_URL = "extraVideoUrl";
    @BindView(R.id.videoView)
    VideoView videoView;
    MediaController mediaController;
    @BindView(R.id.lodingProgress)
    View lodingProgress;

    String url;

    @Override
    protected void initView() {
        hideStatusBarView();
        url = getIntent().getStringExtra(VIDEO_URL);
        // TextUtils.isEmpty treats both null and "" as missing.
        if (TextUtils.isEmpty(url)) {
            showMsg("视频地址错误");
            finish();
            // Returning here skips binding, so the views are never bound on this path.
            return;
        }
        ButterKnife.bind(that);
        mediaController = new MediaController(that);
        // The URI is parsed from the raw string, with no further checks here.
        videoView.setVideoURI(Uri.parse(url));
        videoView.setMediaController(mediaController);
        //显示loading
        lodingProgress.setVisibility(View.VISIBLE);
        //监听视频播放就绪事件
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                //隐藏loading
                lodingProgress.setVisibility(View.GONE);
                // Playback begins only once preparation succeeds; until then the loading view
                // stays visible.
                videoView.start();
                // The controls start hidden after playback begins.
                mediaController.hide();
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Returning false means info events are not handled here.
                return false;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reaching the end of the video closes the screen rather than leaving the last
                // frame showing.
                finish();
            }
        });
        videoView.requestFocus();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The log runs after the default back handling has started finishing the activity.
        debugError("onBackPressed");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected boolean isShowToolBar() {
        // Returning false turns off the base activity's toolbar for this full-screen player.
        return false;
    }
}
