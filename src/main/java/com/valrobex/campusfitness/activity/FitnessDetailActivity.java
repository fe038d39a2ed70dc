/*
 * Shows one campus fitness site passed in through Intent extras, a one-week date strip, and the
 * morning and afternoon service hours for the chosen date, along with a register button whose
 * label and enabled state follow the registration and check state. onCreate reads the extras,
 * records today's year, month and day, builds the views, then posts a service-time request. The
 * response fills three parallel lists that share indexes, and setDateString later looks up hours
 * in them by date. Date taps build a yyyyMMdd string and go through the same setDateString path.
 * Registration fields come from BaseRegisterActivity, and the button is redrawn when
 * setRegisterView is called back.
 */
package com.valrobex.campusfitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.campusfitness.adapter.CustomWeeklyCalendarDateAdapter;
import com.valrobex.campusfitness.request.ServiceTimeRequest;
import com.valrobex.campusfitness.response.ServiceTimeDataResponse;
import com.valrobex.campusfitness.response.ServiceTimeResponse;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.CustomWeeklyCalendar;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FitnessDetailActivity extends BaseRegisterActivity implements View.OnClickListener{
	
	private ImageView mIvBack;
	private Button mBtnRegister;
	private TextView mTvSchoolName;
	private TextView mTvSchoolAndress;
	private TextView mTvSiteName;
	private TextView mTvDate;
	private TextView mTvMornServTime;
	private TextView mTvAftServTime;
	
	private LinearLayout mLlytDate;
	private GridView mGridView;
	private CustomWeeklyCalendarDateAdapter mDateAdapter;
    /**
     * Grid index of the highlighted day, first set to today's position and then updated on each
     * tap.
     */
    private int mSelectPostion = 0;	//选中的位置
    private int mCurrentYear;		//当前日期的年
    private int mCurrentMonth;		//当前日期的月
    private int mCurrentDay;		//当前日期的日
	
	/**
	 * Index i of this list lines up with index i of mMorningTimeList and mAfternoonTimeList; all
	 * three are cleared and refilled together in the response handler.
	 */
	private List<ServiceTimeDataResponse> mServiceTimeList;	//服务时间信息list
	private List<String> mMorningTimeList;		//上午服务时间list
	private List<String> mAfternoonTimeList;	//下午服务时间list

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitness_detail);
		
		
		// The lists are created before the request so that a tap before the reply finds an empty
		// list, and the lookups fall back to default hours.
		mServiceTimeList = new ArrayList<ServiceTimeDataResponse>();
		mMorningTimeList = new ArrayList<String>();
		mAfternoonTimeList = new ArrayList<String>();
		
		Intent intent = getIntent();
		if (intent != null) {
			// These fields are inherited; mCsCode is sent in the service-time request, and missing
			// boolean extras default to false.
			mCsCode = intent.getStringExtra("csCode");
			mCsName = intent.getStringExtra("csName");
			mXxCode = intent.getStringExtra("xxCode");
			mXxName = intent.getStringExtra("xxName");
			mAddress = intent.getStringExtra("address");
			mIsRegistered = intent.getBooleanExtra("isRegistered", false);
			mIsRegisteredSchool = intent.getBooleanExtra("isRegisteredSchool", false);
			mCheckState = intent.getStringExtra("checkState");
		}
		
		initCurDate();
		initView();
		setServiceTimeRequest();
		
	}
	
	/**
	 * 获取当前日期
	 */
	private void initCurDate(){
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String CurrentDate = sdf.format(date); 
		// Month and day are parsed to ints, so leading zeros are dropped: month "03" is stored as
		// 3.
		mCurrentYear = Integer.parseInt(CurrentDate.split("-")[0]);
		mCurrentMonth = Integer.parseInt(CurrentDate.split("-")[1]);
		mCurrentDay = Integer.parseInt(CurrentDate.split("-")[2]);
	}

	
	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("网点详情");
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		llTitleBack.setOnClickListener(this);
		
		TextView tvIntroduce = (TextView) findViewById(R.id.tv_action);
		tvIntroduce.setText("意见");
		tvIntroduce.setOnClickListener(this);
		
		
		mTvSchoolName = (TextView)findViewById(R.id.tv_school_name);
		mTvSchoolAndress = (TextView)findViewById(R.id.tv_school_address);
		mTvSiteName = (TextView)findViewById(R.id.tv_site_name);
		mTvDate = (TextView)findViewById(R.id.tv_date);
		mTvMornServTime = (TextView)findViewById(R.id.tv_morning_time);
		mTvAftServTime = (TextView)findViewById(R.id.tv_afternoon_time);
		
		mBtnRegister = (Button) findViewById(R.id.btn_register);
		mTvSchoolName.setText(mXxName);
		mTvSiteName.setText(mCsName);
		mTvSchoolAndress.setText(mAddress);
		
		mBtnRegister.setOnClickListener(this);
        // The first label uses the unpadded values, whereas labels set later through setDateString
        // keep two-digit month and day.
        mTvDate.setText(String.valueOf(mCurrentYear) + "年" + mCurrentMonth + "月" + mCurrentDay + "日");
        
        mLlytDate = (LinearLayout)findViewById(R.id.llyt_date);
        mDateAdapter = new CustomWeeklyCalendarDateAdapter(this, mCurrentYear, mCurrentMonth, mCurrentDay);
        // addGridView must run first because it creates mGridView, which setAdapter and addView
        // then use.
        addGridView();
        mGridView.setAdapter(mDateAdapter);
        mSelectPostion = mDateAdapter.getCurrentDayPosition();
        mGridView.setSelection(mSelectPostion);
        mLlytDate.addView(mGridView);
        

		initRegisterButton();
	}

	private void addGridView() {
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        mGridView = new GridView(this);
        
        // Seven columns give one row per week, one cell for each day from the adapter's week data.
        mGridView.setNumColumns(7);
        mGridView.setGravity(Gravity.CENTER_VERTICAL);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setVerticalSpacing(1);
        mGridView.setHorizontalSpacing(1);
        
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectPostion = position;

                mDateAdapter.setSeclection(position);
                mDateAdapter.notifyDataSetChanged();
                
            	// Year and month are asked of the adapter by position because the days of one week
            	// can belong to different months. Month 3 and day 7 become "03" and "07", giving
            	// an eight-digit yyyyMMdd string.
            	String month = mDateAdapter.getChooseMonth(mSelectPostion) + "";
            	Integer daysData [] = mDateAdapter.getWeekData();
            	String day = daysData[position] + "";
            	if(month.length()==1){
            		month = "0"+month;
            	}
            	if(daysData[position] < 10){
            		day = "0"+day;
            	}
            	String date = mDateAdapter.getChooseYear(mSelectPostion) + month + day;
            	setDateString(date);

            }
        });
        
        mGridView.setLayoutParams(layoutparams);
	}

	@Override
	protected void setRegisterView(boolean isRegistered, String checkState, String schoolName) {
		super.setRegisterView(isRegistered, checkState, schoolName);
		mIsRegistered = isRegistered;
		mCheckState = checkState;
		initRegisterButton();
	}

	/**
	 * Not registered shows register (enabled). Registered with state "0" shows cancel (enabled).
	 * State "1" at this school shows a disabled label; state "1" at another school shows change.
	 * Any other state shows register. The result is then saved to UserSaveDataGlobal.
	 */
	private void initRegisterButton() {
		if (!mIsRegistered) { // 如果没注册
			mBtnRegister.setText(getString(R.string.gofor_register));
			setSelectedState(true); // 按钮可以点击
		} else {	// 如果已注册
			if ("0".equals(mCheckState)) { // 如果还没审核成功
				mBtnRegister.setText(getString(R.string.cancel_register));
				setSelectedState(true); // 按钮可以点击
			} else if ("1".equals(mCheckState)){ 	//审核成功
				if (mIsRegisteredSchool) { // 如果是在注册的学校
					mBtnRegister.setText(getString(R.string.you_have_register_this_school));
					setSelectedState(false);
				} else {
					mBtnRegister.setText(getString(R.string.change_register));
					setSelectedState(true);
				}
			} else {
				mBtnRegister.setText(getString(R.string.gofor_register));
				setSelectedState(true);
			}
		}
    	
		UserSaveDataGlobal.setFitnessRegistered(mIsRegistered);
		UserSaveDataGlobal.setFitnessCheckState(mCheckState);
		UserSaveDataGlobal.setFitnessSchoolName(mCommittedXxName);
	}
	
	private void setSelectedState(boolean iSelected) {
		// Selected and enabled always move together, so a disabled button also drops its selected
		// look.
		mBtnRegister.setSelected(iSelected);
		mBtnRegister.setEnabled(iSelected);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_register:
			checkBeforeRegister();
			break;
		case R.id.tv_action:
			// With no break, this case runs on into default, which only breaks.
			toActivity(CampusFitnessSuggestionsActivity.class);
		default:
			break;
		}
		
	}
	
	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * @Title: setDateString 
	 * @Description: 根据点击时间显示
	 */
	private void setDateString(String dateString){
		/*点击时间*/
		String dateStr = ChangeDateStrToShow(dateString);
		// dateString must be yyyyMMdd; its month and day are shown as given, padding included.
		mTvDate.setText(dateStr); 
		/*上午*/
		mTvMornServTime.setText(getMorServTime(dateString));
		
		/*下午*/
		mTvAftServTime.setText(getAftServTime(dateString));
	}
	
	
	/**
	 * 获取输入日期是星期几 
	 * */
	public String getDayOfWeek(String dateStr){
		// Fixed substrings mean the input has to be eight digits in yyyyMMdd order.
		int Year = Integer.parseInt(dateStr.substring(0, 4));
		int Month =  Integer.parseInt(dateStr.substring(4, 6));
		int Day =  Integer.parseInt(dateStr.substring(6, 8));
		
		// Values 1 to 6 map to Monday through Saturday and 7 maps to Sunday; any other value
		// leaves the result null.
		int dayIndex = CustomWeeklyCalendar.getDayIndexInAWeek(Year, Month, Day);	//7--周日  1--周一
		String dayOfWeek = null;
		
		if (dayIndex == 7) {
			dayOfWeek = "周日";
		} else if (dayIndex == 1) {
			dayOfWeek = "周一";
		} else if (dayIndex == 2) {
			dayOfWeek = "周二";
		} else if (dayIndex == 3) {
			dayOfWeek = "周三";
		} else if (dayIndex == 4) {
			dayOfWeek = "周四";
		} else if (dayIndex == 5) {
			dayOfWeek = "周五";
		} else if (dayIndex == 6) {
			dayOfWeek = "周六";
		}
		return dayOfWeek;
		
	}
	
	/**
	 * 日期显示为XXXX年XX月XX日格式
	 * */
	public String ChangeDateStrToShow(String dateStr){
		String dateString ;
		// Only slices and labels the digits, so "yyyyMMdd" becomes "yyyy年MM月dd日" with no
		// reparsing.
		dateString = dateStr.substring(0, 4) + "年" + dateStr.substring(4, 6) +"月" + dateStr.substring(6, 8) + "日";
		return dateString;
	}
	
	/**
	 * 获取上午服务时间
	 * */
	private String getMorServTime(String dateString){
		// Service items carry dates as yyyy-MM-dd, so the tapped date is converted before
		// comparing with getOpdate.
		String dateStr = getFormatDate(dateString);
		String time = null;
		for (int i = 0; i < mServiceTimeList.size(); i++) {
			if (mServiceTimeList != null) {
				// The first item whose date matches supplies index i into the parallel morning
				// list; the loop stops there.
				if (mServiceTimeList.get(i).getOpdate().equals(dateStr)) {	//根据日期选择
					if (mMorningTimeList != null) {
						time = mMorningTimeList.get(i);	//获取时间string
						if (time == null) {		//没有时间
							time = " - ";
						}
						break;
					} 
				} 
			} 
		}
		// No matching item means default hours: 09:00-12:00 on Saturday and Sunday, 06:00-07:00 on
		// weekdays.
		if (time == null) {		//没有时间，使用默认时间
			if ( "周六".equals( getDayOfWeek(dateString) ) || "周日".equals( getDayOfWeek(dateString) ) ) {
				time = "09:00-12:00";
			} else {	//周一到周五
				time = "06:00-07:00";
			}
		}
		return time;
	}
	
	/**
	 * 获取下午服务时间
	 * */
	private String getAftServTime(String dateString){
		String dateStr = getFormatDate(dateString);
		String time = null;
		for (int i = 0; i < mServiceTimeList.size(); i++) {
			if (mServiceTimeList != null) {
				// Same lookup as the morning case, reading the afternoon list at the matching
				// index.
				if (mServiceTimeList.get(i).getOpdate().equals(dateStr)) {	//根据日期选择
					if (mAfternoonTimeList != null) {
						time = mAfternoonTimeList.get(i);	//获取时间string
						if (time == null) {		//没有时间
							time = " - ";
						}
						break;
					} 
				} 
			} 
		}
		// Afternoon defaults are 15:00-18:00 on weekends and 17:00-19:00 on weekdays.
		if (time == null) {		//没有时间，使用默认时间
			if ( "周六".equals( getDayOfWeek(dateString) ) || "周日".equals( getDayOfWeek(dateString) ) ) {
				time = "15:00-18:00";
			} else {	//周一到周五
				time = "17:00-19:00";
			}
		}
		return time;
	}
	
	/**
	* 日期转换
	*    
	*/
	private String getFormatDate(String dateString){
		// Parses yyyyMMdd and formats it again with dashes, turning "yyyyMMdd" into "yyyy-MM-dd".
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");    
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd"); 
		Date date = null;
		try {
			date = sdf1.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}    
		return sdf2.format(date);
	}
	
	/**
	 * 获取服务时间接口
	 */
	private void setServiceTimeRequest() {
		String funcode = "33";
		String faceNumber = "1";
		// The trade number is the current time in milliseconds followed by StringUtil's random
		// digit string.
		String tradeNum = System.currentTimeMillis() + StringUtil.getRandomIntStr();
		ServiceTimeRequest request = new ServiceTimeRequest(funcode, mCsCode, faceNumber, tradeNum);

		getServiceTimeRequest("https://mobapp.citycard.example/web_app/QmjsServlet", request);
		// The wait dialog opens once the request is queued and is closed at the start of
		// onResponse; failures go to the inherited errorListener.
		showProcessDialog(getString(R.string.wait));
	}

	private void getServiceTimeRequest(String url, JSONObject jsonObject) {
		// A TypeToken keeps the nested generic type at runtime so Gson can build
		// ServiceTimeResponse holding a List of ServiceTimeDataResponse.
		Type type = new TypeToken<ServiceTimeResponse<List<ServiceTimeDataResponse>>>() {}.getType();
		CustomJsonRequest<ServiceTimeResponse<List<ServiceTimeDataResponse>>> request =
				new CustomJsonRequest<ServiceTimeResponse<List<ServiceTimeDataResponse>>>
				(Request.Method.POST, url, jsonObject.toString(), null, null, type,
						new Response.Listener<ServiceTimeResponse<List<ServiceTimeDataResponse>>>() {
					@Override
					public void onResponse(ServiceTimeResponse<List<ServiceTimeDataResponse>> response) {
						// Both dialogs are closed first so that every branch below leaves no
						// progress dialog open.
						dismissProcessDialog();
						dismissShowDialog();
						
						if(response == null){
							showDlgObj.showAlertDialog(getString(R.string.no_service_time), getString(R.string.ok));
						} else {
							String retCode = response.getRetcode();
							String retMsg = response.getRetmsg();
							List<ServiceTimeDataResponse> list = response.getData();
							
							// Only retcode "9000" loads data; any other code shows the server's
							// retmsg, or a generic error when retmsg is null or empty.
							if ("9000".equals(retCode)) {	//交易成功
								//获取数据
								if(mServiceTimeList != null){
									// An empty or missing list only shows an alert and leaves the
									// earlier lists as they were.
									if(list == null || list.size() == 0){
										showDlgObj.showAlertDialog(getString(R.string.no_service_time), getString(R.string.ok));
									} else {
										// All three lists are cleared and refilled in one pass so
										// their indexes stay aligned.
										mServiceTimeList.clear();
										mServiceTimeList.addAll(list);
										mMorningTimeList.clear();
										mAfternoonTimeList.clear();
										for(int i = 0; i < mServiceTimeList.size();i++){
											ServiceTimeDataResponse item = mServiceTimeList.get(i);
											String startDate1 = item.getSdate1();	//上午开始时间
											String endDate1 = item.getEdate1();		//上午结束时间
											String startDate2 = item.getSdate2();	//下午开始时间
											String endDate2 = item.getEdate2();		//下午结束时间
											//上午时间
											String moringTime;
											// If either bound is null, the slot holds " - " so the
											// list still gets one entry for each item.
											if(startDate1 == null || endDate1 == null){
												moringTime = " - ";
											} else {
												moringTime = startDate1 + "-" + endDate1;
											}
											//下午时间
											String afternoonTime;
											if(startDate2 == null || endDate2 == null){
												afternoonTime = " - ";
											} else {
												afternoonTime = startDate2 + "-" + endDate2;
											}
											mMorningTimeList.add(moringTime);
											mAfternoonTimeList.add(afternoonTime);
											
										}
										// Today's month and day are zero-padded to build yyyyMMdd,
										// so the labels redraw today's hours once data arrives,
										// whatever day is highlighted.
										String monthCur;
										if(mCurrentMonth< 10){
											monthCur = "0"+mCurrentMonth;
										} else {
											monthCur = mCurrentMonth + "";
										}
										String dayCur;
										if(mCurrentDay< 10){
											dayCur = "0"+mCurrentDay;
										} else {
											dayCur = mCurrentDay + "";
										}
										setDateString(mCurrentYear+monthCur+dayCur);
									}
									
								} 
							} else {
								if(retMsg != null && !retMsg.equals("")){
									showDlgObj.showAlertDialog(retMsg, getString(R.string.ok));
								} else {
									showDlgObj.showAlertDialog(getString(R.string.operate_error), getString(R.string.ok));
								}
							}
						}
					}
					
				}, errorListener, mRequestTag);

		// Adding the request to the queue starts it; mRequestTag lets the inherited queue handling
		// find it by tag.
		requestQueue.add(request);

	}
}
