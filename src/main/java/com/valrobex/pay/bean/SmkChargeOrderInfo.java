/*
 * Holds one charge order record exchanged with a SOAP service through the ksoap2 KvmSerializable
 * contract. The two-argument constructor reads each named property from a SoapObject. It accepts
 * either a SoapPrimitive, whose text is copied or parsed, or a value that is already typed, and it
 * keeps the field defaults for anything absent. For outgoing data, ksoap2 calls getPropertyCount
 * for the number of slots, then getPropertyInfo for each index's element name and type and
 * getProperty for its value. Those three methods therefore share one fixed index order of thirteen
 * properties.
 */
package com.valrobex.pay.bean;

import com.valrobex.pay.service.ExtendedSoapEnvelope;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SmkChargeOrderInfo extends AttributeContainer implements KvmSerializable
{
	public String businessTagName = null;
	/**
	 * Integer fields start at 0 rather than null, so a response without the element still reads as
	 * 0 and getProperty returns a number for it.
	 */
	public Integer orderState = 0;
	public String issuedTime = null;
	public String payTime = null;
	public String closeTime = null;
	public Integer goodsAmt = 0;
	public Integer settleAmt = 0;
	public String settleFormula = null;
	public String debitSeq = null;
	public String chargedUserId = null;
	public String chargedUserName = null;
	public String chargedLoginName = null;
	public String chargedCardNo = null;

	public SmkChargeOrderInfo()
	{
	}

	/**
	 * Fills the fields from a parsed SOAP object. A null argument returns at once and keeps every
	 * default, and an argument that is not a SoapObject fails with ClassCastException at the cast.
	 */
	public SmkChargeOrderInfo(Object orgInfo,ExtendedSoapEnvelope inDeepConvert)
	{
		Object propertyItem = null;

		if(orgInfo == null){return;}


		SoapObject infoSoap = (SoapObject)orgInfo;


		if(infoSoap.hasProperty("businessTagName"))
		{
			propertyItem = infoSoap.getProperty("businessTagName");
			// This is an exact class match, so a subclass of SoapPrimitive does not take this
			// branch; it is not a String either, so the field keeps its current value.
			if(propertyItem != null && propertyItem.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) propertyItem;
				if(j.toString() != null)
				{
					businessTagName = j.toString();
				}
			}
			else if(propertyItem != null && propertyItem instanceof String) {
				// Taken when the property already holds a Java String rather than a SoapPrimitive;
				// the value is used unchanged.
				businessTagName = (String)propertyItem;
			}
		}


		if(infoSoap.hasProperty("orderState"))
		{
			propertyItem = infoSoap.getProperty("orderState");
			if(propertyItem != null && propertyItem.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) propertyItem;
				if(j.toString() != null)
				{
					// The text is parsed as a decimal int, so "3" gives orderState 3. Empty or
					// non-numeric text throws NumberFormatException out of the constructor, so no
					// object is produced.
					orderState = Integer.parseInt(j.toString());
				}
			}
			else if(propertyItem != null && propertyItem instanceof Integer) {
				// Only an actual Integer is accepted here; a Long or String value falls through
				// and orderState stays 0.
				orderState = (Integer)propertyItem;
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


		if(infoSoap.hasProperty("payTime"))
		{
			propertyItem = infoSoap.getProperty("payTime");
			if(propertyItem != null && propertyItem.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) propertyItem;
				if(j.toString() != null)
				{
					payTime = j.toString();
				}
			}
			else if(propertyItem != null && propertyItem instanceof String) {
				payTime = (String)propertyItem;
			}
		}


		if(infoSoap.hasProperty("closeTime"))
		{
			propertyItem = infoSoap.getProperty("closeTime");
			if(propertyItem != null && propertyItem.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) propertyItem;
				if(j.toString() != null)
				{
					closeTime = j.toString();
				}
			}
			else if(propertyItem != null && propertyItem instanceof String) {
				closeTime = (String)propertyItem;
			}
		}


		if(infoSoap.hasProperty("goodsAmt"))
		{
			propertyItem = infoSoap.getProperty("goodsAmt");
			if(propertyItem != null && propertyItem.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) propertyItem;
				if(j.toString() != null)
				{
					// Parsed the same way as orderState. Text beyond int range, such as
					// "3000000000", also throws NumberFormatException instead of wrapping around.
					goodsAmt = Integer.parseInt(j.toString());
				}
			}
			else if(propertyItem != null && propertyItem instanceof Integer) {
				goodsAmt = (Integer)propertyItem;
			}
		}


		if(infoSoap.hasProperty("settleAmt"))
		{
			propertyItem = infoSoap.getProperty("settleAmt");
			if(propertyItem != null && propertyItem.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) propertyItem;
				if(j.toString() != null)
				{
					// Same parsing and failure rules as goodsAmt; settleFormula arrives as
					// separate text and is not applied to the amount here.
					settleAmt = Integer.parseInt(j.toString());
				}
			}
			else if(propertyItem != null && propertyItem instanceof Integer) {
				settleAmt = (Integer)propertyItem;
			}
		}


		if(infoSoap.hasProperty("settleFormula"))
		{
			propertyItem = infoSoap.getProperty("settleFormula");
			if(propertyItem != null && propertyItem.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) propertyItem;
				if(j.toString() != null)
				{
					settleFormula = j.toString();
				}
			}
			else if(propertyItem != null && propertyItem instanceof String) {
				settleFormula = (String)propertyItem;
			}
		}


		if(infoSoap.hasProperty("debitSeq"))
		{
			propertyItem = infoSoap.getProperty("debitSeq");
			if(propertyItem != null && propertyItem.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) propertyItem;
				if(j.toString() != null)
				{
					debitSeq = j.toString();
				}
			}
			else if(propertyItem != null && propertyItem instanceof String) {
				debitSeq = (String)propertyItem;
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


		if(infoSoap.hasProperty("chargedCardNo"))
		{
			propertyItem = infoSoap.getProperty("chargedCardNo");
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

	}
                /**
                 * The record carries no text content of its own, only child properties, so this
                 * returns null and setInnerText discards its argument.
                 */
                public String getInnerText()
                {
                        return null;
                }
                public void setInnerText(String s)
                {
                }

	/**
	 * The index order must match getPropertyInfo and stay below getPropertyCount. For example,
	 * index 5 returns goodsAmt, which getPropertyInfo describes as INTEGER_CLASS named goodsAmt.
	 * Unset strings come back as SoapPrimitive.NullSkip instead of null, and an index outside 0 to
	 * 12 returns null.
	 */
	public Object getProperty( int propertyIndex )
	 {

		 if( propertyIndex == 0 )
		 {
			return businessTagName != null ? businessTagName : SoapPrimitive.NullSkip;
		 }

		 if( propertyIndex == 1 )
		 {
			// Integer fields are returned as they are, with no NullSkip substitution; they are
			// only null if a caller has assigned null directly.
			return orderState;
		 }

		 if( propertyIndex == 2 )
		 {
			return issuedTime != null ? issuedTime : SoapPrimitive.NullSkip;
		 }

		 if( propertyIndex == 3 )
		 {
			return payTime != null ? payTime : SoapPrimitive.NullSkip;
		 }

		 if( propertyIndex == 4 )
		 {
			return closeTime != null ? closeTime : SoapPrimitive.NullSkip;
		 }

		 if( propertyIndex == 5 )
		 {
			return goodsAmt;
		 }

		 if( propertyIndex == 6 )
		 {
			return settleAmt;
		 }

		 if( propertyIndex == 7 )
		 {
			return settleFormula != null ? settleFormula : SoapPrimitive.NullSkip;
		 }

		 if( propertyIndex == 8 )
		 {
			return debitSeq != null ? debitSeq : SoapPrimitive.NullSkip;
		 }

		 if( propertyIndex == 9 )
		 {
			return chargedUserId != null ? chargedUserId : SoapPrimitive.NullSkip;
		 }

		 if( propertyIndex == 10 )
		 {
			return chargedUserName != null ? chargedUserName : SoapPrimitive.NullSkip;
		 }

		 if( propertyIndex == 11 )
		 {
			return chargedLoginName != null ? chargedLoginName : SoapPrimitive.NullSkip;
		 }

		 if( propertyIndex == 12 )
		 {
			return chargedCardNo != null ? chargedCardNo : SoapPrimitive.NullSkip;
		 }

		return null;
	 }

	/**
	 * This must equal the number of indices handled in getProperty and getPropertyInfo. Raising it
	 * without adding both cases makes the new index return null with an unfilled PropertyInfo.
	 */
	public int getPropertyCount() {
		return 13;
	}


	/**
	 * Ignores both arguments, so the fields change only through the SOAP constructor or direct
	 * assignment.
	 */
	public void setProperty(int arg0, Object arg1)
	{
	}

	/**
	 * Gives the serializer the element name, the Java type and an empty namespace for each index.
	 * An index outside 0 to 12 leaves info as it was passed in.
	 */
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info)
	{
		if(propertyIndex == 0)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "businessTagName";
			info.namespace= "";
		}
		if(propertyIndex == 1)
		{
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "orderState";
			info.namespace= "";
		}
		if(propertyIndex == 2)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "issuedTime";
			info.namespace= "";
		}
		if(propertyIndex == 3)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "payTime";
			info.namespace= "";
		}
		if(propertyIndex == 4)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "closeTime";
			info.namespace= "";
		}
		if(propertyIndex == 5)
		{
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "goodsAmt";
			info.namespace= "";
		}
		if(propertyIndex == 6)
		{
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "settleAmt";
			info.namespace= "";
		}
		if(propertyIndex == 7)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "settleFormula";
			info.namespace= "";
		}
		if(propertyIndex == 8)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "debitSeq";
			info.namespace= "";
		}
		if(propertyIndex == 9)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "chargedUserId";
			info.namespace= "";
		}
		if(propertyIndex == 10)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "chargedUserName";
			info.namespace= "";
		}
		if(propertyIndex == 11)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "chargedLoginName";
			info.namespace= "";
		}
		if(propertyIndex == 12)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "chargedCardNo";
			info.namespace= "";
		}
	}
}
