/*
 * Robolectric tests of multiple selection in the main screen's folder list and all-videos list.
 * Long-pressing a row opens an action mode and plain taps toggle rows; the mode's menu plays the
 * selection, shows its details, or deletes it after a confirm dialog. setUp puts alpha and beta in
 * Movies and gamma in Camera, so counts and sizes can be checked by hand: row 1 of the folder list
 * is Movies, and row 0 of the all-videos list is gamma. Tests wait for a deletion through the
 * static lists of MainActivity or through the files themselves before they check the rows, and two
 * tests leave the list while a deletion runs.
 */
package max.maxplayer.maxplayerapps;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

import max.maxplayer.maxplayerapps.Activity.MainActivity;
import max.maxplayer.maxplayerapps.Activity.VideoPlayerActivitiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private MainActivity activity;
    /**
     * Kept so tests can check which files survive a deletion.
     */
    private File movies, camera;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        movies = storage.newFolder("Movies");
        camera = storage.newFolder("Camera");
        Device.addVideo(movies, "alpha", 61000, 2048);
        Device.addVideo(movies, "beta", 3723000, 3000000);
        Device.addVideo(camera, "gamma", 5000, 100);
        // The activity opens on the folder list.
        activity = Robolectric.setupActivity(MainActivity.class);
        Device.idle();
    }

    private View row(int list, int position) {
        return ((RecyclerView) activity.findViewById(list)).getChildAt(position);
    }

    private ActionMode actionMode() throws Exception {
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.frames);
        // The action mode is not exposed, so it is read through reflection from the private
        // action_mode field, which the fragment shown in frames must declare itself; null means no
        // selection is active.
        Field field = shown.getClass().getDeclaredField("action_mode");
        field.setAccessible(true);
        return (ActionMode) field.get(shown);
    }

    private String dialogText(int id) {
        // This reads the latest dialog, so it must be called right after the menu action that
        // opens that dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private void showAllVideos() {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_videos, 0);
        Device.idle();
    }

    @Test
    public void longPressStartsFolderSelectionAndTapsToggleRows() throws Exception {
        // A long press on row 1 (Movies) starts selection with one row; a plain tap on row 0 adds
        // a second.
        Device.touch(row(R.id.recyclerviewFolders, 1), true);
        assertEquals("1 selected", actionMode().getTitle());
        Device.touch(row(R.id.recyclerviewFolders, 0), false);
        assertEquals("2 selected", actionMode().getTitle());
        Device.touch(row(R.id.recyclerviewFolders, 0), false);
        Device.touch(row(R.id.recyclerviewFolders, 1), false);
        // Deselecting the last row ends the action mode.
        assertNull(actionMode());
    }

    @Test
    public void deletingAFolderDeletesItsVideosAfterOk() throws Exception {
        Device.touch(row(R.id.recyclerviewFolders, 1), true);
        actionMode().getMenu().performIdentifierAction(R.id.delete, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete", dialogText(R.id.tv_title));
        dialog.findViewById(R.id.btn_Ok).performClick();
        // Deletion ends only when videos_List holds just gamma; the idle call afterwards lets the
        // lists catch up before the checks.
        Device.waitFor(() -> MainActivity.videos_List.size() == 1);
        Device.idle();
        assertFalse(new File(movies, "alpha.mp4").exists());
        assertTrue(new File(camera, "gamma.mp4").exists());
        assertEquals(1, MainActivity.folders_List.size());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerviewFolders)).getChildCount());
    }

    /**
     * Leaves for another list through the drawer at once, before the deletion has ended.
     */
    private void leaveTo(int navigationItem) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navigationItem, 0);
        // Running the pending transactions makes the switch happen at once, so the deletion ends
        // after the list it started from is gone.
        activity.getFragmentManager().executePendingTransactions();
    }

    @Test
    public void leavingTheFoldersWhileTheirDeletionRunsKeepsTheAppRunning() throws Exception {
        // Row 0 of the folder list is Camera, so the deletion is done once gamma.mp4 is gone.
        Device.touch(row(R.id.recyclerviewFolders, 0), true);
        actionMode().getMenu().performIdentifierAction(R.id.delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Ok).performClick();
        leaveTo(R.id.nav_videos);
        Device.waitFor(() -> !new File(camera, "gamma.mp4").exists());
        Device.idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leavingTheVideosWhileTheirDeletionRunsKeepsTheAppRunning() throws Exception {
        showAllVideos();
        Device.touch(row(R.id.recyclervie_videos, 0), true);
        actionMode().getMenu().performIdentifierAction(R.id.item_menu_delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_delete_dialog).performClick();
        leaveTo(R.id.nav_folders);
        Device.waitFor(() -> !new File(camera, "gamma.mp4").exists());
        Device.idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelDeletesNothing() throws Exception {
        showAllVideos();
        Device.touch(row(R.id.recyclervie_videos, 0), true);
        actionMode().getMenu().performIdentifierAction(R.id.item_menu_delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_delete_dialog).performClick();
        Device.idle();
        assertTrue(new File(camera, "gamma.mp4").exists());
        // All three rows remain.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclervie_videos)).getChildCount());
    }

    @Test
    public void folderDetailsShowOneFolderOrTheTotalOfSeveral() throws Exception {
        Device.touch(row(R.id.recyclerviewFolders, 1), true);
        actionMode().getMenu().performIdentifierAction(R.id.details, 0);
        assertEquals("Movies", dialogText(R.id.tv1));
        assertEquals(movies.getPath(), dialogText(R.id.tv2));
        // 2048 + 3000000 = 3002048 bytes; divided by 1048576 that is about 2.86, shown as 2.9 MiB.
        assertEquals("2", dialogText(R.id.tv3));
        assertEquals("2.9 MiB", dialogText(R.id.tv4));

        // Adding Camera to the selection switches to the totals dialog: 2 folders, and 3002148
        // bytes, which still shows as 2.9 MiB.
        Device.touch(row(R.id.recyclerviewFolders, 0), false);
        actionMode().getMenu().performIdentifierAction(R.id.details, 0);
        assertEquals("2", dialogText(R.id.totalfolders));
        assertEquals("2.9 MiB", dialogText(R.id.textview_TotalSize));
    }

    @Test
    public void videoSelectionDeletesAndShowsDetails() throws Exception {
        showAllVideos();
        Device.touch(row(R.id.recyclervie_videos, 0), true);
        // Play is offered only while a single video is selected.
        assertTrue(actionMode().getMenu().findItem(R.id.item_menu_play).isVisible());
        actionMode().getMenu().performIdentifierAction(R.id.item_menu_play, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivitiy.class.getName(), play.getComponent().getClassName());
        // The started intent carries the bundle video_info with gamma's list index, 0.
        assertEquals(0, play.getBundleExtra("video_info").getInt("video_index"));
        actionMode().getMenu().performIdentifierAction(R.id.item_menu_details, 0);
        assertEquals("gamma", dialogText(R.id.tv_title_details));
        assertEquals("gamma.mp4", dialogText(R.id.tv_name));
        assertEquals("video/mp4", dialogText(R.id.tv_dataMime));
        assertEquals("640x360", dialogText(R.id.tv_resolution));
        // 5000 ms shows as 0:05, and 100 bytes is below 1024, so it stays in bytes.
        assertEquals("0:05", dialogText(R.id.tv_duration));
        assertEquals("100 B", dialogText(R.id.textView_videoSizeDetails));

        // Row 1 is alpha: 100 + 2048 = 2148 bytes, divided by 1024 is about 2.098, shown as 2.1
        // KiB.
        Device.touch(row(R.id.recyclervie_videos, 1), false);
        assertEquals("2 selected", actionMode().getTitle());
        assertFalse(actionMode().getMenu().findItem(R.id.item_menu_play).isVisible());
        actionMode().getMenu().performIdentifierAction(R.id.item_menu_details, 0);
        assertEquals("2", dialogText(R.id.textView_videoSelectedCount));
        assertEquals("2.1 KiB", dialogText(R.id.textView_videoSizeDetails));

        actionMode().getMenu().performIdentifierAction(R.id.item_menu_delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_delete_dialog).performClick();
        // After gamma and alpha are deleted only beta remains, and it becomes row 0.
        Device.waitFor(() -> MainActivity.videos_List.size() == 1);
        Device.idle();
        assertFalse(new File(camera, "gamma.mp4").exists());
        assertEquals("beta", ((TextView) row(R.id.recyclervie_videos, 0).findViewById(R.id.textview_videoName)).getText());
    }
}
