// Stand-in for CameraX (a device; not served here): lets the code run, no picture.
package androidx.camera.core;

public class Preview {
    public interface SurfaceProvider {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
