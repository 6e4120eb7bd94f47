/*
 * Hides the title and the status bar, then hands Glide the image address built from two intent
 * extras. Glide fills the image view, and its listener only hides the progress bar, whether the
 * load succeeds or fails.
 */
package max.maxplayer.maxplayerapps.UiActivity.Ideas;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import max.maxplayer.maxplayerapps.R;

/**
 * One idea image full screen: "imgurl_name" + "imgposition" + ").jpg", with a progress bar until
 * it loads or fails.
 */
public class IdeaWall extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.idea_wall);
        final View progressBar = findViewById(R.id.wall_progress);
        // Position defaults to 1 when the extra is absent. With imgurl_name "x/1 (" and
        // imgposition 3, the address is "x/1 (3).jpg".
        String imageUrl = getIntent().getStringExtra("imgurl_name") + getIntent().getIntExtra("imgposition", 1) + ").jpg";
        Glide.with(this).load(imageUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false, here and in onResourceReady, leaves the rest to Glide's own
                // handling of the target, such as putting the loaded drawable into the image view.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into((ImageView) findViewById(R.id.wall_image));
    }
}
