/*
 * Sleeps 500 ms off the main thread, then posts TextViewMaskRunnable to the keyboard's handler to
 * mask the text view. If it is interrupted while sleeping, nothing is masked.
 */
package cn.dalrelia.smk;

final class TextViewMaskThread extends Thread
{
  KeyClickListener listener;

  TextViewMaskThread(KeyClickListener k)
  {
    this.listener = k;
  }

  public final void run()
  {
    try
    {
      sleep(500L);
      listener.keyBoard.handler.post(new TextViewMaskRunnable(this));
    } catch (InterruptedException localInterruptedException) {
      localInterruptedException.printStackTrace();
    }
  }
}
