// Replacement for SuperListview (not served by any registry here): asked for more rows at the list's end.
package com.raltaren.superlistview;

public interface OnMoreListener {
    void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPosition);
}
