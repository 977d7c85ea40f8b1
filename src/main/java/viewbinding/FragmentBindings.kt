/*
 * A static entry, callable from Java, that wraps a view factory in a FragmentBindingDelegate.
 */
package viewbinding

import android.view.View
import androidx.fragment.app.Fragment

object FragmentBindings {

    @JvmStatic
    fun <T> viewBinding(fragment: Fragment, factory: (View) -> T): FragmentBindingDelegate<T> =
        FragmentBindingDelegate(fragment, factory)
}
