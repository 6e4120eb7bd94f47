/*
 * Starts the app once storage can be read: onCreate wires the toolbar, drawer toggle and
 * navigation listener, then either loads at once or asks for both storage permissions and loads
 * from the result callback. Loading fills the static videos_List and folders_List and puts the
 * folder list in the frames container. Every drawer switch goes through showFragment, which
 * records the kind of list in isFolderList and empties the back stack first. Back closes the
 * drawer, then pops the back stack, and only when that is empty opens ExitMoreApp.
 */
package max.maxplayer.maxplayerapps.Activity;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import max.maxplayer.maxplayerapps.Fragment.FolderFragment;
import max.maxplayer.maxplayerapps.Fragment.VideoslistFragment;
import max.maxplayer.maxplayerapps.R;
import max.maxplayer.maxplayerapps.StaticDataUtils.Utils.FolderData;
import max.maxplayer.maxplayerapps.StaticDataUtils.VideoData;
import max.maxplayer.maxplayerapps.StaticDataUtils.videosandFoldersUtility;
import max.maxplayer.maxplayerapps.UiActivity.Ideas.ideaGrid;

/**
 * The start: loads the device's videos and folders into the lists the fragments share, shows the
 * folder list, and switches between folders, videos and the Ideas categories from its drawer.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Both must be granted for hasStoragePermission to pass, and the same array is what
     * requestPermissions asks for.
     */
    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Static so fragments can read them without the activity; loadVideosAndFoldersList clears and
     * refills these same instances instead of replacing them, so any reference to them sees the
     * new contents.
     */
    public static List<FolderData> folders_List = new ArrayList<>();
    public static List<VideoData> videos_List = new ArrayList<>();
    /**
     * True while the folder list, not a list of videos, is shown.
     */
    public static boolean isFolderList = true;

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.AppName,
                R.string.AppName);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Without both permissions nothing is loaded here; showVideosAndFolders then runs from
        // onRequestPermissionsResult once both are held.
        if (hasStoragePermission()) {
            showVideosAndFolders();
        } else {
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 1);
        }
    }

    private boolean hasStoragePermission() {
        for (String permission : STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the current permissions again instead of reading grantResults; if either is
        // refused, nothing is loaded and no fragment is shown.
        if (hasStoragePermission()) {
            showVideosAndFolders();
        }
    }

    private void showVideosAndFolders() {
        loadVideosAndFoldersList(false);
        showFragment(FolderFragment.newInstance(), true);
    }

    /**
     * Refills the shared lists from the media store; with refresh, the list on the screen is
     * built again from them.
     */
    public void loadVideosAndFoldersList(boolean refresh) {
        videos_List.clear();
        videos_List.addAll(new videosandFoldersUtility(this).fetchAllVideos());
        folders_List.clear();
        // Folders are built from the freshly filled video list, so the videos must be loaded
        // first.
        folders_List.addAll(videosandFoldersUtility.groupIntoFolders(videos_List));
        Fragment shown = getFragmentManager().findFragmentById(R.id.frames);
        // Detaching and attaching the shown fragment makes it build its view again from the
        // refilled lists; without refresh, or with no fragment yet, only the lists change.
        if (refresh && shown != null) {
            getFragmentManager().beginTransaction().detach(shown).attach(shown).commit();
        }
    }

    private void showFragment(Fragment fragment, boolean folderList) {
        // Set before the new fragment is committed, so the flag already matches once it is shown.
        isFolderList = folderList;
        // Popping inclusively with a null name empties the whole back stack, so back after a
        // drawer choice leads to the exit path rather than to an earlier screen.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getFragmentManager().beginTransaction().replace(R.id.frames, fragment).commit();
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Checks "folders" or "videos" in the drawer.
     */
    public void checkNavigationDrawerItem(String name) {
        // Any name other than "folders" checks the videos item.
        navigationView.setCheckedItem("folders".equals(name) ? R.id.nav_folders : R.id.nav_videos);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        if (item.getItemId() == R.id.nav_folders) {
            showFragment(FolderFragment.newInstance(), true);
        } else if (item.getItemId() == R.id.nav_videos) {
            showFragment(VideoslistFragment.newInstance(), false);
        } else if (item.getGroupId() == R.id.nav_ideas) {
            // Items of the Ideas group pass their own title to ideaGrid as url_path.
            startActivity(new Intent(this, ideaGrid.class).putExtra("url_path", item.getTitle().toString()));
        }
        // Returning true shows the selected item as checked.
        return true;
    }

    /**
     * Closes the drawer, else returns from an opened folder to the folder list, else hands over
     * to the exit screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            isFolderList = true;
            getFragmentManager().popBackStack();
        } else {
            // The activity finishes after starting ExitMoreApp, so back from there does not return
            // here.
            startActivity(new Intent(this, ExitMoreApp.class));
            finish();
        }
    }
}
