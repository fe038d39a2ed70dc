/*
 * Supplies fixed option lists as raw ArrayLists: two account-type labels, and two bank lists of
 * four BankInfo entries each. Every call builds a new list and new BankInfo objects. A caller can
 * therefore change the selection on the entries it gets without affecting another caller's list.
 */
package com.allelin.bank;

import java.util.ArrayList;

import com.allelin.model.BankInfo;

public class BankConfig {
	
	/**
	 * Returns the two account-type labels, ID card first and username second, as a new list on
	 * each call.
	 */
	public static ArrayList getAccountTypes()
	{
        ArrayList list = new ArrayList();
        list.add("身份证");
        list.add("用户名");
        return list;
	}

	/**
	 * The loop index picks one switch case per pass, so the list keeps the order of cases 0 to 3.
	 * Only code, group and selected are set on each entry; name stays null and enabled keeps its
	 * default of true.
	 */
	public static ArrayList getPayBanks()
	{
        ArrayList list = new ArrayList();
        BankInfo bankInfo;
        for (int i = 0; i < 4; i++)
        {
            bankInfo = new BankInfo();
            switch (i)
            {
                case 0:
                    bankInfo.setCode("01020000");
                    bankInfo.setGroup("工商银行");
                    bankInfo.setSelected(false);
                    break;
                case 1:
                    bankInfo.setCode("01050000");
                    bankInfo.setGroup("建设银行");
                    bankInfo.setSelected(false);
                    break;
                case 2:
                    bankInfo.setCode("01030000");
                    bankInfo.setGroup("农业银行");
                    bankInfo.setSelected(false);
                    break;
                case 3:
                    bankInfo.setCode("03100000");
                    bankInfo.setGroup("浦发银行");
                    bankInfo.setSelected(false);
                    break;
                default:
                    break;
            }
            list.add(bankInfo);
        }
        return list;
	}

	/**
	 * Built the same way as getPayBanks, but for the query list. Its first and last code/group
	 * pairs match the pay list, and its middle two entries differ.
	 */
	public static ArrayList getQueryBanks()
	{
        ArrayList list = new ArrayList();
        BankInfo bankInfo;
        for (int i = 0; i < 4; i++)
        {
            bankInfo = new BankInfo();
            switch (i)
            {
                case 0:
                    bankInfo.setCode("01020000");
                    bankInfo.setGroup("工商银行");
                    bankInfo.setSelected(false);
                    break;
                case 1:
                    bankInfo.setCode("01040000");
                    bankInfo.setGroup("中国银行");
                    bankInfo.setSelected(false);
                    break;
                case 2:
                    bankInfo.setCode("03060000");
                    bankInfo.setGroup("广发银行");
                    bankInfo.setSelected(false);
                    break;
                case 3:
                    bankInfo.setCode("03100000");
                    bankInfo.setGroup("浦发银行");
                    bankInfo.setSelected(false);
                    break;
                default:
                    break;
            }
            list.add(bankInfo);
        }
        return list;

	}
}
