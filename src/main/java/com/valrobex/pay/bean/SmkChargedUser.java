/*
 * Carries one charged-user record between the app and a SOAP service using the ksoap2
 * KvmSerializable contract, and also implements Java Serializable. The SoapObject constructor
 * copies seven named properties into fields. getPropertyCount, getPropertyInfo and getProperty
 * expose the same seven properties in one fixed index order for outgoing data. The selection flag
 * sits outside that order, so SOAP never reads or writes it.
 */
package com.valrobex.pay.bean;

import com.valrobex.pay.service.ExtendedSoapEnvelope;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SmkChargedUser extends AttributeContainer implements KvmSerializable, Serializable
{

	public String chargedCardNo;
	public String chargedLoginName;
	public String chargedUserId;
	public String chargedUserName;
	/**
	 * Starts at 0L, so a response without an id element still leaves a non-null number to
	 * serialize.
	 */
	public Long id = 0L;
	public String orderId;
	public String status;
	public boolean isSelected;//用来标记当前用户是否为被选中代缴人

	public SmkChargedUser()
	{
	}

	/**
	 * A null argument returns immediately and keeps the defaults. Any argument that is not a
	 * SoapObject fails with ClassCastException at the cast below.
	 */
	public SmkChargedUser(Object orgInfo,ExtendedSoapEnvelope inDeepConvert)
	{
		Object propertyItem = null;

		if(orgInfo == null){return;}

		SoapObject infoSoap = (SoapObject)orgInfo;


		if(infoSoap.hasProperty("chargedCardNo"))
		{
			propertyItem = infoSoap.getProperty("chargedCardNo");
			// An exact class check: a SoapPrimitive subclass skips both branches and leaves the
			// field null.
			if(propertyItem != null && propertyItem.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) propertyItem;
				if(j.toString() != null)
				{
					chargedCardNo = j.toString();
				}
			}
			else if(propertyItem != null && propertyItem instanceof String) {
				chargedCardNo = (String)propertyItem;
			}
		}

		if(infoSoap.hasProperty("chargedLoginName"))
		{
			propertyItem = infoSoap.getProperty("chargedLoginName");
			if(propertyItem != null && propertyItem.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) propertyItem;
				if(j.toString() != null)
				{
					chargedLoginName = j.toString();
				}
			}
			else if(propertyItem != null && propertyItem instanceof String) {
				chargedLoginName = (String)propertyItem;
			}
		}

		if(infoSoap.hasProperty("chargedUserId"))
		{
			propertyItem = infoSoap.getProperty("chargedUserId");
			if(propertyItem != null && propertyItem.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) propertyItem;
				if(j.toString() != null)
				{
					chargedUserId = j.toString();
				}
			}
			else if(propertyItem != null && propertyItem instanceof String) {
				chargedUserId = (String)propertyItem;
			}
		}

		if(infoSoap.hasProperty("chargedUserName"))
		{
			propertyItem = infoSoap.getProperty("chargedUserName");
			if(propertyItem != null && propertyItem.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) propertyItem;
				if(j.toString() != null)
				{
					chargedUserName = j.toString();
				}
			}
			else if(propertyItem != null && propertyItem instanceof String) {
				chargedUserName = (String)propertyItem;
			}
		}

		if(infoSoap.hasProperty("id"))
		{
			propertyItem = infoSoap.getProperty("id");
			if(propertyItem != null && propertyItem.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) propertyItem;
				if(j.toString() != null)
				{
					// Parses decimal text into a Long, so "42" gives 42L. Empty or non-numeric
					// text throws NumberFormatException out of the constructor.
					id = new Long(j.toString());
				}
			}
			else if(propertyItem != null && propertyItem instanceof Long) {
				// Only an actual Long is accepted; an Integer or String value falls through and id
				// stays 0L.
				id = (Long)propertyItem;
			}
		}

		if(infoSoap.hasProperty("orderId"))
		{
			propertyItem = infoSoap.getProperty("orderId");
			if(propertyItem != null && propertyItem.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) propertyItem;
				if(j.toString() != null)
				{
					orderId = j.toString();
				}
			}
			else if(propertyItem != null && propertyItem instanceof String) {
				orderId = (String)propertyItem;
			}
		}

		if(infoSoap.hasProperty("status"))
		{
			propertyItem = infoSoap.getProperty("status");
			if(propertyItem != null && propertyItem.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) propertyItem;
				if(j.toString() != null)
				{
					status = j.toString();
				}
			}
			else if(propertyItem != null && propertyItem instanceof String) {
				status = (String)propertyItem;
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
	 * Indices 0 to 6 line up with getPropertyInfo; for example, index 4 returns id, which
	 * getPropertyInfo declares as LONG_CLASS. Unset strings give SoapPrimitive.NullSkip, and any
	 * other index gives null.
	 */
	public Object getProperty( int propertyIndex )
	{

		if( propertyIndex == 0 )
		{
			return chargedCardNo != null ? chargedCardNo : SoapPrimitive.NullSkip;
		}

		if( propertyIndex == 1 )
		{
			return chargedLoginName != null ? chargedLoginName : SoapPrimitive.NullSkip;
		}

		if( propertyIndex == 2 )
		{
			return chargedUserId != null ? chargedUserId : SoapPrimitive.NullSkip;
		}
		if( propertyIndex == 3 )
		{
			return chargedUserName != null ? chargedUserName : SoapPrimitive.NullSkip;
		}

		if( propertyIndex == 4 )
		{
			// Returned without NullSkip substitution, because id defaults to 0L instead of null.
			return id;
		}

		if( propertyIndex == 5 )
		{
			return orderId != null ? orderId : SoapPrimitive.NullSkip;
		}

		if( propertyIndex == 6 )
		{
			return status != null ? status : SoapPrimitive.NullSkip;
		}

		return null;
	}

	/**
	 * Seven slots, covering every field except isSelected.
	 */
	public int getPropertyCount() {
		return 7;
	}


	public void setProperty(int arg0, Object arg1)
	{
	}

	/**
	 * Sets name, type and an empty namespace for each index. An index outside 0 to 6 leaves info
	 * unchanged.
	 */
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info)
	{
		if(propertyIndex == 0)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "chargedCardNo";
			info.namespace= "";
		}
		if(propertyIndex == 1)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "chargedLoginName";
			info.namespace= "";
		}
		if(propertyIndex == 2)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "chargedUserId";
			info.namespace= "";
		}
		if(propertyIndex == 3)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "chargedUserName";
			info.namespace= "";
		}
		if(propertyIndex == 4)
		{
			info.type = PropertyInfo.LONG_CLASS;
			info.name = "id";
			info.namespace= "";
		}
		if(propertyIndex == 5)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "orderId";
			info.namespace= "";
		}
		if(propertyIndex == 6)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "status";
			info.namespace= "";
		}
	}

	/**
	 * Accessors for the selection flag, which exists only on the client side and is never part of
	 * the SOAP property list.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
