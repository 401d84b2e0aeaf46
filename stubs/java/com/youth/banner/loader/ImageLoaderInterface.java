// Small replacement of the Banner library's ImageLoaderInterface (com.youth.banner), written from the app's callers.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
