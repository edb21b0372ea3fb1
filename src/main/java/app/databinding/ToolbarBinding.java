package app.databinding;

import android.widget.LinearLayout;

import com.google.android.material.appbar.MaterialToolbar;

import x1.ViewBinding;

/**
 * View binding that exposes the toolbar of a LinearLayout-rooted layout.
 */
public final class ToolbarBinding implements ViewBinding {
    public final MaterialToolbar toolbar;

    public ToolbarBinding(LinearLayout linearLayout, MaterialToolbar toolbar) {
        this.toolbar = toolbar;
    }
}
