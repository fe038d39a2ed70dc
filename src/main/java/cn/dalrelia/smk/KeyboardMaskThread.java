/*
 * Waits 500 ms off the main thread, then posts KeyboardMaskRunnable to the keyboard's handler to
 * mask the edit field. If the thread is interrupted while sleeping, nothing is masked.
 */
package cn.dalrelia.smk;

final class KeyboardMaskThread extends Thread
{
  KeyClickListener listener;

  KeyboardMaskThread(KeyClickListener k)
  {
    this.listener = k;
  }

  public final void run()
  {
    try
    {
      sleep(500L);
      listener.keyBoard.handler.post(new KeyboardMaskRunnable(this));
    } catch (InterruptedException localInterruptedException) {
      localInterruptedException.printStackTrace();
    }
  }
}
