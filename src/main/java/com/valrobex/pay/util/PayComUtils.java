/*
 * Holds constants shared by the payment code: a license string, the SOAP endpoint URLs and
 * namespaces for the update and query services, two business codes, an account flag, a give-up
 * marker and four plugin result codes.
 */
package com.valrobex.pay.util;

public class PayComUtils {
	public static final String license = "Y2FxZm0rOVlJd3RQNxSCfCXBdBI6QoZzOkKHJvHMTfMBNySrmBPET9vBULOcc8DtU0VoquZ6ScCjS8aInw0AJFHtO9ohQiFlef0IYDKrY6ffF5DWUIjBOnxEoN2tMHGLN3QSOuMDZ9iYDmiRnSErPI9YSYfOKth4LI28Cnk7RksDQXo3qt2ZvHUVf6kvlSSdIPLyoJJ8qF8QZYjYkkO3T2gEBBs1e2CVKFMCSAqxjGMrAlNwHeP1yAQoEdFefa1tvXX4UuqxmUJum0AySQS8RpYsd96vb59zMg3iWxEcuIy8rlPzECE9HeIhfr7dh82ftGAfnDHrrcHaCNudtWqeyVPcpo0kXnR0";


	public static final String URL_UPDATE = "http://gateway.example/UnifiedBusinessGateway/PayUpdateService?wsdl";
	public static final String URL_QUERY = "http://gateway.example/UnifiedBusinessGateway/PayQueryService?wsdl";

	/**
	 * The update and query namespaces hold the same value, so only the endpoint URL tells the two
	 * services apart.
	 */
	public static final String NAMESPACE_UPDATE = "http://pay.service.ubg.gateways.valrobex.com/";
	public static final String NAMESPACE_QUERY = "http://pay.service.ubg.gateways.valrobex.com/";

    public static final int BUSINESS_CODE_ACCOUNT = 19;
    public static final int BUSINESS_CODE_CARD = 18;
    
    public static final String ACCOUNT_NORMAL_FLAG = "0";
	public static final String GIVE_UP_PAY = "GIVE_UP_PAY";
	
    /**
     * The plugin result codes are distinct two-character strings, so a result maps to at most one
     * of them.
     */
    public static final String PLUGIN_SUCCESS = "00";
    public static final String PLUGIN_FAILED = "11";
    public static final String PLUGIN_CANCEL = "99";
    public static final String PLUGIN_DEALING = "22";
	
}
