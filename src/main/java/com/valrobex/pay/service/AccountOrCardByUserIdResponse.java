/*
 * Wraps the raw reply object in result. The public (Object, ExtendedSoapEnvelope) constructor must
 * keep that exact signature, because get looks it up by reflection.
 */
package com.valrobex.pay.service;

/**
 * Reply of getAccountOrCardByUserId (the user's account or card numbers); built by
 * ExtendedSoapEnvelope.get, it keeps the reply object as it came.
 */
public class AccountOrCardByUserIdResponse {

	public Object result;

	public AccountOrCardByUserIdResponse(Object orgInfo, ExtendedSoapEnvelope inDeepConvert) {
		result = orgInfo;
	}
}
