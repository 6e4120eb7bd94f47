/*
 * Feeds a RecyclerView with video rows showing title, duration and readable size, plus a thumbnail
 * found off the main thread, and tracks selected rows by position. On bind, the video's file path
 * becomes a content URI, which is packed with the row's ImageView into a VideoAndView and handed
 * to a fresh AsyncLoadThumbs. The task resolves a thumbnail path in the background, and Picasso
 * loads that file on the main thread. Each holder keeps its current task so the next bind can
 * cancel it. onViewRecycled cancels pending Picasso work and resets the default thumbnail.
 */
package max.maxplayer.maxplayerapps.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvatia.ribbonviews.RibbonTag;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import max.maxplayer.maxplayerapps.R;
import max.maxplayer.maxplayerapps.StaticDataUtils.Utils.ExtractThumbUtility;
import max.maxplayer.maxplayerapps.StaticDataUtils.VideoData;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder>
{
    // Positions of the selected items
    private SparseBooleanArray select_items;

    private Context context;
    private List<VideoData> list_videos;

    private final Typeface typeface;

    public VideoAdapter(Context context, List<VideoData> objects)
    {

        select_items = new SparseBooleanArray();

        this.context = context;
        this.list_videos = objects;
        this.typeface = Typeface.createFromAsset(context.getAssets(), "RobotoLight.ttf");

    }

    @Override
    public int getItemCount()
    {
        return list_videos.size();
    }

    @Override
    public void onBindViewHolder(VideoViewHolder videoViewHolder, int position)
    {
        VideoData videoData = list_videos.get(position);

        videoViewHolder.tvVideoName.setText(videoData.getTitle());
        videoViewHolder.tvVideoName.setTypeface(typeface);

        // Both values go through string concatenation so setText receives text and not a resource
        // id; ribbonTagVideoCount here shows the readable size, not a count.
        videoViewHolder.ribbonTagVideoDuration.setText(videoData.getDuration() + "");

        videoViewHolder.ribbonTagVideoCount.setText(videoData.getSizeReadable() + "");

        //create file instance
        File file_video = new File(videoData.getData());

        //get content uri
        Uri uri_video = ExtractThumbUtility.getVideoContentUri(context, file_video);

        //create container
        VideoAndView container = new VideoAndView();
        container.uri = uri_video;
        // The container ties the resolved path to this row's ImageView, because the task returns
        // it to onPostExecute, which has no other way to know the target view.
        container.imageView = videoViewHolder.imgVideoThumb;

        //check for null
        if (videoViewHolder.async_loadThumbs == null)
        {

            // A new task is made in both branches because an AsyncTask can be executed only once;
            // execute then runs tasks one after another on AsyncTask's default serial executor.
            videoViewHolder.async_loadThumbs = new AsyncLoadThumbs();

        }
        else
        {

            //cancel old task
            videoViewHolder.async_loadThumbs.cancel(true);

            //create new one
            videoViewHolder.async_loadThumbs = new AsyncLoadThumbs();

        }

        //call the background tasks
        videoViewHolder.async_loadThumbs.execute(container);

        // Set in both branches so a recycled holder drops the background of a previously selected
        // row.
        if (select_items.get(position, false))
        {
            videoViewHolder.setItemActivated();
        }
        else
        {
            videoViewHolder.setItemDeactivated();
        }


    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {

        // attachToRoot is false so the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_videoview,
                viewGroup, false);

        return new VideoViewHolder(view);
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder)
    {

        // Cancels any Picasso load still aimed at this ImageView and shows the default thumbnail,
        // so a reused row never flashes the previous video's image; the AsyncLoadThumbs task is
        // cancelled only on the next bind.
        super.onViewRecycled(holder);

        //cancel previous request if any
        Picasso.with(context).cancelRequest(holder.imgVideoThumb);

        //set image to default
        Picasso.with(context).load(R.drawable.default_thumb_nail).into(holder.imgVideoThumb);

    }

    // Finds and holds the View of a single item in the recycler view
    static class VideoViewHolder extends RecyclerView.ViewHolder
    {

        RelativeLayout relative_videoItemLayout;

        TextView tvVideoName;
        ImageView imgVideoThumb;

        RibbonTag ribbonTagVideoCount;
        RibbonTag ribbonTagVideoDuration;

        TextView textview_Resolution;

        //thumb loader async task
        AsyncLoadThumbs async_loadThumbs;


        public VideoViewHolder(View v)
        {
            super(v);

            tvVideoName = (TextView) v.findViewById(R.id.textview_videoName);
            // A TextView must be selected for marquee ellipsizing to scroll, if the layout uses
            // it.
            tvVideoName.setSelected(true);

            imgVideoThumb = (ImageView) v.findViewById(R.id.imageview_videoThumb);

            ribbonTagVideoCount = (RibbonTag) v.findViewById(R.id.ribbonTagVideoCount);
            ribbonTagVideoDuration = (RibbonTag) v.findViewById(R.id.ribbonTagVideoDuration);

            relative_videoItemLayout = (RelativeLayout) v.findViewById(R.id.relative_videoItemLayout);


        }

        public void setItemActivated()
        {

            relative_videoItemLayout.setBackgroundResource(R.drawable.blue_row_selected);

        }

        public void setItemDeactivated()
        {

            relative_videoItemLayout.setBackgroundResource(R.color.row_background);

        }


    }

    // Removes a VideoData from `list_videos` `ArrayList` and notifies to the RecyclerView when a VideoData is removed.
    public void removeItem(int position)
    {
        list_videos.remove(position);
        // Only the removed row is notified, so rows below move up with an animation.
        notifyItemRemoved(position);
    }

    public void toggleSelection(int pos)
    {
        // Deleting rather than storing false keeps the array's size equal to the number of
        // selected rows.
        if (select_items.get(pos, false))
        {
            select_items.delete(pos);
        }
        else
        {
            select_items.put(pos, true);
        }

        notifyItemChanged(pos);
    }

    public void clearSelections()
    {

        select_items.clear();

        notifyDataSetChanged();
    }

    public int getSelectedItemCount()
    {

        return select_items.size();
    }

    public List<Integer> getSelectedItems()
    {

        List<Integer> items = new ArrayList<Integer>(select_items.size());

        // Keys come out ascending because SparseBooleanArray keeps them sorted.
        for (int i = 0; i < select_items.size(); ++i)
        {
            items.add(select_items.keyAt(i));
        }

        return items;
    }

    //vo to hold the view & uri to be loaded as video thumbnail
    public class VideoAndView
    {

        public ImageView imageView;
        public Uri uri;

        /**
         * Set by doInBackground; null or empty means no thumbnail was found and the ImageView is
         * left as it is.
         */
        public String str_thumbnail;

    }

    //Asyn task to load video thumbnails
    public class AsyncLoadThumbs extends AsyncTask<VideoAndView, Void, VideoAndView>
    {
        @Override
        protected void onPreExecute(){}

        /**
         * Runs on a worker thread and uses only the first argument, returning the same container
         * with the thumbnail path filled in.
         */
        @SafeVarargs
        @Override
        protected final VideoAndView doInBackground(VideoAndView... params)
        {

            //get object
            VideoAndView videoAndView = params[0];

            //get thumbnail
            videoAndView.str_thumbnail = ExtractThumbUtility.getThumbnailPathForLocalFile(context, videoAndView.uri);

            return videoAndView;
        }

        @Override
        protected void onPostExecute(VideoAndView videoAndView)
        {

            // A cancelled task loads nothing, so a late result cannot overwrite the thumbnail of a
            // row that has since been rebound to another video.
            if (!isCancelled())
            {

                if (videoAndView.str_thumbnail != null && !videoAndView.str_thumbnail.isEmpty())
                {

                    // The path is loaded as a file URI, with the default thumbnail shown until
                    // Picasso finishes; any exception is only printed, leaving the row as it is.
                    try
                    {

                        //set the image
                        Picasso.with(context)
                                .load(Uri.fromFile(new File(videoAndView.str_thumbnail)))
                                .placeholder(R.drawable.default_thumb_nail)
                                .into(videoAndView.imageView);

                    }
                    catch (Exception e)
                    {

                        e.printStackTrace();

                    }

                }

            }

        }
    }

}
