/*
 * Lets a fragment declare its view binding as a delegated property, created from the fragment's
 * view on first read and then cached. An observer on the fragment's own lifecycle keeps a
 * TaskObserver registered on viewLifecycleOwnerLiveData from onCreate to onDestroy. This lets each
 * new view lifecycle clear the cache when it ends.
 */
package delegate

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import app.tasks.ui.TaskObserver
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Binds a fragment's view on first read and forgets the binding when that view is destroyed.
 * TaskObserver (any kind but 0) receives each new view lifecycle owner and hangs a
 * [ViewDestroyedObserver] on it.
 */
class FragmentViewBindingDelegate<T : ViewBinding>(
    val fragment: Fragment,
    val viewBindingFactory: (View) -> T
) : ReadOnlyProperty<Fragment, T> {
    @JvmField
    var binding: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // One instance is kept in a field so onDestroy removes the very observer onCreate
            // added; a new instance would not match.
            val viewLifecycleOwnerLiveDataObserver = TaskObserver(1, this@FragmentViewBindingDelegate)

            override fun onCreate(owner: LifecycleOwner) {
                // observeForever is used because the observer must outlive each single view
                // lifecycle; onDestroy undoes it.
                fragment.viewLifecycleOwnerLiveData.observeForever(viewLifecycleOwnerLiveDataObserver)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                fragment.viewLifecycleOwnerLiveData.removeObserver(viewLifecycleOwnerLiveDataObserver)
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // The cached binding is returned until ViewDestroyedObserver sets it back to null.
        binding?.let { return it }
        val lifecycle = fragment.viewLifecycleOwner.lifecycle
        // INITIALIZED is the lowest live state, so this fails only when the view lifecycle is
        // already DESTROYED.
        check(lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            "Should not attempt to get bindings when Fragment views are destroyed."
        }
        return viewBindingFactory(thisRef.requireView()).also { binding = it }
    }

    /** Clears the delegate's binding when the view it was made from is destroyed. */
    class ViewDestroyedObserver(private val delegate: FragmentViewBindingDelegate<*>) : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            delegate.binding = null
        }
    }
}

/** `val binding by viewBinding(SomeBinding::bind)` in a fragment. */
fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T) =
    FragmentViewBindingDelegate(this, viewBindingFactory)
