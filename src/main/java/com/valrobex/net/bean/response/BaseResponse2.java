/*
 * Declares a serializable type with no fields or methods of its own.
 */
package com.valrobex.net.bean.response;

import java.io.Serializable;

public class BaseResponse2 implements Serializable{

	
}
