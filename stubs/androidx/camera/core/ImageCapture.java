// Stand-in for CameraX (a device; not served here): only named as a field type.
package androidx.camera.core;

public class ImageCapture {
}
