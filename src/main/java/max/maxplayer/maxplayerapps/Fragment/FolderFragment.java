/*
 * Shows the folder list in a vertical RecyclerView and lets the user open a folder or, after a
 * long press, select folders to delete or inspect. Touches reach a gesture detector through
 * onInterceptTouchEvent; a confirmed single tap goes to onClick, and a long press starts an
 * ActionMode whose callbacks are this fragment. While action_mode is non-null, taps toggle
 * selection in the adapter. Finishing the mode, whether by onPause, an empty selection or the
 * delete action, runs onDestroyActionMode, which clears both. Deletion removes rows from the
 * adapter at once, deletes on a background task, then asks MainActivity to reload.
 */
package max.maxplayer.maxplayerapps.Fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import max.maxplayer.maxplayerapps.Activity.MainActivity;
import max.maxplayer.maxplayerapps.Adapter.FolderAdpater;
import max.maxplayer.maxplayerapps.R;
import max.maxplayer.maxplayerapps.StaticDataUtils.Utils.FolderData;
import max.maxplayer.maxplayerapps.StaticDataUtils.Utils.MyRecyclerView;
import max.maxplayer.maxplayerapps.StaticDataUtils.Utils.utility;
import max.maxplayer.maxplayerapps.StaticDataUtils.videosandFoldersUtility;

