/*
 * Presents a single wrapped Drawable as if it were this one, forwarding drawing, state, level,
 * bounds, alpha, color filter, size and padding queries straight to it. Hotspot, tint and
 * auto-mirror calls go through DrawableCompat instead of calling the inner drawable directly. The
 * wrapper registers itself as the inner drawable's callback. As a result, invalidate and schedule
 * requests raised by the inner drawable come out as requests from the wrapper, and reach whatever
 * view or parent holds the wrapper.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableWrapper extends Drawable implements Drawable.Callback {

    /**
     * Public and reassignable, but only the constructor registers this wrapper as the callback. A
     * drawable assigned here directly would not route its invalidations through the wrapper.
     */
    public Drawable drawable;

    /**
     * Most methods below dereference the wrapped drawable with no null check, so callers need to
     * pass a non-null drawable for those methods to work.
     */
    public DrawableWrapper(Drawable wrapped) {
        if (drawable != null) {
            drawable.setCallback(null);
        }
        // Setting the callback to this links the inner drawable's invalidateSelf and scheduleSelf
        // calls to the three Callback methods further down.
        drawable = wrapped;
        if (drawable != null) {
            drawable.setCallback(this);
        }
    }

    @Override
    public void jumpToCurrentState() {
        drawable.jumpToCurrentState();
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(drawable, mirrored);
    }

    @Override
    public boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(drawable);
    }

    @Override
    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(drawable, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(drawable, left, top, right, bottom);
    }

    @Override
    public void setTint(int tint) {
        DrawableCompat.setTint(drawable, tint);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(drawable, tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(drawable, tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // The non-short-circuit | makes the inner setVisible run even when super already reports a
        // change. The result is true if either visibility changed.
        return super.setVisible(visible, restart) | drawable.setVisible(visible, restart);
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        drawable.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    /**
     * The source drawable is ignored. Any inner redraw request becomes a redraw request for the
     * wrapper, so the host view repaints it.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    /**
     * Drawable.setBounds on the wrapper calls this hook, which copies the same rectangle to the
     * inner drawable so both draw in identical bounds.
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        drawable.setBounds(bounds);
    }

    /**
     * Returns the inner drawable's answer, so a level change on the wrapper reports a needed
     * redraw only when the inner drawable changed.
     */
    @Override
    public boolean onLevelChange(int level) {
        return drawable.setLevel(level);
    }

    /**
     * Both setState and getState work only on the inner drawable's state set. The wrapper's own
     * stored state is bypassed, and what is set here is exactly what getState returns.
     */
    @Override
    public boolean setState(int[] stateSet) {
        return drawable.setState(stateSet);
    }

    @Override
    public int[] getState() {
        return drawable.getState();
    }

    @Override
    public Drawable getCurrent() {
        return drawable.getCurrent();
    }

    @Override
    public void setChangingConfigurations(int configs) {
        drawable.setChangingConfigurations(configs);
    }

    @Override
    public int getChangingConfigurations() {
        return drawable.getChangingConfigurations();
    }

    @Override
    public void setDither(boolean dither) {
        drawable.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        drawable.setFilterBitmap(filter);
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getMinimumWidth() {
        return drawable.getMinimumWidth();
    }

    @Override
    public int getMinimumHeight() {
        return drawable.getMinimumHeight();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return drawable.getPadding(padding);
    }

    @Override
    public Region getTransparentRegion() {
        return drawable.getTransparentRegion();
    }

    @Override
    public boolean isStateful() {
        return drawable.isStateful();
    }
}
