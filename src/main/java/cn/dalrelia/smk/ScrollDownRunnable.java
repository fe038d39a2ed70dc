/*
 * Undoes the earlier scroll-up by scrolling the explicit scroll view, or else the field's parent,
 * by minus scrollOffset. For example, an offset of 180 scrolls by -180.
 */
package cn.dalrelia.smk;

import android.view.View;

/**
 * Desc:键盘隐藏时把滚动布局滚回原来的位置
 */
final class ScrollDownRunnable implements Runnable
{
  private EditTextAdapter adapter;

  ScrollDownRunnable(EditTextAdapter editTextAdapter)
  {
    this.adapter = editTextAdapter;
  }

  public final void run()
  {
	  if (adapter.edit.scrollView!=null) {
		  adapter.edit.scrollView.scrollBy(0, -adapter.edit.scrollOffset);
	  }
	  else
		  ((View)adapter.edit.getParent()).scrollBy(0, -adapter.edit.scrollOffset);
  }
}
