/*
 * Builds the JSON body of the membership registration request, function code "1002", by putting
 * each constructor argument under a fixed key through the put inherited from BaseRequest. The
 * private fields hold key names, not values, so the data lives only in what put stored. Both
 * constructors put the same ten keys, and the longer one also puts companyId, unionId and
 * unionName.
 */
package com.valrobex.laborunion.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * 功能编码为1002  编码是String类型
 * 入会登记请求类
 */
public class JoinLaborRequest extends BaseRequest
{
	// 功能编码
    private String FunCode = "FunCode";
	// 姓名
    private String Name = "name";
	// 性别
    private String Sex = "sex";
	// 身份证号码
    private String IdCard = "idCard";
	// 区域
    private String County = "county";
	// 街道
    private String Street = "street";
	// 要登记信息的人的住址
    private String Address = "address";
	// 公司名称
    private String CompanyName = "companyName";
	// 职工证号
    private String Id = "id";
	// 工会编码
    private String Ghbm = "ghbm";
	// 基层工会id
    private String UnionId = "unionId";
	// 公司（企业）id
    private String CompanyId = "companyId";
	// 工会名称
    private String UnionName = "unionName";

    /**
     * A JSONException from any put is printed and swallowed, so the object is still created,
     * holding whatever keys were put before the failure.
     */
    public JoinLaborRequest(String name, String sex, String idCard, String county, String street, String address,
    		String companyName, String id, String ghbm){
    	try
		{
			this.put(FunCode,"1002");
			this.put(Name,name);
			this.put(Sex,sex);
			this.put(IdCard,idCard);
			this.put(County,county);
			this.put(Street,street);
			this.put(Address,address);
			this.put(CompanyName,companyName);
			this.put(Id,id);
			this.put(Ghbm,ghbm);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

    }
    
    /**
     * Same keys and order as the shorter constructor, followed by the company id, union id and
     * union name keys.
     */
    public JoinLaborRequest(String name, String sex, String idCard, String county, String street, String address,
    		String companyName, String id, String ghbm, String companyId, String unionId, String unionName){
    	try
		{
			this.put(FunCode,"1002");
			this.put(Name,name);
			this.put(Sex,sex);
			this.put(IdCard,idCard);
			this.put(County,county);
			this.put(Street,street);
			this.put(Address,address);
			this.put(CompanyName,companyName);
			this.put(Id,id);
			this.put(Ghbm,ghbm);
			this.put(CompanyId, companyId);
			this.put(UnionId, unionId);
			this.put(UnionName, unionName);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

    }
    
    
}
