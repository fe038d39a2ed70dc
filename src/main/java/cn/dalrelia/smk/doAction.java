/*
 * A callback run when a keyboard event, such as showing or hiding, occurs.
 */
package cn.dalrelia.smk;

public interface doAction {
	/**
	 * 当触发某个事件时执行此函数
	 */
	void doActionFunction();
}
