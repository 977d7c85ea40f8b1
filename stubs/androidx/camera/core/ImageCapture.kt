// Stands in for the CameraX device library (androidx.camera:camera-core), which is not served here:
// a shot is a generated 480x640 JPEG frame in the bound lens's colour, with a white block in its
// top-left corner so that a mirrored copy can be told apart.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executor

class ImageCapture private constructor() : UseCase() {

    /**
     * Writes the frame of the lens bound now to the file asked for, then calls back on [executor].
     */
    fun takePicture(outputFileOptions: OutputFileOptions, executor: Executor, imageSavedCallback: OnImageSavedCallback) {
        val lensFacing = boundLensFacing
        executor.execute {
            if (lensFacing == null) {
                imageSavedCallback.onError(ImageCaptureException("Not bound to a valid Camera", null))
                return@execute
            }
            val frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)
            frame.eraseColor(frameColor(lensFacing))
            Canvas(frame).drawRect(0f, 0f, 120f, 160f, Paint().apply { color = Color.WHITE })
            val written = try {
                FileOutputStream(outputFileOptions.file).use { frame.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            } catch (e: IOException) {
                imageSavedCallback.onError(ImageCaptureException("Failed to write " + outputFileOptions.file, e))
                return@execute
            }
            if (written) imageSavedCallback.onImageSaved(OutputFileResults())
            else imageSavedCallback.onError(ImageCaptureException("Failed to encode " + outputFileOptions.file, null))
        }
    }

    class OutputFileOptions private constructor(internal val file: File) {
        class Builder(private val file: File) {
            fun build(): OutputFileOptions = OutputFileOptions(file)
        }
    }

    class OutputFileResults internal constructor()

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)

        fun onError(exception: ImageCaptureException)
    }

    class Builder {
        fun setCaptureMode(captureMode: Int): Builder = this

        fun setTargetAspectRatio(aspectRatio: Int): Builder = this

        fun setTargetRotation(rotation: Int): Builder = this

        fun build(): ImageCapture = ImageCapture()
    }

    companion object {
        const val CAPTURE_MODE_MINIMIZE_LATENCY = 1
    }
}