public class FolderFragment extends BaseFragment implements RecyclerView.OnItemTouchListener,
        View.OnClickListener,ActionMode.Callback {
    private MyRecyclerView recyclerview_Folders;
    private FolderAdpater folderAdapter;
    private Context context;
    private View view;
    private GestureDetectorCompat gestureDetector;
    /**
     * Non-null exactly while multi-select is active; onClick uses it to choose between toggling
     * selection and opening a folder.
     */
    private ActionMode action_mode;
    /**
     * Ends up as the same list object as MainActivity.folders_List, and positions from the adapter
     * are used to index it.
     */
    private List<FolderData> all_folders = new ArrayList<>();
    String strFbNative;
    private NativeAdsManager manager;
    private NativeAdScrollView nativeAdScrollView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.folderfragment, container, false);
        // Shares MainActivity's list rather than building its own, so the fragment shows whatever
        // MainActivity last loaded.
        all_folders = MainActivity.folders_List;

        folderAdapter = new FolderAdpater(context, all_folders);

        recyclerview_Folders = (MyRecyclerView) view.findViewById(R.id.recyclerviewFolders);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_Folders.setLayoutManager(mLayoutManager);
        recyclerview_Folders.setHasFixedSize(true);
        recyclerview_Folders.setAdapter(folderAdapter);
        // Registers the fragment so every touch on the list passes through onInterceptTouchEvent
        // into gestureDetector.
        recyclerview_Folders.addOnItemTouchListener(FolderFragment.this);

        gestureDetector = new GestureDetectorCompat(context, new RecyclerViewOnGestureListener());
    // Must run after the view is inflated, because the ads callback looks up hscrollContainer in
    // view.
    showHScroll();
        return view;
    }
    /**
     * Requests up to three native ads; only a successful load adds a 300-height ad scroll view to
     * the container, and errors are ignored.
     */
    public void showHScroll(){
        strFbNative= context.getResources().getString(R.string.fb_Native);
        manager =new NativeAdsManager(context, strFbNative, 3);
        manager.setListener(new NativeAdsManager.Listener() {

            @Override
            public void onAdError(AdError adError) {
            }

            @Override
            public void onAdsLoaded() {
                nativeAdScrollView =
                        new NativeAdScrollView(context, manager, NativeAdView.Type.HEIGHT_300);
                LinearLayout hscrollContainer = (LinearLayout) view.findViewById(R.id.hscrollContainer);
                hscrollContainer.addView(nativeAdScrollView);
            }
        });
        manager.loadAds(NativeAd.MediaCacheFlag.ALL);
    }

    @Override
    public void onPause() {
        // Finishing the mode triggers onDestroyActionMode, so leaving the screen drops any
        // selection.
        if (action_mode != null) {
            action_mode.finish();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.Folders));
        ((MainActivity) getActivity()).checkNavigationDrawerItem("folders");
    }

    public static FolderFragment newInstance() {
        return (new FolderFragment());
    }

    @Override
    public void onClick(View v) {
        // v is null when the tap lands outside any row, since findChildViewUnder finds no child
        // there.
        if (v != null && v.getId() == R.id.list_folder) {

            // May be RecyclerView.NO_POSITION (-1) during layout changes; such a tap is ignored.
            int idx = recyclerview_Folders.getChildAdapterPosition(v);
            if (idx == RecyclerView.NO_POSITION) return;

            if (action_mode != null) {
                myToggleSelection(idx);

                // Deselecting the last selected row, e.g. a count going from 1 to 0, ends select
                // mode automatically.
                if (folderAdapter.getSelectedItemCount() == 0) {
                    action_mode.finish();
                }
            } else {

                // Outside select mode a tap opens the folder: VideoslistFragment receives its path
                // and name as arguments.
                Bundle bundlefolders = new Bundle();
                Log.e("Path", "" + all_folders.get(idx).getPath());
                Log.e("Path", "" + all_folders.get(idx).getName());
                bundlefolders.putString("folder_path", all_folders.get(idx).getPath());
                bundlefolders.putString("folder_name", all_folders.get(idx).getName());
                MainActivity.isFolderList = false;
                VideoslistFragment videoFragment = new VideoslistFragment();
                videoFragment.setArguments(bundlefolders);
                FragmentTransaction transaction = getFragmentManager().beginTransaction()
                        .replace(R.id.frames, videoFragment, "open_folder");
                // Only the first navigation is put on the back stack. From the folder list with 0
                // entries this transaction is added, while with 1 entry already present it
                // replaces without adding, so the stack never grows past one.
                if (getFragmentManager().getBackStackEntryCount() > 0)
                    transaction.commit();
                else
                    transaction.addToBackStack(null).commit();
            }
        }

    }

    /**
     * Toggles the row in the adapter and refreshes the action mode title with the new selected
     * count.
     */
    private void myToggleSelection(int idx) {
        folderAdapter.toggleSelection(idx);
        action_mode.setTitle(getString(R.string.selected_count, folderAdapter.getSelectedItemCount()));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Feeds every event to the detector but returns false, so the RecyclerView still receives
        // and handles scrolling itself.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_folders, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu was not changed.
        return false;
    }

    /**
     * @param mode Action Mode
     * @param item Item Selected
     * @return True or false
     */
    @Override
    @SuppressLint("SetTextI18n")
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {

        // Adapter positions of the selected rows, read once and used by both actions below.
        final List<Integer> selectedItemPositions = folderAdapter.getSelectedItems();
        int currPos;
        switch (item.getItemId()) {
            case R.id.delete:
                View deletelayout = LayoutInflater.from(getActivity()).inflate(R.layout.dailog_video_delete, null);
                final TextView tvDialogTitle = (TextView) deletelayout.findViewById(R.id.tv_title);
                TextView tvMessage = (TextView) deletelayout.findViewById(R.id.tv_message);
                tvDialogTitle.setText(getResources().getString(R.string.delete_title));
                tvMessage.setText(getResources().getString(R.string.delete_folders_message));
                Button btnOk = (Button) deletelayout.findViewById(R.id.btn_Ok);
                Button btnCancel = (Button) deletelayout.findViewById(R.id.btn_cancel);
                final Dialog deleteDialog = new Dialog(getActivity());
                deleteDialog.setContentView(deletelayout);
                // Nothing is deleted until OK is pressed; Cancel only dismisses the dialog and
                // keeps the selection and action mode.
                deleteDialog.show();

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> folderPaths = new ArrayList<>();
                        // Walks the selection from its end, so for positions in ascending order
                        // the higher rows are removed first and each lower position still indexes
                        // the intended folder. Each path is read before removeItem shifts the
                        // list.
                        for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                            int currPos = selectedItemPositions.get(i);
                            folderPaths.add(all_folders.get(currPos).getPath());
                            folderAdapter.removeItem(currPos);
                        }

                        // File deletion runs off the UI thread; the rows have already been removed
                        // from the adapter.
                        new AsyncDeleteFolders().execute(folderPaths);
                        deleteDialog.dismiss();
                        // Ends select mode, which in turn clears the adapter's selections.
                        mode.finish();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });

                // Delete reports the click as handled; the details case falls through to return
                // false below.
                return true;

            case R.id.details:
                View detailslayout;
                final Dialog detailsDialog;
                Button btnoK;
                TextView txtName, txtPath, txtTotalVideos, txtSizes;
                // With exactly one folder selected, name, path, video count and size are shown,
                // and the loop below runs once. Any other count shows the number of folders and
                // their summed size.
                if (folderAdapter.getSelectedItemCount() == 1) {
                    detailslayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_folders_details, null);
                    txtName = (TextView) detailslayout.findViewById(R.id.tv1);
                    txtPath = (TextView) detailslayout.findViewById(R.id.tv2);
                    txtTotalVideos = (TextView) detailslayout.findViewById(R.id.tv3);
                    txtSizes = (TextView) detailslayout.findViewById(R.id.tv4);
                    btnoK = (Button) detailslayout.findViewById(R.id.btn_Ok);
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                        currPos = selectedItemPositions.get(i);
                        txtName.setText(all_folders.get(currPos).getName());
                        txtPath.setText(all_folders.get(currPos).getPath());
                        txtTotalVideos.setText(String.format(Locale.US, "%d", all_folders.get(currPos).getTotalVideos()));
                        txtSizes.setText(utility.humanReadableByteCount(all_folders.get(currPos).getTotalSize(), false));
                    }
                } else {
                    detailslayout = LayoutInflater.from(getActivity()).inflate(R.layout.dailog_multiple_folder_details, null);
                    txtSizes = (TextView) detailslayout.findViewById(R.id.textview_TotalSize);
                    btnoK = (Button) detailslayout.findViewById(R.id.btn_Ok);
                    TextView totalFolder = (TextView) detailslayout.findViewById(R.id.totalfolders);
                    totalFolder.setText("" + folderAdapter.getSelectedItemCount());
                    long totalsize = 0;
                    // Sums the selected sizes. For example, folders of 1024 and 2048 bytes give
                    // 3072, which is then formatted by humanReadableByteCount with false.
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                        currPos = selectedItemPositions.get(i);
                        totalsize += all_folders.get(currPos).getTotalSize();
                    }
                    txtSizes.setText(utility.humanReadableByteCount(totalsize, false));
                }
                detailsDialog = new Dialog(getActivity());
                detailsDialog.setContentView(detailslayout);
                detailsDialog.show();
                btnoK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailsDialog.dismiss();
                    }
                });
        }
        return false;
    }

    /**
     * @param mode Action Mode
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Resets state so that the next long press can start a new mode.
        action_mode = null;
        folderAdapter.clearSelections();
    }

    /**
     * Turns raw touches into taps and long presses on rows.
     */
    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            FolderFragment.this.
                    onClick(recyclerview_Folders.findChildViewUnder(e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View v = recyclerview_Folders.findChildViewUnder(e.getX(), e.getY());
            // A long press starts select mode only when none is active and a row is under the
            // finger, and it selects that row as the first item.
            if (action_mode == null && v != null) {
                action_mode = getActivity().startActionMode(FolderFragment.this);
                myToggleSelection(recyclerview_Folders.getChildAdapterPosition(v));
                super.onLongPress(e);
            }
        }
    }

    /*  * AsyncTask class responsible for deleting
  * folders on different thread than UI.
  * */
    public class AsyncDeleteFolders extends AsyncTask<List<String>, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(List<String>... params) {
            videosandFoldersUtility videosandFoldersUtility = new videosandFoldersUtility(getActivity());
            // Only the first list passed to execute is used; onActionItemClicked passes exactly
            // one.
            videosandFoldersUtility.deleteFolders(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
              /*  Reload videos and folders, unless the fragment has left its activity meanwhile */
            if (getActivity() != null) {
                ((MainActivity) getActivity()).loadVideosAndFoldersList(true);
            }
        }
    }
}
