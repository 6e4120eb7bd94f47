/*
 * Plays one local or shared video full-screen, or steps through a list of videos passed in the
 * launching intent. onCreate picks the source Uri, wires the surface, ad banner, screen-off
 * receiver and call listener. The surface becoming available is what triggers MediaPlayerset,
 * which prepares the player and builds the VideoControllerView on first load. From then on, the
 * controller drives playback through the MediaPlayerControlListener methods here. All of these
 * share the mediaPlayer field. Lifecycle, screen-off and ringing events pause playback through the
 * controller.
 */
package max.maxplayer.maxplayerapps.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import max.maxplayer.maxplayerapps.R;
import max.maxplayer.maxplayerapps.StaticDataUtils.Utils.ExtractThumbUtility;
import max.maxplayer.maxplayerapps.StaticDataUtils.Utils.ResizeSurfaceView;
import max.maxplayer.maxplayerapps.StaticDataUtils.Utils.ScreenUtil;
import max.maxplayer.maxplayerapps.StaticDataUtils.VideoControllerView;
import max.maxplayer.maxplayerapps.StaticDataUtils.VideoData;

public class VideoPlayerActivitiy extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        VideoControllerView.MediaPlayerControlListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener {

    /**
     * Replaced on every load by MediaPlayerset and set to null by resetPlayer and onBackPressed.
     * The control callbacks therefore check it for null before use.
     */
    MediaPlayer mediaPlayer;
    ResizeSurfaceView resizeSurfaceview_videoSurface;
    /**
     * view is the container whose taps toggle the controller, and whose on-screen size is passed
     * to adjustSize when the video size changes.
     */
    private View loading_View, view;
    /**
     * Recorded in onPrepared and zero until then; the resize paths skip their work while either is
     * zero.
     */
    private int video_width, video_height;
    private Uri uri_videoUri;
    private String str_videoPath;
    private String str_videoTitle;
    /**
     * Position of the current video in videos_List; changed only by loadNextVideo and
     * loadPreviousVideo.
     */
    private int video_index;

    private AdView admobAdView;
    private boolean b_Complete;
    /**
     * Display mode handed to every adjustSize and zoomVideo call on the surface; changeScreenSize
     * replaces it.
     */
    private String screen_size = "Fit Screen";
    public RelativeLayout rlProVersion;
    VideoControllerView videocontrollerView;
    PhoneStateListener phoneStateListener;
    BroadcastReceiver screenOffReceiver;
    private Activity activity;
    private View.OnClickListener mainViewOnClick = new View.OnClickListener() {

        public void onClick(View v_view) {
            if (videocontrollerView != null) {
                videocontrollerView.toggleControllerView();
            }
        }
    };
    /**
     * Stays an empty list when the activity is started with a plain data Uri, so next/previous and
     * end-of-video advancing do nothing in that case.
     */
    private List<VideoData> videos_List = new ArrayList<VideoData>();

    private InterstitialAd interstitial;

