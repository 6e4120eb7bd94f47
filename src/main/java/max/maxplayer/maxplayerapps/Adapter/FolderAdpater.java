/*
 * Feeds a RecyclerView with folder rows, each showing a folder's name and its video count in a
 * text view and a ribbon tag, and tracks which rows are selected. The selection is kept in the
 * adapter as a set of positions. toggleSelection and clearSelections change that set and request
 * rebinds, and onBindViewHolder reads it to choose each row's background, so recycled views never
 * carry selection state of their own.
 */
package max.maxplayer.maxplayerapps.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvatia.ribbonviews.RibbonTag;

import java.util.ArrayList;
import java.util.List;

import max.maxplayer.maxplayerapps.R;
import max.maxplayer.maxplayerapps.StaticDataUtils.Utils.FolderData;

public class FolderAdpater extends RecyclerView.Adapter<FolderAdpater.FolderViewHolder>
{
    // Positions of the selected items
    private SparseBooleanArray selecte_Items;

    private Context context;
    private List<FolderData> allfolders;

    /**
     * Loaded once per adapter and applied to both text views on every bind.
     */
    private final Typeface typeface;

    public FolderAdpater(Context context, List<FolderData> objects)
    {

        selecte_Items = new SparseBooleanArray();

        this.context = context;
        this.allfolders = objects;
        this.typeface = Typeface.createFromAsset(context.getAssets(), "RobotoLight.ttf");

    }

    @Override
    public int getItemCount()
    {
        return allfolders.size();
    }

    @Override
    public void onBindViewHolder(FolderViewHolder folderViewHolder, int position)
    {
        FolderData folderData = allfolders.get(position);

        folderViewHolder.textview_FolderName.setText(folderData.getName());
        folderViewHolder.textview_FolderName.setTypeface(typeface);

        // Concatenating with an empty string makes the count text; an int passed straight to
        // setText would be read as a string resource id.
        folderViewHolder.textview_TotalVideos.setText(folderData.getTotalVideos() + "");
        folderViewHolder.textview_TotalVideos.setTypeface(typeface);

        // The label is always singular, e.g. a count of 3 shows "3 Video".
        folderViewHolder.ribbonTagVideoCount.setText(folderData.getTotalVideos() + " Video");

        // The background is set in both branches because a recycled holder may still show the
        // background of a row that was selected before.
        if (selecte_Items.get(position, false))
        {
            folderViewHolder.setItemActivated();
        }
        else
        {
            folderViewHolder.setItemDeactivated();
        }

    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {

        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_folder,
                viewGroup, false);

        return new FolderViewHolder(view);
    }

    // Finds and holds the View of a single item in the recycler view
    static class FolderViewHolder extends RecyclerView.ViewHolder
    {

        RelativeLayout relative_FolderItemLayout;

        TextView textview_FolderName;
        TextView textview_TotalVideos;

        private final RibbonTag ribbonTagVideoCount;

        FolderViewHolder(View v)
        {
            super(v);
            relative_FolderItemLayout = (RelativeLayout) v.findViewById(R.id.relative_folderItemLayout);
            textview_FolderName = (TextView) v.findViewById(R.id.textview_FolderName);
            textview_TotalVideos = (TextView) v.findViewById(R.id.textview_TotalVideos);
            ribbonTagVideoCount = (RibbonTag) v.findViewById(R.id.ribbonTagVideoCount);
        }


        public void setItemActivated()
        {

            relative_FolderItemLayout.setBackgroundResource(R.drawable.blue_row_selected);

        }

        public void setItemDeactivated()
        {

            relative_FolderItemLayout.setBackgroundResource(R.color.row_background);

        }
    }

    // Removes a FolderData from `allfolders` `ArrayList` and notifies to the RecyclerView when a
    // FolderData is removed.
    public void removeItem(int position)
    {
        allfolders.remove(position);
        // Notifying only this position lets the RecyclerView animate the removal and move the rows
        // below up, instead of rebinding every row.
        notifyItemRemoved(position);
    }

    public void toggleSelection(int pos)
    {

        // A selected position is deleted rather than set to false, so the array holds only
        // selected keys and its size is the selection count.
        if (selecte_Items.get(pos, false))
        {
            selecte_Items.delete(pos);
        }
        else
        {
            selecte_Items.put(pos, true);
        }

        // Only the toggled row is rebound, which reapplies its background.
        notifyItemChanged(pos);
    }

    public void clearSelections()
    {

        selecte_Items.clear();

        // Every row is rebound since any of them may have been showing the selected background.
        notifyDataSetChanged();
    }

    public int getSelectedItemCount()
    {

        return selecte_Items.size();
    }

    public List<Integer> getSelectedItems()
    {

        // SparseBooleanArray keeps its keys sorted, so positions come out ascending, e.g. toggling
        // 5 and then 2 returns [2, 5].
        List<Integer> items = new ArrayList<Integer>(selecte_Items.size());

        for (int i = 0; i < selecte_Items.size(); i++)
        {
            items.add(selecte_Items.keyAt(i));
        }

        return items;
    }
}
