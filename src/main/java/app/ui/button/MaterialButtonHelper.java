/*
 * Builds and updates the layered background of a MaterialButton from the public fields: shape,
 * colours, corner value, insets and elevation. updateInternalBackground creates the layers and
 * hands them to the button. getShapeLayer and getStrokeLayer find single layers inside
 * layerDrawable again, so setShapeAppearanceModel2 and updateShapeColors can change them in place
 * without rebuilding. Fields must be set before updateInternalBackground runs, because it reads
 * them only at that point. Inset changes shift the button's padding by the same amount, so the
 * content keeps its place relative to the inset background.
 */
package app.ui.button;

import color.MaterialColors;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import app.ripple.RippleDrawableCompat;
import app.ripple.RippleUtils;

import com.google.android.material.button.MaterialButton;

import shape.MaterialShapeDrawable;
import shape.ShapeAppearanceModel;
import shape.StrokeShapeDrawable;

public final class MaterialButtonHelper {
    /**
     * USE_LAYER_INSETS is always true, so updateInternalBackground always takes the RippleDrawable
     * branch and getShapeLayer always unwraps an InsetDrawable. IS_PRE_LOLLIPOP is true on API 22
     * and below, where a new shape model rebuilds the whole background.
     */
    public static final boolean IS_PRE_LOLLIPOP;
    public static final boolean USE_LAYER_INSETS;
    /**
     * Mask handed to the ripple; it is replaced on every rebuild.
     */
    public Drawable maskDrawable;
    public PorterDuff.Mode tintMode;
    public ShapeAppearanceModel shapeAppearance;
    public final MaterialButton button;
    public ColorStateList strokeColor;
    public ColorStateList backgroundTint;
    public ColorStateList rippleColor;
    public int strokeWidth;
    public int cornerRadius;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;
    public boolean isCheckable = false;
    public boolean isBackgroundEnabled = true;
    public boolean backgroundCompat;
    public int elevation;
    public boolean hasRippleState = false;
    public boolean isDisabledStyle = false;
    /**
     * Root of the layers built by updateInternalBackground. It is null until the first build, and
     * until then the layer getters return null.
     */
    public LayerDrawable layerDrawable;

    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    // Layer 0 is the surface-colour stroke, layer 1 the background shape.
    public final MaterialShapeDrawable getShapeLayer(boolean surfaceLayer) {
        MaterialShapeDrawable shapeDrawable = null;
        // With insets, layer 0 of the ripple is the InsetDrawable that wraps the two-layer list,
        // so surfaceLayer true gives index 0 and false gives index 1 inside it. Without insets,
        // the same indexes apply to layerDrawable directly.
        if (this.layerDrawable != null && this.layerDrawable.getNumberOfLayers() > 0) {
            byte index = 0;
            if (USE_LAYER_INSETS) {
                LayerDrawable innerLayers = (LayerDrawable)((InsetDrawable)this.layerDrawable.getDrawable(0)).getDrawable();
                if (!surfaceLayer) {
                    index = 1;
                }

                shapeDrawable = (MaterialShapeDrawable)innerLayers.getDrawable(index);
            } else {
                LayerDrawable layers = this.layerDrawable;
                if (!surfaceLayer) {
                    index = 1;
                }

                shapeDrawable = (MaterialShapeDrawable)layers.getDrawable(index);
            }
        }

        return shapeDrawable;
    }

    public final StrokeShapeDrawable getStrokeLayer() {
        StrokeShapeDrawable strokeLayer = null;
        // Takes index 2 when there are three layers, as in the list built without insets where the
        // mask comes last; with two layers, as in the RippleDrawable holding content and mask, it
        // takes index 1.
        if (this.layerDrawable != null && this.layerDrawable.getNumberOfLayers() > 1) {
            if (this.layerDrawable.getNumberOfLayers() > 2) {
                strokeLayer = (StrokeShapeDrawable)this.layerDrawable.getDrawable(2);
            } else {
                strokeLayer = (StrokeShapeDrawable)this.layerDrawable.getDrawable(1);
            }
        }

        return strokeLayer;
    }

