/*
 * Process-wide singleton that forwards every image load to the ImageLoader fixed in its
 * constructor, the circle-cropping GlideImageLoader.
 */
package com.privevia.assemble.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片工具类
 */
public class ImageUtil {

    private String tag = getClass().getSimpleName();

    private static volatile ImageUtil instance;
    private static final Object lock = new Object();

    private ImageLoader imageLoader;

    private ImageUtil() {
        this.imageLoader = new GlideImageLoader();
    }

    /**
     * 获取工具类的实例
     *
     * @return 实例
     */
    public static ImageUtil getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check skip the lock once
        // the instance is set, and the second check under the lock stops two racing threads from
        // each building one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ImageUtil();
                }
            }
        }
        return instance;
    }

    public void load(Context context, String url, ImageView imageView) {
        imageLoader.load(context, url, imageView);
    }

    public enum DisplayType {
        CENTERCROP,
        FITCENTER
    }

}
