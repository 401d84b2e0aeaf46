// Small replacement of PhotoPicker's MultiPickResultView (me.iwf.photopicker), written from the app's callers: shows the given
// photos in rows of four (loaded with Glide); a tap opens the preview at that photo.
package me.iwf.photopicker.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

public class MultiPickResultView extends LinearLayout {
    private static final int COLUMNS = 4;

    public MultiPickResultView(Context context) {
        this(context, null);
    }

    public MultiPickResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** action 2 (show only) is the one the app uses; maxCount limits how many photos are shown. */
    public void init(final Activity activity, int action, final ArrayList<String> photos, int maxCount) {
        removeAllViews();
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < Math.min(photos.size(), maxCount); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setPadding(4, 4, 4, 4);
            row.addView(image, new LayoutParams(size, size));
            Glide.with(activity).load(photos.get(i)).into(image);
            final int position = i;
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPreview.builder().setPhotos(photos).setCurrentItem(position).setShowDeleteButton(false).start(activity);
                }
            });
        }
    }
}
