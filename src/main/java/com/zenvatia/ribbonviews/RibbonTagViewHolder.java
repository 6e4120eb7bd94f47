/*
 * Gives each list row a view holder that finds its RibbonTag child once, so binding code can reach
 * it directly.
 */
package com.zenvatia.ribbonviews;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RibbonTagViewHolder extends RecyclerView.ViewHolder {
    public RibbonTag ribbonTag;

    public RibbonTagViewHolder(View itemView) {
        super(itemView);
        ribbonTag = (RibbonTag)itemView.findViewById(R.id.ribbonTag);
    }
}
