/*
 * Shows a vertical list of videos, either the full list held by MainActivity or the videos of one
 * folder passed in the fragment's arguments, and lets the user play, select, delete or inspect
 * them. Touches on the list are fed to a gesture detector through onInterceptTouchEvent. A
 * confirmed single tap reaches onClick, which plays the video or toggles its selection, and a long
 * press starts a contextual action mode whose menu acts on the adapter's selected positions.
 * Deleting removes rows from the adapter at once, then deletes the videos on a background task,
 * after which MainActivity reloads its lists. Banner ads load when the view is created, and an
 * interstitial is requested on every action-menu click.
 */
package max.maxplayer.maxplayerapps.Fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import max.maxplayer.maxplayerapps.Activity.MainActivity;
import max.maxplayer.maxplayerapps.Activity.VideoPlayerActivitiy;
import max.maxplayer.maxplayerapps.Adapter.VideoAdapter;
import max.maxplayer.maxplayerapps.R;
import max.maxplayer.maxplayerapps.StaticDataUtils.Utils.MyRecyclerView;
import max.maxplayer.maxplayerapps.StaticDataUtils.Utils.utility;
import max.maxplayer.maxplayerapps.StaticDataUtils.VideoData;
import max.maxplayer.maxplayerapps.StaticDataUtils.videosandFoldersUtility;

/**
 * The fragment itself is the item-touch listener, the click handler and the action-mode callback,
 * so the same instance is handed to the recycler view and to startActionMode.
 */
