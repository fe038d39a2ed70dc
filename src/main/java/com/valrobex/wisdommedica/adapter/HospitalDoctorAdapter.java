/*
 * Turns a list of DepartmentDocdor entries into rows that show photo, name, position and skill
 * text, with a divider under every row but the last. getView reuses recycled rows through a
 * ViewHolder kept as the view tag. It falls back to the doctor_no_data string for a null entry or
 * a null text field. A photo loads from the entry's string when one is present; otherwise the
 * default doctor drawable is shown.
 */
package com.valrobex.wisdommedica.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.utils.async.UrlToImageFile;
import com.valrobex.wisdommedica.bean.DepartmentDocdor;

import java.util.List;

/**
 * 科室医生列表适配器
 * 
 */
public class HospitalDoctorAdapter extends BaseAdapter {
    
    /** 科室下的数据列表 */
    private List<DepartmentDocdor> mHospitalDocdorList;
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    
    /**
     * The list must not be null, because getCount and getView read it directly. The activity
     * supplies the inflater, the fallback strings and the application context for image loading.
     */
    public HospitalDoctorAdapter(Activity activity, List<DepartmentDocdor> list) {
        mActivity = activity;
        mHospitalDocdorList = list;
        mLayoutInflater = LayoutInflater.from(mActivity);
    }
    
    /** 设置所有数据 */
    public void setData(List<DepartmentDocdor> list) {
        // Only the reference is swapped; the caller has to call notifyDataSetChanged for the list
        // view to redraw.
        this.mHospitalDocdorList = list;
    }
    
    @Override
    public int getCount() {
        return mHospitalDocdorList.size();
    }
    
    @Override
    public Object getItem(int position) {
        return mHospitalDocdorList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its children looked up only when no recycled view is passed in;
        // the holder is then read back from the tag in both cases.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.listitem_hospital_doctor, null);

            holder.tvDocdorHeadPortrait = (ImageView) convertView.findViewById(R.id.tv_docdor_head_portrait);
            holder.tvDocdorName = (TextView) convertView.findViewById(R.id.tv_docdor_name);
            holder.tvDocdorPosition = (TextView) convertView.findViewById(R.id.tv_docdor_position);
            holder.tvDocdorIntroduce = (TextView) convertView.findViewById(R.id.tv_docdor_introduce);
            holder.viewLine = (View) convertView.findViewById(R.id.view_line);
            
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        
        DepartmentDocdor d = mHospitalDocdorList.get(position);
        // Every text view is set in every branch because a recycled row still holds the previous
        // doctor's text.
        if (d != null) {
            if (d.getName() != null) {
                holder.tvDocdorName.setText(d.getName());
            } else {
                holder.tvDocdorName.setText(mActivity.getString(R.string.doctor_no_data));
            }
            if (d.getPosition() != null) {
                holder.tvDocdorPosition.setText(d.getPosition());
            } else {
                holder.tvDocdorPosition.setText(mActivity.getString(R.string.doctor_no_data));
            }
            if (d.getEspecial_skill() != null) {
                // Strips text escapes: first the two-character pieces backslash-r and backslash-n,
                // then any remaining backslash. For the literal text a\r\nb the steps give a\nb,
                // then ab, then ab. Removing lone backslashes first would leave arnb.
                String especialSkill = d.getEspecial_skill().replace("\\r", "").replace("\\n", "").replace("\\", "");
                holder.tvDocdorIntroduce.setText(especialSkill);
            } else {
                holder.tvDocdorIntroduce.setText(mActivity.getString(R.string.doctor_no_data));
            }
        } else {
            holder.tvDocdorName.setText(mActivity.getString(R.string.doctor_no_data));
            holder.tvDocdorPosition.setText(mActivity.getString(R.string.doctor_no_data));
            holder.tvDocdorIntroduce.setText(mActivity.getString(R.string.doctor_no_data));
        }
        // A photo loads only for a non-null entry whose photo string is non-empty, with the
        // default drawable passed for all three image arguments. Otherwise the default image is
        // set directly, replacing any photo a recycled row still shows.
        if (mHospitalDocdorList.get(position) != null && mHospitalDocdorList.get(position).getPhoto() != null && mHospitalDocdorList.get(position).getPhoto().length() > 0) {
            // 头像
            String userPhoto = mHospitalDocdorList.get(position).getPhoto();
            UrlToImageFile.loadImageUrl(mActivity.getApplication(), 
                                        holder.tvDocdorHeadPortrait, 
                                        userPhoto, 
                                        R.drawable.ic_default_yisheng, 
                                        R.drawable.ic_default_yisheng,
                                        R.drawable.ic_default_yisheng,
                                        false);
        } else {
            holder.tvDocdorHeadPortrait.setImageResource(R.drawable.ic_default_yisheng);
        }
        
        // With 4 doctors, only position 3 hides the divider. The else branch restores it because a
        // recycled last row can come back at another position.
        if (position == mHospitalDocdorList.size() - 1) {//最后一个时，横线不显示
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }
    
    private class ViewHolder {
        /** 医生头像*/
        ImageView tvDocdorHeadPortrait;
        /** 医生姓名*/
        TextView tvDocdorName;
        /** 医生职位*/
        TextView tvDocdorPosition;
        /** 医生擅长*/
        TextView tvDocdorIntroduce;
        /** 横线*/
        View viewLine;
    }
    
}
