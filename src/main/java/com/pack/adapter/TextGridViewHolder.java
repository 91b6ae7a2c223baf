/*
 * Caches the label, row and image views of one TextGridAdapter cell.
 */
package com.pack.adapter;

import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

final class TextGridViewHolder {
TextView label;
TableRow cellRow;
ImageView icon;
}
