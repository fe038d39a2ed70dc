/*
 * Handles a key press by reading the key view's tag as a command or a character. Command tags hide
 * the keyboard, delete, toggle shift or lock, switch layouts, or move the text view cursor. Any
 * other tag is typed into the edit field, and also into the text view when IS_NEED_TEXTVIEW is
 * set, subject to MAX_LENGTH and isInputAllowed. With encryption on, the character is stored
 * through appendCipher. The fields then get "*", or the plain character followed by a mask thread
 * that replaces it after 500 ms.
 */
package cn.dalrelia.smk;

import android.view.View;

final class KeyClickListener implements android.view.View.OnClickListener{
	KeyBoard keyBoard;
	
	KeyClickListener(KeyBoard k)
	  {
	    this.keyBoard = k;
	  }

	public final void onClick(View arg0)
	  {
	    String str = (String)arg0.getTag();
	    /* 完成按钮 */
	    if (str.equals("done")) {
	      this.keyBoard.hideKeyboard();
	    }
	    else if (str.equals(""));

	    else if (str.equals("backspace")) {
	      // The stored character is removed before the displayed one.
	      keyBoard.deleteStoredChar();
	      this.keyBoard.editCallback.deleteChar();
	      if ((Boolean)this.keyBoard.getOption(KeyBoardOption.IS_NEED_TEXTVIEW)) {//若存在明文，则明文中的字符也删除掉
	        this.keyBoard.textViewCallback.deleteChar();
	      }
	      DalreLiaEdit.synKeyboardInput("backspace");
	    }
	    else if (str.equals("shift"))
	      if (!this.keyBoard.shiftLockEnabled) {
	    	  // Without shift lock, each press flips the case and shiftActive. With it, the press
	    	  // also updates the shift key and toggles shiftLocked, and the case is switched back
	    	  // when a lock is released.
	    	  keyBoard.switchLetterCase();
	        this.keyBoard.shiftActive = (!this.keyBoard.shiftActive);
	      }
	      else {
	    	  keyBoard.shiftActive = (!keyBoard.shiftActive);
	    	  keyBoard.updateShiftKey();
	    	  if (this.keyBoard.shiftLocked){
	    		  keyBoard.switchLetterCase();
	    		  keyBoard.shiftActive = (!keyBoard.shiftActive);
	    		  
	          }
	    	  keyBoard.shiftLocked = (!keyBoard.shiftLocked);
	      }
	    else if ((str.equals("changeletter")) || (str.equals("changenumber")) || (str.equals("changespecial"))){
	    		keyBoard.switchLayout(str);
	    }
	    else if (str.equals("left")) {
	      this.keyBoard.textViewCallback.moveCursorLeft();
	    }
	    else if (str.equals("right")) {
	      this.keyBoard.textViewCallback.moveCursorRight();
	    }
	    else {
	      // The limit is measured on textViewCallback's input. For example, with MAX_LENGTH 6 a
	      // seventh character is dropped, but the reordering and shift release below still run.
	      if (this.keyBoard.textViewCallback.getInput().length() < ((Integer)this.keyBoard.getOption(KeyBoardOption.MAX_LENGTH)).intValue())
	        if (this.keyBoard.isInputAllowed(str)){
	        	if ((Boolean)keyBoard.getOption(KeyBoardOption.IS_ENCRYPT)) {
	        	keyBoard.appendCipher(str);
	          if ((Boolean)this.keyBoard.getOption(KeyBoardOption.IS_NEED_TEXTVIEW)) {//如果存在明文
	            if ((Boolean)this.keyBoard.getOption(KeyBoardOption.IS_PASSWORD_NEED_SHOW)) {
	              // Any pending mask thread is stopped first, and the new thread masks this
	              // character after 500 ms.
	              this.keyBoard.stopMaskThread();
	              this.keyBoard.textViewCallback.insertText(str);
	              keyBoard.maskThread = new TextViewMaskThread(this);
	              keyBoard.maskThread.start();
	              this.keyBoard.editCallback.insertText("*");
	            }
	            else {
	              this.keyBoard.textViewCallback.insertText("*");
	              this.keyBoard.editCallback.insertText("*");
	              DalreLiaEdit.synKeyboardInput("*");
	            }
	          }
	          else if ((Boolean)this.keyBoard.getOption(KeyBoardOption.IS_PASSWORD_NEED_SHOW)) {//如果不存在明文
	            this.keyBoard.stopMaskThread();
	            this.keyBoard.editCallback.insertText(str);
	            keyBoard.maskThread = new KeyboardMaskThread(this);
	            keyBoard.maskThread.start();
	          }
	          else {
	            this.keyBoard.editCallback.insertText("*");
	          }
	        }
	        else{
	          if ((Boolean)this.keyBoard.getOption(KeyBoardOption.IS_NEED_TEXTVIEW)) {
	            this.keyBoard.textViewCallback.insertText(str);
	          }    
	          this.keyBoard.editCallback.insertText(str);
	          DalreLiaEdit.synKeyboardInput(str);
	        }
	     }
	      // IS_REORDER is treated as a bit set; keys are reordered after any character key when
	      // the REORDER_ON_PRESS bit is set.
	      if ((((Integer)this.keyBoard.getOption(KeyBoardOption.IS_REORDER)).intValue() & KeyBoard.REORDER_ON_PRESS) != 0) {
	        this.keyBoard.reorderKeys();
	      }
	      // Shift applies to one character only: after the key it is cleared and the case is
	      // switched back.
	      if (this.keyBoard.shiftActive) {
	    	  keyBoard.shiftActive = false;
	    	  keyBoard.switchLetterCase();
	      }
	    }
	  }
}
