/*
 * Holds the order number and issue time returned when an order is created, read from a SOAP
 * response and exposed back through the ksoap2 KvmSerializable index contract. Both values are
 * strings, copied unchanged from a SoapPrimitive's text or from a String, and they stay null when
 * the response lacks them.
 */
package com.valrobex.pay.bean;

import com.valrobex.pay.service.ExtendedSoapEnvelope;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SmkNewOrder extends AttributeContainer implements
		KvmSerializable
{
	public String orderNo;
	public String issuedTime;

	public SmkNewOrder()
	{
	}

	/**
	 * A null argument returns at once with both fields null. An argument that is not a SoapObject
	 * fails with ClassCastException at the cast.
	 */
	public SmkNewOrder(Object orgInfo,ExtendedSoapEnvelope inDeepConvert)
	{
		Object propertyItem = null;

		if(orgInfo == null){return;}

		SoapObject infoSoap = (SoapObject)orgInfo;


		if(infoSoap.hasProperty("orderNo"))
		{
			propertyItem = infoSoap.getProperty("orderNo");
			if(propertyItem != null && propertyItem.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) propertyItem;
				if(j.toString() != null)
				{
					orderNo = j.toString();
				}
			}
			else if(propertyItem != null && propertyItem instanceof String) {
				orderNo = (String)propertyItem;
			}
		}


		if(infoSoap.hasProperty("issuedTime"))
		{
			propertyItem = infoSoap.getProperty("issuedTime");
			if(propertyItem != null && propertyItem.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) propertyItem;
				if(j.toString() != null)
				{
					issuedTime = j.toString();
				}
			}
			else if(propertyItem != null && propertyItem instanceof String) {
				issuedTime = (String)propertyItem;
			}
		}

	}

                public String getInnerText()
                {
                        return null;
                }
                public void setInnerText(String s)
                {
                }

	/**
	 * Index 0 is orderNo and index 1 is issuedTime, matching getPropertyInfo. A null field yields
	 * SoapPrimitive.NullSkip, and any other index yields null.
	 */
	public Object getProperty( int propertyIndex )
	 {

		 if( propertyIndex == 0 )
		 {
			return orderNo != null ? orderNo : SoapPrimitive.NullSkip;
		 }

		 if( propertyIndex == 1 )
		 {
			return issuedTime != null ? issuedTime : SoapPrimitive.NullSkip;
		 }

		return null;
	 }

	/**
	 * This must match the two indices handled by getProperty and getPropertyInfo.
	 */
	public int getPropertyCount() {
		return 2;
	}


	public void setProperty(int arg0, Object arg1)
	{
	}

	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info)
	{
		if(propertyIndex == 0)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "orderNo";
			info.namespace= "";
		}
		if(propertyIndex == 1)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "issuedTime";
			info.namespace= "";
		}
	}
}