    /**
     * Requests an interstitial and shows it from onAdLoaded, so it appears as soon as loading
     * succeeds rather than at a chosen moment.
     */
    private void loadAd() {
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(activity.getResources().getString(R.string.Admob_Interstitial));
        // Begin loading your interstitial.
        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitial.show();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
        activity = this;

        // Two launch forms are accepted: a "video_info" bundle holding a serialized list plus an
        // index, or a bare Uri in the intent data.
        Bundle bundle = getIntent().getBundleExtra("video_info");

        if (bundle != null) {
            videos_List = (List<VideoData>) bundle.getSerializable("video_list");
            video_index = bundle.getInt("video_index");

            str_videoPath = videos_List.get(video_index).getData();
            str_videoTitle = videos_List.get(video_index).getTitle();

            // A missing or empty path for the chosen entry ends the activity instead of trying to
            // play it.
            if (str_videoPath != null && !str_videoPath.isEmpty()) {

                uri_videoUri = ExtractThumbUtility.getVideoContentUri(this, new File(str_videoPath));
            } else {
                this.finish();
            }

        } else {
            uri_videoUri = getIntent().getData();
        }

        resizeSurfaceview_videoSurface = (ResizeSurfaceView) findViewById(R.id.surfaceview);
        view = findViewById(R.id.videosurfaceview);
        loading_View = findViewById(R.id.loadingview);
        admobAdView = (AdView) view.findViewById(R.id.adview);
        AdRequest adRequest = new AdRequest.Builder().build();

        admobAdView.loadAd(adRequest);
        TextView txtProVersion = (TextView) findViewById(R.id.txt_provarsion);
        txtProVersion.setText(Html.fromHtml("Get Update Version For Video Player <b>(No Ads Or Without Ads)</b>"));


        rlProVersion = (RelativeLayout) findViewById(R.id.rl_provarsion);
        // Player creation waits for this callback: surfaceCreated calls MediaPlayerset once the
        // display surface exists.
        resizeSurfaceview_videoSurface.getHolder().addCallback(this);
        view.setOnClickListener(mainViewOnClick);

        // When the screen turns off, playback is paused and the controller shown, so the paused
        // state is visible when the screen comes back.
        screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("[BroadcastReceiver]", "MyReceiver");

                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    Log.i("[BroadcastReceiver]", "Screen OFF");
                    Log.e("Phone Incomming", "Screen Off");

                    if (videocontrollerView != null) {
                        videocontrollerView.doPause();
                        videocontrollerView.show();
                    }
                }

            }
        };
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        // Pauses playback when the phone starts ringing; registered with TelephonyManager below and
        // unregistered in onDestroy.
        phoneStateListener = new PhoneStateListener() {

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    Log.e("Phone Incomming", "Yuup");

                    if (videocontrollerView != null) {
                        videocontrollerView.doPause();
                        videocontrollerView.show();
                    }

                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    @Override
    protected void onDestroy() {

        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // However the activity ends, its player goes with it.
        resetPlayer();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Back is ignored while the controller is locked. Before the controller exists, Back
        // leaves at once; onDestroy releases the player.
        if (videocontrollerView != null && videocontrollerView.isLocked() == false) {
            // After this, onDestroy's resetPlayer finds a null player and has nothing left to
            // release.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            videocontrollerView = null;
            super.onBackPressed();
        } else if (videocontrollerView == null) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onStop() {
        // Pausing through the controller rather than the player keeps its play/pause button in
        // step with playback.
        if (videocontrollerView != null) {
            videocontrollerView.doPause();

            videocontrollerView.show();
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Same pause-and-show as onStop, so leaving the foreground by any path stops the video.
        if (videocontrollerView != null) {
            videocontrollerView.doPause();

            videocontrollerView.show();
        }
        super.onPause();
    }

    /**
     * Builds a fresh player for uri_videoUri. The first call creates the controller; later calls,
     * from loadVideo, reuse it. The loaded flag becomes true only if every step in the try block
     * completes.
     */
    private void MediaPlayerset() {
        boolean loaded = false;
        // Releases any previous player first, so switching videos never leaves two players holding
        // the surface.
        resetPlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnVideoSizeChangedListener(this);

        // A controller already exists, so this is a switch to another list entry and only the
        // player is rebuilt.
        if (videocontrollerView != null) {
            loading_View.setVisibility(View.VISIBLE);
            try {
                mediaPlayer.setDataSource(this, uri_videoUri);
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setDisplay(resizeSurfaceview_videoSurface.getHolder());
                loaded = true;

            } catch (IllegalArgumentException e) {

            } catch (IllegalStateException e) {

            } catch (NullPointerException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            } catch (SecurityException e) {

                e.printStackTrace();
            }

        } else {

            loading_View.setVisibility(View.VISIBLE);
            try {
                mediaPlayer.setDataSource(this, uri_videoUri);
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setDisplay(resizeSurfaceview_videoSurface.getHolder());

                // The controller is created only after the source has been set and prepared. If
                // any step above throws, videocontrollerView stays null and the player closes below.
                videocontrollerView = new VideoControllerView.Builder(this, this).withVideoTitle(str_videoTitle)
                        .withVideoSurfaceView(resizeSurfaceview_videoSurface).canControlBrightness(true)
                        .canControlVolume(true).canSeekVideo(true).build((ViewGroup) findViewById(R.id.videoSurfaceContainer));
                loaded = true;

            } catch (IllegalArgumentException e) {

            } catch (IllegalStateException e) {

            } catch (NullPointerException e) {

                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SecurityException e) {

                e.printStackTrace();
            }
        }
        // A source that can't be loaded is said so; with no video playing yet, the player closes.
        if (!loaded) {
            // The loading view is hidden here because onPrepared, which normally hides it, will
            // not follow a failed load.
            loading_View.setVisibility(View.GONE);
            Toast.makeText(this, "This video can't be played", Toast.LENGTH_SHORT).show();
            if (videocontrollerView == null) {
                finish();
            }
        }
    }

    /**
     * Moves forward only while a later entry exists: with 3 videos at index 2, 2 + 1 < 3 is false,
     * so nothing changes.
     */
    public void loadNextVideo() {
        if (video_index + 1 < videos_List.size()) {
            video_index++;
            loadVideo();
        }
    }

    /**
     * At index 0, 0 - 1 >= 0 is false, so the first video stays current.
     */
    public void loadPreviousVideo() {

        if (video_index - 1 >= 0) {
            video_index--;
            loadVideo();
        }

    }

    /**
     * Reads path and title for the new index and rebuilds the player. It calls the controller
     * directly, so it relies on the controller already existing, as it does once the first video
     * has loaded.
     */
    private void loadVideo() {

        str_videoPath = videos_List.get(video_index).getData();
        str_videoTitle = videos_List.get(video_index).getTitle();
        uri_videoUri = ExtractThumbUtility.getVideoContentUri(this, new File(str_videoPath));

        videocontrollerView.setVideoTitle(str_videoTitle);
        MediaPlayerset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        // Uses the dimensions saved in onPrepared as the gate, so no resize happens before the
        // first prepare. The size itself is read back from the player, not from the callback
        // arguments.
        if (video_height > 0 && video_width > 0) {

            resizeSurfaceview_videoSurface.adjustSize(view.getWidth(), view.getHeight(), mediaPlayer.getVideoWidth(),
                    mediaPlayer.getVideoHeight(), screen_size);
            resizeSurfaceview_videoSurface.saveMinMaxVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // On rotation the full device size in pixels is the target area, because the activity
        // fills the screen.
        if (video_width > 0 && video_height > 0) {

            resizeSurfaceview_videoSurface.adjustSize(ScreenUtil.getDeviceWidth(this, "pixel"),
                    ScreenUtil.getDeviceHeight(this, "pixel"), video_width, video_height, screen_size);

        }


    }

    /**
     * reset then release frees the native player. Setting the field to null is what makes the
     * getters return 0 or false and lets later code know that no player exists.
     */
    private void resetPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The first surface creates the player. A recreated surface, for example after returning
        // from the background, just gets attached to the existing player.
        if (mediaPlayer == null) {
            MediaPlayerset();
        } else {
            mediaPlayer.setDisplay(resizeSurfaceview_videoSurface.getHolder());
        }

    }

    public void surfaceChanged(SurfaceHolder surfaceholder, int formate, int width, int height) {

    }

    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        // With no controller the load never succeeded, so the player is discarded. Otherwise it is
        // only paused so it can resume on the next surface.
        if (videocontrollerView == null) {
            resetPlayer();
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        }

    }

    /**
     * Hides the loading view, records the video size and picks the orientation before starting.
     * togglePausePlay then updates the controller's button to match.
     */
    public void onPrepared(MediaPlayer mp) {
        loading_View.setVisibility(View.GONE);
        resizeSurfaceview_videoSurface.setVisibility(View.VISIBLE);
        b_Complete = false;
        video_height = mp.getVideoHeight();
        video_width = mp.getVideoWidth();

        // A 1920x1080 video gives sensor landscape; 720x1280 gives sensor portrait. A square video
        // also falls to portrait, because width > height is false.
        if (video_width > video_height) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        mediaPlayer.start();
        videocontrollerView.togglePausePlay();
    }

    /**
     * Always reports 0, so the controller gets no buffering progress from this activity.
     */
    public int getBufferPercentage() {
        return 0;

    }

    /**
     * Returns 0 with no player, so the controller can poll safely between loads.
     */
    public int getCurrentPosition() {

        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    /**
     * b_Complete is reset to false on prepare and on every start(), and set when a video ends
     * without repeat.
     */
    public boolean isComplete() {
        return b_Complete;
    }

    /**
     * Pauses only a playing player, so repeated pause requests from lifecycle and receiver
     * callbacks are harmless.
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

    }

    public void seekTo(int i) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(i);
        }

    }

    /**
     * Clears b_Complete so the controller stops treating the video as finished once playback
     * resumes.
     */
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            b_Complete = false;
        }
    }

    public boolean isLandscape() {
        return (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Flips between sensor portrait and sensor landscape. rlProVersion is hidden when turning to
     * portrait, and shown on turning to landscape only while the video is not playing.
     */
    public void toggleRotateScreen() {
        if (isLandscape()) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

            if (rlProVersion != null) {
                rlProVersion.setVisibility(View.GONE);
            }

        } else {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            if (rlProVersion != null && isPlaying() == false) {
                rlProVersion.setVisibility(View.VISIBLE);
            }


        }

    }

    @Override
    public void changeScreenSize(String size) {
        // The new mode is stored first, so later rotations and zooms keep using it.
        screen_size = size;

        resizeSurfaceview_videoSurface.adjustSize(ScreenUtil.getDeviceWidth(this, "pixel"),
                ScreenUtil.getDeviceHeight(this, "pixel"), video_width, video_height, screen_size);


    }

    @Override
    public void zoomVideo(String zoom_type) {

        // After zooming, the surface's zoom percentage is shown on the controller, e.g. "150%".
        resizeSurfaceview_videoSurface.zoomVideo(ScreenUtil.getDeviceWidth(this, "pixel"),
                ScreenUtil.getDeviceHeight(this, "pixel"), mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(),
                screen_size, zoom_type);

        videocontrollerView.showInfo(resizeSurfaceview_videoSurface.getZoomPercentage() + "%");

    }

    @Override
    public void exit() {
        resetPlayer();
        VideoPlayerActivitiy.this.finish();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Without repeat, the video is marked complete and the next list entry, if any, is loaded;
        // with no next entry the controller is just shown. With repeat, start() on a completed
        // player replays from the beginning, while a looping player is stopped.
        if (videocontrollerView.getRepeat() == false) {
            b_Complete = true;
            loadNextVideo();
            videocontrollerView.show();
        } else {
            if (mp.isLooping()) {
                mp.stop();
            } else {
                mp.start();
            }
        }

    }

}
