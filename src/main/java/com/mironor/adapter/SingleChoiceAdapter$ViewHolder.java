package com.mironor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's child views and is stored as that row's tag.
 */
public class SingleChoiceAdapter$ViewHolder {
  TextView label;

  ImageView checkIcon;
}
