package surfaces;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

/** Video engine internals (the player library's own code left in the first commit): a spherical video output: the surface (and its texture) that its listeners (app.playback.Holder) play into. */
public final class Surface2 {
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
}
