/*
 * Backs the payment-method list of HZPay1Activity with a list of BankCard objects. setItems swaps
 * in a new list and calls notifyDataSetChanged on the activity's optionAdapter. getView builds
 * each row from one card: a label chosen by title and type, an icon chosen by bank code or title,
 * a tick for the selected card, and grey text for disabled cards. isEnabled reads the same card
 * flag, so the rows drawn grey are also the rows the list will not let the user click.
 */
package com.allelin.hzbankpaysdk;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allelin.base.MResource;
import com.allelin.model.BankCard;

import java.util.List;

/**
 * 银行卡列表适配器
 */
class BankListAdapter2 extends BaseAdapter
{
	final HZPay1Activity activity;
	/**
	 * Raw list whose elements are cast to BankCard. It is null until setItems runs, and getCount,
	 * getItem, getView and isEnabled all dereference it, so setItems must be called before the
	 * list asks for data.
	 */
	private List items;
	BankListAdapter2(HZPay1Activity activity)
	{
		this.activity = activity;
	}
	
	public void setItems(List items)
	{
		this.items = items;
		// The refresh goes through the activity's optionAdapter field, so the list redraws with
		// the new items only when that field refers to this adapter.
		activity.optionAdapter.notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return items.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		// The position doubles as the row id, so an id names a slot in the current list, not a
		// particular card.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		BankListViewHolder2 holder;
        // Rows are recycled. A row is inflated and its three child views are looked up only when
        // no recycled view is passed in, and the holder is stored as the view's tag. Otherwise the
        // tag is read back, which skips the findViewById lookups.
        if (convertView == null)
        {
            // The layout and view ids are resolved by name through MResource. Inflating with a
            // null parent means the list's layout params are not applied at inflation time.
            convertView = LayoutInflater.from(activity.getApplication()).inflate(MResource.getIdByName(activity.getApplication(), "layout", "hz_adapter_banklist"), null);
            holder = new BankListViewHolder2(activity);
            holder.iconView = (ImageView) convertView.findViewById(MResource.getIdByName(activity.getApplication(), "id", "pay_item_iv"));
            holder.nameView = (TextView) convertView.findViewById(MResource.getIdByName(activity.getApplication(), "id", "pay_item_tv"));
            holder.selectedView = (ImageView) convertView.findViewById(MResource.getIdByName(activity.getApplication(), "id", "choice_ietm_iv"));
            convertView.setTag(holder);
        }
        else
        {
            holder = (BankListViewHolder2) convertView.getTag();
        }
        
        BankCard info = (BankCard) items.get(position);
        //添加银行卡支付
        if("添加新银行卡支付".equals(info.getTitle()))
        {
        	holder.nameView.setText(info.getTitle());
        }
        else if("添加新市民卡，消费卡支付".equals(info.getTitle()))
        {
        	holder.nameView.setText(info.getTitle());
        }
        else if("0".equals(info.getType()))
        {
        	holder.nameView.setText(info.getTitle()+info.getCardNo()+"（"+info.getBalance()+"元）");
        }
        else
        {
        	holder.nameView.setText(info.getTitle() + "（" + info.getCardNo() + "）");
        }
        
        // The bank code is tested first against a fixed set of codes, each mapped to its own
        // drawable. The title cases below are reached only when the code matches none of them.
        if("icbc".equals(info.getBankCode()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_gsyh"));
        }
        else if("abc".equals(info.getBankCode()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_nyyh"));
        }
        else if("bcn".equals(info.getBankCode()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_zgyh"));
        }
        else if("ccb".equals(info.getBankCode()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_jsyh"));
        }
        else if("citic".equals(info.getBankCode()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_zxyh"));
        }
        else if("ceb".equals(info.getBankCode()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_gdyh"));
        }
        else if("hxb".equals(info.getBankCode()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_hxyh"));
        }
        else if("cmsb".equals(info.getBankCode()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_msyh"));
        }
        else if("gdb".equals(info.getBankCode()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_gfyh"));
        }
        else if("cmb".equals(info.getBankCode()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_zsyh"));
        }
        else if("cib".equals(info.getBankCode()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_xyyh"));
        }
        else if("spdb".equals(info.getBankCode()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_pfyh"));
        }
        else if("bos".equals(info.getBankCode()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_shyh"));
        }
        else if("pingan".equals(info.getBankCode()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_payh"));
        }
        else if("hz".equals(info.getBankCode()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_hzyh"));
        }
        else if("bcm".equals(info.getBankCode()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_jtyh"));
        }
        else if("post".equals(info.getBankCode()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_yzyh"));
        }
        else if("bon".equals(info.getBankCode()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_njyh"));
        }
        else if("bjbank".equals(info.getBankCode()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_bjyh"));
        }
        else if("添加新银行卡支付".equals(info.getTitle()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_add_new_card"));
        }
        else if("添加新市民卡，消费卡支付".equals(info.getTitle()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_add_new_card"));
        }
        else if("账户余额支付".equals(info.getTitle()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_balance"));
        }
        else if("账户余额不足".equals(info.getTitle()))
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_balance"));
        }
        else
        {
        	holder.iconView.setImageResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_smk"));
        }
        
        // Visibility is set in both directions because a recycled row may still carry the previous
        // card's tick.
        if(info.isSelected())
        {
        	holder.selectedView.setVisibility(View.VISIBLE);
        }
        else
        {
        	holder.selectedView.setVisibility(View.GONE);
        }
        
        // Enabled cards get dark text (#333333) and disabled ones light grey (#999999). Click
        // blocking itself comes from isEnabled below.
        if(info.isEnabled())
        {
        	holder.nameView.setTextColor(Color.parseColor("#333333"));
        }
        else
        {
        	holder.nameView.setTextColor(Color.parseColor("#999999"));
        }
        
        return convertView;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		// Rows whose card reports isEnabled false are treated by the list as not clickable or
		// selectable.
		return ((BankCard)items.get(position)).isEnabled();
	}
}
