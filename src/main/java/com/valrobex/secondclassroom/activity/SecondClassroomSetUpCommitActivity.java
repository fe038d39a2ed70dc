/*
 * Collects a proof-of-student-status photo and a chosen school, checks them against any school
 * already set up for the user, and posts a setup request. The name, card or ID number, type and,
 * for type "2" only, the existing school arrive as intent extras in onCreate and are shown by
 * initView. The picker and school chooser report back through onActivityResult (request codes 1201
 * and 1202), filling mProofPhotoName and the chosen-school fields. The commit button runs
 * verifyCommitInfo, which calls setUpCommit, which enqueues a Volley POST whose listener opens the
 * result page on success. The title back and the hardware back both go through the give-up
 * confirmation dialog.
 */
package com.valrobex.secondclassroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.claims.response.ClaimsResponseData;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.secondclassroom.request.SecondClassSetUpCommitRequest;
import com.valrobex.secondclassroom.response.RecordResponse;
import com.valrobex.utils.FileUtil;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.photopicker.utils.PhotoPickerIntent;
import com.valrobex.view.pickphoto.activity.PhotoResizeActivity;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class SecondClassroomSetUpCommitActivity extends BaseActivity implements View.OnClickListener {

    // ================================= Field ===============================

    public final static String EXTRA_NAME = "extra_name";// 姓名
    public final static String EXTRA_CARD_NUM_OR_ID_CARD_NUM = "extra_card_num_or_id_card_num";//学生卡号或身份证号
    /**
     * Only the value "2" makes onCreate read EXTRA_SCHOOL_NAME and EXTRA_SCHOOL_ID. The same two
     * school keys are reused to read the chooser's reply in onActivityResult.
     */
    public final static String EXTRA_TYPE = "extra_type";//1: 社会人士 2: 在校生
    public final static String EXTRA_SCHOOL_NAME = "extra_school_name";// 学校名称
    public final static String EXTRA_SCHOOL_ID = "extra_school_id";// 学校id

    /**
     * onCreate replaces this default with the EXTRA_TYPE value whenever an intent is present, so
     * it is null if that extra is absent. It is sent unchanged in the commit request.
     */
    private String mType = "1";
    /**
     * Holds the Base64 text of the proof image, not a file name. A blank value means no photo has
     * been taken, and verifyCommitInfo stops there.
     */
    private String mProofPhotoName = ""; // 学籍证明
    private String mName = "";
    private String mCardNumOrIdCardNum = "";
    /**
     * The school already set up for the user, taken from the intent. When both name and id are
     * non-blank, the hint reads "change school" and verifyCommitInfo compares them with the chosen
     * school.
     */
    private String mSchoolName = "";
    private String mSchoolId = "";
    /**
     * The school picked on this screen through the chooser. It is required before committing, and
     * its id, not mSchoolId, is what the request carries.
     */
    private String mChooseSchoolName = "";
    private String mChooseSchoolId = "";

    private TextView mTvIntroduce;// 介绍
    private LinearLayout mLlStudentProofInfoAdd, mLlStudentProofInfo, mLlChooseSchool;
    private ImageView mIvProofOfStudentStatus;// 学籍证明

    private TextView mTvName;
    private TextView mTvSchoolName;
    private TextView mTvCardNumOrIdCardNum;
    private Button mBtnCommit;

    private FrameLayout FlTakePhoto;

    // ================================= Override Method ===============================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_classroom_set_up_commit);
        mBackNeedToClosePage = false;
        Intent intent = getIntent();
        if (intent != null) {
            mName = intent.getStringExtra(EXTRA_NAME);
            mCardNumOrIdCardNum = intent.getStringExtra(EXTRA_CARD_NUM_OR_ID_CARD_NUM);
            mType = intent.getStringExtra(EXTRA_TYPE);
            // The isNotBlank check runs first so that equals is never called on a null mType.
            if (StringUtil.isNotBlank(mType) && mType.equals("2")) {
                mSchoolName = intent.getStringExtra(EXTRA_SCHOOL_NAME);
                mSchoolId = intent.getStringExtra(EXTRA_SCHOOL_ID);
            }
        }
        // Runs after the extras are read, because initView displays mName and uses mSchoolName and
        // mSchoolId to choose the hint.
        initView();
    }

    private void initView() {
        // 添加学籍证明
        FlTakePhoto = (FrameLayout) findViewById(R.id.fl_take_photo);
        FlTakePhoto.setOnClickListener(this);

        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvSchoolName = (TextView) findViewById(R.id.tv_school_name);
        mTvCardNumOrIdCardNum = (TextView) findViewById(R.id.tv_card_num_or_id_card_num);
        mIvProofOfStudentStatus = (ImageView) findViewById(R.id.iv_proof_of_student_status);

        //提交按钮
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        mBtnCommit.setOnClickListener(this);

//		 TextView启动费用简介页面
        mTvIntroduce = (TextView) findViewById(R.id.tv_action);
        // The title-bar action label; its container ll_action opens the introduction page in
        // onClick.
        mTvIntroduce.setText(R.string.introduce);

        mLlStudentProofInfoAdd = (LinearLayout) findViewById(R.id.ll_student_proof_info_add);// 学籍证明添加
        mLlStudentProofInfo = (LinearLayout) findViewById(R.id.ll_student_proof_info);// 学籍证明
        LinearLayout llProofOfStudentStatus = (LinearLayout) findViewById(R.id.ll_proof_of_student_status); //打开拍摄须知页面
        llProofOfStudentStatus.setOnClickListener(this);

        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);

        mLlChooseSchool = (LinearLayout) findViewById(R.id.ll_choose_school);
        mLlChooseSchool.setOnClickListener(this);

        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);
        LinearLayout llAction = (LinearLayout) findViewById(R.id.ll_action);
        llAction.setOnClickListener(this);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.second_classroom_set_up_title));
        // For example, a type "2" intent carrying both school extras shows the "change school"
        // hint. Any other case shows "choose school".
        if (StringUtil.isNotBlank(mSchoolName) && StringUtil.isNotBlank(mSchoolId)) {
            mTvSchoolName.setHint(getString(R.string.change_school));
        } else {
            mTvSchoolName.setHint(getString(R.string.choose_school));
        }

        mTvName.setText(mName);
        mTvCardNumOrIdCardNum.setText(mCardNumOrIdCardNum);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back://页面返回
                giveUpAndBack();
                break;

            case R.id.btn_commit://启动认证
                verifyCommitInfo();
                break;

            case R.id.ll_proof_of_student_status: //打开拍摄须知页面
                Intent intentWeb = new Intent();
                intentWeb.setClass(this, WebviewActivity.class);
                intentWeb.putExtra("title", getString(R.string.second_classroom_open));
                intentWeb.putExtra("contents", "http://app-server.example/upload/html/slbh/paishexuzhi_1.html");
                startActivity(intentWeb);
                break;

            case R.id.ll_action:// 启动费用
                Intent intent = new Intent(getActivity(), SecondClassroomIntroduceActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_choose_school://选择学校
                Intent intentChooseSchool = new Intent(getActivity(), SecondClassroomChooseSchoolActivity.class);
                // 1202 is matched in onActivityResult to take the chosen school's name and id.
                startActivityForResult(intentChooseSchool, 1202);
                break;
            case R.id.fl_take_photo: //上传学籍证明
                PhotoPickerIntent intentTakePhoto = new PhotoPickerIntent(this);
                // 1201 is matched in onActivityResult. The resized image is read from a static
                // field of PhotoResizeActivity rather than from the result intent.
                startActivityForResult(intentTakePhoto, 1201);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean process = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only opens the confirmation dialog. The page closes only if the user confirms there.
            giveUpAndBack();
            process = false;
        } else {
            process = super.onKeyDown(keyCode, event);
        }
        return process;
    }

    // ================================= Business Method ===============================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1201) {

            // If the static bitmap is null, the earlier proof and preview are left as they were.
            // Otherwise the same bitmap is both encoded for upload and shown as the preview.
            if (PhotoResizeActivity.mAfterBitmap != null) {
                mProofPhotoName = FileUtil.bitmapToBase64(PhotoResizeActivity.mAfterBitmap);
                mIvProofOfStudentStatus.setImageBitmap(PhotoResizeActivity.mAfterBitmap);
            }
        } else if (resultCode == RESULT_OK && requestCode == 1202) {
            // With no result intent the selection is ignored and the earlier chosen school stays.
            if (data != null) {
                mChooseSchoolName = data.getStringExtra(EXTRA_SCHOOL_NAME);
                mChooseSchoolId = data.getStringExtra(EXTRA_SCHOOL_ID);
                mTvSchoolName.setText(mChooseSchoolName);
            }
        }
    }

    // 放弃启动
    private void giveUpAndBack() {
        // The first listener only closes the dialog. The second also finishes the activity,
        // abandoning the setup.
        showInfoDialogConfirmOrCancelSetButtonText(getString(R.string.second_classroom_give_up_this_set_up),
                getString(R.string.second_classroom_let_me_think), getString(R.string.second_classroom_must_go),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissShowDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissShowDialog();
                        finish();
                    }
                });
    }

    // 验证信息
    private void verifyCommitInfo() {
        // Checks run in order (chosen school, then photo, then comparison with the existing
        // school), and the first failure shows a toast and sends nothing.
        if (StringUtil.isBlank(mChooseSchoolName) || StringUtil.isBlank(mChooseSchoolId)) {
            showToast(getString(R.string.card_apply_please_choose) + getString(R.string.school1));
        } else if (StringUtil.isBlank(mProofPhotoName)) {
            showToast(getString(R.string.card_apply_please_add) + getString(R.string.school_roll_proof_pic));
        } else if (StringUtil.isNotBlank(mSchoolName) && StringUtil.isNotBlank(mSchoolId)) {
            // For example, an existing school and a chosen school with the same name and the same
            // id show an "already opened" notice and send no request.
            if (mSchoolName.equals(mChooseSchoolName) && mSchoolId.equals(mChooseSchoolId)) {//已经开启过了
                showDlgObj.showAlertDialog(getString(R.string.tip), getString(R.string.has_open_second_class),
                        getString(R.string.know));
            } else if (!mSchoolName.equals(mChooseSchoolName) && !mSchoolId.equals(mChooseSchoolId)) {
                showDlgObj.showAlertDialog(getString(R.string.tip), getString(R.string.is_to_change_school),//确认是否更换学校
                        getString(R.string.cancel), getString(R.string.ok), true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDlgObj.dismiss();
                                setUpCommit();
                            }
                        });
            }
        } else {
            // Reached when no existing school was passed in, so the request is sent without any
            // confirmation.
            setUpCommit();
        }
    }

    // 启动第二课堂
    private void setUpCommit() {
        // The request is built from the current fields, including the Base64 proof and the chosen
        // school id.
        SecondClassSetUpCommitRequest commitRequest = new SecondClassSetUpCommitRequest(mName, mCardNumOrIdCardNum,
                mChooseSchoolId, mType, mProofPhotoName);
        setUpCommit("https://app-server.example/web_hzsmk/SecondClassroom3_2", commitRequest);
        // The wait dialog is dismissed first thing in onResponse. Failed requests go to the
        // inherited errorListener instead.
        showProcessDialog(getString(R.string.wait));
    }

    private void setUpCommit(String url, JSONObject jsonObject) {
        // A TypeToken keeps the generic argument so the response can be parsed as
        // RecordResponse<ClaimsResponseData>.
        Type type = new TypeToken<RecordResponse<ClaimsResponseData>>() {
        }.getType();
        // Sends the JSON as a string body with POST and tags the request with the inherited
        // mRequestTag.
        CustomJsonRequest<RecordResponse<ClaimsResponseData>> request = new CustomJsonRequest<RecordResponse<ClaimsResponseData>>(
                Request.Method.POST, url, jsonObject.toString(), null, null, type, new Response.Listener<RecordResponse<ClaimsResponseData>>() {
            @Override
            public void onResponse(RecordResponse<ClaimsResponseData> response) {
                dismissProcessDialog();
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    final String errCode = response.getErrCode();
                    final String errMsg = response.getErrMsg();
                    // The response has two levels of codes: errCode "00" means the call itself
                    // succeeded, and resData.result "00" means the setup succeeded. For example,
                    // errCode "00" with result "01" shows the resData message.
                    if ("00".equals(errCode)) {
                        if (response.getResData() != null) {
                            String retCode = response.getResData().getResult();
                            String retMsg = response.getResData().getMessage();
                            if ("00".equals(retCode)) {
                                // 启动成功,跳转到结果页面
                                Intent intent = new Intent(getActivity(), SecondClassroomSetUpCommitResultActivity.class);
                                intent.putExtra("name", mName);
                                startActivity(intent);
                                // Finishing this page means back from the result page does not
                                // return to this form.
                                finish();
                            } else {
                                if (StringUtil.isNotBlank(retMsg)) {
                                    showToast(retMsg);
                                }
                            }
                        } else {
                            // Covers errCode "00" with no resData, and shows the outer message
                            // instead. A blank message shows nothing.
                            if (StringUtil.isNotBlank(errMsg)) {
                                showToast(errMsg);
                            }
                        }
                    } else {
                        if (StringUtil.isNotBlank(errMsg)) {
                            showToast(errMsg);
                        }
                    }
                }

            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

}
