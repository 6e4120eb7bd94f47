package max.maxplayer.maxplayerapps.StaticDataUtils.Utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces a grid's cells: half the spacing on each side of every cell, so two neighbours are one
 * spacing apart.
 */
public class DividerItemImagesDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public DividerItemImagesDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halving: an odd spacing of 9 gives 4 a side, so neighbours end up 8 apart; outer
        // edges get half a spacing.
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
    }
}
