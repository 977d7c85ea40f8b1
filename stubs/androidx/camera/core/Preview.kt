// Stands in for the CameraX device library (androidx.camera:camera-core), which is not served here:
// a bound preview hands the lens facing to its surface provider, which shows that lens's frame.
package androidx.camera.core

class Preview private constructor() : UseCase() {

    private var surfaceProvider: SurfaceProvider? = null

    fun setSurfaceProvider(surfaceProvider: SurfaceProvider?) {
        this.surfaceProvider = surfaceProvider
        onBoundChanged()
    }

    override fun onBoundChanged() {
        boundLensFacing?.let { surfaceProvider?.onSurfaceRequested(it) }
    }

    fun interface SurfaceProvider {
        fun onSurfaceRequested(lensFacing: Int)
    }

    class Builder {
        fun setTargetAspectRatio(aspectRatio: Int): Builder = this

        fun setTargetRotation(rotation: Int): Builder = this

        fun build(): Preview = Preview()
    }
}
