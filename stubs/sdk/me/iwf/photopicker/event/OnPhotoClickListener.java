// Stand-in for the photopicker library's OnPhotoClickListener (a photo cell tapped).
package me.iwf.photopicker.event;

import android.view.View;

public interface OnPhotoClickListener {

    void onClick(View v, int position, boolean showCamera);
}
