package max.maxplayer.maxplayerapps.StaticDataUtils.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * The video's surface, sized for a screen size mode and zoomed in steps.
 */
public class ResizeSurfaceView extends SurfaceView {
    /**
     * The screen size modes, in the order the controller cycles through them. "Fit Screen" keeps
     * the video's proportions inside the screen, "Fill Screen" stretches it to the screen,
     * "Original Size" keeps its own size, "Crop Screen" keeps its proportions and covers the screen.
     */
    public static final String[] SCREEN_SIZES = {"Fit Screen", "Fill Screen", "Original Size", "Crop Screen"};
    /**
     * Anything other than ZOOM_IN zooms out.
     */
    public static final String ZOOM_IN = "zoom_in";
    public static final String ZOOM_OUT = "zoom_out";
    /**
     * Zoom steps and bounds, in percent of the fitted size.
     */
    static final int ZOOM_STEP = 10, MIN_ZOOM = 50, MAX_ZOOM = 300;

    private int screenWidth, screenHeight;
    private int width, height;
    private int fitWidth, minWidth, maxWidth;

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The size of a video of videoWidth x videoHeight on a screen of surfaceWidth x
     * surfaceHeight in this mode; the screen's size while the video's is not known.
     */
    static int[] sizeFor(int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight, String mode) {
        // By index: 1 is Fill, 2 Original, 3 Crop; any other mode, Fit included, takes the smaller
        // scale below.
        if (videoWidth <= 0 || videoHeight <= 0 || SCREEN_SIZES[1].equals(mode)) {
            return new int[]{surfaceWidth, surfaceHeight};
        }
        if (SCREEN_SIZES[2].equals(mode)) {
            return new int[]{videoWidth, videoHeight};
        }
        // 1920x1080 on 1080x1920: scales 0.5625 and 1.778; Fit takes 0.5625 giving 1080x608, Crop
        // 1.778 giving 3413x1920.
        float widthScale = surfaceWidth / (float) videoWidth;
        float heightScale = surfaceHeight / (float) videoHeight;
        float scale = SCREEN_SIZES[3].equals(mode) ? Math.max(widthScale, heightScale) : Math.min(widthScale, heightScale);
        return new int[]{Math.round(videoWidth * scale), Math.round(videoHeight * scale)};
    }

    public void adjustSize(int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight, String mode) {
        screenWidth = surfaceWidth;
        screenHeight = surfaceHeight;
        int[] size = sizeFor(surfaceWidth, surfaceHeight, videoWidth, videoHeight, mode);
        setSize(size[0], size[1]);
    }

    /**
     * Keeps the video's fitted size on the last screen size as 100%, and the zoom's bounds.
     */
    public void saveMinMaxVideoSize(int videoWidth, int videoHeight) {
        // Uses the screen size stored last; a fit of 1080 px gives bounds 540 to 3240 and a step
        // of 108.
        fitWidth = sizeFor(screenWidth, screenHeight, videoWidth, videoHeight, SCREEN_SIZES[0])[0];
        minWidth = fitWidth * MIN_ZOOM / 100;
        maxWidth = fitWidth * MAX_ZOOM / 100;
    }

    /**
     * Makes the video one step larger for ZOOM_IN, else one step smaller, within the bounds and
     * in its current proportions.
     */
    public void zoomVideo(int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight, String mode, String zoomType) {
        // A first zoom, before any size was set, starts from the mode's size.
        if (width <= 0 || height <= 0) {
            adjustSize(surfaceWidth, surfaceHeight, videoWidth, videoHeight, mode);
        }
        screenWidth = surfaceWidth;
        screenHeight = surfaceHeight;
        // Bounds are worked out again on every zoom, so after rotation the new fit is 100%.
        saveMinMaxVideoSize(videoWidth, videoHeight);
        int step = fitWidth * ZOOM_STEP / 100;
        // Clamped: at 3240 of a 3240 maximum, zooming in leaves the width as it is.
        int newWidth = Math.max(minWidth, Math.min(maxWidth, width + (ZOOM_IN.equals(zoomType) ? step : -step)));
        // Height scales by the same ratio as the width, keeping the current proportions.
        setSize(newWidth, Math.round(height * newWidth / (float) width));
    }

    /**
     * The video's width against its fitted width, in percent.
     */
    public int getZoomPercentage() {
        // 100 before any bounds were saved; 1296 wide on a 1080 fit gives 120.
        return fitWidth > 0 ? Math.round(width * 100f / fitWidth) : 100;
    }

    /**
     * width and height track the layout params; zoom and percentage read them.
     */
    private void setSize(int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = newWidth;
        params.height = newHeight;
        setLayoutParams(params);
    }
}
