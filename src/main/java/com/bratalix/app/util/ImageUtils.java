/*
 * Shared option sets for the image loader. Both builders decode as RGB_565, which uses half the
 * memory of ARGB_8888 and drops transparency. The avatar and article options are the same instance
 * as the user-icon options.
 */
package com.bratalix.app.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Display options for the image loader. */
public class ImageUtils {

    /**
     * Memory cache only; EXIF orientation is applied when decoding.
     */
    public static final DisplayImageOptions DIO_SPLASH_LOGO = new DisplayImageOptions.Builder()
            .cacheInMemory(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public static final DisplayImageOptions DIO_USER_ICON = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public static final DisplayImageOptions DIO_BIG_SQUARE_AVATAR = DIO_USER_ICON;

    public static final DisplayImageOptions DEFAULT_ARTICLE = DIO_USER_ICON;
}
