/*
 * Performs one backspace step for a held delete key: it drops a stored character when encryption
 * is on, trims the plaintext viewer when enabled, then always trims the edit field and syncs the
 * change.
 */
package cn.dalrelia.smk;

final class RepeatDeleteRunnable implements Runnable
{
  private LongPressThread thread;

  RepeatDeleteRunnable(LongPressThread longPressThread)
  {
    this.thread = longPressThread;
  }

  public final void run()
  {
    if (((Boolean)this.thread.listener.keyBoard.getOption(KeyBoardOption.IS_ENCRYPT))) {//如果是加密情况下的删除操作
      thread.listener.keyBoard.deleteStoredChar();
    }
    if ((Boolean)this.thread.listener.keyBoard.getOption(KeyBoardOption.IS_NEED_TEXTVIEW)) {//若存在明文，则TextViewer也要删除内容
      this.thread.listener.keyBoard.textViewCallback.deleteChar();
    }
      // These last two steps run whatever the options, so every repeat removes exactly one visible
      // character.
      this.thread.listener.keyBoard.editCallback.deleteChar();
      DalreLiaEdit.synKeyboardInput("backspace");
    
  }
}
