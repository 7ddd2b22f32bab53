/*
 * Contract for putting the image at a URL into an ImageView.
 */
package com.privevia.assemble.image;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void load(Context context, String url, ImageView imageView);
}