    public final void setShapeAppearanceModel2(ShapeAppearanceModel model) {
        this.shapeAppearance = model;
        // On API 22 and below the background is rebuilt with the new model. Padding is read first
        // and written back afterwards so the rebuild does not move the content.
        if (IS_PRE_LOLLIPOP && !this.isDisabledStyle) {
            MaterialButton view = this.button;
            int paddingStart = view.getPaddingStart();
            int paddingTop = view.getPaddingTop();
            int paddingEnd = view.getPaddingEnd();
            int paddingBottom = view.getPaddingBottom();
            this.updateInternalBackground();
            view.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        } else {
            // Otherwise the existing layers take the model in place, and any layer that is missing
            // is skipped.
            if (this.getShapeLayer(false) != null) {
                this.getShapeLayer(false).setShapeAppearanceModel(model);
            }

            if (this.getShapeLayer(true) != null) {
                this.getShapeLayer(true).setShapeAppearanceModel(model);
            }

            if (this.getStrokeLayer() != null) {
                this.getStrokeLayer().setShapeAppearanceModel(model);
            }
        }

    }

    public final void updateInsets(int top, int bottom) {
        MaterialButton view = this.button;
        int paddingStart = view.getPaddingStart();
        int paddingTop = view.getPaddingTop();
        int paddingEnd = view.getPaddingEnd();
        int paddingBottom = view.getPaddingBottom();
        // Padding moves by the change in inset: insetTop going from 6 to 10 with paddingTop 20
        // gives paddingTop 24. Padding shifts even when isDisabledStyle skips the rebuild.
        int oldTop = this.insetTop;
        int oldBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;
        if (!this.isDisabledStyle) {
            this.updateInternalBackground();
        }

        view.setPaddingRelative(paddingStart, paddingTop + top - oldTop, paddingEnd, paddingBottom + bottom - oldBottom);
    }

