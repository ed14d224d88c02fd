// Stand-in for CameraX (a device; not served here): lets the code run, no picture.
package androidx.camera.core;

public class Camera {
    private final CameraControl cameraControl = new CameraControl();

    public CameraControl getCameraControl() {
        return cameraControl;
    }
}
