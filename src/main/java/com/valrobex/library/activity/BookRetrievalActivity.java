/*
 * Lets the user type a keyword, pick a search field (title, author or publisher) and a library,
 * then posts a paged book search and opens BookRetrievalResultsActivity with the books found.
 * onCreate loads parallel name and id arrays from resources, and clicks update the chosen category
 * id and library id. The search button calls getBookRetrievalRequest. Its response handler strips
 * hyphens from ISBNs and, when at least one exists, calls a second service for cover links before
 * jumpToOther starts the results screen. mDatas, mIsbns and the paging fields are shared across
 * these steps and are overwritten by each successful search.
 */
package com.valrobex.library.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.common.OneClickController;
import com.valrobex.library.request.BookRetrievalRequest;
import com.valrobex.library.response.BookDataTypeResponse;
import com.valrobex.library.response.BookQueryResponse;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.LogUtil;
import com.valrobex.view.RightDropDownPopupWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图书检索
 */

public class BookRetrievalActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTvBookTitle, mTvBookAuthor, mTvBookPublish, mTvLibraryClasses;
	private Button mBtRetrieval;
	private EditText mEtKeyword;
	private FrameLayout mFlTitle;

	/**
	 * Holds the latest page of results; it is cleared and refilled only when a search returns
	 * data, and cover links are written into its items in place before it is handed to the results
	 * screen.
	 */
	ArrayList<BookDataTypeResponse> mDatas = new ArrayList<>();
	private String mSearchCategorieId = "1";  // 搜索类目
	private String mSearchLibraryId = "";     // 图书馆ID
	private String mIsbns = "";     // 若干ISBN号之间用英文逗号分隔
	private int mLibraryClassPosition = 0;
	/**
	 * Paging starts at page 1 with 20 per page; both are replaced by the server's values after
	 * each successful search, so later searches send those values.
	 */
	private String mCurPage = "1", mPageSize = "20", mAllPage, mRecordNum;
	/**
	 * mList and mListId are parallel: the library name and its id share a position, and mList2 and
	 * mList2Id pair categories the same way.
	 */
	private List<String> mList = new ArrayList<>();
	private List<String> mListId = new ArrayList<>();
	private List<String> mList2 = new ArrayList<>();
	private List<String> mList2Id = new ArrayList<>();
	private OneClickController mOneClick = new OneClickController();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_retrieval);
		init();

		mList.addAll(Arrays.asList(getResources().getStringArray(R.array.lib_address_name_array)));
		mListId.addAll(Arrays.asList(getResources().getStringArray(R.array.lib_address_id_array)));
		// With this, choosing the first library leaves mSearchLibraryId empty, the same as before
		// any choice.
		mListId.set(0, "");  // 首项不传id
		mList2.addAll(Arrays.asList(getResources().getStringArray(R.array.lib_category_name_array)));
		// onClick reads category ids at indexes 0, 1 and 2, so this resource array needs at least
		// three entries.
		mList2Id.addAll(Arrays.asList(getResources().getStringArray(R.array.lib_category_id_array)));
	}
	
	public void init(){
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		tvTitle.setText(R.string.book_retrieval);
		llTitleBack.setOnClickListener(this);

		mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
		mEtKeyword = (EditText) findViewById(R.id.et_keyword);
		mEtKeyword.addTextChangedListener(new CharTextWatcher());
		mTvBookTitle = (TextView) findViewById(R.id.tv_book_title);
		// The title tab starts selected, but mSearchCategorieId keeps its initial value until a
		// tab is clicked.
		mTvBookTitle.setSelected(true);
		mTvBookTitle.setOnClickListener(this);
		mTvBookAuthor = (TextView) findViewById(R.id.tv_book_author);
		mTvBookAuthor.setSelected(false);
		mTvBookAuthor.setOnClickListener(this);
		mTvBookPublish = (TextView) findViewById(R.id.tv_book_publish);
		mTvBookPublish.setSelected(false);
		mTvBookPublish.setOnClickListener(this);
		LinearLayout llSearchCategories = (LinearLayout) findViewById(R.id.ll_search_categories);
		LinearLayout llLibraryClasses = (LinearLayout) findViewById(R.id.ll_library);
		mTvLibraryClasses = (TextView) findViewById(R.id.tv_library);
		mBtRetrieval = (Button) findViewById(R.id.btn_retrieval);
		// The button starts disabled; CharTextWatcher enables it once the keyword has text.
		mBtRetrieval.setEnabled(false);
		mBtRetrieval.setSelected(false);

		llSearchCategories.setOnClickListener(this);
		llLibraryClasses.setOnClickListener(this);
		mBtRetrieval.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ll_title_back : // 返回键
				finish();
				break;
			case R.id.tv_book_title : // 图书检索 - 查询书名
				// Selection flags change only when this tab was not already selected, but the
				// category id is reassigned on every click.
				if (!mTvBookTitle.isSelected()) {
					mTvBookTitle.setSelected(true);
					mTvBookAuthor.setSelected(false);
					mTvBookPublish.setSelected(false);
				}
				mSearchCategorieId = mList2Id.get(0);
				break;
			case R.id.tv_book_author : // 图书检索 - 查询作者
				if (!mTvBookAuthor.isSelected()) {
					mTvBookTitle.setSelected(false);
					mTvBookAuthor.setSelected(true);
					mTvBookPublish.setSelected(false);
				}
				mSearchCategorieId = mList2Id.get(1);
				break;
			case R.id.tv_book_publish : // 图书检索 - 查询出版社
				if (!mTvBookPublish.isSelected()) {
					mTvBookTitle.setSelected(false);
					mTvBookAuthor.setSelected(false);
					mTvBookPublish.setSelected(true);
				}
				mSearchCategorieId = mList2Id.get(2);
				break;
			case R.id.ll_library : // 图书检索 - 选择图书馆
				RightDropDownPopupWindow rightDropDownPopupWindow = new RightDropDownPopupWindow(
						BookRetrievalActivity.this, mList, mTvLibraryClasses.getText().toString());
				rightDropDownPopupWindow.init(mFlTitle);
				rightDropDownPopupWindow.setListTitle(getResources().getString(R.string.list));
				rightDropDownPopupWindow.popup();
				rightDropDownPopupWindow
						.setOnChangeListDataInterface(new RightDropDownPopupWindow.OnChangeListDataInterface() {
							@Override
							public void OnChangeData( int position) {
								mLibraryClassPosition = position;
								mTvLibraryClasses.setText(mList.get(position));
								mSearchLibraryId = mListId.get(position);
							}
						});
				break;
			case R.id.btn_retrieval : // 馆藏书籍检索
				// A search starts only when mOneClick.canClick() returns true.
				if(mOneClick.canClick()) {
					getBookRetrievalRequest();
				}
				break;
			default :
				break;
		}
	}

	/**
	 * 图书检索 - 查询书籍列表
	 */
	private void getBookRetrievalRequest() {
		String funcode = "6101";
		String category = mSearchCategorieId;
		String content = mEtKeyword.getText().toString();
		// The request always sends an empty library field; the chosen library id reaches only the
		// results screen, through jumpToOther.
		String library = "";
		String pageSize = mPageSize;
		String toPage = mCurPage;
		BookRetrievalRequest bookRetrievalRequest;
		bookRetrievalRequest = new BookRetrievalRequest(funcode, category, content, library, pageSize, toPage);
		queryBookRetrievalRequest("https://mobapp.citycard.example/web_app/Library", bookRetrievalRequest);
		showProcessDialog(getString(R.string.wait));
	}
	
	private void queryBookRetrievalRequest(String url, JSONObject jsonObject) {
		// The TypeToken keeps the full generic type so the response parser can build a
		// BookQueryResponse whose data is a list of BookDataTypeResponse.
		Type type = new TypeToken<BookQueryResponse<List<BookDataTypeResponse>>>(){}.getType();
		CustomJsonRequest<BookQueryResponse<List<BookDataTypeResponse>>> request;
		request = new CustomJsonRequest<BookQueryResponse<List<BookDataTypeResponse>>>(Request.Method.POST, url, jsonObject.toString(), null, null, type, new Response.Listener<BookQueryResponse<List<BookDataTypeResponse>>>() {
			@Override
			public void onResponse(BookQueryResponse<List<BookDataTypeResponse>> response) {
				if (response == null) {
					dismissProcessDialog();
					showToast(getString(R.string.system_data_error));
				} else {
					String retCode = response.getRetCode();
					String retMsg = response.getRetMsg();

					// Only "9000" is handled as success; any other code shows the server's retMsg
					// as a toast.
					if ("9000".equals(retCode)) {
						mCurPage = response.getCurPage();
						mPageSize = response.getPageSize();
						mAllPage = response.getAllPage();
						mRecordNum = response.getRecordNum();
						ArrayList<BookDataTypeResponse> data = (ArrayList<BookDataTypeResponse>) response.getDatas();
						if (data != null && data.size() > 0) {
							mDatas.clear();
							mDatas.addAll(data);
							mIsbns = "";
							// i counts items with a non-empty ISBN; hyphens are stripped so the
							// stored value is the same string later compared with the cover
							// service's isbn field.
							int i = 0;
							for (BookDataTypeResponse item :mDatas) {
								if (item.isbn != null && !"".equals(item.isbn)) {
									item.isbn = item.isbn.replace("-", "");
									i++;
								}else{
									item.isbn = "";
								}
								// Each item adds a leading comma, including empty ones, so
								// "978-7-111" followed by a null ISBN gives ",9787111,", which the
								// substring below turns into "9787111,".
								mIsbns = mIsbns + "," + item.isbn;

							}
							// With no ISBNs the cover lookup is skipped and results open at once.
							if(i>0) {
								mIsbns = mIsbns.substring(1);
								generateImageSourceByISBN();
							}else {
								dismissProcessDialog();
	              jumpToOther(mDatas);
							}

						} else {
							dismissProcessDialog();
							showToast("抱歉，未找到想要的图书");
						}
					} else {
						dismissProcessDialog();
						showToast(retMsg);
					}
				}

			}
		}, errorListener, mRequestTag);
		requestQueue.add(request);
	}

	/**
	 * 根据ISBN找出图片资源
	 */

	private void generateImageSourceByISBN() {
		// An empty ISBN list skips the network call and goes straight to the results screen.
		if(!mIsbns.equals("")){
			StringRequest request = new StringRequest(Request.Method.POST,
					"http://api.interlib.com.cn/interlibopac/websearch/metares?glc=YOUR_GLC&cmdACT=getImages&type=0&isbns="
					+mIsbns, new Response.Listener<String>() {
				@Override
				public void onResponse(String s) {
					LogUtil.d(s);
					try {
						// Every '(' and ')' is removed from the body, including any inside values,
						// so a parenthesised payload parses as a plain object.
						JSONObject jsonObject = new JSONObject(s.replace("(","").replace(")",""));
            JSONArray array = jsonObject.getJSONArray("result");
		        for(int i = 0; i <array.length(); i++){
			          JSONObject obj = array.getJSONObject(i);
			          String img_url = obj.getString("coverlink");
								String img_isbn = obj.getString("isbn");
								// Each cover goes to the first item with the same ISBN; a later
								// item with a duplicate ISBN gets no url.
								for(int j=0;j<mDatas.size();j++){
										if(img_isbn.equals(mDatas.get(j).isbn)){
												mDatas.get(j).url=img_url;
											break;
										}
								}
		        }
						jumpToOther(mDatas);
					} catch (JSONException e) {
            // A parse failure still opens the results screen, and covers assigned before the
            // failure stay on their items.
            jumpToOther(mDatas);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					// A network failure also proceeds to the results screen, without covers.
					jumpToOther(mDatas);
				}
			});
			requestQueueXml.add(request);
		} else {
			jumpToOther(mDatas);
		}

	}

	/**
	 * 跳转到图书检索 - 检索完成
	 */
	
	private void jumpToOther(ArrayList<BookDataTypeResponse> datas) {
		// The cover-lookup path does not dismiss the progress dialog itself, so it is closed here.
		dismissProcessDialog();
		Intent intent = new Intent();
		intent.setClass(this,BookRetrievalResultsActivity.class);
		intent.putExtra("curPage", mCurPage);
		intent.putExtra("pageSize", mPageSize);
		intent.putExtra("allPage", mAllPage);
		intent.putExtra("category", mSearchCategorieId);
		intent.putExtra("content", mEtKeyword.getText().toString());
		// The library extra is always empty; the selection travels in libraryid.
		intent.putExtra("library", "");
		intent.putExtra("libraryid", mSearchLibraryId);
		Bundle bundle = new Bundle();
		// The list is stored as a Serializable, so its BookDataTypeResponse items must be
		// serializable to pass through the bundle.
		bundle.putSerializable("bookDatas", datas);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

	/**
	 * 返回当前Activity
	 */
	
	@Override
	protected Activity getActivity() {
		return this;
	}

	/**
	 * 输入监听器
	 */
	
	class CharTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// It reads the EditText rather than s, but both hold the same text; the enabled and
			// selected states always mirror whether the keyword is non-empty.
			if (mEtKeyword.getText().length() > 0) {
				mBtRetrieval.setEnabled(true);
				mBtRetrieval.setSelected(true);
			} else {
				mBtRetrieval.setSelected(false);
				mBtRetrieval.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}

}
