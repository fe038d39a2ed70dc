/*
 * Request beans extend JSONObject, so each bean is itself the JSON body it builds.
 */
package com.valrobex.net.bean.request;

import org.json.JSONObject;

public class BaseRequest extends JSONObject {
}
