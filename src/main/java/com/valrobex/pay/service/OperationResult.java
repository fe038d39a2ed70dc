/*
 * Holds one async call's outcome: method name, result value, or the thrown exception.
 */
package com.valrobex.pay.service;

/**
 * 服务操作结果
 *
 * @param <T>
 *            结果类型
 */
public class OperationResult<T> {

	public String MethodName;

	public Object Tag;

	public T Result;

	public Exception Exception;

}
