// Stands in for the CameraX device library (androidx.camera:camera-core), which is not served here:
// the base of the use cases that a camera provider binds.
package androidx.camera.core

abstract class UseCase {
    /**
     * The lens facing of the camera this use case is bound to, null while it is unbound.
     */
    internal var boundLensFacing: Int? = null
        set(value) {
            field = value
            onBoundChanged()
        }

    internal open fun onBoundChanged() {}
}

/**
 * The colour of the frames the stand-in camera sees: blue through the front lens, green through the
 * back one.
 */
internal fun frameColor(lensFacing: Int): Int =
    if (lensFacing == CameraSelector.LENS_FACING_FRONT) 0xFF3D7EDB.toInt() else 0xFF43A047.toInt()
