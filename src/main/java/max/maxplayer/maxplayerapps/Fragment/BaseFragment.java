package max.maxplayer.maxplayerapps.Fragment;

import android.app.Fragment;

import max.maxplayer.maxplayerapps.Activity.MainActivity;

/**
 * A fragment shown in MainActivity's frame.
 */
public class BaseFragment extends Fragment {

    /**
     * The cast holds only inside MainActivity; while detached getActivity gives null.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }
}
