package com.valrobex.utils.encryption;

import java.io.Serializable;

/**
 * SecurityResponse 的报文头；没有调用方读它的字段
 */
public class SecurityHeadResponse implements Serializable {
}
