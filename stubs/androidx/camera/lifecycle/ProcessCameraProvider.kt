// Stands in for the CameraX device library (androidx.camera:camera-lifecycle), which is not served
// here: one provider per process, whose future is already complete.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class ProcessCameraProvider private constructor() {

    private val bound = mutableListOf<UseCase>()

    fun unbindAll() {
        bound.forEach { it.boundLensFacing = null }
        bound.clear()
    }

    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase) {
        useCases.forEach {
            it.boundLensFacing = cameraSelector.lensFacing
            bound += it
        }
    }

    fun isBound(useCase: UseCase): Boolean = useCase in bound

    companion object {
        private val provider = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            object : ListenableFuture<ProcessCameraProvider> {
                override fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
                override fun cancel(mayInterruptIfRunning: Boolean) = false
                override fun isCancelled() = false
                override fun isDone() = true
                override fun get() = provider
                override fun get(timeout: Long, unit: TimeUnit) = provider
            }
    }
}
