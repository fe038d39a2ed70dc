/*
 * Runs on the keyboard's handler and masks the companion text view once TextViewMaskThread's 500
 * ms delay has passed.
 */
package cn.dalrelia.smk;

final class TextViewMaskRunnable
  implements Runnable
{
  private TextViewMaskThread thread;

  TextViewMaskRunnable(TextViewMaskThread textViewMaskThread)
  {
    this.thread = textViewMaskThread;
  }

  public final void run()
  {
    this.thread.listener.keyBoard.textViewCallback.maskText();
  }
}
