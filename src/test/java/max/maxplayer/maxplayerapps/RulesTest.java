/*
 * Robolectric tests of the app's helper rules, each test standing alone: formatting sizes and
 * times, listing and deleting videos by folder, finding thumbnails and content URIs in the media
 * store, sizing the video surface for each screen-size mode, keeping zoom within its bounds, and
 * finding a row's ribbon tag.
 */
package max.maxplayer.maxplayerapps;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.FrameLayout;

import com.zenvatia.ribbonviews.RibbonTag;
import com.zenvatia.ribbonviews.RibbonTagViewHolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;

import max.maxplayer.maxplayerapps.StaticDataUtils.Utils.ExtractThumbUtility;
import max.maxplayer.maxplayerapps.StaticDataUtils.Utils.FolderData;
import max.maxplayer.maxplayerapps.StaticDataUtils.Utils.ResizeSurfaceView;
import max.maxplayer.maxplayerapps.StaticDataUtils.Utils.utility;
import max.maxplayer.maxplayerapps.StaticDataUtils.VideoData;
import max.maxplayer.maxplayerapps.StaticDataUtils.videosandFoldersUtility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Device.setUp();
    }

    @Test
    public void sizesAndTimesAreReadable() {
        // With false the units are powers of 1024, so 1023 stays in bytes and 1024 becomes 1.0
        // KiB; with true they are powers of 1000, so 1500 gives 1.5 kB.
        assertEquals("1023 B", utility.humanReadableByteCount(1023, false));
        assertEquals("1.0 KiB", utility.humanReadableByteCount(1024, false));
        assertEquals("1.5 kB", utility.humanReadableByteCount(1500, true));
        // 59999 ms is cut to 59 s rather than rounded up to 1:00, and from one hour on an hours
        // field appears.
        assertEquals("0:59", utility.stringForTime(59999));
        assertEquals("1:00:00", utility.stringForTime(3600000));
    }

    @Test
    public void aFolderHoldsOnlyItsOwnVideosNotItsSubfolders() throws Exception {
        File movies = storage.newFolder("Movies");
        Device.addVideo(movies, "alpha", 1000, 10);
        // Old is a subfolder of Movies and MoviesX shares its name as a prefix; neither video may
        // count as being in Movies.
        Device.addVideo(new File(movies, "Old"), "beta", 1000, 20);
        Device.addVideo(storage.newFolder("MoviesX"), "gamma", 1000, 30);
        videosandFoldersUtility store = new videosandFoldersUtility(application);
        List<VideoData> inMovies = store.fetchVideosByFolder(movies.getPath());
        assertEquals(1, inMovies.size());
        assertEquals("alpha", inMovies.get(0).getTitle());

        List<FolderData> folders = videosandFoldersUtility.groupIntoFolders(store.fetchAllVideos());
        // There is one folder per directory; Movies sits at index 1 of the grouping's order and
        // holds only alpha's 10 bytes.
        assertEquals(3, folders.size());
        assertEquals("Movies", folders.get(1).getName());
        assertEquals(1, folders.get(1).getTotalVideos());
        assertEquals(10, folders.get(1).getTotalSize());

        // Deleting the folder removes alpha's file on disk and its store row, leaving beta and
        // gamma.
        store.deleteFolders(Collections.singletonList(movies.getPath()));
        assertFalse(new File(movies, "alpha.mp4").exists());
        assertEquals(2, store.fetchAllVideos().size());
    }

    @Test
    public void aThumbnailIsFoundOnlyForItsOwnVideo() throws Exception {
        File movies = storage.newFolder("Movies");
        Uri alpha = Device.addVideo(movies, "alpha", 1000, 10);
        Uri beta = Device.addVideo(movies, "beta", 1000, 10);
        ContentValues thumbnail = new ContentValues();
        thumbnail.put(MediaStore.Video.Thumbnails.DATA, "/thumbs/alpha.jpg");
        // The thumbnail row is linked to alpha by the id at the end of alpha's content URI.
        thumbnail.put(MediaStore.Video.Thumbnails.VIDEO_ID, ContentUris.parseId(alpha));
        application.getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbnail);

        // The content URI is found from the file path. A path with no video gives null, as does a
        // video with no thumbnail row.
        assertEquals(alpha, ExtractThumbUtility.getVideoContentUri(application, new File(movies, "alpha.mp4")));
        assertEquals("/thumbs/alpha.jpg", ExtractThumbUtility.getThumbnailPathForLocalFile(application, alpha));
        assertNull(ExtractThumbUtility.getThumbnailPathForLocalFile(application, beta));
        assertNull(ExtractThumbUtility.getVideoContentUri(application, new File(movies, "none.mp4")));
    }

    private int[] size(ResizeSurfaceView surface) {
        return new int[]{surface.getLayoutParams().width, surface.getLayoutParams().height};
    }

    @Test
    public void eachScreenSizeModeSizesTheVideoAndZoomStaysWithinItsBounds() {
        // Adding the surface to a FrameLayout gives it layout params for adjustSize to set.
        FrameLayout screen = new FrameLayout(application);
        ResizeSurfaceView surface = new ResizeSurfaceView(application, null);
        screen.addView(surface);
        String[] modes = ResizeSurfaceView.SCREEN_SIZES;
        // A 1000x500 screen shows a 1920x1080 video. Mode 0 fits by height: 500 × 1920 / 1080 =
        // 888.9, giving 889. Mode 1 stretches to the screen. Mode 2 keeps the video's own size.
        // Mode 3 fits by width: 1000 × 1080 / 1920 = 562.5, giving 563.
        int[][] expected = {{889, 500}, {1000, 500}, {1920, 1080}, {1000, 563}};
        for (int mode = 0; mode < modes.length; mode++) {
            surface.adjustSize(1000, 500, 1920, 1080, modes[mode]);
            assertEquals(modes[mode], expected[mode][0], size(surface)[0]);
            assertEquals(modes[mode], expected[mode][1], size(surface)[1]);
        }

        surface.adjustSize(1000, 500, 1920, 1080, modes[0]);
        // The zoom bounds follow saveMinMaxVideoSize; 30 steps in each direction overshoot, so the
        // clamps show: 300% at most and 50% at least.
        surface.saveMinMaxVideoSize(1920, 1080);
        for (int step = 0; step < 30; step++) {
            surface.zoomVideo(1000, 500, 1920, 1080, modes[0], ResizeSurfaceView.ZOOM_IN);
        }
        assertEquals(300, surface.getZoomPercentage());
        for (int step = 0; step < 30; step++) {
            surface.zoomVideo(1000, 500, 1920, 1080, modes[0], ResizeSurfaceView.ZOOM_OUT);
        }
        assertEquals(50, surface.getZoomPercentage());
        // At 50%, mode 0's height of 500 becomes 250.
        assertEquals(250, size(surface)[1]);
    }

    @Test
    public void theViewHolderFindsTheRowsRibbonTag() {
        FrameLayout row = new FrameLayout(application);
        RibbonTag tag = new RibbonTag(application);
        // The holder finds the tag by the library's ribbonTag id, so the tag must carry that id.
        tag.setId(com.zenvatia.ribbonviews.R.id.ribbonTag);
        row.addView(tag);
        assertSame(tag, new RibbonTagViewHolder(row).ribbonTag);
    }
}
