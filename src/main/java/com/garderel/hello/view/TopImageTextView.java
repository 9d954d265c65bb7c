/*
 * A view that draws an image centered above one centered line of text, swapping image and text
 * color when checked. The constructor reads styled attributes into the fields, onMeasure sizes the
 * view to contentSize plus padding unless told an exact size, and onSizeChanged derives
 * imageBounds, textBounds and textBaseline, which onDraw reads on every frame. setZoomFactor
 * reruns that layout step directly so a new zoom applies without a size change.
 */
package com.garderel.hello.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garderel.hello.R;

public class TopImageTextView extends View {
    public Drawable drawable;
    public Drawable checkedDrawable;
    public boolean checked = false;
    public Rect imageBounds;

    public float drawableHeight, drawableWidth;

    public float zoomFactor = 1;

    public TextPaint textPaint;
    public String text = "";

    /**
     * Field initializers run before the constructor body, so these serve as fallbacks when the
     * attributes are absent.
     */
    public float textSize = getResources().getDimension(R.dimen.sp12);

    public int textColor = ContextCompat.getColor(getContext(), R.color.grey);

    public int textColorChecked = ContextCompat.getColor(getContext(), R.color.purple);

    public float textBaseline;

    public float contentSize;

    public RectF textBounds;

    public TopImageTextView(Context context) {
        this(context, null);
    }

    public TopImageTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopImageTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopImageTextView);
        loadAttributes(typedArray);

    }

    public final void loadAttributes(TypedArray typedArray) {
        // Preferred width and height before padding when the parent does not fix the size.
        contentSize = getResources().getDimension(R.dimen.dp100);

        checked = typedArray.getBoolean(R.styleable.TopImageTextView_is_checked, false);
        // src must be set: without it drawable stays null and getIntrinsicWidth below throws.
        drawable = typedArray.getDrawable(R.styleable.TopImageTextView_src);
        checkedDrawable = typedArray.getDrawable(R.styleable.TopImageTextView_srcChecked);
        zoomFactor = typedArray.getFloat(R.styleable.TopImageTextView_zoom_factor, 1);
        text = typedArray.getString(R.styleable.TopImageTextView_text);
        if (text == null) {
            text = "";
        }
        textSize = typedArray.getDimension(R.styleable.TopImageTextView_textSize, textSize);
        textColor = typedArray.getColor(R.styleable.TopImageTextView_textColor, textColor);
        textColorChecked = typedArray.getColor(R.styleable.TopImageTextView_textColorChecked, textColorChecked);
        // The TypedArray is released here, so every attribute must be read above.
        typedArray.recycle();

        // Both images are laid out with the unchecked drawable's size.
        drawableWidth = drawable.getIntrinsicWidth();
        drawableHeight = drawable.getIntrinsicHeight();
        imageBounds = new Rect();
        textBounds = new RectF();

        textPaint = new TextPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // checked picks both the paint color and which image is drawn; the text is drawn either
        // way.
        if (checked) {
            textPaint.setColor(textColorChecked);
            if (checkedDrawable != null) {
                checkedDrawable.setBounds(imageBounds);
                checkedDrawable.draw(canvas);
            }
        } else {
            textPaint.setColor(textColor);
            if (drawable != null) {
                drawable.setBounds(imageBounds);
                drawable.draw(canvas);
            }
        }
        // centerX is passed because the paint aligns text to CENTER.
        canvas.drawText(text, textBounds.centerX(), textBaseline, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // E.g. padding 10 each side and contentSize 100 px give 120; AT_MOST 80 caps it at 80,
        // UNSPECIFIED keeps 120.
        if (widthMode != MeasureSpec.EXACTLY) {
            int paddingWidth = (int) (getPaddingLeft() + contentSize + getPaddingRight());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(paddingWidth, width);
            } else {
                width = paddingWidth;
            }
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            int paddingHeight = (int) (getPaddingTop() + contentSize + getPaddingBottom());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(paddingHeight, height);
            } else {
                height = paddingHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float w_drawable = drawableWidth * zoomFactor;
        float h_drawable = drawableHeight * zoomFactor;

        // Centers the scaled image, e.g. width 200, drawable 48, zoom 1.5: scaled 72, left 64,
        // right 136.
        int left = (int) ((getWidth() - w_drawable) / 2);
        int right = (int) ((getWidth() + w_drawable) / 2);
        // The image top is a fixed dp18 offset and ignores top padding.
        int top = (int) (getResources().getDimension(R.dimen.dp18));
        int bottom = (int) (top + h_drawable);
        imageBounds.set(left, top, right, bottom);

        // The text band runs from the image bottom down to 90% of the view height.
        textBounds.set(0, bottom, getWidth(), getHeight() * 0.9f);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // top is negative, so the offset is the midpoint of the glyph extent, e.g. top -30, bottom
        // 8 gives -11 and a baseline 11 px below the band center.
        float baselineOffset = fontMetrics.top / 2.0f + fontMetrics.bottom / 2.0f;
        textBaseline = textBounds.centerY() - baselineOffset;
    }

    /**
     * Only redraws; the size and bounds are not recomputed for the new text.
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setZoomFactor(float zoomFactor) {
        this.zoomFactor = zoomFactor;
        // Recomputes the image and text bounds at the current size; before the first layout the
        // width and height are 0.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }
}
