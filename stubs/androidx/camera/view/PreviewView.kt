// Stands in for the CameraX device library (androidx.camera:camera-view), which is not served here:
// the preview shows the bound lens's frame colour.
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.Preview
import androidx.camera.core.frameColor

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val surfaceProvider = Preview.SurfaceProvider { setBackgroundColor(frameColor(it)) }
}
