/*
 * Groups the media store's pictures into per-folder buckets and caches the result in a static
 * field that every helper shares. getImagesBucketList reads or reuses that cache under a
 * class-wide lock and returns a copy of the list. The AsyncTask path calls it in doInBackground
 * and passes the result to GetAlbumList in onPostExecute. init must be called before any read,
 * because the query uses the stored context. getThumbnail stands apart from the rest.
 */
package com.valrobex.view.pickphoto.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册帮助类: reads the phone's pictures from the media store, one ImageBucket per folder, newest
 * first. Either at once (getImagesBucketList) or in the background (execute, then GetAlbumList
 * on the main thread). getHelper gives a new helper each time, as a task runs only once.
 */
public class AlbumHelper extends AsyncTask<Boolean, Void, List<ImageBucket>> {
    /**
     * Null until the first read. Once filled, it is replaced only by a refresh.
     */
    private static List<ImageBucket> sBuckets;
    private Context mContext;
    private GetAlbumList mGetAlbumList;

    public interface GetAlbumList {
        void getAlbumList(List<ImageBucket> list);
    }

    public static AlbumHelper getHelper() {
        return new AlbumHelper();
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setGetAlbumList(GetAlbumList getAlbumList) {
        mGetAlbumList = getAlbumList;
    }

    /** refresh reads the media store again; otherwise the last list read is reused. */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        synchronized (AlbumHelper.class) {
            if (refresh || sBuckets == null) {
                sBuckets = readBuckets();
            }
            // A new outer list is returned, so callers can remove or reorder buckets without
            // touching the cache. The ImageBucket objects themselves are still shared.
            return new ArrayList<ImageBucket>(sBuckets);
        }
    }

    private List<ImageBucket> readBuckets() {
        // The map keeps insertion order and the rows arrive newest first. Buckets are therefore
        // ordered by their newest picture, and each bucket's list stays newest first.
        Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ImageItem item = new ImageItem();
                    item.imagePath = cursor.getString(0);
                    // The key is the bucket id, not the display name, so two folders with the same
                    // name stay separate.
                    ImageBucket bucket = buckets.get(cursor.getString(1));
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = cursor.getString(2);
                        bucket.imageList = new ArrayList<ImageItem>();
                        buckets.put(cursor.getString(1), bucket);
                    }
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<ImageBucket>(buckets.values());
    }

    @Override
    protected List<ImageBucket> doInBackground(Boolean... refresh) {
        // Called with no argument or with false, it reuses the cache; execute(true) forces a fresh
        // read.
        return getImagesBucketList(refresh.length > 0 && refresh[0]);
    }

    @Override
    protected void onPostExecute(List<ImageBucket> list) {
        if (mGetAlbumList != null) {
            mGetAlbumList.getAlbumList(list);
        }
    }

    /** Decodes the picture at path scaled down to about size pixels on its shorter side. */
    public static Bitmap getThumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while one more halving would still keep the shorter side at or above
        // size. For example, 3000x4000 with size 200 gives sample 8, because 3000/16 = 187 is
        // below 200, so the result is 375x500.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
