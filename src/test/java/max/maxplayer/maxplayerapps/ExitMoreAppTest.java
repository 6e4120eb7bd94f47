/*
 * Drives the exit screen through Robolectric. Each test writes the app list as a JSON file for the
 * HttpServer returned by WebStandIn.start. It reaches ExitMoreApp either by pressing back on
 * MainActivity or by starting it directly, then checks the grid, its taps, and the Yes, No and
 * back buttons. Loading runs in the background, so checks on the grid go through Device.waitFor,
 * or a sleep followed by Device.idle.
 */
package max.maxplayer.maxplayerapps;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import max.maxplayer.maxplayerapps.Activity.ExitMoreApp;
import max.maxplayer.maxplayerapps.Activity.MainActivity;
import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitMoreAppTest {
    @Rule
    public TemporaryFolder web = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        // The server listens on the port named by the http.proxyPort system property, so the app's
        // HTTP requests are expected to reach it; it answers from files under web's root.
        server = WebStandIn.start(Integer.parseInt(System.getProperty("http.proxyPort")), web.getRoot());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void serveList(String json) throws Exception {
        // Files are laid out as a host folder, then a path, so the list sits at
        // apps.example/list.php, the address the screen is expected to request.
        File list = new File(web.newFolder("apps.example"), "list.php");
        Files.write(list.toPath(), json.getBytes("UTF-8"));
    }

    private ExitMoreApp openFromMainActivity() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Device.idle();
        main.onBackPressed();
        // Back at MainActivity's root starts ExitMoreApp. Robolectric does not launch started
        // activities, so that intent is built and set up here.
        return Robolectric.buildActivity(ExitMoreApp.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private RecyclerView grid(ExitMoreApp exit) {
        return (RecyclerView) exit.findViewById(R.id.recyclerView);
    }

    private Object thumbnail(ExitMoreApp exit, int position) {
        return ((ImageView) grid(exit).getChildAt(position).findViewById(R.id.thumbnail)).getDrawable();
    }

    @Test
    public void theGridShowsTheListedAppsAndATapOpensTheStorePage() throws Exception {
        // Three apps: One has only a logo, Two only an image, and Three neither. The checks below
        // therefore expect thumbnails for the first two and none for the third.
        serveList("{\"BackView\":[{\"name\":\"One\",\"logo\":\"http://apps.example/one.png\",\"package\":\"com.one\",\"image\":\"\"},"
                + "{\"name\":\"Two\",\"logo\":\"\",\"package\":\"com.two\",\"image\":\"http://apps.example/two.png\"},"
                + "{\"name\":\"Three\",\"logo\":\"\",\"package\":\"com.three\",\"image\":\"\"}]}");
        ExitMoreApp exit = openFromMainActivity();
        // The pictures are written only after the screen opens; the waits below give the
        // background fetch time to find them.
        Files.copy(new File("src/main/res/drawable-nodpi/ic_play.png").toPath(), new File(web.getRoot(), "apps.example/one.png").toPath());
        Files.copy(new File("src/main/res/drawable-nodpi/ic_lock.png").toPath(), new File(web.getRoot(), "apps.example/two.png").toPath());
        Device.waitFor(() -> grid(exit).getChildCount() == 3);
        Device.waitFor(() -> thumbnail(exit, 0) != null && thumbnail(exit, 1) != null && thumbnail(exit, 2) == null);
        assertEquals(3, ((GridLayoutManager) grid(exit).getLayoutManager()).getSpanCount());
        assertEquals("Two", ((TextView) grid(exit).getChildAt(1).findViewById(R.id.txt_title_app)).getText());

        grid(exit).getChildAt(1).performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.two", store.getData().getQueryParameter("id"));
    }

    @Test
    public void yesClosesNoReturnsAndBackStays() throws Exception {
        serveList("{}");
        ExitMoreApp exit = openFromMainActivity();
        // Back alone does not close the exit screen. Only Yes finishes it, while No starts
        // MainActivity.
        exit.onBackPressed();
        assertTrue(!exit.isFinishing());
        exit.findViewById(R.id.tvNo).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        exit.findViewById(R.id.tvYes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void aListWithoutBackViewLeavesTheGridEmpty() throws Exception {
        serveList("{\"Other\":[]}");
        ExitMoreApp exit = openFromMainActivity();
        // No condition marks this outcome, so the test gives the background request half a second,
        // then runs the posted work before checking that no adapter was set.
        Thread.sleep(500);
        Device.idle();
        assertNull(grid(exit).getAdapter());
    }

    @Test
    public void offlineShowsTheToastAndAnEmptyGrid() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline; the screen then shows a toast and never sets
        // the grid's adapter.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ExitMoreApp exit = Robolectric.setupActivity(ExitMoreApp.class);
        assertEquals("Please cheked your internet connection!!", ShadowToast.getTextOfLatestToast());
        assertNull(grid(exit).getAdapter());
    }
}
