/*
 * Tests MainActivity's folder and video lists through Robolectric. setUp registers three videos,
 * two in Movies and one in Camera, then starts the activity with the storage permission granted.
 * The tests check the rows, the permission request, opening a folder, the drawer's Videos entry
 * and back at the root. Rows come out sorted by file path, so Camera precedes Movies and gamma
 * precedes alpha and beta.
 */
package max.maxplayer.maxplayerapps;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import max.maxplayer.maxplayerapps.Activity.ExitMoreApp;
import max.maxplayer.maxplayerapps.Activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        Device.addVideo(storage.newFolder("Movies"), "alpha", 61000, 2048);
        // TemporaryFolder.newFolder fails on a folder that already exists, so the second video
        // reaches Movies by path.
        Device.addVideo(storage.getRoot().toPath().resolve("Movies").toFile(), "beta", 3723000, 3000000);
        Device.addVideo(storage.newFolder("Camera"), "gamma", 5000, 100);
        activity = Robolectric.setupActivity(MainActivity.class);
        Device.idle();
    }

    private RecyclerView list(int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsAFolderRowPerFolder() {
        RecyclerView folders = list(R.id.recyclerviewFolders);
        // Videos are read in path order and folders are kept in the order they first appear, so
        // Camera, holding gamma, comes first.
        assertEquals(2, folders.getChildCount());
        assertEquals("Camera", text(folders.getChildAt(0), R.id.textview_FolderName));
        assertEquals("1 Video", text(folders.getChildAt(0), R.id.ribbonTagVideoCount));
        assertEquals("Movies", text(folders.getChildAt(1), R.id.textview_FolderName));
        assertEquals("2", text(folders.getChildAt(1), R.id.textview_TotalVideos));
        assertEquals("2 Video", text(folders.getChildAt(1), R.id.ribbonTagVideoCount));
        assertEquals("Folders", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void withoutTheStoragePermissionTheStartAsksForIt() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity asking = Robolectric.setupActivity(MainActivity.class);
        // A fresh activity without the permission asks for it and builds no folder list until the
        // grant comes back.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(asking.findViewById(R.id.recyclerviewFolders));

        shadowOf(asking.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Reporting the grant back, after granting it, lets the activity build the folder list it
        // skipped.
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Device.idle();
        assertEquals(2, ((RecyclerView) asking.findViewById(R.id.recyclerviewFolders)).getChildCount());
    }

    @Test
    public void tappingAFolderListsItsVideosAndBackReturns() {
        // Row 1 is Movies, so its list holds alpha and beta in path order.
        Device.touch(list(R.id.recyclerviewFolders).getChildAt(1), false);
        Device.idle();
        RecyclerView videos = list(R.id.recyclervie_videos);
        assertEquals("Movies", activity.getSupportActionBar().getTitle());
        assertEquals(2, videos.getChildCount());
        assertEquals("alpha", text(videos.getChildAt(0), R.id.textview_videoName));

        activity.onBackPressed();
        Device.idle();
        // Back from a folder's videos restores the folder list and the Folders title.
        assertEquals(2, list(R.id.recyclerviewFolders).getChildCount());
        assertEquals("Folders", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void videosInTheDrawerListsEveryVideo() {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_videos, 0);
        Device.idle();
        assertEquals("Videos", activity.getSupportActionBar().getTitle());
        RecyclerView videos = list(R.id.recyclervie_videos);
        assertEquals(3, videos.getChildCount());
        assertEquals("gamma", text(videos.getChildAt(0), R.id.textview_videoName));
        // 5000 ms gives 0:05, and gamma's 100 bytes stay in bytes.
        assertEquals("0:05", text(videos.getChildAt(0), R.id.ribbonTagVideoDuration));
        assertEquals("100 B", text(videos.getChildAt(0), R.id.ribbonTagVideoCount));
        // beta lasts 3723000 ms, that is 3723 s, or 1 h 2 min 3 s, shown as 1:02:03. Its 3000000
        // bytes are 3000000 / 1048576 = 2.86 MiB, rounded to one decimal.
        assertEquals("1:02:03", text(videos.getChildAt(2), R.id.ribbonTagVideoDuration));
        assertEquals("2.9 MiB", text(videos.getChildAt(2), R.id.ribbonTagVideoCount));
    }

    @Test
    public void backAtTheRootOpensTheExitScreen() {
        // At the root, back starts ExitMoreApp and finishes MainActivity.
        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExitMoreApp.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
