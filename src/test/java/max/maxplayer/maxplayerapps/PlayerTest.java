/*
 * Robolectric tests of the video player screen. Each test reaches a playing video, either by
 * tapping the first row of the app's all-videos list or by handing the player a content URI, then
 * drives the player's controls and checks the shadow media player's state and the text shown. The
 * create listener set in setUp keeps media pointing at the most recently created MediaPlayer
 * shadow, so identity checks tell whether the player moved to another video. play must run before
 * any helper that reads player or controller, and tests that check STARTED after a switch call
 * prepared first.
 */
package max.maxplayer.maxplayerapps;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import max.maxplayer.maxplayerapps.Activity.MainActivity;
import max.maxplayer.maxplayerapps.Activity.VideoPlayerActivitiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    /**
     * Kept so tests can drive the player's lifecycle themselves, as in pause, stop and destroy.
     */
    private ActivityController<VideoPlayerActivitiy> controller;
    private VideoPlayerActivitiy player;
    private ShadowMediaPlayer media;
    private Uri first;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        File movies = storage.newFolder("Movies");
        // first is alpha's content URI, reused to hand the player that video directly; 61000 is
        // its duration in milliseconds, which the player shows as 1:01.
        first = Device.addVideo(movies, "alpha", 61000, 2048);
        Device.addVideo(movies, "beta", 3723000, 4096);
        // Each newly created MediaPlayer replaces media, so after a switch to another video media
        // refers to the new player, while the old one stays reachable through any saved reference.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> media = shadow);
    }

    /**
     * Opens the first video from the app's list of all videos.
     */
    private void openFirstVideo() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Device.idle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_videos, 0);
        Device.idle();
        Device.touch(((RecyclerView) main.findViewById(R.id.recyclervie_videos)).getChildAt(0), false);
        // The row tap only records the started intent on the shadow activity and starts nothing,
        // so the test builds the player from that intent.
        play(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Starts the player, then plays the device's part: the surface appears and the video is
     * prepared.
     */
    private void play(Intent intent) {
        controller = Robolectric.buildActivity(VideoPlayerActivitiy.class, intent).setup();
        player = controller.get();
        // No real surface appears under Robolectric, so the test calls the SurfaceHolder callback
        // itself with the surface view's own holder.
        player.surfaceCreated(((SurfaceView) player.findViewById(R.id.surfaceview)).getHolder());
        prepared();
    }

    private void prepared() {
        // The shadow does not report preparation here by itself, so the test fires the prepared
        // callback by hand.
        media.invokePreparedListener();
        Device.idle();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        player.findViewById(id).performClick();
        Device.idle();
    }

    @Test
    public void theTappedVideoPlaysWithItsTitleAndTimes() {
        openFirstVideo();
        assertEquals("alpha", text(R.id.controller_title));
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
        assertEquals("Pause", text(R.id.controller_pause));
        // 61000 ms is 61 s, shown as minutes and seconds: 1:01.
        assertEquals("1:01", text(R.id.controller_time_total));

        // The label names the action the button takes next: "Pause" while playing and "Play" while
        // paused.
        click(R.id.controller_pause);
        assertEquals(ShadowMediaPlayer.State.PAUSED, media.getState());
        assertEquals("Play", text(R.id.controller_pause));
        click(R.id.controller_pause);
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        // The panel's parent gets the gestures, because the tests that drag first wait until the
        // panel itself is hidden.
        View controller = (View) player.findViewById(R.id.controller_panel).getParent();
        int width = controller.getWidth();
        int height = controller.getHeight();
        long down = SystemClock.uptimeMillis();
        // Coordinates are fractions of the target's size, scaled by its width and height; all
        // three events share one down time so they form a single gesture, 50 ms apart.
        controller.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX * width, fromY * height, 0));
        controller.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, toX * width, toY * height, 0));
        controller.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX * width, toY * height, 0));
        Device.idle();
    }

    @Test
    public void dragsSeekAndChangeBrightnessAndVolume() {
        openFirstVideo();
        // on the video, once the controller has hidden itself
        Device.wait(3500);
        // The drag crosses half the width, and at least half of the 61000 ms video, 30500 ms, must
        // have been passed.
        drag(0.25f, 0.5f, 0.75f, 0.5f);
        assertTrue(player.getCurrentPosition() >= 30500);
        // An upward drag over half the height on the left quarter must bring brightness to its
        // full value of 1.
        drag(0.25f, 0.75f, 0.25f, 0.25f);
        assertEquals(1f, player.getWindow().getAttributes().screenBrightness, 0.01f);
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 0 so an upward half-height drag on the right lands at half the maximum,
        // rounded: a maximum of 15 would give Math.round(7.5f) = 8.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        drag(0.75f, 0.75f, 0.75f, 0.25f);
        assertEquals(Math.round(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2f),
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void theControllerHidesItselfAndATapShowsIt() {
        openFirstVideo();
        // 3500 ms outlasts the time the controller waits before hiding itself.
        Device.wait(3500);
        assertEquals(View.GONE, player.findViewById(R.id.controller_panel).getVisibility());
        Device.touch(player.findViewById(R.id.controller_panel), false);
        assertEquals(View.VISIBLE, player.findViewById(R.id.controller_panel).getVisibility());
    }

    @Test
    public void nextAndPreviousStayWithinTheList() {
        openFirstVideo();
        ShadowMediaPlayer firstPlayer = media;
        // Previous on the first video creates no new MediaPlayer, so media is still the same
        // shadow.
        click(R.id.controller_previous);
        assertSame(firstPlayer, media);
        click(R.id.controller_next);
        assertEquals("beta", text(R.id.controller_title));
        ShadowMediaPlayer secondPlayer = media;
        assertNotSame(firstPlayer, secondPlayer);
        // Next on the last of the two videos likewise keeps the current player.
        click(R.id.controller_next);
        assertSame(secondPlayer, media);
        click(R.id.controller_previous);
        assertEquals("alpha", text(R.id.controller_title));
    }

    @Test
    public void theNextVideoPlaysAtTheEndUnlessRepeatIsOn() {
        openFirstVideo();
        // With repeat on, completion must keep the same player and title.
        click(R.id.controller_repeat);
        ShadowMediaPlayer firstPlayer = media;
        media.invokeCompletionListener();
        assertSame(firstPlayer, media);
        assertEquals("alpha", text(R.id.controller_title));

        click(R.id.controller_repeat);
        // With repeat off, completion creates a new player for beta, which reaches STARTED only
        // after its prepared callback.
        media.invokeCompletionListener();
        prepared();
        assertEquals("beta", text(R.id.controller_title));
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
    }

    @Test
    public void lockIgnoresBackUntilUnlocked() {
        openFirstVideo();
        click(R.id.controller_lock);
        // isFinishing staying false shows the back press was ignored while locked.
        player.onBackPressed();
        assertFalse(player.isFinishing());
        click(R.id.controller_lock);
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void rotateScreenSizeAndZoomResizeTheVideo() {
        openFirstVideo();
        boolean landscape = player.isLandscape();
        click(R.id.controller_rotate);
        assertEquals(!landscape, player.isLandscape());

        // One press moves to "Fill Screen", where the surface spans the display's full width.
        click(R.id.controller_screen_size);
        assertEquals("Fill Screen", text(R.id.controller_screen_size));
        SurfaceView surface = (SurfaceView) player.findViewById(R.id.surfaceview);
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels,
                surface.getLayoutParams().width);

        // Zoom moves in steps of 10 percentage points from 100: one step in gives 110%, and two
        // steps out then give 90%.
        click(R.id.controller_zoom_in);
        assertEquals("110%", text(R.id.controller_info));
        click(R.id.controller_zoom_out);
        click(R.id.controller_zoom_out);
        assertEquals("90%", text(R.id.controller_info));
    }

    @Test
    public void exitClosesThePlayer() {
        openFirstVideo();
        click(R.id.controller_exit);
        assertTrue(player.isFinishing());
    }

    @Test
    public void screenOffAndLeavingPauseIt() {
        openFirstVideo();
        // The screen-off broadcast pauses playback; the pause click then resumes it, so the final
        // PAUSED can only come from the activity's own pause.
        player.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Device.idle();
        assertEquals(ShadowMediaPlayer.State.PAUSED, media.getState());
        click(R.id.controller_pause);
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, media.getState());
    }

    @Test
    public void thePlayerIsReleasedHoweverTheScreenEnds() {
        openFirstVideo();
        // END is the shadow's state once the player has been released.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, media.getState());
    }

    @Test
    public void aVideoThatCannotBeLoadedClosesThePlayerWithAMessage() {
        // No video was added under this URI, and the test fires no prepared callback, so the
        // player must fail, show a toast and finish.
        controller = Robolectric.buildActivity(VideoPlayerActivitiy.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/video/media/99"))).setup();
        player = controller.get();
        player.surfaceCreated(((SurfaceView) player.findViewById(R.id.surfaceview)).getHolder());
        assertEquals("This video can't be played", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void aVideoHandedOverByAnotherAppPlays() {
        // The player is given a VIEW intent directly, without the app's list.
        play(new Intent(Intent.ACTION_VIEW, first));
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
        assertEquals("1:01", text(R.id.controller_time_total));
    }
}
