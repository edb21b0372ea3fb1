/*
 * Builds and updates the layered background of a MaterialButton. buildBackground creates two f_2
 * layers from shapeAppearance. One gets backgroundTint, tintMode, stroke width and stroke color;
 * the other gets the stroke width and a surface or transparent color. It stacks them with the
 * configured insets under a ripple, installs the result and keeps a handle in layerDrawable.
 * getBackgroundLayer and getInnerShape later dig the layers back out, which lets
 * updateStrokeColors and setShapeAppearance change them in place. setInsets, and
 * setShapeAppearance on API 22 and below, rebuild everything while preserving padding.
 */
package app.ui.button;

import a4.w0_2;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.vellanex.apps.mytask.R;

import java.util.WeakHashMap;

import k0.b0_2;
import k0.l0_2;

import q3.b_2;

import s3.f_2;
import s3.i_2;
import s3.m_2;

public final class MaterialButtonHelper {
    /**
     * True on API level 22 or lower, where setShapeAppearance rebuilds the background instead of
     * updating the existing layers.
     */
    public static final boolean isLegacyApi;

    /**
     * Set to true whatever the API level, so buildBackground uses the RippleDrawable layout and
     * getBackgroundLayer unwraps it.
     */
    public static final boolean supportsRipple;
    public final MaterialButton button;

    public int cornerRadius;

    public int elevation;

    /**
     * The four insets are applied around the stacked layers through an InsetDrawable in
     * buildBackground; setInsets also shifts the top and bottom padding by how much they change.
     */
    public int insetBottom;

    public int insetLeft;

    public int insetRight;

    public int insetTop;

    /**
     * buildBackground sets this to the RippleDrawable, or to the three-layer stack. It is null
     * until then, which makes every layer getter return null.
     */
    public LayerDrawable layerDrawable;

    public ColorStateList rippleColor;

    public Drawable shapeDrawable;

    public i_2 shapeAppearance;

    public ColorStateList strokeColor;

    public int strokeWidth;

    public boolean toggleable;

    public PorterDuff.Mode tintMode;

    public ColorStateList backgroundTint;
    public boolean useSurfaceColor = false;
    /**
     * While true, setInsets and the legacy path of setShapeAppearance skip rebuilding the
     * background.
     */
    public boolean updatingInsets = false;
    public boolean pendingUpdate = false;

    public boolean backgroundEnabled = true;

    static {
        int i10 = Build.VERSION.SDK_INT;
        supportsRipple = true;
        isLegacyApi = (i10 <= 22);
    }

    public MaterialButtonHelper(MaterialButton paramMaterialButton, i_2 paramShapeAppearanceModel) {
        this.button = paramMaterialButton;
        this.shapeAppearance = paramShapeAppearanceModel;
    }

