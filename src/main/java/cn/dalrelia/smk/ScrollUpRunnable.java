/*
 * Scrolls the explicit scroll view, or else the field's parent, up by scrollOffset so the field
 * clears the keyboard. A negative offset leaves everything where it is.
 */
package cn.dalrelia.smk;

import android.view.View;

final class ScrollUpRunnable implements Runnable
{
	private EditTextAdapter adapter;
  
	ScrollUpRunnable(EditTextAdapter editTextAdapter)
	{
		this.adapter = editTextAdapter;
	}
  
	public final void run()
	{
		if (adapter.edit.scrollOffset >= 0)
			if (adapter.edit.scrollView!=null)
				adapter.edit.scrollView.scrollBy(0, adapter.edit.scrollOffset);
			else
				((View)adapter.edit.getParent()).scrollBy(0, adapter.edit.scrollOffset);
	}
}
