// Small working replacement for the wheel-picker library (not served on Maven Central), with only what DateDialog calls. See README.
package com.contrarywind.adapter;

/**
 * The items of a WheelView.
 */
public interface WheelAdapter {
    int getItemsCount();

    Object getItem(int index);

    /**
     * The index of the item, or -1.
     */
    int indexOf(Object o);
}
