/*
 * Models one charge order for a ksoap2 web-service call: two integer amounts, a settlement
 * formula, the paying user id and four fields describing the user being charged. The parsing
 * constructor reads these fields by name from a received SoapObject. The KvmSerializable methods
 * expose the same eight fields by index (0 to 7) so ksoap2 can write them as child elements. The
 * index order in getProperty, getPropertyInfo and getPropertyCount must stay in step, or values go
 * out under the wrong element names.
 */
package com.valrobex.pay.bean;

import com.valrobex.pay.service.ExtendedSoapEnvelope;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SmkOrderChargeIn extends AttributeContainer implements KvmSerializable {

	/**
	 * 商品价格
	 * */
	public Integer goodsAmt;
	
	/**
	 * 最终扣费
	 * */
	public Integer settleAmt;
	
	/**
	 * 计算公式
	 * */
	public String settleFormula;
	
	/**
	 * 扣款用户id
	 * */
	public String userId;
	
	/**
	 * 被充值用户id
	 * */
	public String chargedUserId;
	
	/**
	 * 被充值用户姓名
	 * */
	public String chargedUserName;
	
	/**
	 * 被充值用户登录名
	 * */
	public String chargedLoginName;
	
	/**
	 * 被充值用户卡号
	 * */
	public String chargedCardNo;
	

	/**
	 * Starts with every field null; a caller fills the public fields directly before the object is
	 * serialized.
	 */
	public SmkOrderChargeIn(){}
	
	/**
	 * Copies each known child element into its field; an element that is absent, or holds a value
	 * of another type, leaves that field null.
	 */
	public SmkOrderChargeIn(Object paramObj, ExtendedSoapEnvelope paramExtendedSoapEnvelope){
	  // A null source gives an instance with all eight fields still null.
	  if(paramObj==null){
	    return;
	  }
	  // The source must be a SoapObject; anything else makes one of these casts throw
	  // ClassCastException.
	  AttributeContainer paramObj1=(AttributeContainer)paramObj;
	  SoapObject soapObject =(SoapObject)paramObj1;
	  //属性:商品价格
	  if(soapObject.hasProperty("goodsAmt")){
			Object obj = soapObject.getProperty("goodsAmt");
			//是值类型时的操作
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				if(j.toString()!=null){
					// The element text is parsed as a whole decimal number, so "1500" becomes
					// 1500, while "15.00" or an empty string throws NumberFormatException out of
					// the constructor.
					goodsAmt = Integer.parseInt(j.toString());
				}
			}
			else if (obj!= null && obj instanceof Integer){
				goodsAmt = (Integer) obj;
			}
		}
	  //属性:最终扣费
	  if(soapObject.hasProperty("settleAmt")){
			Object obj = soapObject.getProperty("settleAmt");
			//是值类型时的操作
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				if(j.toString()!=null){
					settleAmt = Integer.parseInt(j.toString());
				}
			}
			else if (obj!= null && obj instanceof Integer){
				settleAmt = (Integer) obj;
			}
		}
	  //属性:计算公式
	  if(soapObject.hasProperty("settleFormula")){
			Object obj = soapObject.getProperty("settleFormula");
			//是值类型时的操作
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				if(j.toString()!=null){
					// Text fields keep the element text exactly as received, with no trimming or
					// parsing.
					settleFormula = j.toString();
				}
			}
			else if (obj!= null && obj instanceof String){
				settleFormula = (String) obj;
			}
		}
	  //属性:扣款用户id
	  if(soapObject.hasProperty("userId")){
			Object obj = soapObject.getProperty("userId");
			//是值类型时的操作
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				if(j.toString()!=null){
					userId = j.toString();
				}
			}
			else if (obj!= null && obj instanceof String){
				userId = (String) obj;
			}
		}
	  //属性:被充值用户id
	  if(soapObject.hasProperty("chargedUserId")){
			Object obj = soapObject.getProperty("chargedUserId");
			//是值类型时的操作
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				if(j.toString()!=null){
					chargedUserId = j.toString();
				}
			}
			else if (obj!= null && obj instanceof String){
				chargedUserId = (String) obj;
			}
		}
	  //属性:被充值用户姓名
	  if(soapObject.hasProperty("chargedUserName")){
			Object obj = soapObject.getProperty("chargedUserName");
			//是值类型时的操作
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				if(j.toString()!=null){
					chargedUserName = j.toString();
				}
			}
			else if (obj!= null && obj instanceof String){
				chargedUserName = (String) obj;
			}
		}
	  //属性:被充值用户登录名
	  if(soapObject.hasProperty("chargedLoginName")){
			Object obj = soapObject.getProperty("chargedLoginName");
			//是值类型时的操作
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				if(j.toString()!=null){
					chargedLoginName = j.toString();
				}
			}
			else if (obj!= null && obj instanceof String){
				chargedLoginName = (String) obj;
			}
		}
	  //属性:被充值用户卡号
	  if(soapObject.hasProperty("chargedCardNo")){
			Object obj = soapObject.getProperty("chargedCardNo");
			//是值类型时的操作
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				if(j.toString()!=null){
					chargedCardNo = j.toString();
				}
			}
			else if (obj!= null && obj instanceof String){
				chargedCardNo = (String) obj;
			}
		}
	}
	
	/**
	 * The object has no text body of its own, so its content is only the child elements.
	 */
	@Override
	public String getInnerText() {
		return null;
	}

	@Override
	public void setInnerText(String paramString) {
		
	}
	
	/**
	 * A null integer field is returned as null, but a null string is returned as
	 * SoapPrimitive.NullSkip, which ksoap2 takes as leave this element out; an index outside 0 to
	 * 7 gives null.
	 */
	@Override
	public Object getProperty(int paramInt) {
	    return paramInt == 0 ? goodsAmt :
		   paramInt==1 ? settleAmt :
		   paramInt==2 ? settleFormula != null ? settleFormula : SoapPrimitive.NullSkip :
		   paramInt==3 ? userId != null ? userId : SoapPrimitive.NullSkip :
		   paramInt==4 ? chargedUserId != null ? chargedUserId : SoapPrimitive.NullSkip :
		   paramInt==5 ? chargedUserName != null ? chargedUserName : SoapPrimitive.NullSkip :
		   paramInt==6 ? chargedLoginName != null ? chargedLoginName : SoapPrimitive.NullSkip :
		   paramInt==7 ? chargedCardNo != null ? chargedCardNo : SoapPrimitive.NullSkip :
			   null;
	}
	/**
	 * Must equal the number of indices handled by getProperty and getPropertyInfo.
	 */
	@Override
	public int getPropertyCount() {
		return 8;
	}
	/**
	 * Supplies the element name and type for each index in the same order as getProperty, with an
	 * empty namespace; an unknown index leaves the PropertyInfo unchanged.
	 */
	@Override
	public void getPropertyInfo(int paramInt,Hashtable paramHashtable, PropertyInfo paramPropertyInfo) {
		if (paramInt==0){
			paramPropertyInfo.type=PropertyInfo.INTEGER_CLASS;
			paramPropertyInfo.name="goodsAmt";
			paramPropertyInfo.namespace="";
		}
		if (paramInt==1){
			paramPropertyInfo.type=PropertyInfo.INTEGER_CLASS;
			paramPropertyInfo.name="settleAmt";
			paramPropertyInfo.namespace="";
		}
		if (paramInt==2){
			paramPropertyInfo.type=PropertyInfo.STRING_CLASS;
			paramPropertyInfo.name="settleFormula";
			paramPropertyInfo.namespace="";
		}
		if (paramInt==3){
			paramPropertyInfo.type=PropertyInfo.STRING_CLASS;
			paramPropertyInfo.name="userId";
			paramPropertyInfo.namespace="";
		}
		if (paramInt==4){
			paramPropertyInfo.type=PropertyInfo.STRING_CLASS;
			paramPropertyInfo.name="chargedUserId";
			paramPropertyInfo.namespace="";
		}
		if (paramInt==5){
			paramPropertyInfo.type=PropertyInfo.STRING_CLASS;
			paramPropertyInfo.name="chargedUserName";
			paramPropertyInfo.namespace="";
		}
		if (paramInt==6){
			paramPropertyInfo.type=PropertyInfo.STRING_CLASS;
			paramPropertyInfo.name="chargedLoginName";
			paramPropertyInfo.namespace="";
		}
		if (paramInt==7){
			paramPropertyInfo.type=PropertyInfo.STRING_CLASS;
			paramPropertyInfo.name="chargedCardNo";
			paramPropertyInfo.namespace="";
		}
	}
	/**
	 * Calls from the deserializer have no effect here, so incoming data reaches the fields only
	 * through the parsing constructor.
	 */
	@Override
	public void setProperty(int paramInt, Object obj) {
		
	}
	}
