/*
 * While longPressing stays true, posts a RepeatDeleteRunnable to the keyboard's handler every 100
 * ms, so each deletion runs on the handler thread. Holding for two seconds gives about twenty
 * deletions.
 */
package cn.dalrelia.smk;

final class LongPressThread extends Thread
{
  LongPressListener listener;

  LongPressThread(LongPressListener longPressListener)
  {
    this.listener = longPressListener;
  }

  public final void run()
  {
    try
    {
      while (listener.keyBoard.longPressing) {
        listener.keyBoard.handler.post(new RepeatDeleteRunnable(this));
        sleep(100L);
      }
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
  }
}
