/*
 * Draws a horizontal step slider that picks one entry from the option list AudioTables returns for
 * a group. It shows a title, the current option's label, decrease and increase buttons, a track
 * and a draggable thumb. initialize loads items and sets position, upperBound and mode.
 * onSizeChanged lays out the rectangles from left to right, and updateBounds places the thumb and
 * active track from position. Touches change position at once, but the listener hears of a change
 * only on ACTION_UP, and only when position differs from committedPosition.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import java.util.ArrayList;
import java.util.List;

import app.device.AudioTables;
import app.listener.ProgressListener;

public class BottomTab extends View{

    public String title;
    /**
     * position indexes items and upperBound caps it. Only maxIndex (items.size() - 1) scales the
     * track. committedPosition is the last value reported or set from outside. Touch and the
     * coloured buttons need mode 1.
     */
    public int position, upperBound, maxIndex, groupId, textSize,committedPosition, mode;
    public Drawable icon;
    public List<AudioTables.Option> items = new ArrayList<>();
    public TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    /**
     * View height, saved in onSizeChanged so that updateBounds can size the thumb.
     */
    public int height = 0;
    public Rect decreaseBounds = new Rect();
    public Rect increaseBounds = new Rect();
    public Rect thumbBounds = new Rect();
    public Rect trackInactiveBounds = new Rect();
    public Rect trackActiveBounds = new Rect();
    public Rect textBounds = new Rect();
    public Rect labelBounds = new Rect();
    public ProgressListener listener;
    public long lastClickTime = 0;
    public boolean dragging = false;
    /**
     * 0 means idle, 1 means the decrease button is pressed, 2 the increase button, and 3 a drag
     * along the track. Only state 3 lets ACTION_MOVE snap position to an end.
     */
    public int dragState = 0;

    // Nothing to release when a drag ends.
    public final void endDrag() {
    }

    /**
     * Maps position onto the span from decreaseBounds.right to increaseBounds.left minus the thumb
     * width, so a thumb at maxIndex stops short of the increase button. Example with h=100, track
     * 550..900 and the increase button at 900: the thumb is 30 wide and the span is 550..870.
     * Position 5 of maxIndex 10 gives x=710, so the active track runs to 710 and the thumb covers
     * 710..740.
     */
    public final void updateBounds() {

        int thumbOffset = (int) (height * 0.3);


        int trackStart = decreaseBounds.right;
        int trackEnd = increaseBounds.left - thumbOffset;


        float progressWidth = trackStart + ((float) position / maxIndex) * (trackEnd - trackStart);

        trackActiveBounds.set(trackInactiveBounds.left,
                trackInactiveBounds.top,
                (int) progressWidth,
                trackInactiveBounds.bottom);


        // The thumb spans 34% to 64% of the height, centred at 49%. onSizeChanged centres the
        // track on that point.
        int thumbTop = (int) (height * 0.34);
        int thumbBottom = (int) (height * 0.64);

        thumbBounds.set((int) progressWidth,
                thumbTop,
                (int) progressWidth + thumbOffset,
                thumbBottom);

    }


    public BottomTab(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec , int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        textSize = (int) (w * 0.07);

        int upper = (int) (h * 0.30);
        int bottom = (int) (h * 0.70);
        int thumbTextInput = (int) (h * 0.62);

        textBounds.set(0,thumbTextInput,(int) (w * 0.25),h);

        labelBounds.set(textBounds.right,thumbTextInput,  (int) (w * 0.2D) + textBounds.right, h);

        int btnSize = (int) (w * 0.1D);
        decreaseBounds.set(labelBounds.right, upper ,  btnSize + labelBounds.right,  bottom);

        // Runs before trackInactiveBounds is set because the track is centred on
        // thumbBounds.centerY(). The thumb's horizontal place is computed again in onDraw, after
        // increaseBounds has been set.
        updateBounds();

        // The track is 8% of the height tall around the thumb centre; with h=100 it spans y
        // 45..53.
        trackInactiveBounds.set(decreaseBounds.right, (int) (thumbBounds.centerY() - h * 0.04), (int) (w * 0.35D) + decreaseBounds.right, (int) (thumbBounds.centerY() + h * 0.04));

        increaseBounds.set(trackInactiveBounds.right,decreaseBounds.top, trackInactiveBounds.right + btnSize,decreaseBounds.bottom);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw Text
        textPaint.setARGB(255,255,255,255);
        textPaint.setTextSize((float) textSize);
        String currentTitle = title;
        float width = textPaint.measureText(currentTitle);
        // The title is right-aligned 3 px inside textBounds, with its baseline at the top of
        // textBounds.
        canvas.drawText(currentTitle, textBounds.right - width - 3, textBounds.top, textPaint);

        String currentString = "";
        try {
            // A position left above a lowered upperBound is clamped here and marked committed, so
            // ACTION_UP will not report it.
            if (position > upperBound)
            {
                position = upperBound;
                committedPosition = position;
            }
            currentString = items.get(position).label;
        } catch (Exception e) {
            e.printStackTrace();
        }

        width = textPaint.measureText(currentString);
        canvas.drawText(currentString, labelBounds.centerX() - width/2, labelBounds.top, textPaint);

        // Draw progress bar background
        icon = getResources().getDrawable(R.drawable.hor_sroll_inact);
        icon.setBounds(trackInactiveBounds);
        icon.draw(canvas);

        // Recomputed on every draw so the thumb follows changes made by touch or by the setters,
        // which only invalidate.
        updateBounds();

        // draw thumb
        icon = getResources().getDrawable(R.drawable.btn_circle);
        icon.setBounds(thumbBounds);
        icon.draw(canvas);



        // Draw progress bar position
        if (mode == 1) {

            icon = getResources().getDrawable(R.drawable.icon_giam);
            icon.setBounds(decreaseBounds);
            icon.draw(canvas);

            icon = getResources().getDrawable(R.drawable.hor_sroll_act);
            icon.setBounds(trackActiveBounds);
            icon.draw(canvas);

            icon = getResources().getDrawable(R.drawable.icon_tang);
            icon.setBounds(increaseBounds);
            icon.draw(canvas);

        }
        else {
            icon = getResources().getDrawable(R.drawable.icon_giam_xam);
            icon.setBounds(decreaseBounds);
            icon.draw(canvas);

            icon = getResources().getDrawable(R.drawable.icon_tang_xam);
            icon.setBounds(increaseBounds);
            icon.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false leaves the event unconsumed, so a slider in mode 0 takes no touches.
        if (mode == 0)
            return false;

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down within 200 ms of the last accepted one is consumed without effect.
                if (System.currentTimeMillis() - lastClickTime > 200) {
                    lastClickTime = System.currentTimeMillis();
                    // The thumb hit test is horizontal only and is widened by
                    // MyApplication.touchMargin on each side.
                    if ((x >= thumbBounds.left - MyApplication.touchMargin)
                            && (x <= thumbBounds.right + MyApplication.touchMargin)) {
                        dragging = true;
                        return true;
                    } else if ((x >= decreaseBounds.left)
                            && (x <= decreaseBounds.right)) {
                        // At either end of the range a button press is consumed with no change and
                        // no redraw.
                        dragState = 1;
                        if (position <= 0) {
                            return true;
                        }
                        position--;
                    } else if ((x >= increaseBounds.left)
                            && (x <= increaseBounds.right)) {
                        dragState = 2;
                        if (position >= upperBound) {
                            return true;
                        }
                        position++;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
                // A button step is redrawn after the switch, but it is reported only on ACTION_UP.
                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving a pressed button calls endDrag, which does nothing, so dragState stays
                // set.
                if (dragState == 1) {
                    if (x < decreaseBounds.left || x > decreaseBounds.right) {
                        endDrag();
                    }
                } else if (dragState == 2) {
                    if (x < increaseBounds.left || x > increaseBounds.right) {
                        endDrag();
                    }
                }
                if (dragging && (x >= trackInactiveBounds.left && x <= trackInactiveBounds.right )){
                    dragState = 3;
                    // Maps x over the full track width. Example: with a track of 550..900 and
                    // maxIndex 10, x=725 gives round(175*10/350) = 5. The result is then clamped
                    // to 0..upperBound.
                    position = Math.round(((float) x - trackInactiveBounds.left) * maxIndex / trackInactiveBounds.width());
                    if (position > upperBound) {
                        position = upperBound;
                    }
                    else if (position < 0) {
                        position = 0;
                    }
                    invalidate();
                }
                // Only a track drag goes on. Past the track's ends it snaps to 0 or upperBound and
                // redraws. Inside the track it returns, since invalidate has already run.
                if (dragState != 3) {
                    return true;
                }
                if ((x <= trackInactiveBounds.left)) {
                    if (position == 0) {
                        return true;
                    }
                    position = 0;
                } else if ((x >= trackInactiveBounds.right)) {
                    if (position == upperBound) {
                        return true;
                    }
                    position = upperBound;
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                endDrag();
                if (committedPosition != position) {
                    try {
                        // committedPosition is updated before the callback. If items.get or the
                        // listener throws, this change still counts as sent.
                        committedPosition = position;
                        if (listener != null)
                            listener.onProgress(groupId, items.get(position).value, committedPosition);

                    } catch (Exception ignored) {
                    }
                }
                // The drag state resets on every up, whether or not a change was reported.
                dragState = 0;
                dragging = false;
                return true;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Sets position from outside without notifying the listener. The value is clamped to
     * upperBound and marked committed.
     */
    public void setChangeValueScroll(int position) {
        this.position = position;
        committedPosition = this.position;
        if (this.position > upperBound) {
            this.position = upperBound;
            committedPosition = this.position;
        }
        invalidate();
    }

    /**
     * Negative values are ignored. isCurrent also moves position to the new bound. Lowering the
     * bound without isCurrent leaves position above it until onDraw clamps it.
     */
    public void setMaxValue(int value, boolean isCurrent) {
        if (value > -1) {
            this.upperBound = value;
            if (isCurrent) {
                this.position = upperBound;
                committedPosition = position;
            }
            invalidate();
        }
    }


    /**
     * upsilon -1 means the full range up to maxIndex, and arc becomes mode. position comes from
     * AudioTables.getBandIndex and starts out committed. With an empty option list, maxIndex is
     * -1.
     */
    public void initialize(String title, int groupId, int upsilon, int arc) {
        this.groupId = groupId;
        this.title = title;
        items = AudioTables.getOptions(this.groupId);
        maxIndex = items.size() - 1;
        if (upsilon == -1)
            this.upperBound = maxIndex;
        else
            this.upperBound = upsilon;
        this.mode = arc;

        this.position = AudioTables.getBandIndex(this.groupId);

        committedPosition = this.position;
    }

    /**
     * Returns groupId, the key passed to the listener.
     */
    public int getnrpn() {
        return groupId;
    }
    public void setOnBottomTabListener(ProgressListener onTabListener) {
        listener = onTabListener;
    }
}
