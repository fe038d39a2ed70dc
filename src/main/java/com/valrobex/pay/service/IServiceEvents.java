/*
 * Callback pair that ServiceBinding's async calls invoke before and after a request.
 */
package com.valrobex.pay.service;

public interface IServiceEvents {
  
  // 开始函数前
  public void Starting();

  // 完成函数后
  public void Completed(OperationResult opeResult);
}
