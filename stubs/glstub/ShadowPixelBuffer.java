// Stand-in for the EGL side of GPUImage's PixelBuffer under Robolectric, which has no EGL:
// EGLContext.getEGL() throws there, and javax.* classes are never instrumented, so they cannot be
// shadowed. The real setRenderer and getBitmap run on top, with no GL10 and no EGL config (GPUImage
// draws through GLES20); no EGL objects are made, so destroy has nothing to release.
package glstub;

import jp.co.cyberagent.android.gpuimage.PixelBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(PixelBuffer.class)
public class ShadowPixelBuffer {

    @RealObject
    private PixelBuffer realBuffer;

    @Implementation
    protected void __constructor__(int width, int height) {
        ReflectionHelpers.setField(realBuffer, "width", width);
        ReflectionHelpers.setField(realBuffer, "height", height);
        ReflectionHelpers.setField(realBuffer, "mThreadOwner", Thread.currentThread().getName());
    }

    @Implementation
    protected void destroy() {
    }
}
