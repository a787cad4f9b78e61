// Stand-in for the AndroidX data-binding runtime: only the members this app calls.
package androidx.databinding;

import android.view.View;

/** A binding over one inflated layout root. */
public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
