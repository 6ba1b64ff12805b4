/*
 * Stand-in for the video engine's player view (ExoPlayer UI, which no registry serves here). It
 * holds a black surface view sized in the frame by the resize mode and the video's aspect ratio
 * (when the player knows it); it shows no controller.
 */
package player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class PlayerView extends FrameLayout {
    public static final int RESIZE_MODE_FIT = 0;
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;
    public static final int RESIZE_MODE_FILL = 3;
    public static final int RESIZE_MODE_ZOOM = 4;

    private final View surface;
    private Player player;
    private int resizeMode = RESIZE_MODE_FIT;
    private boolean useController = true;
    private boolean controllerAutoShow = true;

    public PlayerView(Context context) {
        super(context);
        // The library's PlayerView puts a SurfaceView (by default) here for the player to render
        // into and hands it to the player in setPlayer; this is a plain black View that nothing
        // draws on, and setPlayer only stores the player.
        surface = new View(context);
        surface.setBackgroundColor(Color.BLACK);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        this.player = player;
        requestLayout();
    }

    public Player getPlayer() {
        return player;
    }

    public void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }

    public int getResizeMode() {
        return resizeMode;
    }

    /**
     * Only stored: nothing here reads this or controllerAutoShow, whereas in the library they
     * decide whether playback controls appear.
     */
    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public void setControllerAutoShow(boolean controllerAutoShow) {
        this.controllerAutoShow = controllerAutoShow;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int videoWidth = player != null ? player.getVideoWidth() : 0;
        int videoHeight = player != null ? player.getVideoHeight() : 0;
        if (width == 0 || height == 0 || videoWidth <= 0 || videoHeight <= 0 || resizeMode == RESIZE_MODE_FILL) {
            return;
        }
        float videoRatio = (float) videoWidth / videoHeight;
        float viewRatio = (float) width / height;
        int surfaceWidth = width;
        int surfaceHeight = height;
        switch (resizeMode) {
            case RESIZE_MODE_FIXED_WIDTH:
                surfaceHeight = Math.round(width / videoRatio);
                break;
            case RESIZE_MODE_FIXED_HEIGHT:
                surfaceWidth = Math.round(height * videoRatio);
                break;
            case RESIZE_MODE_ZOOM:
                if (videoRatio > viewRatio) {
                    surfaceWidth = Math.round(height * videoRatio);
                } else {
                    surfaceHeight = Math.round(width / videoRatio);
                }
                break;
            default:
                if (videoRatio > viewRatio) {
                    surfaceHeight = Math.round(width / videoRatio);
                } else {
                    surfaceWidth = Math.round(height * videoRatio);
                }
                break;
        }
        surface.measure(MeasureSpec.makeMeasureSpec(surfaceWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(surfaceHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = surface.getMeasuredWidth();
        int height = surface.getMeasuredHeight();
        int x = (right - left - width) / 2;
        int y = (bottom - top - height) / 2;
        surface.layout(x, y, x + width, y + height);
    }
}
