/*
 * Shows one public-benefit activity from an id, image URL and start/finish times passed as Intent
 * extras. onCreate reads the extras, init binds views and loads the image, and
 * getPublicBenefitDetail posts a detail request. A "9000" reply goes to setData, which fills the
 * texts, derives a status line by comparing server time with the start and finish times, and then
 * caps the address width with setAreaMaxLength. Any other reply code only shows the server
 * message.
 */
package com.valrobex.volunteer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.DateAction;
import com.valrobex.utils.async.UrlToImageFile;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.volunteer.request.PublicBenefitDetailRequest;
import com.valrobex.volunteer.response.PublicBenefitDetailResponse;
import com.valrobex.volunteer.response.VolunteerResponse;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class PublicBenefitDetailActivity extends BaseActivity
{
    /**
     * Extra keys callers must fill. The start and finish values are decimal strings of Unix
     * seconds that must fit in an int; setData parses them with Integer.valueOf, which throws on
     * null or non-numeric text.
     */
    public static final String EXTRA_ID = "extra_id";

    public static final String EXTRA_IMAGE_URL = "extra_image_url";

    public static final String EXTRA_START_TIME = "extra_start_time";

    public static final String EXTRA_FINISH_TIME = "extra_finish_time";

    private ImageView mIvBenefitImg;

    private TextView mTvBenefitInfo;

    private LinearLayout mLlAddressJoins;

    private LinearLayout mLlJoins;

    private TextView mTvBenefitDistance;

    private TextView mTvBenefitArea;

    private TextView mTvBenefitJoins;

    private TextView mTvBenefitTimes;

    private TextView mTvOrgName;

    private TextView mTvOrgTimeStart;

    private TextView mTvOrgTimeFinish;

    private TextView mTvContactPhone;

    private TextView mTvContactName;

    private TextView mTvOrgType;

    private String mId;

    private String mImageUrl;

    private String mStartTime;

    private String mFinishTime;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_benefit_detail);

        // Extras are read before init, since init needs mImageUrl to choose between loading the
        // image and showing the default background.
        Intent intent = getIntent();
        if (intent != null)
        {
            mId = intent.getStringExtra(EXTRA_ID);
            mImageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
            mStartTime = intent.getStringExtra(EXTRA_START_TIME);
            mFinishTime = intent.getStringExtra(EXTRA_FINISH_TIME);
        }
        init();

        getPublicBenefitDetail();

    }

    /**
     * View 初始化
     */
    private void init()
    {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(R.string.public_benefit_detail);

        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);

        mIvBenefitImg = (ImageView) findViewById(R.id.iv_benefit_img);
        mTvBenefitInfo = (TextView) findViewById(R.id.tv_benefit_info);

        mLlAddressJoins = (LinearLayout) findViewById(R.id.ll_address_joins);
        mLlJoins = (LinearLayout) findViewById(R.id.ll_joins);
        mTvBenefitDistance = (TextView) findViewById(R.id.tv_benefit_distance);
        // The distance field is always hidden on this screen.
        mTvBenefitDistance.setVisibility(View.GONE);
        mTvBenefitArea = (TextView) findViewById(R.id.tv_benefit_area);

        mTvBenefitJoins = (TextView) findViewById(R.id.tv_benefit_joins);

        mTvBenefitTimes = (TextView) findViewById(R.id.tv_benefit_times);

        mTvOrgName = (TextView) findViewById(R.id.tv_org_name);
        mTvOrgTimeStart = (TextView) findViewById(R.id.tv_org_time_start);
        mTvOrgTimeFinish = (TextView) findViewById(R.id.tv_org_time_finish);

        mTvContactName = (TextView) findViewById(R.id.tv_contact_name);
        mTvContactPhone = (TextView) findViewById(R.id.tv_contact_phone);
        mTvOrgType = (TextView) findViewById(R.id.tv_org_type);

        // A non-blank URL is loaded with the default background drawable passed in all three
        // drawable slots. Otherwise that drawable is set directly as the view's background.
        if (StringUtil.isNotBlank(mImageUrl))
        {
            UrlToImageFile.loadImageUrl(this, mIvBenefitImg, mImageUrl,
                    R.drawable.ic_public_benfit_default_bg, R.drawable.ic_public_benfit_default_bg,
                    R.drawable.ic_public_benfit_default_bg, true);
        }
        else
        {
            mIvBenefitImg.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.ic_public_benfit_default_bg));
        }
    }

    /**
     * Assumes a success reply whose getData() is non-null. It fills every text from the reply,
     * except the two time rows, which come from the Intent extras.
     */
    private void setData(VolunteerResponse<PublicBenefitDetailResponse> response)
    {
        PublicBenefitDetailResponse data = response.getData();

        mTvBenefitInfo.setText(data.getTitle());
        mTvOrgName.setText(data.getDepartment_name());

        // Starts as device time and is replaced by the server time when present and parseable as
        // "yyyy-MM-dd HH:mm:ss". On ParseException the device time stays.
        Date curDate = new Date();
        if (response.getSystem_service_time() != null)
        {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try
            {
                curDate = df.parse(response.getSystem_service_time());
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

        }

        // Seconds are multiplied by 1000L so the product is a long; for example 2,000,000,000 ×
        // 1000 would overflow int. Before the start, the text DateAction builds from start and
        // finish is shown; up to and including the finish, "going on"; after it, "finished".
        if (curDate.getTime() < (Integer.valueOf(mStartTime) * 1000L))
        {
            mTvBenefitTimes.setText(DateAction.getDayAndHourBetween(Integer.valueOf(mStartTime),
                    Integer.valueOf(mFinishTime)));
        }
        else if (curDate.getTime() <= (Integer.valueOf(mFinishTime) * 1000L))
        {
            mTvBenefitTimes.setText(getString(R.string.activity_going_on));
        }
        else
        {
            mTvBenefitTimes.setText(getString(R.string.activity_finish));
        }

        // Both times are formatted in the device's default time zone, since the format sets none.
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Date dateStart = new Date(Integer.valueOf(mStartTime) * 1000L);
        Date dateFinish = new Date(Integer.valueOf(mFinishTime) * 1000L);

        mTvOrgTimeStart.setText(df.format(dateStart));
        mTvOrgTimeFinish.setText(df.format(dateFinish));

        mTvContactName.setText(data.getContact());
        mTvContactPhone.setText(data.getContact_phone());
        mTvOrgType.setText(data.getCategory());

        // Shows sign-ups over places, e.g. 12 signed up of 30 gives "12/30".
        mTvBenefitJoins.setText(data.getSignup_people() + "/" + data.getRecruit_people());
        mTvBenefitArea.setText(data.getAddress());
        
        // Must run after the texts above are set, because it measures the address and joins views
        // with their current text.
        setAreaMaxLength();

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ll_title_back:
                finish();
                break;

            default:
                break;
        }
    }
    
    /**
     * Limits the address text so it fits beside the joins block on one screen width. measure(0, 0)
     * passes an unspecified spec, so each getMeasuredWidth is the view's natural width.
     */
    private void setAreaMaxLength(){
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        
        mLlAddressJoins.measure(0, 0);
        int widthAddress = mLlAddressJoins.getMeasuredWidth();
        mLlJoins.measure(0, 0);
        int widthJoins = mLlJoins.getMeasuredWidth();
        
        mTvBenefitArea.measure(0, 0);
        int widthAear = mTvBenefitArea.getMeasuredWidth();
        
        // Example: a 1080 px screen, 30 px padding on each side and a 200 px joins block give 1080
        // − 60 − 200 − 70 = 750 px.
        int maxWidth = mScreenWidth - mLlAddressJoins.getPaddingLeft()
                - mLlAddressJoins.getPaddingRight() - widthJoins-70;
        LinearLayout.LayoutParams para;
        // A wider address gets a fixed width of maxWidth, so it wraps inside that width. A
        // narrower one keeps wrap_content.
        if (widthAear > maxWidth)
        {
            para = new LinearLayout.LayoutParams(maxWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        else
        {
            para = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

        }
        mTvBenefitArea.setLayoutParams(para);
            
    }

    /**
     * The dialog is shown after the request is queued and dismissed in onResponse.
     */
    private void getPublicBenefitDetail()
    {
        PublicBenefitDetailRequest detailRequest = new PublicBenefitDetailRequest(mId);
        getPublicBenefitDetailRequest("https://mobapp.example/web_app/VolunteerServlet2", detailRequest);
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * The TypeToken keeps the generic reply type for parsing. Failures go to BaseActivity's
     * errorListener, and the request is tagged "HomeFragment".
     */
    private void getPublicBenefitDetailRequest(String url, JSONObject jsonObject)
    {
        // 定义我们所需要解析的bean类型
        // 这里必须使用TypeToken，否则解析不出来

        Type type = new TypeToken<VolunteerResponse<PublicBenefitDetailResponse>>() {
        }.getType();

        CustomJsonRequest<VolunteerResponse<PublicBenefitDetailResponse>> request = new CustomJsonRequest<VolunteerResponse<PublicBenefitDetailResponse>>(
                Request.Method.POST, url, jsonObject.toString(), type,

                new Response.Listener<VolunteerResponse<PublicBenefitDetailResponse>>() {
                    @Override
                    public void onResponse(VolunteerResponse<PublicBenefitDetailResponse> response)
                    {
                        dismissProcessDialog();
                        if (response == null)
                        {
                            showToast(getString(R.string.system_data_error));
                        }
                        else
                        {
                            // 返回code
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();

                            // Only "9000" leads to setData; any other code just shows retMsg and
                            // leaves the views as init set them.
                            if ("9000".equals(retCode))
                            {
                                setData(response);
                            }
                            else
                            {
                                showToast(retMsg);
                            }
                        }

                    }

                }, errorListener, "HomeFragment");
        requestQueue.add(request);

    }

    /**
     * Used by setAreaMaxLength to reach the window manager for the screen width.
     */
    @Override
    protected Activity getActivity()
    {
        return this;
    }

}
