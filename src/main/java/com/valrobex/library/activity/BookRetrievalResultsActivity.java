/*
 * Shows a grid of library search results handed over by the search screen, and lets the user page
 * through them or open one title's details. Pull-up and pull-down on the RefreshGridView go
 * through doRefresh, which sets the shared page number and the bIsReFresh busy flag before posting
 * a retrieval request. A successful reply merges the books into mBookDatas, then a second request
 * looks up cover links by ISBN before notifyAdapter redraws the grid and clears the flag. Tapping
 * a cell posts a detail request and, on success, opens BookDetailsActivity with the result.
 */
package com.valrobex.library.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.library.adapter.BookRetrievalGridAdapter;
import com.valrobex.library.request.BookDetailRequest;
import com.valrobex.library.request.BookRetrievalRequest;
import com.valrobex.library.response.BookDataTypeResponse;
import com.valrobex.library.response.BookDetailGroupDataTypeResponse;
import com.valrobex.library.response.BookDetailItemDataTypeResponse;
import com.valrobex.library.response.BookDetailQueryResponse;
import com.valrobex.library.response.BookQueryResponse;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.LogUtil;
import com.valrobex.view.RefreshGridView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图书检索结果
 */

public class BookRetrievalResultsActivity extends BaseActivity{
    /**
     * Static, so the page number is shared by every open results screen; each new screen starts
     * it from the page the search screen loaded.
     */
    private static int mCurrentPage = 1;

    private FrameLayout mFlTitle;
    private RefreshGridView mGridView;
    private boolean mIsRefreshDown = false; // 是否是下拉刷新

    /**
     * Direction of the latest gesture, true for pull-up (next page); the success handler checks it
     * to decide whether page 1 replaces the list, and the error listener checks it to roll the
     * page back.
     */
    private boolean bIsUp;
    /**
     * Set while a retrieval request is in flight; doRefresh ignores new gestures and item taps are
     * dropped until one of the reply or error paths resets it.
     */
    private boolean bIsReFresh;

    /**
     * Page size and total page count arrive as strings from the launching Intent; mAllPage is
     * parsed on every refresh gesture, so a missing or non-numeric value throws there.
     */
    private String mPageSize;
    private String mAllPage;

