/*
 * Holds the caller context sent with a ksoap2 request: business tag, channel and device numbers
 * plus password, session id and user name. The parsing constructor fills fields by element name
 * from a SoapObject. The KvmSerializable methods list the same six fields by index for the
 * serializer. Indices 0 to 5 must match across getProperty, getPropertyInfo and getPropertyCount.
 */
package com.valrobex.pay.bean;

import com.valrobex.pay.service.ExtendedSoapEnvelope;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SmkSource extends AttributeContainer implements KvmSerializable {

	
	/**
	 * 业务标识
	 * */
	public Integer businessTagCode=0;
	
	/**
	 * 渠道编号
	 * */
	public Integer channelId=0;
	
	/**
	 * 终端编号
	 * */
	public Integer deviceId=0;
	
	/**
	 * 密码
	 * */
	public String password;
	
	/**
	 * 登录会话ID
	 * */
	public String sessionId;
	
	/**
	 * 用户名
	 * */
	public String username;
	

	/**
	 * The three integer fields start at 0 and the three strings at null, so a new instance always
	 * sends the integer elements.
	 */
	public SmkSource(){}
	
	/**
	 * Reads each known element into its field; an element that is missing, or holds a value of
	 * another type, keeps the field at its initial value.
	 */
	public SmkSource(Object paramObj, ExtendedSoapEnvelope paramExtendedSoapEnvelope){
	  // With a null source the integers stay 0 and the strings stay null.
	  if(paramObj==null){
	    return;
	  }
	  // A source that is not a SoapObject throws ClassCastException here.
	  AttributeContainer paramObj1=(AttributeContainer)paramObj;
	  SoapObject soapObject =(SoapObject)paramObj1;
	  //属性:业务标识
	  if(soapObject.hasProperty("businessTagCode")){
			Object obj = soapObject.getProperty("businessTagCode");
			//是值类型时的操作
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				if(j.toString()!=null){
					// The text must be a whole decimal number: "3" gives 3, while "abc" throws
					// NumberFormatException and ends construction.
					businessTagCode = Integer.parseInt(j.toString());
				}
			}
			else if (obj!= null && obj instanceof Integer){
				businessTagCode = (Integer) obj;
			}
		}
	  //属性:渠道编号
	  if(soapObject.hasProperty("channelId")){
			Object obj = soapObject.getProperty("channelId");
			//是值类型时的操作
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				if(j.toString()!=null){
					channelId = Integer.parseInt(j.toString());
				}
			}
			else if (obj!= null && obj instanceof Integer){
				channelId = (Integer) obj;
			}
		}
	  //属性:终端编号
	  if(soapObject.hasProperty("deviceId")){
			Object obj = soapObject.getProperty("deviceId");
			//是值类型时的操作
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				if(j.toString()!=null){
					deviceId = Integer.parseInt(j.toString());
				}
			}
			else if (obj!= null && obj instanceof Integer){
				deviceId = (Integer) obj;
			}
		}
	  //属性:密码
	  if(soapObject.hasProperty("password")){
			Object obj = soapObject.getProperty("password");
			//是值类型时的操作
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				if(j.toString()!=null){
					// The password is stored as the plain text of the element.
					password = j.toString();
				}
			}
			else if (obj!= null && obj instanceof String){
				password = (String) obj;
			}
		}
	  //属性:登录会话ID
	  if(soapObject.hasProperty("sessionId")){
			Object obj = soapObject.getProperty("sessionId");
			//是值类型时的操作
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				if(j.toString()!=null){
					sessionId = j.toString();
				}
			}
			else if (obj!= null && obj instanceof String){
				sessionId = (String) obj;
			}
		}
	  //属性:用户名
	  if(soapObject.hasProperty("username")){
			Object obj = soapObject.getProperty("username");
			//是值类型时的操作
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				if(j.toString()!=null){
					username = j.toString();
				}
			}
			else if (obj!= null && obj instanceof String){
				username = (String) obj;
			}
		}
	}
	
	/**
	 * No text body; all content is carried in the child elements.
	 */
	@Override
	public String getInnerText() {
		return null;
	}

	@Override
	public void setInnerText(String paramString) {
		
	}
	
	/**
	 * The integer fields go out as stored, 0 by default, while a null string becomes
	 * SoapPrimitive.NullSkip so ksoap2 omits that element; indices outside 0 to 5 return null.
	 */
	@Override
	public Object getProperty(int paramInt) {
	    return paramInt == 0 ? businessTagCode :
		   paramInt==1 ? channelId :
		   paramInt==2 ? deviceId :
		   paramInt==3 ? password != null ? password : SoapPrimitive.NullSkip :
		   paramInt==4 ? sessionId != null ? sessionId : SoapPrimitive.NullSkip :
		   paramInt==5 ? username != null ? username : SoapPrimitive.NullSkip :
			   null;
	}
	/**
	 * Must equal the count of indices handled by the two methods around it.
	 */
	@Override
	public int getPropertyCount() {
		return 6;
	}
	/**
	 * Gives each index its element name and type in getProperty order, with an empty namespace;
	 * other indices leave the PropertyInfo as passed in.
	 */
	@Override
	public void getPropertyInfo(int paramInt,Hashtable paramHashtable, PropertyInfo paramPropertyInfo) {
		if (paramInt==0){
			paramPropertyInfo.type=PropertyInfo.INTEGER_CLASS;
			paramPropertyInfo.name="businessTagCode";
			paramPropertyInfo.namespace="";
		}
		if (paramInt==1){
			paramPropertyInfo.type=PropertyInfo.INTEGER_CLASS;
			paramPropertyInfo.name="channelId";
			paramPropertyInfo.namespace="";
		}
		if (paramInt==2){
			paramPropertyInfo.type=PropertyInfo.INTEGER_CLASS;
			paramPropertyInfo.name="deviceId";
			paramPropertyInfo.namespace="";
		}
		if (paramInt==3){
			paramPropertyInfo.type=PropertyInfo.STRING_CLASS;
			paramPropertyInfo.name="password";
			paramPropertyInfo.namespace="";
		}
		if (paramInt==4){
			paramPropertyInfo.type=PropertyInfo.STRING_CLASS;
			paramPropertyInfo.name="sessionId";
			paramPropertyInfo.namespace="";
		}
		if (paramInt==5){
			paramPropertyInfo.type=PropertyInfo.STRING_CLASS;
			paramPropertyInfo.name="username";
			paramPropertyInfo.namespace="";
		}
	}
	/**
	 * Values set through the deserializer have no effect, so incoming data is read only by the
	 * parsing constructor.
	 */
	@Override
	public void setProperty(int paramInt, Object obj) {
		
	}
	}
