/*
 * Builds an overlay controller through Builder, which adds it over the anchor and shows it at
 * once; every button tap and gesture goes out as a call on MediaPlayerControlListener. Showing
 * posts a hide after three seconds and starts a self-reposting runnable that refreshes the seek
 * bar and times while the player plays. Touches reach a GestureDetector: a tap toggles the
 * controls, and a drag, ignored while locked, is classified once by its direction and start
 * position. Lock, repeat and the screen size index are kept here, with lock and repeat exposed
 * through isLocked and getRepeat.
 */
package max.maxplayer.maxplayerapps.StaticDataUtils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import max.maxplayer.maxplayerapps.R;
import max.maxplayer.maxplayerapps.StaticDataUtils.Utils.ResizeSurfaceView;
import max.maxplayer.maxplayerapps.StaticDataUtils.Utils.utility;

/**
 * The player's on-screen controller, laid over the video: title and exit, play/pause, previous
 * and next, a seek bar with the times, lock, repeat, rotate, screen size and zoom. It hides
 * itself a few seconds after it shows; a tap toggles it; drags on the video seek (across) and
 * change the brightness (up and down on the left half) or the volume (on the right half).
 */
public class VideoControllerView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * How long the controls stay after show; every later show restarts the countdown.
     */
    private static final int HIDE_AFTER_MILLIS = 3000;
    /**
     * Drag modes; 0 in dragMode means not yet chosen and -1 means chosen but disabled, so the rest
     * of that drag does nothing.
     */
    private static final int SEEK = 1, BRIGHTNESS = 2, VOLUME = 3;

    /**
     * What the controller asks of the player.
     */
    public interface MediaPlayerControlListener {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int position);

        boolean isPlaying();

        boolean isComplete();

        int getBufferPercentage();

        boolean isLandscape();

        void toggleRotateScreen();

        void changeScreenSize(String screenSize);

        void zoomVideo(String zoomType);

        void exit();

        void loadNextVideo();

        void loadPreviousVideo();
    }

    /**
     * Collects the options and the player; the constructor copies them into final fields of the
     * controller.
     */
    public static class Builder {
        private final Activity activity;
        private final MediaPlayerControlListener player;
        private String videoTitle = "";
        private boolean canControlBrightness, canControlVolume, canSeekVideo;

        public Builder(Activity activity, MediaPlayerControlListener player) {
            this.activity = activity;
            this.player = player;
        }

        public Builder withVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
            return this;
        }

        /**
         * The controller lies over the whole of the video's container, the surface included, and
         * takes the drags there itself: it needs nothing more of the surface.
         */
        public Builder withVideoSurfaceView(SurfaceView surfaceView) {
            return this;
        }

        public Builder canControlBrightness(boolean canControlBrightness) {
            this.canControlBrightness = canControlBrightness;
            return this;
        }

        public Builder canControlVolume(boolean canControlVolume) {
            this.canControlVolume = canControlVolume;
            return this;
        }

        public Builder canSeekVideo(boolean canSeekVideo) {
            this.canSeekVideo = canSeekVideo;
            return this;
        }

        /**
         * Lays the controller over the whole of the anchor and shows it.
         */
        public VideoControllerView build(ViewGroup anchor) {
            VideoControllerView controller = new VideoControllerView(this);
            anchor.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.show();
            return controller;
        }
    }

    private final Activity activity;
    private final MediaPlayerControlListener player;
    private final boolean canControlBrightness, canControlVolume, canSeekVideo;
    private final View panel;
    private final TextView title, currentTime, totalTime, info;
    private final SeekBar seekBar;
    private final Button pauseButton, lockButton, repeatButton, screenSizeButton;
    private final GestureDetector gestureDetector;
    private final AudioManager audioManager;
    private boolean showing, locked, repeat;
    private int screenSize;
    private int dragMode;
    /**
     * The position, brightness or volume when the drag began; each step is applied to this, not to
     * the previous step, so the change does not drift.
     */
    private float dragStartValue;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    private final Runnable hideInfo = new Runnable() {
        @Override
        public void run() {
            info.setVisibility(GONE);
        }
    };
    /**
     * Reposts itself to land just after the next whole second of playback: at 4350 ms it waits
     * 1000 - 350 = 650 ms. It stops once the controls hide or the player pauses, and
     * togglePausePlay starts it again.
     */
    private final Runnable showProgress = new Runnable() {
        @Override
        public void run() {
            int position = setProgress();
            if (showing && player.isPlaying()) {
                postDelayed(this, 1000 - position % 1000);
            }
        }
    };

    private VideoControllerView(Builder builder) {
        super(builder.activity);
        activity = builder.activity;
        player = builder.player;
        canControlBrightness = builder.canControlBrightness;
        canControlVolume = builder.canControlVolume;
        canSeekVideo = builder.canSeekVideo;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Inflating with this as root attaches the layout's views to the controller, so the
        // findViewById calls below search it.
        LayoutInflater.from(activity).inflate(R.layout.media_controller, this);
        panel = findViewById(R.id.controller_panel);
        title = (TextView) findViewById(R.id.controller_title);
        currentTime = (TextView) findViewById(R.id.controller_time_current);
        totalTime = (TextView) findViewById(R.id.controller_time_total);
        info = (TextView) findViewById(R.id.controller_info);
        seekBar = (SeekBar) findViewById(R.id.controller_progress);
        pauseButton = (Button) findViewById(R.id.controller_pause);
        lockButton = (Button) findViewById(R.id.controller_lock);
        repeatButton = (Button) findViewById(R.id.controller_repeat);
        screenSizeButton = (Button) findViewById(R.id.controller_screen_size);
        title.setText(builder.videoTitle);
        seekBar.setOnSeekBarChangeListener(this);
        // A disabled seek bar takes no touches; drag seeking is gated separately by the same flag
        // in drag.
        seekBar.setEnabled(canSeekVideo);
        for (int id : new int[]{R.id.controller_exit, R.id.controller_previous, R.id.controller_pause, R.id.controller_next,
                R.id.controller_lock, R.id.controller_repeat, R.id.controller_rotate, R.id.controller_screen_size,
                R.id.controller_zoom_in, R.id.controller_zoom_out}) {
            findViewById(id).setOnClickListener(this);
        }
        repeatButton.setBackgroundResource(R.drawable.ic_repeat_off);
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Each gesture starts undecided, so each drag picks its mode afresh from its own
                // first movement.
                dragMode = 0;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps still toggle while locked, so the lock button can be reached to unlock;
                // only drags are blocked.
                toggleControllerView();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // e1 is the gesture's first touch, so drag measures from where the finger went
                // down rather than from the last move.
                return !locked && drag(e1, e2);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches go to the detector; its onDown returns true, so the view keeps receiving the
        // rest of each gesture.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * A drag's direction, taken at its start, picks what it changes; the change follows the
     * distance from where it started: the whole width is the whole video, the whole height the
     * whole range of brightness or volume.
     */
    private boolean drag(MotionEvent start, MotionEvent now) {
        float across = (now.getX() - start.getX()) / getWidth();
        float up = (start.getY() - now.getY()) / getHeight();
        if (dragMode == 0) {
            // Compares the raw pixel distances: more sideways than vertical movement makes a seek
            // drag.
            if (Math.abs(across * getWidth()) > Math.abs(up * getHeight())) {
                dragMode = canSeekVideo ? SEEK : -1;
                dragStartValue = player.getCurrentPosition();
            } else if (start.getX() < getWidth() / 2f) {
                dragMode = canControlBrightness ? BRIGHTNESS : -1;
                float brightness = activity.getWindow().getAttributes().screenBrightness;
                // A negative window brightness means none was set and the system value applies;
                // the drag then starts from the middle, 0.5.
                dragStartValue = brightness < 0 ? 0.5f : brightness;
            } else {
                dragMode = canControlVolume ? VOLUME : -1;
                dragStartValue = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        }
        if (dragMode == SEEK) {
            int duration = player.getDuration();
            // The offset is scaled by the duration and clamped to it: dragging 25% of the width
            // across a 200000 ms video from 60000 ms seeks to 110000 ms.
            int position = (int) Math.max(0, Math.min(duration, dragStartValue + across * duration));
            player.seekTo(position);
            setProgress();
            showInfo(utility.stringForTime(position) + " / " + utility.stringForTime(duration));
        } else if (dragMode == BRIGHTNESS) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            // The floor of 0.01 keeps the value above zero; dragging up half the height from 0.5
            // reaches 1.
            attributes.screenBrightness = Math.max(0.01f, Math.min(1f, dragStartValue + up));
            activity.getWindow().setAttributes(attributes);
            showInfo("Brightness " + Math.round(attributes.screenBrightness * 100) + "%");
        } else if (dragMode == VOLUME) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // With a maximum of 15, dragging up a third of the height from volume 5 sets 5 + 5 =
            // 10, rounded and clamped to 0 through the maximum; flags 0 changes it without the
            // system volume panel.
            int volume = Math.max(0, Math.min(maxVolume, Math.round(dragStartValue + up * maxVolume)));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            showInfo("Volume " + volume);
        }
        // The gesture counts as handled only in an enabled mode; -1 and 0 return false.
        return dragMode > 0;
    }

    /**
     * Shows the controls (only the unlock button while locked) and hides them again a few seconds
     * later.
     */
    public void show() {
        showing = true;
        panel.setVisibility(locked ? GONE : VISIBLE);
        lockButton.setVisibility(VISIBLE);
        // togglePausePlay also restarts the progress runnable, which hide removes.
        togglePausePlay();
        // Removing the pending hide first means repeated shows extend the countdown instead of
        // hiding early.
        removeCallbacks(hide);
        postDelayed(hide, HIDE_AFTER_MILLIS);
    }

    private void hide() {
        showing = false;
        panel.setVisibility(GONE);
        lockButton.setVisibility(GONE);
        removeCallbacks(showProgress);
    }

    public void toggleControllerView() {
        if (showing) {
            hide();
        } else {
            show();
        }
    }

    public void doPause() {
        // Checked first so a paused player is not paused again; the button is refreshed in both
        // cases.
        if (player.isPlaying()) {
            player.pause();
        }
        togglePausePlay();
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean getRepeat() {
        return repeat;
    }

    public void setVideoTitle(String videoTitle) {
        title.setText(videoTitle);
    }

    /**
     * Sets the play/pause button to match the player, and keeps the times running while it
     * plays.
     */
    public void togglePausePlay() {
        boolean playing = player.isPlaying();
        pauseButton.setText(playing ? "Pause" : "Play");
        pauseButton.setBackgroundResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
        // Removing before posting keeps a single progress loop running however often this is
        // called.
        removeCallbacks(showProgress);
        post(showProgress);
    }

    /**
     * Shows a short text in the middle of the video for a second.
     */
    public void showInfo(String text) {
        info.setText(text);
        info.setVisibility(VISIBLE);
        // Each new text restarts the one-second timer, so a run of drag updates stays visible
        // until a second after the last.
        removeCallbacks(hideInfo);
        postDelayed(hideInfo, 1000);
    }

    private int setProgress() {
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (duration > 0) {
            // The seek bar works in thousandths of the duration: 90000 ms into 360000 ms gives
            // 250. The long product keeps position × 1000 from overflowing an int past about 35
            // minutes; with no duration the bar is left as it was.
            seekBar.setProgress((int) (1000L * position / duration));
        }
        // Buffer percent times 10 puts it on the same thousandths scale.
        seekBar.setSecondaryProgress(player.getBufferPercentage() * 10);
        currentTime.setText(utility.stringForTime(position));
        totalTime.setText(utility.stringForTime(duration));
        return position;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.controller_lock) {
            locked = !locked;
            lockButton.setText(locked ? "Unlock" : "Lock");
            lockButton.setBackgroundResource(locked ? R.drawable.ic_lock : R.drawable.ic_unlock);
        } else if (id == R.id.controller_pause) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        } else if (id == R.id.controller_previous) {
            player.loadPreviousVideo();
        } else if (id == R.id.controller_next) {
            player.loadNextVideo();
        } else if (id == R.id.controller_exit) {
            player.exit();
            return;
        } else if (id == R.id.controller_repeat) {
            repeat = !repeat;
            repeatButton.setBackgroundResource(repeat ? R.drawable.ic_repeat_on : R.drawable.ic_repeat_off);
            showInfo(repeat ? "Repeat on" : "Repeat off");
        } else if (id == R.id.controller_rotate) {
            player.toggleRotateScreen();
        } else if (id == R.id.controller_screen_size) {
            // Cycles through the four sizes and back: from Crop Screen, index 3, (3 + 1) % 4 gives
            // 0, Fit Screen.
            screenSize = (screenSize + 1) % ResizeSurfaceView.SCREEN_SIZES.length;
            screenSizeButton.setText(ResizeSurfaceView.SCREEN_SIZES[screenSize]);
            player.changeScreenSize(ResizeSurfaceView.SCREEN_SIZES[screenSize]);
            showInfo(ResizeSurfaceView.SCREEN_SIZES[screenSize]);
        } else if (id == R.id.controller_zoom_in) {
            player.zoomVideo(ResizeSurfaceView.ZOOM_IN);
        } else if (id == R.id.controller_zoom_out) {
            player.zoomVideo(ResizeSurfaceView.ZOOM_OUT);
        }
        // Every tap but exit shows the controls again, restarting the hide countdown and
        // refreshing the play/pause button.
        show();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // fromUser skips changes made by setProgress, which would otherwise seek the player to
        // where it already is.
        if (fromUser) {
            // Maps the bar's thousandths back to milliseconds: 250 of a 360000 ms video is 90000
            // ms; the long cast avoids int overflow in the product.
            int position = (int) ((long) player.getDuration() * progress / 1000);
            player.seekTo(position);
            currentTime.setText(utility.stringForTime(position));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Stops the pending hide so the controls stay while the thumb is held; releasing calls
        // show, which starts a fresh countdown.
        removeCallbacks(hide);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        show();
    }
}
