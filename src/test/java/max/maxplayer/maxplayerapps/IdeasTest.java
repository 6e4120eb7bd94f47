/*
 * Tests the idea category screens through Robolectric. setUp serves twelve copies of one picture
 * as the love category from a local HttpServer. Each test opens ideaGrid from MainActivity's
 * drawer, then checks paging, taps that open IdeaWall, the progress dialog on the sixth page turn,
 * the offline dialog and the back arrow. A page counts as loaded once all six progress bars are
 * gone.
 */
package max.maxplayer.maxplayerapps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import max.maxplayer.maxplayerapps.Activity.MainActivity;
import max.maxplayer.maxplayerapps.UiActivity.Ideas.IdeaWall;
import max.maxplayer.maxplayerapps.UiActivity.Ideas.ideaGrid;
import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdeasTest {
    /**
     * Index i of SLOTS and of PROGRESS belongs to the same image slot on a page.
     */
    private static final int[] SLOTS = {R.id.frmImage01, R.id.frmImage02, R.id.frmImage03, R.id.frmImage04,
            R.id.frmImage05, R.id.frmImage06};
    private static final int[] PROGRESS = {R.id.progressBar01, R.id.progressBar02, R.id.progressBar03,
            R.id.progressBar04, R.id.progressBar05, R.id.progressBar06};
    @Rule
    public TemporaryFolder web = new TemporaryFolder();
    private HttpServer server;
    private ideaGrid grid;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        server = WebStandIn.start(Integer.parseInt(System.getProperty("http.proxyPort")), web.getRoot());
        File love = new File(web.getRoot(), "ideas.example/idea/love");
        love.mkdirs();
        // Files "1 (1).jpg" to "1 (12).jpg" cover the first two pages of six; later pages have
        // nothing to load.
        for (int image = 1; image <= 12; image++) {
            Files.copy(new File("src/main/res/drawable-nodpi/ic_play.png").toPath(), new File(love, "1 (" + image + ").jpg").toPath());
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void openLoveFromTheDrawer() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Device.idle();
        NavigationView navigation = (NavigationView) main.findViewById(R.id.nav_view);
        // The third drawer entry holds the idea categories. Its fourth item opens the love
        // category, which is passed on as url_path.
        MenuBuilder ideas = (MenuBuilder) navigation.getMenu().getItem(2).getSubMenu();
        ideas.performItemAction(ideas.getItem(3), 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("love", intent.getStringExtra("url_path"));
        grid = Robolectric.buildActivity(ideaGrid.class, intent).setup().get();
    }

    private boolean loaded() {
        for (int id : PROGRESS) {
            if (grid.findViewById(id).getVisibility() != View.GONE) {
                return false;
            }
        }
        return true;
    }

    private Intent tapSlot(int slot) {
        grid.findViewById(SLOTS[slot]).performClick();
        return shadowOf(grid).getNextStartedActivity();
    }

    @Test
    public void aCategoryShowsSixImagesAPageAndATapOpensOneFullScreen() throws Exception {
        openLoveFromTheDrawer();
        assertNotNull(((Toolbar) grid.findViewById(R.id.toolbar)).getNavigationIcon());
        Device.waitFor(this::loaded);
        // Positions run page by page from 1, six per page. Page 1 slot 0 is 1; page 2 slot 5 is 6
        // + 5 + 1 = 12; back on page 1, slot 2 is 3.
        Intent wall = tapSlot(0);
        assertEquals(1, wall.getIntExtra("imgposition", 0));

        grid.findViewById(R.id.frm_next).performClick();
        Device.waitFor(this::loaded);
        assertEquals(12, tapSlot(5).getIntExtra("imgposition", 0));
        grid.findViewById(R.id.frm_previous).performClick();
        assertEquals(3, tapSlot(2).getIntExtra("imgposition", 0));

        // IdeaWall opens with the intent from slot 0, and its progress bar goes once the picture's
        // load ends.
        IdeaWall image = Robolectric.buildActivity(IdeaWall.class, wall).setup().get();
        Device.waitFor(() -> image.findViewById(R.id.wall_progress).getVisibility() == View.GONE);
    }

    @Test
    public void pagingGoesRoundFromEitherEndAndLoadsThePage() throws Exception {
        openLoveFromTheDrawer();
        Device.waitFor(this::loaded);
        grid.findViewById(R.id.frm_previous).performClick();
        // Turning the page shows the progress bars again at once, before any picture of the new
        // page arrives.
        assertFalse(loaded());
        // Previous from the first page wraps to the last page, whose first slot is 85. Only twelve
        // pictures exist, yet the wait for loaded still succeeds on that page.
        assertEquals(85, tapSlot(0).getIntExtra("imgposition", 0));
        Device.waitFor(this::loaded);
        grid.findViewById(R.id.frm_next).performClick();
        // Next from the last page wraps to the first, whose pictures exist, so the check waits for
        // a real drawable rather than for the bars.
        Device.waitFor(() -> ((ImageView) grid.findViewById(R.id.image01)).getDrawable() != null);
        assertEquals(1, tapSlot(0).getIntExtra("imgposition", 0));
    }

    @Test
    public void theSixthClickShowsTheProgressDialogUntilTheAdFails() throws Exception {
        openLoveFromTheDrawer();
        for (int click = 0; click < 5; click++) {
            grid.findViewById(R.id.frm_next).performClick();
        }
        // Five page turns open no dialog, but the sixth does. The test then waits for the dialog
        // to close by itself, which, by the test's name, follows the ad failing to load.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        grid.findViewById(R.id.frm_next).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNotNull(progress.findViewById(R.id.progress_wheel));
        Device.waitFor(() -> !progress.isShowing());
    }

    @Test
    public void offlineShowsTheDialogWithAWayToTheSettings() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openLoveFromTheDrawer();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet connection", shadowOf(dialog).getTitle());
        // The positive button of the no-connection dialog starts the system's wireless settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(grid).getNextStartedActivity().getAction());
    }

    @Test
    public void theBackArrowReturnsToMainActivity() {
        openLoveFromTheDrawer();
        Toolbar toolbar = (Toolbar) grid.findViewById(R.id.toolbar);
        // The toolbar's navigation arrow is one of its ImageButton children; clicking it should
        // finish ideaGrid.
        for (int child = 0; child < toolbar.getChildCount(); child++) {
            if (toolbar.getChildAt(child) instanceof ImageButton) {
                toolbar.getChildAt(child).performClick();
            }
        }
        assertTrue(grid.isFinishing());
    }
}
