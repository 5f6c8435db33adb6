// Small working replacement for the wheel-picker library (not served on Maven Central), with only what DateDialog calls. See README.
package com.bigkoo.pickerview.adapter;

import com.contrarywind.adapter.WheelAdapter;

/**
 * The numbers min..max, each followed by the suffix: item i is (min + i) + suffix, e.g. "2024年".
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int mMin;
    private final int mMax;
    private final String mSuffix;

    public NumericWheelAdapter(int min, int max, String suffix) {
        mMin = min;
        mMax = max;
        mSuffix = suffix;
    }

    @Override
    public int getItemsCount() {
        return mMax - mMin + 1;
    }

    @Override
    public Object getItem(int index) {
        return (mMin + index) + mSuffix;
    }

    @Override
    public int indexOf(Object o) {
        try {
            int index = Integer.parseInt(o.toString().replace(mSuffix, "")) - mMin;
            return index >= 0 && index < getItemsCount() ? index : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
