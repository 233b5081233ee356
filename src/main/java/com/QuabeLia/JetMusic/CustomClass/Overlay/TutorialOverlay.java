/*
 * Draws a full-screen dimmed layer with a cut-out around a target view and hosts one inflated
 * description view; the setters only store values, which take effect at the next show or draw.
 * show attaches the overlay to the activity window's decor view, so it lies above the content, and
 * hide detaches it. onDraw works out the hole from the target's window position every time, so the
 * hole follows the target whenever the overlay redraws. setDescriptionLayout must come before
 * setButtonClickListener and show, and a target must be set before the first draw.
 */
package com.QuabeLia.JetMusic.CustomClass.Overlay;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Dims the whole screen but for a hole around the target view, outlined in the accent colour, and
 * shows a description layout at the given gravity. Touches outside the description go to the
 * outside-touch listener.
 */
public class TutorialOverlay extends FrameLayout {
    /**
     * Used both to inflate the description and to reach the window's decor view in show.
     */
    private final Activity activity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private View description;
    private int backgroundColor;
    private int accentColor;
    private float radius;
    private float margin;
    private int offset;
    private boolean roundTarget;
    private OnTouchListener outsideTouchListener;

    private TutorialOverlay(Activity activity) {
        super(activity);
        this.activity = activity;
        // FrameLayout skips onDraw by default; without this line neither the dim layer nor the
        // outline would be drawn.
        setWillNotDraw(false);
    }

    /**
     * The constructor is private, so instances are made only here.
     */
    public static TutorialOverlay create(Activity activity) {
        return new TutorialOverlay(activity);
    }

    public void setTarget(View target) {
        this.target = target;
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setAccentColor(int color) {
        accentColor = color;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRoundTarget(boolean roundTarget) {
        this.roundTarget = roundTarget;
    }

    public void setDescriptionLayout(int layoutId, int gravity) {
        // Only one description is held at a time; any earlier one is removed first.
        removeAllViews();
        description = LayoutInflater.from(activity).inflate(layoutId, this, false);
        // These wrap-content params with the given gravity replace the ones inflate derived from
        // the layout's own layout attributes.
        addView(description, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    public void setButtonClickListener(int id, OnClickListener listener) {
        // The id must belong to a view inside the current description layout.
        description.findViewById(id).setOnClickListener(listener);
    }

    public void setOutSideTouchHideListener(OnTouchListener listener) {
        outsideTouchListener = listener;
    }

    public void show() {
        ((LayoutParams) description.getLayoutParams()).setMargins(offset, offset, offset, offset);
        // Showing again while attached does not add the view a second time; it only redraws.
        if (getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        invalidate();
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is forwarded, so the listener gets one call per gesture.
        if (outsideTouchListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            outsideTouchListener.onTouch(this, event);
        }
        // Consumes every touch that reaches the overlay, so views beneath it get none while it is
        // shown.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path dim = new Path();
        int[] overlayAt = new int[2];
        int[] targetAt = new int[2];
        getLocationInWindow(overlayAt);
        target.getLocationInWindow(targetAt);
        // The target's position is made relative to the overlay and then grown by margin on each
        // side; e.g. target at (100, 200) sized 40 by 40, overlay at (0, 50), margin 8 give a hole
        // from (92, 142) to (148, 198).
        RectF hole = new RectF(targetAt[0] - overlayAt[0] - margin, targetAt[1] - overlayAt[1] - margin,
                targetAt[0] - overlayAt[0] + target.getWidth() + margin, targetAt[1] - overlayAt[1] + target.getHeight() + margin);
        if (roundTarget) {
            // The radius is half the longer side; a 56 by 40 hole gets radius 28 around its
            // centre.
            dim.addCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, Path.Direction.CW);
        } else {
            dim.addRoundRect(hole, radius, radius, Path.Direction.CW);
        }
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the path, so half of it falls inside the hole and half outside.
        paint.setStrokeWidth(margin / 2);
        paint.setColor(accentColor);
        canvas.drawPath(dim, paint);
        // The same path, filled with inverse winding, covers everything outside the shape and
        // leaves the hole clear; this fill paints over the outer half of the outline drawn just
        // before it.
        dim.setFillType(Path.FillType.INVERSE_WINDING);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawPath(dim, paint);
    }
}
