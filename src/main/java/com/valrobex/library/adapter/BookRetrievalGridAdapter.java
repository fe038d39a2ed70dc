/*
 * Feeds book search results to a grid: addItem swaps in a new list, and the grid asks getCount and
 * getView for each cell. getView inflates the cell layout only when it is not given a recycled
 * view, and caches the cell's child views in a ViewHolder stored as the view's tag. It then fills
 * those views from the record at that position.
 */
package com.valrobex.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.library.response.BookDataTypeResponse;
import com.valrobex.utils.async.UrlToImageFile;

import java.util.ArrayList;

public class BookRetrievalGridAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<BookDataTypeResponse> mBooks;

	public BookRetrievalGridAdapter(Context con) {
		mBooks = new ArrayList<BookDataTypeResponse>();
		mContext = con;

		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Clears and then copies, so each call replaces the contents rather than appending; a null
	 * list throws only after the old items are already gone.
	 */
	public void addItem(ArrayList<BookDataTypeResponse> books) {
		mBooks.clear();
		mBooks.addAll(books);
	}

	public int getCount() {
		return this.mBooks.size();
	}

	public Object getItem(int position) {
		return this.mBooks.get(position);
	}

	/**
	 * The position doubles as the id, so an id points at a different book once addItem replaces
	 * the list.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.griditem_book_retrieval_results, parent, false);
			mHolder = new ViewHolder();
			mHolder.bookImage = (ImageView) convertView
					.findViewById(R.id.iv_book_iamge);
			mHolder.tvBookName = (TextView) convertView
					.findViewById(R.id.tv_book_name);
			mHolder.tvAuthorName = (TextView) convertView
					.findViewById(R.id.tv_author_name);
			mHolder.tvPublicDate = (TextView) convertView
					.findViewById(R.id.tv_book_publicdate);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		BookDataTypeResponse itemData = mBooks.get(position);
		// A null or empty title falls back to an empty string, so a recycled cell never keeps the
		// previous book's text; slashes are stripped, so "A/B" shows as "AB".
		if (itemData.getTitle() != null && !"".equals(itemData.getTitle())) {
			mHolder.tvBookName
					.setText(itemData.getTitle().replace("/", ""));
		} else {
			mHolder.tvBookName.setText("");
		}
		if (itemData.getAuthor() != null && !"".equals(itemData.getAuthor())) {
			mHolder.tvAuthorName.setText(itemData
					.getAuthor().replace("/", ""));
		} else {
			mHolder.tvAuthorName.setText("");
		}
		mHolder.tvPublicDate.setText(itemData.getPubDate());

		// Without a URL the default cover is set explicitly, so a recycled cell does not keep an
		// old book's image.
		if (itemData.getUrl() != null && !"".equals(itemData.getUrl())) {
			UrlToImageFile.loadImageUrl(mContext, mHolder.bookImage,
					itemData.getUrl());
		} else {
			mHolder.bookImage.setImageResource(R.drawable.ic_book_image);
		}

		return convertView;
	}

	public class ViewHolder {
		public ImageView bookImage;
		public TextView tvBookName;
		public TextView tvAuthorName;
		public TextView tvPublicDate;
	}

}
