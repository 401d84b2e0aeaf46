// Small replacement of PhotoPicker's PhotoPreview (me.iwf.photopicker), written from the app's callers: opens PhotoPreviewActivity.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPreview {
    public static final int REQUEST_CODE = 666;
    static final String EXTRA_PHOTOS = "photos";
    static final String EXTRA_CURRENT_ITEM = "current_item";
    static final String EXTRA_SHOW_DELETE = "show_delete";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        private final Intent intent = new Intent();

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photoPaths) {
            intent.putStringArrayListExtra(EXTRA_PHOTOS, photoPaths);
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            intent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
            return this;
        }

        /** The app passes false only; the preview offers no delete button. */
        public PhotoPreviewBuilder setShowDeleteButton(boolean showDeleteButton) {
            intent.putExtra(EXTRA_SHOW_DELETE, showDeleteButton);
            return this;
        }

        /**
         * The preview screen started here sets no result, so onActivityResult gets no photo list
         * back, unlike the library's pager, which returns the photos kept.
         */
        public void start(Activity activity) {
            intent.setClass(activity, PhotoPreviewActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
