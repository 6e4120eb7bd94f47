package max.maxplayer.maxplayerapps.StaticDataUtils.Utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView of the folder and video lists.
 */
public class MyRecyclerView extends RecyclerView {

    /**
     * Only the attribute constructor exists, so this view is built from layouts.
     */
    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
