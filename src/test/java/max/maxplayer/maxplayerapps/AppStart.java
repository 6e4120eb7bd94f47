package max.maxplayer.maxplayerapps;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import max.maxplayer.maxplayerapps.Activity.MainActivity;

/**
 * The start, not a test: launches MainActivity in Robolectric over three sample videos in two
 * folders, scanned into the media store's stand-in, and prints what the folder list shows.
 * Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Device.setUp();
        // A new folder each run, and it is never deleted.
        File storage = Files.createTempDirectory("storage").toFile();
        // Two videos share "Movies", so two folder rows are expected, not three.
        Device.addVideo(new File(storage, "Movies"), "Holiday", 754000, 3500000);
        Device.addVideo(new File(storage, "Movies"), "Wedding", 4210000, 12800000);
        Device.addVideo(new File(storage, "Camera"), "Birthday", 42000, 900000);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // This runs the work posted to the main thread, so the folder list is filled before it is
        // read.
        Device.idle();
        System.out.println(activity.getSupportActionBar().getTitle());
        RecyclerView folders = (RecyclerView) activity.findViewById(R.id.recyclerviewFolders);
        // getChildCount counts rows that have been laid out, not adapter items.
        for (int position = 0; position < folders.getChildCount(); position++) {
            View row = folders.getChildAt(position);
            System.out.println("  " + text(row, R.id.textview_FolderName) + "  " + text(row, R.id.textview_TotalVideos)
                    + "  [" + text(row, R.id.ribbonTagVideoCount) + "]");
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
