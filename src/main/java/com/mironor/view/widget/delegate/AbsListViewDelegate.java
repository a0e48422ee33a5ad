/*
 * A ViewDelegate holding a preallocated two-element location array and a Rect.
 */
package com.mironor.view.widget.delegate;

import android.graphics.Rect;

public class AbsListViewDelegate implements ViewDelegate {
  private final int[] location = new int[2];
  private final Rect bounds = new Rect();
}
