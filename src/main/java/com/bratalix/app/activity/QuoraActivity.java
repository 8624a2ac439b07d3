/*
 * Shows a three-tab question-and-answer screen: an indicator strip and a ViewPager backed by three
 * fragments, with a right-hand title button that opens QuestionAskSearchActivity. init puts the
 * same fragment instances into two parallel lists, one for the pager adapter and one of
 * OnAppearListener callbacks. Both lists follow the tab label order, so one position indexes all
 * three. When the indicator reports a tab change, the pager moves and that fragment's appear is
 * called. onCreate records the start time, and finish reports the elapsed milliseconds to
 * MobclickAgent as a duration event.
 */
package com.bratalix.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.bratalix.app.R;
import com.bratalix.app.BratalixApp;
import com.bratalix.app.base.BaseActivity;
import com.bratalix.app.fragment.OnAppearListener;
import com.bratalix.app.fragment.QuoraHotFragment;
import com.bratalix.app.fragment.QuoraLatestFragment;
import com.bratalix.app.fragment.QuoraPersonalFragment;
import com.bratalix.app.util.UmengData;
import com.bratalix.app.view.IndicatorLayout;
import com.bratalix.rpc.proto.QuestionBanner;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class QuoraActivity extends BaseActivity implements IndicatorLayout.OnIndicatorChangeListener,View.OnClickListener {

    /**
     * The order of these labels must match the order fragments are added in init, because the
     * indicator position indexes the labels and both fragment lists.
     */
    private String[] mTabs = { "最新", "热门" , "个人" };
    /**
     * Fragments are created along with the activity instance, before onCreate runs, and each
     * instance is placed in both lists.
     */
    private QuoraLatestFragment mLatestFragment = QuoraLatestFragment.newInstance();
    private QuoraHotFragment mHotFragment = QuoraHotFragment.newInstance();
    private QuoraPersonalFragment mPersonalFragment = QuoraPersonalFragment.newInstance();

    private ViewPager mViewPager;
    private IndicatorLayout mIndicator;

    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    /**
     * Holds the same objects as mFragmentList, viewed as appear callbacks; onChanged looks them up
     * by tab position.
     */
    private List<OnAppearListener> mFragmentListener = new ArrayList<OnAppearListener>();
    private MyAdapter mAdapter;

    public static final int REQUEST_LETEST_QUESTION = 2;
    public static final int REQUEST_HOT_QUESTION = 3;
    private DisplayImageOptions bannerOptions;
    
    /**
     * Set in onCreate; finish subtracts it from the current time to get the reported duration.
     */
    private long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_quora);
        startTime = System.currentTimeMillis();

        // The title is chosen by the application-wide VersionType flag: 0 picks the first title
        // and any other value picks the second.
        if(BratalixApp.VersionType== 0) {
            setTitle("育儿问答");
        }else {
            setTitle("幼师问答");
        }

        init();

        // Built after init. Bitmaps are kept out of the memory cache but cached on disk, decoded
        // as RGB_565 with integer subsampling, and placeholder drawables show while loading, on
        // failure or for an empty URI.
        bannerOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defal_down_lym_proress)
                .showImageForEmptyUri(R.drawable.defal_down_lym_fail)
                .showImageOnFail(R.drawable.defal_down_lym_fail)
                .cacheInMemory(false).cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private void init() {
        setRightNext(true, "提问", 0);

        mIndicator = ((IndicatorLayout) findViewById(R.id.quora_indicator));
        // Setting the visible count to the label count lets all three tabs show at once.
        mIndicator.setVisiableTabCount(mTabs.length);
        mIndicator.setTabs(mTabs);

        mViewPager = (ViewPager) findViewById(R.id.quora_viewpager);
        mFragmentList.add(mLatestFragment);
        mFragmentList.add(mHotFragment);
        mFragmentList.add(mPersonalFragment);
        mFragmentListener.add(mLatestFragment);
        mFragmentListener.add(mHotFragment);
        mFragmentListener.add(mPersonalFragment);

        mAdapter = new MyAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);
        mIndicator.setOnIndicatorChangeListener(this);
        mIndicator.setViewPager(mViewPager);

        findViewById(R.id.tv_left).setOnClickListener(this);
    }

    @Override
    public void onChanged(int position) {
        // The indicator passes a tab index from 0 to 2; an index outside the lists would make get
        // throw IndexOutOfBoundsException.
        mViewPager.setCurrentItem(position);
        mFragmentListener.get(position).appear();
    }


    @Override
    public void back(View backView) {
        super.back(backView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super handles shared clicks first; the left title view closes the screen, which runs
        // finish and its duration report.
        if(v.getId()==R.id.tv_left)finish();
    }

    @Override
    public void onclickRightNext() {
        super.onclickRightNext();
        Intent intent = new Intent(QuoraActivity.this, QuestionAskSearchActivity.class);
        startActivity(intent);
    }

    public class BannerPagerAdapter extends PagerAdapter {

        private List<QuestionBanner> mQuestionBanner;

        public BannerPagerAdapter(List<QuestionBanner> questionBanner) {
            this.mQuestionBanner = questionBanner;
        }

        @Override
        public int getCount() {
            return mQuestionBanner.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(container.getContext());
            QuestionBanner bean = mQuestionBanner.get(position);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if(mQuestionBanner == null || mQuestionBanner.size() == 0 )
                iv.setImageResource(R.drawable.banner);
            else{
                // The suffix is appended to the banner's image URL, and the image is loaded with
                // the outer activity's bannerOptions.
                ImageLoader.getInstance().displayImage(bean.image + "?imageMogr2/thumbnail/640x360/quality/100", iv, bannerOptions);
            }
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object passed in is the ImageView returned by instantiateItem, so it can be
            // removed directly.
            container.removeView((View) object);
        }
    }

    /**
     * Serves fragments from the activity's list by position; the fragment manager decides when
     * getItem is called.
     */
    class MyAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public MyAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void finish() {
        // Report how long the page was open, capped at Integer.MAX_VALUE
        long duration = System.currentTimeMillis() - startTime;
        int newduration = 0;
        // For example, 5000 ms fits and becomes 5000, while anything above 2147483647 ms takes the
        // else branch. A negative difference, if the clock moved back, also passes this check
        // unchanged.
        if(duration<=Integer.MAX_VALUE){
            // Converts through a String; the check above guarantees the text parses as an int.
            newduration = Integer.valueOf(String.valueOf(duration));
        }else {
            newduration = Integer.MAX_VALUE;
        }
        // Reports under the "duration_experts" event id with UmengData's matching attribute,
        // before super.finish closes the activity.
        MobclickAgent.onEventDuration(this, "duration_experts",
                UmengData.duration_experts, newduration);

        super.finish();
    }
    
}
