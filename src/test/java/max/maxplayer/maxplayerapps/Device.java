package max.maxplayer.maxplayerapps;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.MediaStoreStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's part for the tests and the start: the media store, the storage permission,
 * the video files, the user's touches and the passing of time.
 */
public class Device {

    /**
     * Registers the media store's stand-in and grants the storage permission, as a user would.
     */
    public static void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        // Glide is one for the process: each test starts it anew for its own application.
        Glide.tearDown();
        // The "media" authority is MediaStore's, so the app's queries on the video URI reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // Both permissions are granted up front, so MainActivity lists the folders instead of
        // asking.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes a video file of this size and scans it into the media store, as a device's media
     * scanner would; the player then finds it with this duration.
     */
    public static Uri addVideo(File folder, String title, int durationMillis, int size) throws IOException {
        folder.mkdirs();
        File file = new File(folder, title + ".mp4");
        // The content is all zeros and does not matter. The file length matches the SIZE column.
        Files.write(file.toPath(), new byte[size]);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        // A fixed time in seconds, so the rows read the same on every run. VideoData scales it to
        // milliseconds.
        values.put(MediaStore.Video.Media.DATE_ADDED, 1700000000L);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.RESOLUTION, "640x360");
        values.put(MediaStore.Video.Media.DURATION, durationMillis);
        values.put(MediaStore.Video.Media.SIZE, size);
        Application application = RuntimeEnvironment.getApplication();
        Uri uri = application.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // The player only knows media registered here, keyed by this content URI. The 0 means
        // preparing takes no time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(application, uri),
                new ShadowMediaPlayer.MediaInfo(durationMillis, 0));
        return uri;
    }

    public static void idle() {
        // This runs only what is due now, while wait() also moves the looper clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main thread until the condition holds, while background work goes on; fails after
     * ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Real time, not looper time: the condition may depend on threads such as HTTP or image
        // loading. The 20 ms sleep gives them room between idles.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(20);
        }
    }

    /**
     * A finger on the view's middle, lifted at once or after a long press, sent through the
     * view's parent.
     */
    public static void touch(View view, boolean longPress) {
        ViewGroup parent = (ViewGroup) view.getParent();
        // Left, right, top and bottom are in the parent's coordinates, which is why the events go
        // through the parent. Left 0 and right 200 give x = 100.
        float x = (view.getLeft() + view.getRight()) / 2f;
        float y = (view.getTop() + view.getBottom()) / 2f;
        long down = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // The touch is held 100 ms past the long-press timeout on the looper clock, so the
            // long press fires before the finger lifts.
            wait(ViewConfiguration.getLongPressTimeout() + 100);
        }
        parent.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Waiting past the double-tap timeout lets a delayed single-tap run, and keeps the next
        // touch from counting as a second tap.
        wait(ViewConfiguration.getDoubleTapTimeout() + 100);
    }
}
