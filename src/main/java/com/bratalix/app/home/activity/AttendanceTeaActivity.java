/*
 * Hosts three teacher attendance pages (monthly report, day details and approvals) in a ViewPager
 * with an IndicatorLayout as the tab strip. Each page object is built with this activity, supplies
 * its View to ViewPagerAdapter and is registered with EventBus so it gets events directly. The
 * monthly report loads at creation and the others load the first time their tab is chosen, as
 * shown by each page's isDateAdded flag. All three are unregistered in onDestroy, and a reply
 * result from a started activity is passed to the approvals page.
 */
package com.bratalix.app.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bratalix.app.adapter.ViewPagerAdapter;
import com.bratalix.app.base.BaseActivity;
import com.bratalix.app.kindergarten.R;
import com.bratalix.app.util.UmengData;
import com.bratalix.app.view.IndicatorLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 教师考勤界面，包括月度报表、当日详情和考勤审批三页
 */
public class AttendanceTeaActivity extends BaseActivity implements IndicatorLayout.OnIndicatorChangeListener {
    private ViewPager mViewPager;
    private IndicatorLayout mIndicator;
    private ViewPagerAdapter mAdapter;
    private ArrayList<View> mViews = new ArrayList<View>();
    private AttenMonthsReportActivity monthsReportActivity;
    private AttenDayDetailActivity dayDetailActivity;
    private AttenAnotationActivity anotationActivity;
    private String[] mTabs = {"月度报表", "当日详情", "考勤审批"};
    /**
     * resultCode value that onActivityResult treats as a reply from the approvals flow.
     */
    private int REPLY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_attendance_tea);
        setLeftBack("返回", true, false);
        setTitle("教师出勤详情");
        initViewPager();
        isActivity = true;
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // The monthly report is loaded at once, although the pager opens on the day-details page.
        monthsReportActivity = new AttenMonthsReportActivity(this);
        monthsReportActivity.initData();

        // Registration happens before the views are added so each page can receive events as soon
        // as its request goes out.
        EventBus.getDefault().register(monthsReportActivity);
        mViews.add(monthsReportActivity.getView());
        dayDetailActivity = new AttenDayDetailActivity(this);
        EventBus.getDefault().register(dayDetailActivity);
        mViews.add(dayDetailActivity.getView());
        anotationActivity = new AttenAnotationActivity(this);
        EventBus.getDefault().register(anotationActivity);
        mViews.add(anotationActivity.getView());

        mViewPager = (android.support.v4.view.ViewPager) findViewById(R.id.management_viewpager);
        mIndicator = (IndicatorLayout) findViewById(R.id.management_indicator);

        mAdapter = new ViewPagerAdapter(mViews);
        mIndicator.setVisiableTabCount(mTabs.length);
        mIndicator.setTabs(mTabs);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnIndicatorChangeListener(this);

        mViewPager.setAdapter(mAdapter);
        // Opens on page 1, day details, which is in the middle of the three tabs.
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void onChanged(int index) {
        mViewPager.setCurrentItem(index);
        // Each page loads at most while its isDateAdded flag is false, so revisiting a loaded tab
        // does no new request and sends no analytics event.
        if (index == 0 && !monthsReportActivity.isDateAdded) {
            monthsReportActivity.initData();
            // 友盟数据统计 -- 点击月考勤报表
            MobclickAgent.onEvent(mContext, "leader_teaatten_forms", UmengData.leader_teaatten_forms);
        }
        if (1 == index && !dayDetailActivity.isDateAdded) {
            dayDetailActivity.initData();
        }
        if (2 == index && !anotationActivity.isDateAdded) {
            anotationActivity.initData();
            // 友盟数据统计 -- 点击考勤审批
            MobclickAgent.onEvent(mContext, "leader_teaatten_subject", UmengData.leader_teaatten_subject);
        }
    }

    @Override
    protected void onDestroy() {
        // Each page is unregistered only if it was created, so an early failure in initViewPager
        // does not cause an unregister of a null object.
        if (null != monthsReportActivity) {
            EventBus.getDefault().unregister(monthsReportActivity);
        }
        if (null != dayDetailActivity) {
            EventBus.getDefault().unregister(dayDetailActivity);
        }
        if (null != anotationActivity) {
            EventBus.getDefault().unregister(anotationActivity);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code, not the request code, so any started activity that returns 1
        // with data reaches anotationActivity.onReply.
        if (resultCode == REPLY && data != null) {
            anotationActivity.onReply(data);
        }
    }
}
