/*
 * Reads errMsg from a fault-detail SoapObject. With no object, no errMsg property or a null value,
 * errMsg stays null, and getMessage then returns null.
 */
package com.valrobex.pay.service;

import org.ksoap2.serialization.SoapObject;

/**
 * 统一业务网关返回的业务异常（SOAP fault的detail），errMsg为网关给出的提示
 */
public class UBGServiceException extends Exception {

	public String errMsg;

	public UBGServiceException(SoapObject exceptionObject, ExtendedSoapEnvelope envelope) {
		if (exceptionObject != null && exceptionObject.hasProperty("errMsg")) {
			Object msg = exceptionObject.getProperty("errMsg");
			if (msg != null) {
				errMsg = msg.toString();
			}
		}
	}

	@Override
	public String getMessage() {
		return errMsg;
	}
}
