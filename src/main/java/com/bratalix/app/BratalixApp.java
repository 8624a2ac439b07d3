/*
 * Sets process-wide state once at start. It copies the version type and package name into statics
 * that other classes read, then initialises the core service and the image loader with its default
 * configuration.
 */
package com.bratalix.app;

import android.app.Application;

import com.bratalix.app.kindergarten.R;
import com.bratalix.sdk.facade.CoreService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BratalixApp extends Application {

    /** 0 parent, 1 teacher, 2 principal. */
    public static int VersionType;
    public static String packageName;

    @Override
    public void onCreate() {
        super.onCreate();
        VersionType = getResources().getInteger(R.integer.version_type);
        packageName = getPackageName();
        CoreService.getInstance().init(this);
        // Universal Image Loader must be initialised before any screen calls displayImage on
        // ImageLoader.getInstance().
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