    /**
     * The last layer is shapeDrawable in both layouts: the ripple has two layers with the mask at
     * index 1, and the three-layer stack has it at index 2.
     */
    public final m_2 getInnerShape() {
        LayerDrawable layerDrawable = this.layerDrawable;
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 1)
            return null;
        if (this.layerDrawable.getNumberOfLayers() > 2)
            return (m_2)this.layerDrawable.getDrawable(2);
        return (m_2)this.layerDrawable.getDrawable(1);
    }

    // layer 0 is the surface layer, layer 1 the background layer
    public final f_2 getBackgroundLayer(boolean forceTransparentColor) {
        LayerDrawable layerDrawable2 = this.layerDrawable;
        if (layerDrawable2 == null || layerDrawable2.getNumberOfLayers() <= 0)
            return null;
        LayerDrawable layerDrawable1 = this.layerDrawable;
        // Ripple layer 0 is the InsetDrawable, whose wrapped LayerDrawable holds the two f_2
        // layers.
        if (supportsRipple)
            layerDrawable1 = (LayerDrawable)((InsetDrawable)this.layerDrawable.getDrawable(0)).getDrawable();
        int i = 1;
        if (forceTransparentColor)
            i = 0;
        return (f_2)layerDrawable1.getDrawable(i);
    }

    public final void updateStrokeColors() {
        f_2 background = getBackgroundLayer(false);
        f_2 surface = getBackgroundLayer(true);
        // Both layers come from the same LayerDrawable, so the surface is only updated when the
        // background exists.
        if (background != null) {
            float f1 = this.strokeWidth;
            ColorStateList colorStateList = this.strokeColor;
            // state.k takes the stroke width and state.d takes the color list; onStateChange runs
            // only when d actually changes.
            f_2.b_2 state = background.e;
            state.k = f1;
            background.invalidateSelf();
            if (state.d != colorStateList) {
                state.d = colorStateList;
                background.onStateChange(background.getState());
            }
            if (surface != null) {
                float f2 = this.strokeWidth;
                // The surface layer gets colorSurface only when useSurfaceColor is set; otherwise
                // it gets 0, a fully transparent color.
                int color = !useSurfaceColor ? 0 : w0_2.n(this.button, R.attr.colorSurface);
                f_2.b_2 surfaceState = surface.e;
                surfaceState.k = f2;
                surface.invalidateSelf();
                colorStateList = ColorStateList.valueOf(color);
                if (surfaceState.d != colorStateList) {
                    surfaceState.d = colorStateList;
                    surface.onStateChange(surface.getState());
                }
            }
        }
    }

    public final void setInsets(int insetTop, int insetBottom) {
        MaterialButton materialButton = this.button;
        WeakHashMap<View, l0_2> weakHashMap = b0_2.a;
        int paddingStart = b0_2.e_2.f(materialButton);
        int paddingTop = this.button.getPaddingTop();
        int paddingEnd = b0_2.e_2.e(this.button);
        int paddingBottom = this.button.getPaddingBottom();
        // The old insets are kept so the padding can be shifted by the difference. For example,
        // paddingTop 10 with insetTop going from 6 to 4 becomes 10 + 4 - 6 = 8.
        int prevInsetTop = this.insetTop;
        int prevInsetBottom = this.insetBottom;
        this.insetBottom = insetBottom;
        this.insetTop = insetTop;
        if (!this.updatingInsets)
            buildBackground();
        // The start and end padding read before the rebuild are written back unchanged.
        b0_2.e_2.k(this.button, paddingStart, paddingTop + insetTop - prevInsetTop, paddingEnd, paddingBottom + insetBottom - prevInsetBottom);
    }

    public final void setShapeAppearance(i_2 paramShapeAppearanceModel) {
        this.shapeAppearance = paramShapeAppearanceModel;
        // The legacy path captures the padding, rebuilds with the new model and restores the same
        // padding. Otherwise, including while updatingInsets is true, the model goes into the
        // existing layers. If no layers exist yet, only the field changes, for the next
        // buildBackground to use.
        if (isLegacyApi && !this.updatingInsets) {
            MaterialButton materialButton = this.button;
            WeakHashMap<View, l0_2> weakHashMap = b0_2.a;
            int paddingStart = b0_2.e_2.f(materialButton);
            int paddingTop = this.button.getPaddingTop();
            int paddingEnd = b0_2.e_2.e(this.button);
            int paddingBottom = this.button.getPaddingBottom();
            buildBackground();
            b0_2.e_2.k(this.button, paddingStart, paddingTop, paddingEnd, paddingBottom);
            return;
        }
        if (getBackgroundLayer(false) != null)
            getBackgroundLayer(false).setShapeAppearanceModel(paramShapeAppearanceModel);
        if (getBackgroundLayer(true) != null)
            getBackgroundLayer(true).setShapeAppearanceModel(paramShapeAppearanceModel);
        if (getInnerShape() != null)
            getInnerShape().setShapeAppearanceModel(paramShapeAppearanceModel);
    }

    public final void buildBackground() {
        int color;
        MaterialButton materialButton = this.button;
        f_2 background = new f_2(this.shapeAppearance);
        background.j(this.button.getContext());
        e0.a_2.b_2.h(background, this.backgroundTint);
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null)
            e0.a_2.b_2.i(background, mode);
        float f2 = this.strokeWidth;
        ColorStateList colorStateList2 = this.strokeColor;
        f_2.b_2 state = background.e;
        state.k = f2;
        background.invalidateSelf();
        if (state.d != colorStateList2) {
            state.d = colorStateList2;
            background.onStateChange(background.getState());
        }
        f_2 surface = new f_2(this.shapeAppearance);
        surface.setTint(0);
        float f1 = this.strokeWidth;
        if (!this.useSurfaceColor) {
            color = 0;
        } else {
            color = w0_2.n(this.button, R.attr.colorSurface);
        }
        f_2.b_2 surfaceState = surface.e;
        surfaceState.k = f1;
        surface.invalidateSelf();
        ColorStateList colorStateList1 = ColorStateList.valueOf(color);
        if (surfaceState.d != colorStateList1) {
            surfaceState.d = colorStateList1;
            surface.onStateChange(surface.getState());
        }
        Drawable drawable;
        if (supportsRipple) {
            this.shapeDrawable = new f_2(this.shapeAppearance);
            e0.a_2.b_2.g(this.shapeDrawable, -1);
            // The ripple content is the inset stack of surface then background. Its mask is
            // shapeDrawable, which is first passed to e0.a_2.b_2.g with -1.
            RippleDrawable rippleDrawable = new RippleDrawable(b_2.a(this.rippleColor), (Drawable)new InsetDrawable((Drawable)new LayerDrawable(new Drawable[] { (Drawable)surface, background }), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.shapeDrawable);
            drawable = rippleDrawable;
            // layerDrawable points at the RippleDrawable itself, which is why getBackgroundLayer
            // must unwrap layer 0.
            this.layerDrawable = rippleDrawable;
        } else {
            this.shapeDrawable = new q3.a_2(this.shapeAppearance);
            e0.a_2.b_2.h(this.shapeDrawable, b_2.a(this.rippleColor));
            this.layerDrawable = new LayerDrawable(new Drawable[] { (Drawable)surface, background, this.shapeDrawable });
            drawable = new InsetDrawable((Drawable)this.layerDrawable, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        }
        materialButton.setInternalBackground(drawable);
        // The elevation and the button's current drawable state go to the new background layer
        // only after it is installed.
        f_2 backgroundLayer = getBackgroundLayer(false);
        if (backgroundLayer != null) {
            backgroundLayer.l(this.elevation);
            backgroundLayer.setState(this.button.getDrawableState());
        }
    }
}
