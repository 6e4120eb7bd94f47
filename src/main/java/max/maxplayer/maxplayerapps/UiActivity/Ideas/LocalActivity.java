/*
 * Theme colours are read through one resolveAttribute helper and fed to the status bar, the
 * navigation bar and callers. Toolbar icons are drawn white. A single MaterialProgressDialog
 * reference is opened by progressDialog and closed by progressDialogDismiss. Subclasses hook their
 * recolouring into updateUiElements, which onResume calls.
 */
package max.maxplayer.maxplayerapps.UiActivity.Ideas;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

import max.maxplayer.maxplayerapps.DataUtils.AlarmService.progressview.MaterialProgressDialog;
import max.maxplayer.maxplayerapps.R;

/**
 * An activity coloured from its theme, with a progress dialog to show while waiting.
 */
public class LocalActivity extends AppCompatActivity {
    /**
     * Null until progressDialog first runs, so an earlier dismiss does nothing. Each call replaces
     * the reference, so only the latest dialog can be closed.
     */
    private MaterialProgressDialog materialProgressDialog;

    /**
     * Colours the views; runs on every resume, once they exist.
     */
    @CallSuper
    public void updateUiElements() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUiElements();
    }

    private int getThemeColor(int attr) {
        TypedValue value = new TypedValue();
        // The true argument resolves references, so an attribute pointing at a colour resource
        // yields the colour itself. If nothing resolves, data keeps the new TypedValue's 0.
        getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    public int getPrimaryColor() {
        return getThemeColor(R.attr.colorPrimary);
    }

    public int getBackgroundColor() {
        return getThemeColor(android.R.attr.colorBackground);
    }

    /**
     * The icon drawn white, to show on the primary-coloured toolbar.
     */
    public Drawable getToolbarIcon(IIcon icon) {
        return new IconicsDrawable(this, icon).color(Color.WHITE).sizeDp(18);
    }

    public void setStatusBarColor() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getThemeColor(R.attr.colorPrimaryDark));
        }
    }

    public void setNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getPrimaryColor());
        }
    }

    public Activity getActivity() {
        return this;
    }

    public void progressDialog(Activity activity) {
        materialProgressDialog = new MaterialProgressDialog(activity);
        materialProgressDialog.run();
    }

    public void progressDialogDismiss() {
        if (materialProgressDialog != null) {
            materialProgressDialog.ClosePD();
        }
    }
}