public class VideoslistFragment extends BaseFragment implements
		RecyclerView.OnItemTouchListener, View.OnClickListener,
		ActionMode.Callback {

	/**
	 * Positions reported by the recycler view and by the adapter's selection are used directly as
	 * indexes into this list.
	 */
	private List<VideoData> videos_list = new ArrayList<>();
	private VideoAdapter videosAdapter;
	private MyRecyclerView recyclervie_videos;
	Toolbar toolbar;

	/**
	 * Non-null only while contextual selection mode is active; onClick uses it to choose between
	 * toggling and playing, and onDestroyActionMode sets it back to null.
	 */
	private ActionMode action_mode;

	private View view;
	private Context context;
	private GestureDetectorCompat gestureDetector;
	InterstitialAd mInterstitialAd;
	/**
	 * When present, the arguments supply "folder_path" for fetching the videos and "folder_name"
	 * for the action bar title.
	 */
	private Bundle bundle_folderPath;
	private AdView adView;
	private com.google.android.gms.ads.AdView admobAdView;
	private	 String strFbBanner;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,

			Bundle savedInstanceState) {

		context = getActivity();

		view = inflater.inflate(R.layout.videos_list_fragment, container, false);

		// The AdMob banner is loaded inside a try block, so a failure only prints the exception
		// and the list is still built.
		try {
			admobAdView = (com.google.android.gms.ads.AdView) view.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			admobAdView.loadAd(adRequest);
		} catch (Exception e) {
			System.out.println("" + e.toString());
		}

		bundle_folderPath = getArguments();
		// arguments are present when only the videos of a single folder are shown
		if (bundle_folderPath != null) {
			videos_list= new videosandFoldersUtility(getActivity())
					.fetchVideosByFolder(bundle_folderPath
									.getString("folder_path"));
		} else {
			// Without arguments this field refers to the same list object as MainActivity's static
			// field, so changes made through either reference are seen by both.
			videos_list = MainActivity.videos_List;
		}

		videosAdapter = new VideoAdapter(context, videos_list);

		recyclervie_videos = (MyRecyclerView) view
				.findViewById(R.id.recyclervie_videos);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				context);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclervie_videos.setLayoutManager(linearLayoutManager);


		recyclervie_videos.setHasFixedSize(true);
		recyclervie_videos.setAdapter(videosAdapter);
		recyclervie_videos
				.setLayoutManager(new LinearLayoutManager(context));
		// Registering the fragment as an item-touch listener routes every touch to
		// onInterceptTouchEvent, and from there to the gesture detector created next.
		recyclervie_videos.addOnItemTouchListener(this);

		gestureDetector = new GestureDetectorCompat(context,
				new RecyclerViewOnGestureListener());

		// The toolbar is kept so onCreateActionMode can hide it and onDestroyActionMode can show
		// it again while the contextual bar is up.
		toolbar = getMainActivity().getToolbar();


		strFbBanner = context.getResources().getString(R.string.fb_Banner);
		// The Facebook banner is created in code and added to banner_container; any failure is
		// printed and skipped.
		try {
			adView = new AdView(context, strFbBanner, AdSize.BANNER_HEIGHT_50);
			LinearLayout adContainer = (LinearLayout) view.findViewById(R.id.banner_container);
			adContainer.addView(adView);
			adView.loadAd();
		} catch (Exception e) {
			System.out.println("" + e.toString());
		}

		return view;
	}


	@Override
	public void onDestroy() {
		// The banners are destroyed here only if they were created in onCreateView.
		if (adView != null) {
			adView.destroy();
		}
		if (admobAdView != null) {
			admobAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Leaving the screen ends selection mode, which through onDestroyActionMode restores the
		// toolbar and clears the selection.
		if (action_mode != null) action_mode.finish();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bundle_folderPath != null) {
			((MainActivity) getActivity()).setActionBarTitle(bundle_folderPath
					.get("folder_name").toString());
		} else {
			((MainActivity) getActivity())
					.setActionBarTitle(getResources().getString(
							R.string.Videos));
		}
	}

	/**
	 * Returns a fragment without arguments, which lists all videos; a folder view needs a bundle
	 * with "folder_path" and "folder_name" set before it is attached.
	 */
	public static VideoslistFragment newInstance() {
		return (new VideoslistFragment());
	}

	@Override
	public void onClick(View view) {
		// The view is null when a tap lands outside every row, because findChildViewUnder finds no
		// child there.
		if (view != null) {
			if (view.getId() == R.id.relativeLayout_videoRootView) {
				// getChildAdapterPosition returns -1 for a view with no adapter position;
				// playVideo ignores negative indexes.
				int idx = recyclervie_videos.getChildAdapterPosition(view);
				if (action_mode != null) {
					myToggleSelection(idx);
					action_mode.invalidate();
					// Toggling off the last selected row closes selection mode.
					if (videosAdapter.getSelectedItemCount() == 0)
						action_mode.finish();
				} else {
					playVideo(idx);
				}
			}
		}
	}

	/**
	 * Runs only while the fragment is attached and the index is not negative, and skips a video
	 * whose data path is null. The index and the whole list are passed in the "video_info" bundle,
	 * so the player can move through the list; the Serializable cast succeeds only if the list's
	 * runtime class implements Serializable.
	 */
	private void playVideo(int idx) {
		if (isAdded() && idx >=0) {
			Intent startVideo = new Intent(getActivity(),
					VideoPlayerActivitiy.class);

			if (videos_list.get(idx).getData() != null) {
				Bundle bundle_videoObject = new Bundle();
				bundle_videoObject.putInt("video_index", idx);
				bundle_videoObject.putSerializable("video_list",
						(Serializable) videos_list);
				startVideo.putExtra("video_info", bundle_videoObject);
				startActivity(startVideo);
			}
		}
	}

	/**
	 * Turns raw touches into actions: a confirmed single tap, one not followed by a second tap,
	 * goes to onClick, and a long press on a row starts action mode with that row selected. A long
	 * press is ignored while action mode is already on or when no row is under the finger.
	 */
	private class RecyclerViewOnGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			onClick(recyclervie_videos.findChildViewUnder(e.getX(), e.getY()));
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			View view = recyclervie_videos
					.findChildViewUnder(e.getX(), e.getY());
			if (action_mode == null) {
				if (view != null) {
					action_mode = getActivity().startActionMode(
							VideoslistFragment.this);
					myToggleSelection(recyclervie_videos
							.getChildAdapterPosition(view));
					super.onLongPress(e);
				}
			}
		}
	}

	/**
	 * Needs action_mode to be non-null, since it updates the mode's title; for example, with two
	 * rows selected the title is selected_count formatted with 2.
	 */
	private void myToggleSelection(int idx) {
		videosAdapter.toggleSelection(idx);
		action_mode.setTitle(getString(
				R.string.selected_count,
				videosAdapter.getSelectedItemCount()));
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		// Returning false leaves scrolling and child handling to the RecyclerView, while the
		// detector only observes the events.
		gestureDetector.onTouchEvent(e);
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {

	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
		toolbar.setVisibility(View.GONE);
		actionMode.getMenuInflater().inflate(R.menu.menu_videos, menu);
		return true;

	}

	@Override
	public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
		// The first menu item is shown for exactly one selection and hidden for more; with zero
		// selected its visibility is left unchanged.
		if (videosAdapter.getSelectedItemCount() == 1) {
			menu.getItem(0).setVisible(true);
		} else if (videosAdapter.getSelectedItemCount() > 1) {
			menu.getItem(0).setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {

		// The selected positions are read once, here, and the dialog listeners below use this
		// snapshot later.
		final List<Integer> selectedItemPositions = videosAdapter
				.getSelectedItems();

		setAdmobInterstitial();

		switch (menuItem.getItemId()) {

		case R.id.item_menu_delete:

			// Inflated the Layout Resource File
			View dialogLayout = LayoutInflater.from(getActivity()).inflate(
					R.layout.delete_dialog, null);

			TextView textview_Message = (TextView) dialogLayout
					.findViewById(R.id.textView_delete_message);
			TextView textview_DeleteTitle = (TextView) dialogLayout
					.findViewById(R.id.textView_videoDeleteDialogTitle);

			textview_DeleteTitle.setText(getResources().getString(
					R.string.delete_title));

			textview_Message
					.setText(getResources()
							.getString(
									R.string.delete_videos_message));

			Button deleteBtnOk = (Button) dialogLayout
					.findViewById(R.id.btn_ok_delete_dialog);

			Button btnCancel = (Button) dialogLayout
					.findViewById(R.id.btn_cancel_delete_dialog);

			final Dialog deleteDialog = new Dialog(getActivity());
			deleteDialog.setContentView(dialogLayout);
			deleteDialog.show();

			deleteBtnOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					List<Long> videoIds = new ArrayList<Long>();

					// If the positions are in ascending order, walking from the end means each
					// removal shifts only rows already handled; with [2, 5], removing 5 first
					// keeps 2 valid, whereas removing 2 first would move the old row 6 to index 5.
					for (int idx = selectedItemPositions.size() - 1; idx >= 0; idx--) {
						int currPos = selectedItemPositions.get(idx);

						// The ID is collected before the row is removed from the adapter.
						videoIds.add(videos_list.get(currPos).get_ID());

						videosAdapter.removeItem(currPos);

					}

					// Deletion from storage runs off the main thread, and the list reload happens
					// in onPostExecute once it finishes.
					new AsyncDeleteVideos().execute(videoIds);
					deleteDialog.dismiss();
					actionMode.finish();
				}
			});

			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					deleteDialog.dismiss();

				}
			});

			return true;





		case R.id.item_menu_details:

			// Inflated the Layout Resource File
			View dialogLayout1;

			TextView textvie_Size = null;

			Button buttn_Ok = null;

			// A single selection gets the full details layout; otherwise the dialog shows only the
			// selected count and their combined size.
			if (videosAdapter.getSelectedItemCount() == 1) {

				dialogLayout1 = LayoutInflater.from(
						getActivity()).inflate(R.layout.video_details_dialog,
						null);

				TextView textview_VideoTitle = null;
				TextView textview_Name = null;
				TextView textview_tvPath = null;
				TextView textview_DateAdded = null;
				TextView textview_DateMime = null;
				TextView textview_Resolution = null;
				TextView textview_Duration = null;


				textview_VideoTitle = (TextView) dialogLayout1
						.findViewById(R.id.tv_title_details);
				textview_Name = (TextView) dialogLayout1
						.findViewById(R.id.tv_name);

				textview_tvPath = (TextView) dialogLayout1
						.findViewById(R.id.tv_path);

				textview_DateAdded = (TextView) dialogLayout1
						.findViewById(R.id.tv_dateadded);

				textview_DateMime = (TextView) dialogLayout1
						.findViewById(R.id.tv_dataMime);

				textview_Resolution = (TextView) dialogLayout1
						.findViewById(R.id.tv_resolution);

				textview_Duration = (TextView) dialogLayout1
						.findViewById(R.id.tv_duration);

				TextView textview_Size = (TextView) dialogLayout1
						.findViewById(R.id.textView_videoSizeDetails);


				buttn_Ok = (Button) dialogLayout1
						.findViewById(R.id.btn_ok_delete_dialog);

				int currPos = 0;

				// In this branch the snapshot holds one position, so the loop fills the fields
				// once from that video.
				for (int idx = selectedItemPositions.size() - 1; idx >= 0; idx--) {
					currPos = selectedItemPositions.get(idx);
					textview_VideoTitle.setText(videos_list.get(currPos)
							.getTitle());

					textview_Name.setText(videos_list.get(currPos).getName());

					textview_tvPath
							.setText(videos_list.get(currPos).getData());

					textview_DateAdded.setText(videos_list.get(currPos)
							.getDateAdded());

					textview_DateMime.setText(videos_list.get(currPos)
							.getMime());

					textview_Resolution.setText(videos_list.get(currPos)
							.getResolution());

					textview_Duration.setText(videos_list.get(currPos)
							.getDuration());

					textview_Size.setText(videos_list.get(currPos)
							.getSizeReadable());
				}

			
			} else {

				dialogLayout1 = LayoutInflater.from(
						getActivity()).inflate(R.layout.dummy_dialog, null);

				textvie_Size = (TextView) dialogLayout1
						.findViewById(R.id.textView_videoSizeDetails);

				buttn_Ok = (Button) dialogLayout1
						.findViewById(R.id.btn_ok_delete_dialog);

				TextView textview_SelectedItemCount = (TextView) dialogLayout1
						.findViewById(R.id.textView_videoSelectedCount);

				textview_SelectedItemCount
						.setText(""
								+ videosAdapter
										.getSelectedItemCount());

				// Sizes are summed as a long; for example, videos of 1,000 and 2,500 bytes give
				// 3,500, which is then formatted by humanReadableByteCount with false.
				long tempSize = 0;

				for (int idx = selectedItemPositions.size() - 1; idx >= 0; idx--) {

					int currPos = selectedItemPositions.get(idx);

					tempSize += videos_list.get(currPos).getSize();

				}

				textvie_Size.setText(utility.humanReadableByteCount(tempSize,
								false));
			}

			final Dialog detailsDialog = new Dialog(getActivity());
			detailsDialog.setContentView(dialogLayout1);
			detailsDialog.show();

			buttn_Ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					detailsDialog.dismiss();
				}
			});

			return false;

	      case R.id.item_menu_play:
				// Plays the first position in the snapshot.
				playVideo(selectedItemPositions.get(0));
	      return true;

		default:
			return false;

		}

	}

	/**
	 * Each call builds a new interstitial and replaces the field, and the listener shows the ad as
	 * soon as it finishes loading.
	 */
	private void setAdmobInterstitial() {

		mInterstitialAd = new InterstitialAd(context);

		mInterstitialAd.setAdUnitId(getString(R.string.Admob_Interstitial));

		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

				showInterstitial();
			}
		});

	}

	private void showInterstitial() {

		// show is called only after isLoaded confirms the ad is ready.
		if (mInterstitialAd.isLoaded()) {

			mInterstitialAd.show();

		}

	}

	@Override
	public void onDestroyActionMode(ActionMode actionMode) {
		// Restoring the toolbar, nulling action_mode and clearing the adapter's selection make the
		// next tap play a video and let the next long press start a new mode.
		toolbar.setVisibility(View.VISIBLE);
		action_mode = null;
		videosAdapter.clearSelections();
	}

	/**
	 * Receives the IDs to delete as a single list in the first vararg; only deleteIds[0] is read.
	 */
	public class AsyncDeleteVideos extends AsyncTask<List<Long>, Void, Void> {

		@Override
		protected void onPreExecute() {
			//do nothing
		}

		@SafeVarargs
		@Override
		protected final Void doInBackground(List<Long>... deleteIds) {
			new videosandFoldersUtility(getActivity())
					.deleteVideos(deleteIds[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The fragment may have left its activity while the videos were deleted.
			if (getActivity() != null) {
				((MainActivity) getActivity()).loadVideosAndFoldersList(true);
			}
		}

	}

}
