/*
 * Shows app entries, each with a title and an image loaded by Glide, and forwards taps to a
 * listener set through setClickListener. Each view holder makes its thumbnail a square sized from
 * the screen width when it is created. onBindViewHolder then picks the entry's logo URL or, when
 * that is empty, its image URL.
 */
package max.maxplayer.maxplayerapps.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import max.maxplayer.maxplayerapps.Baen.BeanMoreApp;
import max.maxplayer.maxplayerapps.R;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.MyViewHolder>
{
    private Context mContext;
    private List<BeanMoreApp> appList;

    /**
     * Null until setClickListener is called; taps before that are ignored.
     */
    private MoreAppItemClickListener clickListener;

    public void setClickListener(MoreAppItemClickListener itemClickListener)
    {
        this.clickListener = itemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title, count;
        public ImageView overflow;
        public ImageView thumbnail;

        private final int mWidth;

        public MyViewHolder(View view)
        {
            super(view);
            title = (TextView) view.findViewById(R.id.txt_title_app);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

            int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            final int parentMargin = itemView.getResources().getDimensionPixelSize(R.dimen.item_spacing);

            // Four item spacings are taken off the screen width and the rest split four ways, e.g.
            // 1080 px and 12 px spacing give (1080 - 48) / 4 = 258 px a side.
            mWidth = (screenWidth - (parentMargin * 4))/4;

            ViewGroup.LayoutParams layoutParams = thumbnail.getLayoutParams();
            layoutParams.height = mWidth;  //  height in pixels. Must be int values !
            layoutParams.width = mWidth;    //  width
            thumbnail.setLayoutParams(layoutParams);

            view.setTag(view);
            // The row, its title and its thumbnail share this one onClick, so a tap on any of them
            // reaches the listener with the row's position.
            view.setOnClickListener(this);
            title.setOnClickListener(this);
            thumbnail.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read at tap time, so it follows insertions and removals; it
            // can be NO_POSITION (-1) while the row is being removed or before a pending layout
            // runs.
            if (clickListener != null) clickListener.onItemClick(view, getAdapterPosition());
        }
    }


    public MoreAppAdapter(Context mContext, List<BeanMoreApp> appList)
    {
        this.mContext = mContext;
        this.appList = appList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.moreapp_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        BeanMoreApp app = appList.get(position);

        holder.title.setText(app.getName());

        String str_logoUrl = app.getLogoUrl();

        try
        {

            // An empty logo URL falls back to the image URL, and any other value is loaded as it
            // is; a null logo URL throws here and the catch loads the logo URL instead.
            if (str_logoUrl.equals(""))
            {

                // loading the app's image using Glide library
                Glide.with(mContext).load(app.getIMG_URL()).into(holder.thumbnail);

            }
            else
            {

                // loading the app's image using Glide library
                Glide.with(mContext).load(app.getLogoUrl()).into(holder.thumbnail);

            }

        }
        catch (Exception e)
        {
            System.out.println("" + e.toString());
            Glide.with(mContext).load(app.getLogoUrl()).into(holder.thumbnail);
        }

    }

    @Override
    public int getItemCount()
    {
        return appList.size();
    }


    /**
     * Receives the tapped view, which may be the row, its title or its thumbnail, together with
     * the adapter position.
     */
    public interface MoreAppItemClickListener
    {
        void onItemClick(View view, int position);
    }

}
