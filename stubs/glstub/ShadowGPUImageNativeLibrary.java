// Stand-in for GPUImage's native library under Robolectric, where it is not loaded. adjustBitmap
// would copy the drawn GL frame into the bitmap; here the bitmap keeps its size and stays blank,
// so no filtered pixels are claimed.
package glstub;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GPUImageNativeLibrary.class)
public class ShadowGPUImageNativeLibrary {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void adjustBitmap(Bitmap bitmap) {
    }
}
