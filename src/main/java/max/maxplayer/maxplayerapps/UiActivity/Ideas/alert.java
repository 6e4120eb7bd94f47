package max.maxplayer.maxplayerapps.UiActivity.Ideas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Dialogs of the Ideas screens.
 */
public class alert {

    /**
     * Tells that there is no connection, with a way to the system's network settings.
     */
    public static void showNointernetSettingDialog(final Activity activity, String title, String message) {
        // This needs an Activity that is still showing, because the dialog attaches to its window.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This opens the system screen on top of the app's own. Cancel has no
                        // listener and only closes the dialog.
                        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
