// Stand-in for CameraX (a device; not served here): keeps the zoom it is given.
package androidx.camera.core;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class CameraControl {
    private float linearZoom;

    public ListenableFuture<Void> setLinearZoom(float linearZoom) {
        this.linearZoom = linearZoom;
        return Futures.immediateFuture(null);
    }

    /** For tests. */
    public float getLinearZoom() {
        return linearZoom;
    }
}
