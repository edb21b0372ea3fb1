/*
 * Binds the activity_main layout, keeping its LinearLayout root and the toolbar, which bind
 * requires; both inflate overloads inflate the layout and hand it to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.vellanex.apps.mytask.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding implements ViewBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;

    public ToolbarBinding(LinearLayout linearLayout, MaterialToolbar toolbar) {
        this.root = linearLayout;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Binds activity_main: the root LinearLayout and its MaterialToolbar (toolbar). The
     * FragmentContainerView (my_container) is looked up by id, not kept here.
     */
    public static ToolbarBinding bind(View rootView) {
        // Only the toolbar is checked, and when it is absent the exception names R.id.toolbar; a
        // root that is not a LinearLayout makes the cast below throw ClassCastException.
        MaterialToolbar toolbar2 = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.toolbar)));
        }
        return new ToolbarBinding((LinearLayout) rootView, toolbar2);
    }

    public static ToolbarBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given parent-made layout params.
        return inflate(inflater, null, false);
    }

    public static ToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent, since addView is called on it; bind runs
        // after any attach.
        View root2 = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }
}
