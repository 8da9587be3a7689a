/*
 * Keeps the title TextView of one FAQ row so recycled rows skip findViewById.
 */
package com.zaltetro.lib.ui.adapter;

import android.widget.TextView;

class SectionViewHolder
{
  public TextView sectionView;
}