    private BookRetrievalGridAdapter mBookAdapter;
    /**
     * Results of all loaded pages in grid order; cover URLs are written into these objects, and a
     * tapped grid position is used directly as an index here.
     */
    private ArrayList<BookDataTypeResponse> mBookDatas = new ArrayList<>();
    private String mCategory;
    private String mContent;
    private String mLibraryId;
    /**
     * Comma-joined, hyphen-free ISBNs of every loaded book, rebuilt after each successful page and
     * sent as the cover lookup query.
     */
    private String mIsbns = "";
    private int mPriorFirst = 0;// 记录上次第一个可见行
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_retrieval_results);
        Intent intent = getIntent();
        if(intent!=null){
            Bundle mBundle = intent.getBundleExtra("bundle");
            // curPage is required: parseInt throws if the extra is missing or not a number.
            mCurrentPage = Integer.parseInt(intent.getStringExtra("curPage"));
            mPageSize = intent.getStringExtra("pageSize");
            mAllPage = intent.getStringExtra("allPage");
            mCategory = intent.getStringExtra("category");
            mContent = intent.getStringExtra("content");
            mLibraryId = intent.getStringExtra("libraryid");
            if(mBundle!=null){
                // The bundle carries the results the search screen already fetched, so opening
                // this screen posts no request; the cast is unchecked, and if the key holds
                // nothing, addAll throws.
                mBookDatas.addAll((ArrayList<BookDataTypeResponse>)mBundle.getSerializable("bookDatas"));
            }
        }
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        tvTitle.setText(R.string.book_searching_result);
        llTitleBack.setOnClickListener(this);

        mFlTitle = (FrameLayout) findViewById(R.id.fl_title);

        mGridView = (RefreshGridView) findViewById(R.id.gv_book_retrieval_result);

        LinearLayout llHead = (LinearLayout) findViewById(R.id.ll_head);
        LinearLayout llFoot = (LinearLayout) findViewById(R.id.ll_foot);
        mGridView.setHeadFootView(llHead, llFoot);
        initGridView();
    }

    private void initGridView() {
        mBookAdapter = new BookRetrievalGridAdapter(this);
        mBookAdapter.addItem(mBookDatas);
        mGridView.setAdapter(mBookAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Taps are ignored during a page load, so a position is not read from a list that
               // the pending reply may clear or extend.
               if (!bIsReFresh){

                   getBookDetailRequest(position);
               }

            }
        });

        mGridView.setOnRefreshListener(new RefreshGridView.doRefreshInterface() {

            @Override
            public boolean doRefresh(boolean isUp) {
                boolean rs = false;
                // mAllPage is the total page count; e.g. with allPage 3, pull-up on page 2 loads
                // page 3, and pull-up on page 3 shows the no-more-data toast. The returned rs is
                // true only when a request was posted.
                int nextpage = Integer.parseInt(mAllPage);
                bIsUp = isUp;
                mIsRefreshDown = !isUp;
                if (!bIsReFresh) {
                    if (isUp) {
                        // The page is advanced before the request goes out; if it fails,
                        // refreshErrorListener steps it back.
                        if (-1 != mCurrentPage && nextpage > mCurrentPage) {
                            bIsReFresh = true;
                            mCurrentPage++;
                            getBookRetrievalRequest();
                            rs = true;
                        } else {
                            bIsReFresh = false;
                            mGridView.notifyRefreshFinish();
                            showToast(getString(R.string.no_more_data));
                        }
                    } else {
                        // Pull-down always reloads from page 1 and forgets the saved scroll row,
                        // so the reloaded grid starts at the top.
                        bIsReFresh = true;
                        mPriorFirst = 0;// 清空第一个可见行
                        mCurrentPage = 1;
                        getBookRetrievalRequest();
                        rs = true;
                    }
                }
                return rs;
            }
        });

        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the grid overflows the screen and its last item is visible; e.g. 20
                // items with 8 visible from index 12 gives 12 + 8 = 20.
                boolean loadMore = visibleItemCount<totalItemCount && (firstVisibleItem+visibleItemCount==totalItemCount);
                if(loadMore){
                    if(firstVisibleItem != mPriorFirst) {
                        // The first visible row is recorded when the bottom is reached, so
                        // notifyAdapter can scroll back to it after the appended page is drawn.
                        mPriorFirst = firstVisibleItem;
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending custom toast so it does not stay on screen after the user leaves.
        if(mToastView != null)
        {
            mToastView.cancel();
            mToastView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBookDatas.clear();
    }

    private void getBookRetrievalRequest() {
        String funcode = "6101";
        String category = mCategory;
        String content = mContent;
        // Retrieval is sent with an empty library id; mLibraryId is only passed on with detail
        // requests.
        String libraryid = "";
        String pagesize = mPageSize;
        // The shared page number, already moved by doRefresh, picks which page the server returns.
        String currentpage = mCurrentPage + "";
        BookRetrievalRequest bookRetrievalRequest = new BookRetrievalRequest(funcode,
                category, content, libraryid, pagesize, currentpage);

        String url = "https://mobapp.example/web/Library";
        queryBookRetrievalRequest(url, bookRetrievalRequest);
    }

    private void queryBookRetrievalRequest(String url, JSONObject request) {
        // The anonymous TypeToken subclass keeps the full generic type, so the nested list of
        // books is parsed into BookDataTypeResponse objects.
        Type mType = new TypeToken<BookQueryResponse<List<BookDataTypeResponse>>>() {
        }.getType();
        CustomJsonRequest<BookQueryResponse<List<BookDataTypeResponse>>> mRequest = new CustomJsonRequest<>(
                Request.Method.POST, url, request.toString(), null, null, mType,
                new Response.Listener<BookQueryResponse<List<BookDataTypeResponse>>>() {
                    @Override
                    public void onResponse(BookQueryResponse<List<BookDataTypeResponse>> response) {

                        if (response == null) {
                            bIsReFresh = false;
                            mGridView.notifyRefreshFinish();
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retcode = response.getRetCode();
                            String retmsg = response.getRetMsg();
                            if ("9000".equals(retcode)) {
                                String curPage = response.getCurPage();
                                String pageSize = response.getPageSize();
                                String allPage = response.getAllPage();
                                String recordNum = response.getRecordNum();
                                List<BookDataTypeResponse> datas = response.getDatas();
                                if (datas != null && datas.size() > 0) {
                                    // Only a pull-down reload of page 1 replaces the list; pull-up
                                    // pages are appended to what is already shown.
                                    if (mCurrentPage == 1 && bIsUp == false) {
                                        mBookDatas.clear();
                                    }
                                    mBookDatas.addAll(datas);

                                    int count = 0;
                                    // The query is rebuilt from all loaded books, not just the new
                                    // page. Each ISBN is normalised in place by removing hyphens,
                                    // and books without one get "" but still add an empty slot:
                                    // ISBNs 978-7-1, none and 9787-2 give ",97871,,97872", and
                                    // substring(1) drops the leading comma.
                                    mIsbns = "";
                                    for (BookDataTypeResponse book_data : mBookDatas) {
                                        if (book_data.isbn != null && !"".equals(book_data.isbn)) {
                                            book_data.isbn = book_data.isbn.replace("-", "");
                                            count++;
                                        }else {
                                            book_data.isbn = "";
                                        }
                                        mIsbns = mIsbns + "," + book_data.isbn;
                                    }
                                    if(count>0){
                                        mIsbns = mIsbns.substring(1);
                                        generateImageSourceByISBN();
                                    }else {
                                        // With no usable ISBN the cover lookup is skipped and the
                                        // grid is redrawn at once.
                                        notifyAdapter();
                                    }
                                } else {
                                    // An empty page also ends the refresh, so the already loaded
                                    // list stays as it was.
                                    bIsReFresh = false;
                                    mGridView.notifyRefreshFinish();
                                    showToast("抱歉，未找到想要的图书");
                                }
                            } else {
                                // A non-9000 return code shows the server's own message and leaves
                                // the list untouched.
                                showToast(retmsg);
                                bIsReFresh = false;
                                mGridView.notifyRefreshFinish();
                            }
                        }
                    }
                }, refreshErrorListener, mRequestTag);
        requestQueue.add(mRequest);
    }

    private void generateImageSourceByISBN() {
        if(!mIsbns.equals("")) {
            // Uses the shared plain queue (requestQueueXml); requestQueue accepts only
            // CustomJsonRequest.
            StringRequest mStringRequest = new StringRequest(Request.Method.POST,
                    "http://api.interlib.com.cn/interlibopac/websearch/metares?glc=P1ZJ0571001&cmdACT=getImages&type=0&isbns="
                            + mIsbns,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LogUtil.d(response);
                            try {
                                // Every parenthesis is stripped before parsing, so a reply wrapped
                                // in parentheses parses as a plain JSON object.
                                JSONObject jsonData = new JSONObject(response.replace("(","").replace(")",""));
                                JSONArray jsonArr = jsonData.getJSONArray("result");
                                for (int i = 0; i < jsonArr.length(); i++) {
                                    JSONObject json = jsonArr.getJSONObject(i);
                                    String img_url = json.getString("coverlink");
                                    String img_isbn = json.getString("isbn");
                                    // Covers are matched against the hyphen-free ISBNs stored
                                    // above; because of the break, only the first book with a
                                    // given ISBN gets the link.
                                    for(int j = 0; j < mBookDatas.size(); j++){
                                        if(img_isbn.equals(mBookDatas.get(j).isbn)){
                                            mBookDatas.get(j).url = img_url;
                                            break;
                                        }
                                    }
                                }
                                notifyAdapter();
                            } catch (JSONException e) {
                                // A malformed reply, like a network error below, still redraws the
                                // grid, and the books are shown without the missing covers.
                                notifyAdapter();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    notifyAdapter();
                }
            });
            requestQueueXml.add(mStringRequest);
        }else{
            notifyAdapter();
        }
    }

    private void notifyAdapter() {
        // The whole accumulated list is handed to the adapter, the saved row is restored and the
        // busy flag is cleared, which ends every successful retrieval.
        mBookAdapter.addItem(mBookDatas);
        mBookAdapter.notifyDataSetChanged();
        mGridView.setSelection(mPriorFirst);
        bIsReFresh = false;
        mGridView.notifyRefreshFinish();
        // The "refresh finished" notice under the title bar appears only after a pull-down reload.
        if (mIsRefreshDown) {

            showToastView(getActivity().getString(R.string.refresh_finish),mFlTitle);
        }
    }

    private void getBookDetailRequest(int num) {
        String funcode = "6102";
        // num is the tapped grid position, valid only while mBookDatas matches what the grid
        // shows.
        String bookrecno = mBookDatas.get(num).bookrecno;
        String libraryid = mLibraryId;
        BookDetailRequest bookDetailRequest = new BookDetailRequest(funcode, bookrecno, libraryid);
        String url = "https://mobapp.example/web/Library";
        queryBookDetailRequest(url, bookDetailRequest, num);
        // The progress dialog is opened after queuing; the reply handler dismisses it first thing,
        // whatever the outcome.
        showProcessDialog(getString(R.string.wait));
    }

    private void queryBookDetailRequest(String url, JSONObject request, final int num) {
        Type mType = new TypeToken<BookDetailQueryResponse<BookDetailGroupDataTypeResponse
                <List<BookDetailItemDataTypeResponse>>>>() {
        }.getType();
        CustomJsonRequest<BookDetailQueryResponse
                <BookDetailGroupDataTypeResponse<List<BookDetailItemDataTypeResponse>>>> mRequest = new CustomJsonRequest<>(
                Request.Method.POST, url, request.toString(), null, null, mType,
                new Response.Listener<BookDetailQueryResponse
                        <BookDetailGroupDataTypeResponse<List<BookDetailItemDataTypeResponse>>>>() {
                    @Override
                    public void onResponse(BookDetailQueryResponse
                                                   <BookDetailGroupDataTypeResponse
                                                           <List<BookDetailItemDataTypeResponse>>> response) {
                        dismissProcessDialog();

                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retcode = response.getRetCode();
                            String retmsg = response.getRetMsg();
                            if ("9000".equals(retcode)) {
                                BookDetailGroupDataTypeResponse<List<BookDetailItemDataTypeResponse>> book
                                        = new BookDetailGroupDataTypeResponse<>();
                                book = response.getbook();
                                String bookrecno = book.getBookrecno();
                                String title = book.getTitle();
                                String author = book.getAuthor();
                                String url = book.getUrl();
                                String pubDate = book.getPubDate();
                                String publisher = book.getPublisher();
                                String isbn = book.getIsbn();
                                List<BookDetailItemDataTypeResponse> barcodelist = book.getBarcodeList();
                                ArrayList<BookDetailItemDataTypeResponse> bookDetailData
                                        = new ArrayList<>();
                                if (barcodelist != null && barcodelist.size() > 0) {
                                    bookDetailData.addAll(barcodelist);
                                }
                                Intent intent = new Intent();
                                intent.setClass(BookRetrievalResultsActivity.this, BookDetailsActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("author", author);
                                intent.putExtra("pubDate", pubDate);
                                intent.putExtra("publisher", publisher);
                                // The cover passed on is the one the ISBN lookup stored in the
                                // list entry; the url from the detail reply is not used.
                                intent.putExtra("url", mBookDatas.get(num).getUrl());
                                intent.putExtra("libraryid", mLibraryId);
                                Bundle bundle = new Bundle();
                                // The barcode items are copied into an ArrayList because a Bundle
                                // needs a Serializable value and the List interface is not one;
                                // when none come back, an empty list is sent.
                                bundle.putSerializable("bookDetailData", bookDetailData);
                                intent.putExtra("bundle", bundle);
                                startActivity(intent);
                            } else {
                                showToast(retmsg);
                            }
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(mRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * Shared error handler for retrieval requests: it closes dialogs, shows a toast chosen by the
     * error type, and then undoes the page step and ends the refresh.
     */
    protected Response.ErrorListener refreshErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProcessDialog();
            dismissShowDialog();
            NetworkResponse response = error.networkResponse;
            if (response != null) {
                try {
                    String errorResponse = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // The error type is found by matching class names in the error's text, tried in order;
            // any other failure gets the generic connection message.
            if (error != null && error.toString().contains("com.android.volley.NoConnectionError")) {
                showToast(getActivity(), getActivity().getString(R.string.network_unstable),
                        Toast.LENGTH_SHORT);
            } else if (error != null && error.toString().contains("com.android.volley.ServerError")) {
                showToast(getActivity(), getActivity().getString(R.string.service_temporarily_unavailable),
                        Toast.LENGTH_SHORT);
            } else if (error != null && error.toString().contains("com.android.volley.TimeoutError")) {
                showToast(getActivity(), getActivity().getString(R.string.connection_time_out),
                        Toast.LENGTH_SHORT);
            } else if (error != null && error.toString().contains("javax.crypto.BadPaddingException")) {
                showToast(getActivity().getString(R.string.decrypt_error));
            } else {
                showToast(getActivity(), getActivity().getString(R.string.connection_error),
                        Toast.LENGTH_SHORT);
            }

            // Steps back a page that a failed pull-up advanced, so the next pull-up asks for the
            // same page again; e.g. a failed load of page 3 leaves mCurrentPage at 2. A failed
            // pull-down stays on page 1.
            if(mCurrentPage != 1 && bIsUp){
                mCurrentPage--;
            }
            bIsReFresh = false;
            mGridView.notifyRefreshFinish();
        }
    };
}
