/*
 * Builds a horizontal strip at the start of a TextInputLayout that holds a start icon button
 * followed by a prefix text view. The constructor reads icon, tint, content description, checkable
 * and prefix values from the attribute array, then adds both children. Icon and prefix visibility
 * feed one rule in updateVisibility, which always ends by calling inputLayout.n(). Prefix padding
 * depends on whether the icon is shown, so it is redone when the icon's visibility changes and on
 * every measure pass.
 */
package app.starticon;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.TintTypedArray;
import androidx.appcompat.widget.j0_2;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.vellanex.apps.mytask.R;

import k0.MarginLayoutParamsCompat;
import k0.ViewCompat;
import m3.PorterDuffParser;
import o0.TextViewCompat;
import p3.ContextUtils;

@SuppressLint("ViewConstructor")
public final class StartIconContainer extends LinearLayout {

    public final TextInputLayout inputLayout;
    public final j0_2 prefixTextView;
    public final CheckableImageButton startIconView;

    /**
     * Kept so that setStartIconOnClickListener can pass the current long-click listener to
     * StartIconUtils.setIconOnLongClickListener again.
     */
    public View.OnLongClickListener longClickListener;
    public ColorStateList startIconTintList;
    public PorterDuff.Mode startIconTintMode;

    /**
     * When true, the prefix stays hidden even if text is set; it is read only by updateVisibility.
     */
    public boolean prefixSuppressed = false;
    public CharSequence prefixText;

    public StartIconContainer(TextInputLayout inputLayout, TintTypedArray attributes) {
        super(inputLayout.getContext());

        this.inputLayout = inputLayout;
        // Starts hidden; the setPrefixText call near the end runs updateVisibility, which decides
        // the real state.
        setVisibility(GONE);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START));

        // Inflated with this as parent so it gets LinearLayout layout params, but not attached;
        // addView at the end places it ahead of the prefix.
        startIconView =
                (CheckableImageButton)
                        LayoutInflater.from(getContext())
                                .inflate(R.layout.design_text_input_start_icon, (ViewGroup) this, false);
        StartIconUtils.setupIcon(this.startIconView);

        prefixTextView = new j0_2(getContext(),null);
        if(ContextUtils.isRtl(getContext()))
            MarginLayoutParamsCompat.g(
                    (ViewGroup.MarginLayoutParams) startIconView.getLayoutParams(), 0);

        setStartIconOnClickListener(null);
        setStartIconOnLongClickListener(null);
        // Tint list and mode are read before the drawable is set, so setStartIconDrawable can
        // apply them at once.
        if(attributes.hasValue(62))
            startIconTintList = ContextUtils.getTintList(getContext(),attributes,62);
        if(attributes.hasValue(63))
            startIconTintMode = PorterDuffParser.parseTintMode(attributes.h(63, -1), null);
        // Content description and the checkable flag are read only when index 61 has a value;
        // checkable defaults to true.
        if (attributes.hasValue(61)) {
            setStartIconDrawable(attributes.e(61));
            if (attributes.hasValue(60)) {
                setStartIconContentDescription(
                        attributes.getText(60));
            }
            setStartIconCheckable(attributes.getBoolean(59, true));
        }

        prefixTextView.setVisibility(GONE);
        prefixTextView.setId(R.id.textinput_prefix_text);
        prefixTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ViewCompat.g_2.f(prefixTextView, 1);
        TextViewCompat.e(prefixTextView, attributes.i(55, 0));
        if (attributes.hasValue(56)) {
            prefixTextView.setTextColor(attributes.getColorStateList(56));
        }
        setPrefixText(attributes.getText(54));

        addView(this.startIconView);
        addView(prefixTextView);
    }

    public final void setStartIconDrawable(Drawable startIconDrawable) {
        startIconView.setImageDrawable(startIconDrawable);
        // A null drawable hides the icon and clears its listeners and content description.
        if (startIconDrawable != null) {
            StartIconUtils.applyIconTint(inputLayout, startIconView, startIconTintList, startIconTintMode);
            setStartIconVisible(true);
            StartIconUtils.refreshIconState(inputLayout, startIconView, startIconTintList);
        } else {
            setStartIconVisible(false);
            setStartIconOnClickListener(null);
            setStartIconOnLongClickListener(null);
            setStartIconContentDescription(null);
        }
    }

    void setStartIconContentDescription(CharSequence contentDescription) {
        // Compared by reference: the same CharSequence instance skips the call, but an equal
        // string in a new object is still set.
        if (startIconView.getContentDescription() != contentDescription) {
            startIconView.setContentDescription(contentDescription);
        }
    }

    boolean hasStartIcon() {
        return startIconView.getVisibility() == VISIBLE;
    }

    public final void setStartIconVisible(boolean visible) {
        // Acts only on a real change. Visibility is set first because updatePrefixPadding and
        // updateVisibility read it through hasStartIcon.
        if ((startIconView.getVisibility() == VISIBLE) != visible) {
            startIconView.setVisibility(visible ? VISIBLE : GONE);
            updatePrefixPadding();
            updateVisibility();
        }
    }

    void setStartIconOnClickListener(OnClickListener listener) {
        startIconView.setOnClickListener(listener);
        StartIconUtils.setIconOnLongClickListener(startIconView, longClickListener);
    }

    void setStartIconOnLongClickListener(OnLongClickListener listener) {
        longClickListener = listener;
        startIconView.setOnLongClickListener(listener);
        StartIconUtils.setIconOnLongClickListener(startIconView, listener);
    }

    void setStartIconCheckable(boolean startIconCheckable) {
        startIconView.setCheckable(startIconCheckable);
    }

    void setPrefixText(CharSequence prefixText) {
        // Empty text is stored as null, so an empty prefix hides the prefix view in
        // updateVisibility.
        this.prefixText = TextUtils.isEmpty(prefixText) ? null : prefixText;
        prefixTextView.setText(prefixText);
        updateVisibility();
    }

    public final void updatePrefixPadding() {
        TextView editText = inputLayout.h;
        // Nothing changes while inputLayout.h is null; onMeasure calls this again on each pass.
        if (editText == null) {
            return;
        } else {
            // With the icon shown, the prefix's start padding is 0; otherwise it is
            // ViewCompat.e_2.f of inputLayout.h. Top and bottom follow its compound padding, and
            // end is a fixed dimension.
            int paddingStart = hasStartIcon() ? 0 : ViewCompat.e_2.f(editText);
            j0_2 iconView =
                    prefixTextView;
            int paddingTop = editText.getCompoundPaddingTop();
            int paddingEnd = getContext().getResources().getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding);
            int paddingBottom = editText.getCompoundPaddingBottom();
            ViewCompat.e_2.k(iconView, paddingStart, paddingTop, paddingEnd, paddingBottom);
        }
    }

    public final void updateVisibility() {
        // Example: prefixText "kg", prefixSuppressed false and the icon gone give a VISIBLE prefix
        // and container; if prefixText is also null, both become GONE.
        int newVisibility = prefixText == null || prefixSuppressed ? GONE : VISIBLE;
        // The container is shown while either the start icon or the prefix is visible
        boolean containerVisible = hasStartIcon() || newVisibility == VISIBLE;
        setVisibility(containerVisible ? VISIBLE : GONE);
        prefixTextView.setVisibility(newVisibility);
        inputLayout.n();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updatePrefixPadding();
    }
}
