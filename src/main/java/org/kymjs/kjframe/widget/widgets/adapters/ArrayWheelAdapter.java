/*
 * Holds an item array for WheelView, with the colour and size it draws the text in. The size is
 * fixed at construction by converting DEFAULT_TEXT_SIZE_SP to pixels for the context's display.
 * The colour can change later.
 */
package org.kymjs.kjframe.widget.widgets.adapters;

import android.content.Context;
import android.util.TypedValue;

/**
 * Wheel adapter over an array. Each item is shown as its toString() text.
 */
public class ArrayWheelAdapter<T> {
    public static final int DEFAULT_TEXT_COLOR = 0xFF101010;
    public static final int DEFAULT_TEXT_SIZE_SP = 18;

    private final T[] items;
    private int textColor = DEFAULT_TEXT_COLOR;
    private final float textSize;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
        // COMPLEX_UNIT_SP includes the user's font scale, so 18 sp at a scaled density of 3 gives
        // 54 px.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        T item = items[index];
        // CharSequence items keep their styling; any other item goes through String.valueOf, so a
        // null item shows as the text null.
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /** Text size in pixels. */
    public float getTextSize() {
        return textSize;
    }
}
