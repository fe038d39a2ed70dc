/*
 * Runs on the keyboard's handler and masks the edit field's text once KeyboardMaskThread's delay
 * has passed.
 */
package cn.dalrelia.smk;

final class KeyboardMaskRunnable implements Runnable
{
  private KeyboardMaskThread thread;

  KeyboardMaskRunnable(KeyboardMaskThread keyboardMaskThread)
  {
    this.thread = keyboardMaskThread;
  }

  public final void run()
  {
    this.thread.listener.keyBoard.editCallback.maskText();
  }
}
