/*
 * Refuses every action mode: onCreateActionMode returns false, which cancels the mode, so no copy,
 * cut or paste menu appears. DalreLiaEdit installs it when clipping is turned off.
 */
package cn.dalrelia.smk;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

final class EmptyActionModeCallback implements ActionMode.Callback
{
  public final boolean onActionItemClicked(ActionMode actionmode, MenuItem menuitem)
  {
    return false;
  }

  public final boolean onCreateActionMode(ActionMode actionmode, Menu menu)
  {
    return false;
  }

  public final void onDestroyActionMode(ActionMode actionmode)
  {
  }

  public final boolean onPrepareActionMode(ActionMode actionmode, Menu menu)
  {
    return false;
  }
}