    public final void updateInternalBackground() {
        // Background layer: tinted from backgroundTint and tintMode, then its interpolation is set
        // from cornerRadius and its tint list from rippleColor.
        MaterialShapeDrawable backgroundShape = new MaterialShapeDrawable(this.shapeAppearance);
        MaterialButton view = this.button;
        backgroundShape.initializeElevationOverlay(view.getContext());
        backgroundShape.setTintList(this.backgroundTint);
        if (this.tintMode != null) {
            backgroundShape.setTintMode(this.tintMode);
        }

        float width = this.cornerRadius;
        ColorStateList color = this.rippleColor;
        backgroundShape.drawableState.interpolation = width;
        backgroundShape.invalidateSelf();
        MaterialShapeDrawable.ShapeState backgroundState = backgroundShape.drawableState;
        // tintList is compared by reference. On a change, onStateChange runs so the drawable
        // recomputes its colours for its current state.
        if (backgroundState.tintList != color) {
            backgroundState.tintList = color;
            backgroundShape.onStateChange(backgroundShape.getState());
        }

        // Surface layer: tint 0, and a tint list of colour 0 unless hasRippleState is set, in
        // which case a colour is read from the button's theme.
        MaterialShapeDrawable surfaceStroke = new MaterialShapeDrawable(this.shapeAppearance);
        surfaceStroke.setTint(0);
        width = this.cornerRadius;
        int surfaceColor = 0;
        if (this.hasRippleState) {
            surfaceColor = MaterialColors.getColor(view, 2130968892);
        }

        surfaceStroke.drawableState.interpolation = width;
        surfaceStroke.invalidateSelf();
        ColorStateList surfaceColors = ColorStateList.valueOf(surfaceColor);
        MaterialShapeDrawable.ShapeState surfaceState = surfaceStroke.drawableState;
        if (surfaceState.tintList != surfaceColors) {
            surfaceState.tintList = surfaceColors;
            surfaceStroke.onStateChange(surfaceStroke.getState());
        }

        Drawable background;
        if (USE_LAYER_INSETS) {
            // The mask is built from the same shape model, so the ripple follows the button's
            // outline.
            this.maskDrawable = new MaterialShapeDrawable(this.shapeAppearance);
            ((MaterialShapeDrawable)this.maskDrawable).setTint(-1);
            // Ripple colours come from strokeColor after RippleUtils.sanitizeRippleColor.
            ColorStateList rippleColors = RippleUtils.sanitizeRippleColor(this.strokeColor);
            Drawable[] layers = new Drawable[]{surfaceStroke, backgroundShape};
            LayerDrawable layerList = new LayerDrawable(layers);
            InsetDrawable insetDrawable = new InsetDrawable(layerList, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
            // The ripple wraps the inset list, so layerDrawable becomes the RippleDrawable, and
            // its layer 0 is the InsetDrawable that getShapeLayer unwraps.
            RippleDrawable rippleDrawable = new RippleDrawable(rippleColors, insetDrawable, this.maskDrawable);
            this.layerDrawable = rippleDrawable;
            background = rippleDrawable;
        } else {
            ShapeAppearanceModel model = this.shapeAppearance;
            MaterialShapeDrawable rippleShape = new MaterialShapeDrawable(model);
            RippleDrawableCompat.RippleDrawableState rippleState = new RippleDrawableCompat.RippleDrawableState();
            rippleState.contentDrawable = rippleShape;
            rippleState.isStateful = false;
            RippleDrawableCompat rippleCompat = new RippleDrawableCompat(rippleState);
            this.maskDrawable = rippleCompat;
            ColorStateList rippleColors = RippleUtils.sanitizeRippleColor(this.strokeColor);
            rippleCompat.setTintList(rippleColors);
            // Without insets, the mask is the third layer of the list, and the inset is applied
            // outside the whole list.
            Drawable[] layers = new Drawable[]{surfaceStroke, backgroundShape, this.maskDrawable};
            LayerDrawable layerList = new LayerDrawable(layers);
            this.layerDrawable = layerList;
            background = new InsetDrawable(layerList, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        }

        // Elevation and drawable state are applied only after layerDrawable has been replaced,
        // because getShapeLayer reads the new layers. setState brings the new background in line
        // with the button's current state.
        view.setInternalBackground(background);
        MaterialShapeDrawable backgroundLayer = this.getShapeLayer(false);
        if (backgroundLayer != null) {
            backgroundLayer.setElevation(this.elevation);
            backgroundLayer.setState(view.getDrawableState());
        }

    }

    /**
     * Reapplies the corner value and tint lists of updateInternalBackground to the existing layers
     * without rebuilding. The surface layer is updated only when a background layer exists, and
     * nothing happens before the first build.
     */
    public final void updateShapeColors() {
        MaterialShapeDrawable backgroundLayer = this.getShapeLayer(false);
        MaterialShapeDrawable surfaceLayer = this.getShapeLayer(true);
        if (backgroundLayer != null) {
            float width = this.cornerRadius;
            ColorStateList color = this.rippleColor;
            backgroundLayer.drawableState.interpolation = width;
            backgroundLayer.invalidateSelf();
            MaterialShapeDrawable.ShapeState backgroundState = backgroundLayer.drawableState;
            if (backgroundState.tintList != color) {
                backgroundState.tintList = color;
                backgroundLayer.onStateChange(backgroundLayer.getState());
            }

            if (surfaceLayer != null) {
                width = this.cornerRadius;
                int surfaceColor = 0;
                if (this.hasRippleState) {
                    surfaceColor = MaterialColors.getColor(this.button, 2130968892);
                }

                surfaceLayer.drawableState.interpolation = width;
                surfaceLayer.invalidateSelf();
                ColorStateList surfaceColors = ColorStateList.valueOf(surfaceColor);
                MaterialShapeDrawable.ShapeState surfaceState = surfaceLayer.drawableState;
                if (surfaceState.tintList != surfaceColors) {
                    surfaceState.tintList = surfaceColors;
                    surfaceLayer.onStateChange(surfaceLayer.getState());
                }
            }
        }

    }

    static {
        boolean isApi22OrLower = Build.VERSION.SDK_INT <= 22;
        USE_LAYER_INSETS = true;
        IS_PRE_LOLLIPOP = isApi22OrLower;
    }
}
