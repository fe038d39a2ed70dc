/*
 * Builds the body for a transfer from the signed-in user to the payee the caller gives. The caller
 * supplies the payee, validation info, description and amount, while the transfer type, validation
 * type and currency are fixed.
 */
package com.valrobex.scancodepay.request;

import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class TransferAccountRequest extends BaseRequest {

	private static String funCode="funCode";
	private static String txnCode="txnCode";
	private static String payeeId="payeeId";
	private static String payerId="payerId";
	private static String transferType="transferType";
	private static String payValidType="payValidType";
	private static String payValidInfo="payValidInfo";
	private static String txnDes="txnDes";
	private static String txnAmt="txnAmt";
	private static String txnCcyType="txnCcyType";
	private static String termCode="termCode";
	
	public TransferAccountRequest(String _payeeId,String _payValidInfo,String _txnDes,String _txnAmt) {
		try {
			this.put(funCode, "1003");//服务编码
			this.put(txnCode, "AM1001");//交易类型 AM1001：行内转账 AM1002：跨行转账
			this.put(payeeId, _payeeId);
			// The payer is always the stored net id read at construction, never an argument.
			this.put(payerId, UserSaveDataGlobal.getNetid());
			this.put(transferType, "01"); //转账方式 01本人  02他人
			this.put(payValidType, "01");//01 二维码收款 02二维码付款
			this.put(payValidInfo, _payValidInfo);
			this.put(txnDes, _txnDes);
			// The amount goes in exactly as given, with no check on format or sign.
			this.put(txnAmt, _txnAmt);
			this.put(txnCcyType, "CNY");//交易币种 CNY人民币
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
