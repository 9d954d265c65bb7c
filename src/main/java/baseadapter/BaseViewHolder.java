/*
 * Wraps a row view and looks child views up by id on each call. Its setters return the holder, so
 * several can be chained in one statement.
 */
package baseadapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder with chainable setters; ids name views inside the row.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * The view is looked up again on every call, and its type is inferred from the caller. A
     * missing id gives null, so the setters below then throw.
     */
    public <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        this.<TextView>getView(id).setText(text);
        return this;
    }

    public BaseViewHolder setTextColorRes(int id, int colorRes) {
        this.<TextView>getView(id).setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
        return this;
    }

    /**
     * Takes several ids at once; setGone hides views without keeping their space, unlike
     * INVISIBLE.
     */
    public BaseViewHolder setVisible(int... ids) {
        for (int id : ids) getView(id).setVisibility(View.VISIBLE);
        return this;
    }

    public BaseViewHolder setGone(int... ids) {
        for (int id : ids) getView(id).setVisibility(View.GONE);
        return this;
    }

    public BaseViewHolder setEnabled(int id, boolean enabled) {
        getView(id).setEnabled(enabled);
        return this;
    }

    public BaseViewHolder setBackgroundResource(int id, int drawableRes) {
        getView(id).setBackgroundResource(drawableRes);
        return this;
    }

    /**
     * colorRes is a color resource resolved through the row's context, not a color value.
     */
    public BaseViewHolder setBackgroundColor(int id, int colorRes) {
        getView(id).setBackgroundColor(ContextCompat.getColor(itemView.getContext(), colorRes));
        return this;
    }

    public BaseViewHolder setImageResource(int id, int drawableRes) {
        this.<ImageView>getView(id).setImageResource(drawableRes);
        return this;
    }

    public BaseViewHolder setImageBitmap(int id, Bitmap bitmap) {
        this.<ImageView>getView(id).setImageBitmap(bitmap);
        return this;
    }
}
