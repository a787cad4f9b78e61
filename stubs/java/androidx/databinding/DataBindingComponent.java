// Stand-in for the AndroidX data-binding runtime: only the members this app calls.
package androidx.databinding;

/** Supplies binding adapters to bindings; this app's layouts need none. */
public interface DataBindingComponent {
}
