// Stands in for the CameraX device library (androidx.camera:camera-core), which is not served here.
package androidx.camera.core

object AspectRatio {
    const val RATIO_4_3 = 0
    const val RATIO_16_9 = 1
}
