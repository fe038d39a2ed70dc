/*
 * The operations KeyBoard performs on a text target: reading and editing text, moving the cursor
 * and selection, masking, and requesting show or hide. EditTextAdapter implements it for
 * DalreLiaEdit.
 */
package cn.dalrelia.smk;

public interface EditorCallback {
	
	/**
	 * 取得EditText的输入内容文本
	 */
	String getInput();

	/**
	 * 设置选中区域
	 */
	void setSelection(int start, int stop);

	/**
	 * 在光标处插入文本
	 */
	void insertText(String text);

	/**
	 * 键盘删除事件
	 */
	void deleteChar();
	
	/**
	 * 光标向左移动
	 */
	void moveCursorLeft();

	/**
	 * 光标向右移动
	 */
	void moveCursorRight();

	/**
	 * 选中区域的开始位置
	 */
	int getSelectionStart();
	
	/**
	 * 选中区域的结束位置
	 */
	int getSelectionEnd();
	
	/**
	 * 清除EditText内容
	 */
	void clearText();

	/**
	 * 把EditText内容全部变成*号
	 */
	void maskText();
	
	/**
	 * 调用键盘产生器的键盘显示
	 */
	void showKeyBoard();
	
	/**
	 * 调用键盘产生器的键盘隐藏
	 */
	void hideKeyBoard();

}
