/*
 * Shows one book's details: title, author, publication date, publisher, a cover image from a URL,
 * and rows each showing curlib, state and return date. onCreate copies these from the launching
 * Intent, then init binds the text views and finds the image view, loadImage fills the image, and
 * initList attaches the adapter and sets the list height. The adapter reads mBookDetailData, which
 * is filled only in onCreate.
 */
package com.valrobex.library.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.library.response.BookDetailItemDataTypeResponse;
import com.valrobex.utils.async.UrlToImageFile;
import com.valrobex.utils.string.StringUtil;

import java.util.ArrayList;

/**
 * 图书详情页
 */
public class BookDetailsActivity extends BaseActivity{

	
	private ImageView mIvBookImage;
	
	/**
	 * Row data for the adapter; it stays empty if the Intent carries no bundle.
	 */
	private ArrayList<BookDetailItemDataTypeResponse> mBookDetailData = new ArrayList<BookDetailItemDataTypeResponse>();
	
	/**
	 * Defaults are empty, but getStringExtra returns null for a missing extra and overwrites them,
	 * which is why init checks for null.
	 */
	private String mTitle = "";
	private String mAuthor = "";
	private String mPubDate = "";
	private String mPublisher = "";
	private String murl;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_details);
        
        
        Intent intent = getIntent();
        if (intent != null)
        {
            mTitle = intent.getStringExtra("title");
            mAuthor = intent.getStringExtra("author");
            mPubDate = intent.getStringExtra("pubDate");
            mPublisher = intent.getStringExtra("publisher");
            murl = intent.getStringExtra("url");
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null)
            {
                // The bundle must hold an ArrayList of BookDetailItemDataTypeResponse under
                // "bookDetailData"; the element type is not checked here, only when the adapter
                // reads a row.
                mBookDetailData.addAll((ArrayList<BookDetailItemDataTypeResponse>)bundle.getSerializable("bookDetailData"));
            }
        }
        
        // init must run first because it assigns mIvBookImage, which loadImage uses.
        init();
        loadImage();
        initList();
    }

    public void init(){
    	TextView tvTitle = (TextView)findViewById(R.id.tv_title);
    	LinearLayout llTitleBack = (LinearLayout)findViewById(R.id.ll_title_back);
    	tvTitle.setText(R.string.book_details_page);
    	llTitleBack.setOnClickListener(this);
    	
    	TextView mTvBookTitle = (TextView)findViewById(R.id.tv_book_title);
    	// Slashes are stripped from the title and author, and a null or empty value shows blank.
    	if(mTitle != null && !"".equals(mTitle)){
    		mTvBookTitle.setText(mTitle.replace("/", ""));
    	}else{
    		mTvBookTitle.setText("");
    	}
    	
    	TextView mTvBookAuthor = (TextView)findViewById(R.id.tv_book_author);
    	if(mAuthor != null && !"".equals(mAuthor)){
        mTvBookAuthor.setText(mAuthor.replace("/", ""));
    	}else{
    		mTvBookAuthor.setText("");
    	}
    	
    	TextView mTvPubDate = (TextView)findViewById(R.id.tv_pubDate);
    	mTvPubDate.setText(mPubDate);
    	
    	TextView mTvPublisher = (TextView)findViewById(R.id.tv_publisher);
    	mTvPublisher.setText(mPublisher);
    	
    	
    	mIvBookImage = (ImageView)findViewById(R.id.iv_book_image);
    	
    }
    
    private void loadImage()
    {
        // A null or empty URL shows the bundled placeholder drawable instead of starting a load.
        if(murl != null && !"".equals(murl)){
        UrlToImageFile.loadImageUrl(getActivity(), mIvBookImage, murl);
        }else{
        	mIvBookImage.setImageResource(R.drawable.ic_book_image);
        }
    }
    
    
    private void initList(){
    
    	ListView mListBookDetail = (ListView)findViewById(R.id.list_book_detail);
    	LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	mListBookDetail.setLayoutParams(linearParams);
    	
    	BookDetailAdapter detailAdapter = new BookDetailAdapter(this);
    	mListBookDetail.setAdapter(detailAdapter);
    	
    	// This must follow setAdapter, because the height method returns early when the list has
    	// no adapter.
    	this.setListViewHeightBasedOnChildren(mListBookDetail);
    }
    
    /**
     * 定义本地的ListView适配器
     */
    private class BookDetailAdapter extends BaseAdapter
    {
        /**
         * mViewHolder is one shared field that each getView call reassigns; it holds no state for
         * any particular row.
         */
        private LayoutInflater mLayoutInflater;
        private ViewHolder mViewHolder;

        public BookDetailAdapter(Context context)
        {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {

            return mBookDetailData.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mBookDetailData.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup)
        {

            // A recycled convertView already carries its holder as its tag, so inflation and view
            // lookups happen only for new rows.
            if (convertView == null)
            {
                mViewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.listitem_book_detail, null);
                mViewHolder.tvCurlib = (TextView)convertView.findViewById(R.id.tv_curlib);
                mViewHolder.tvState = (TextView)convertView.findViewById(R.id.tv_state);
                mViewHolder.tvReturnDate = (TextView)convertView.findViewById(R.id.tv_returnDate);

                convertView.setTag(mViewHolder);
            }

            mViewHolder = (ViewHolder)convertView.getTag();

            mViewHolder.tvCurlib.setText(mBookDetailData.get(position).getCurlib());
            mViewHolder.tvState.setText(mBookDetailData.get(position).getState());

            // The return date is a string of seconds parsed with Long.parseLong, so a non-numeric
            // value throws NumberFormatException; a null value shows blank.
            if (mBookDetailData.get(position).getReturnDate() != null)
            {
                long seconds = Long.parseLong(mBookDetailData.get(position).getReturnDate());
                mViewHolder.tvReturnDate.setText(StringUtil.secondToDate(seconds));
            }else{
            	mViewHolder.tvReturnDate.setText("");
            }
            
            // Backgrounds alternate: rows 0 and 2 use cWhite and row 1 uses cXian.
            if(position%2 == 0){
            	convertView.setBackgroundResource(R.color.cWhite);
            }else{
            	convertView.setBackgroundResource(R.color.cXian);
            }

            return convertView;
        }
    }
    
    public class ViewHolder{

        TextView tvCurlib;
        TextView tvState;
        TextView tvReturnDate;
    }
    
    /**
     * Sizes the list so every row shows at once by summing estimated row heights. A row whose
     * curlib text is wider than one column gets the text height times its line count plus the
     * padding of the text's parent, and any other row gets its own measured height. The parents of
     * the list and of curlib must both be LinearLayouts, or the casts throw.
     */
    @Override
    public void setListViewHeightBasedOnChildren(ListView listView) 
	  { 
	      // 获取ListView对应的Adapter 
	      ListAdapter listAdapter = listView.getAdapter();  
	      if (listAdapter == null)  
	      {  
	          return;  
	      }  
	  
	      int totalHeight = 0;  
	      for (int i = 0; i < listAdapter.getCount(); i++)  
	      {  
	          // getView with a null convertView inflates a fresh row each time, and it also
	          // reassigns the adapter's mViewHolder.
	          View listItem = listAdapter.getView(i, null, listView);  
	  
	          TextView tv_curlib = (TextView) listItem.findViewById(R.id.tv_curlib); 
	          
	          
	          // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural size rather
	          // than one bounded by the list width.
	          listItem.measure(0, 0);  
	  
	          // 一列的可用宽度：屏幕宽度减去父布局左右内边距后的三分之一
	          float screenW = this.getActivity().getWindowManager().getDefaultDisplay().getWidth();
        	  float paddingLeft = ((LinearLayout)listView.getParent()).getPaddingLeft();
        	  float paddingReft = ((LinearLayout)listView.getParent()).getPaddingRight();
                 
	          // Example: a 1080-pixel screen with 30 pixels of padding on each side gives
	          // (1080-30-30)/3 = 340.
	          float itemlength = (screenW-paddingLeft-paddingReft)/3;
	          // 文本宽度
	          float textLength = tv_curlib.getPaint().measureText(tv_curlib.getText().toString());
                if(textLength > itemlength){  
                	// Text 700 wide over a 340 column gives (int)2.06 + 1 = 3 lines, so the row
                	// adds three times curlib's measured height.
                	int mult = (int)(textLength/itemlength) + 1;  
                	     
                         //按行数乘以单行高度估算多行文本的高度
                         float textHeight = tv_curlib.getMeasuredHeight();  
                         float textPaddingTop = ((LinearLayout)tv_curlib.getParent()).getPaddingTop();
                         float textPaddingBottom = ((LinearLayout)tv_curlib.getParent()).getPaddingBottom();  
                   
                         totalHeight = (int) (totalHeight + textHeight * mult + textPaddingBottom + textPaddingTop);  
                     }else{  
                     //否则直接加高度  
                     totalHeight += listItem.getMeasuredHeight();  
                 }  
	  
	      }  
	  
	      ViewGroup.LayoutParams params = listView.getLayoutParams();  
	      // Adds one divider for each gap between rows, so 4 rows with 2-pixel dividers add 6
	      // pixels, and then adds the list's bottom padding.
	      params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + listView.getPaddingBottom(); 
	      
	      listView.setLayoutParams(params);  
	  }      
    
    /**
     * 返回当前Activity
     */
    @Override
    protected Activity getActivity(){
        return this;
    }
    
    /**
     * The only listener this class registers is the title back area, so any click delivered here
     * closes the page after the superclass handler runs.
     */
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        finish();
    }
}
