/*
 * An edit text that shows a clear icon at its end edge while it has focus and holds text, and
 * empties itself when that icon is tapped. Construction runs initView, which captures any length
 * limit, picks the end drawable or falls back to ic_close, hides it, registers the view as its own
 * focus and text listener, then installs the filters. setText, onTextChanged and onFocusChange
 * share textSetProgrammatically: a non-empty programmatic set stops input from toggling the icon
 * until focus is next gained.
 */
package com.garderel.hello.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.garderel.hello.R;

import java.util.Objects;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    public Drawable clearIcon;

    public boolean textSetProgrammatically = false;

    // 为 true 时，代码设置非空文本后暂停根据输入切换删除图标
    public boolean shutDownText = true;

    public boolean filtersOpen = true;


    // 输入数量限制
    public int maxLength = -1;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // 处理最大输入字数
        InputFilter[] filters = getFilters();
        // Keeps the first LengthFilter's limit, e.g. android:maxLength="20" makes maxLength 20, so
        // applyFilters can re-add it.
        for (InputFilter filter : filters) {
            if (filter instanceof InputFilter.LengthFilter) {
                maxLength = ((InputFilter.LengthFilter) filter).getMax();
                break;
            }
        }
        // 获取右侧 x 按钮图片
        Drawable[] compoundDrawablesRelative = getCompoundDrawablesRelative();
        // Index 2 of the relative drawables is the end slot; an end drawable from the layout
        // becomes the clear icon.
        clearIcon = compoundDrawablesRelative[2];

        if (clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_close);
        }
        // 设置图标的大小
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        // 初始化时删除图标不显示
        setClearIconVisible(false);

        // 设置焦点变化的监听器
        setOnFocusChangeListener(this);
        // 设置文本变化的监听器
        addTextChangedListener(this);

        // setFilters replaces the whole array, so only the space filter and the captured length
        // limit survive.
        applyFilters();
    }

    public final void applyFilters() {
        if (filtersOpen) {
            SpaceInputFilter spaceFilter = new SpaceInputFilter();
            // -1 means no LengthFilter was found, so no limit is re-added.
            if (maxLength != -1) {
                InputFilter[] filtersWithMaxLength = new InputFilter[]{spaceFilter, new InputFilter.LengthFilter(maxLength)};
                setFilters(filtersWithMaxLength);
            } else {
                setFilters(new InputFilter[]{spaceFilter});
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus ends the programmatic-set suppression so typing toggles the icon
            // again.
            if (textSetProgrammatically) {
                textSetProgrammatically = false;
            }
            // Throws NullPointerException if the editable is null.
            Objects.requireNonNull(getText());
            setClearIconVisible(!getText().toString().isEmpty());
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While the flag is set, edits leave the icon as it is.
        if (!textSetProgrammatically) {
            setClearIconVisible(!s.toString().isEmpty()); // 根据输入内容决定是否显示删除图标
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right slot is non-null only while the icon is shown, so taps only clear when it is
        // visible.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // E.g. width 300, right padding 16, icon 48: a release with x between 236 and 300
                // clears the text.
                float clickableAreaX = getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth();
                if (event.getX() > clickableAreaX && event.getX() < getWidth()) {
                    setText("");
                    // Hidden explicitly because onTextChanged may still be suppressed by an
                    // earlier programmatic set.
                    setClearIconVisible(false);

                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setClearIconVisible(boolean visible) {
        if (clearIcon != null) {
            Drawable rightIcon = visible ? clearIcon : null;
            // Rebuilds all four slots, keeping start, top and bottom and changing only the end
            // slot.
            setCompoundDrawablesRelative(getCompoundDrawablesRelative()[0],
                    getCompoundDrawablesRelative()[1],
                    rightIcon,
                    getCompoundDrawablesRelative()[3]);
        }
    }

    /**
     * Takes effect only on a later applyFilters call, since construction already applied the
     * filters with the default true.
     */
    public void setOpenFilters(boolean openFilters) {
        this.filtersOpen = openFilters;
    }

    public void setShutDownText(boolean shutDownText) {
        this.shutDownText = shutDownText;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null or empty text, or shutDownText false, passes through without setting the flag.
        if (text == null || text.length() == 0 || !shutDownText) {
            super.setText(text, type);
            return;
        }
        // 代码设置的非空文本不切换删除图标，直到下次获得焦点
        textSetProgrammatically = true;
        super.setText(text, type);
    }
}
