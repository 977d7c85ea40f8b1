// Stands in for the CameraX device library (androidx.camera:camera-core), which is not served here.
package androidx.camera.core

class ImageCaptureException(message: String, cause: Throwable?) : Exception(message, cause)
