/*
 * Latest-question tab of the shared question list, with a banner pager as the list's header. The
 * banners come from the first page's answer through onQuestions, are kept in mBanners, and are
 * shown again whenever the view is rebuilt.
 */
package com.bratalix.app.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratalix.app.R;
import com.bratalix.app.activity.QuoraActivity;
import com.bratalix.rpc.proto.QuestionBanner;
import com.bratalix.sdk.event.quora.QuestionEvent;

import java.util.ArrayList;
import java.util.List;

/** The newest questions under the banners; the first tab, so it loads as soon as it is shown. */
public class QuoraLatestFragment extends QuestionListFragment {

    private ViewPager mBannerPager;
    private List<QuestionBanner> mBanners = new ArrayList<QuestionBanner>();

    public static QuoraLatestFragment newInstance() {
        return new QuoraLatestFragment();
    }

    public QuoraLatestFragment() {
        super(QuestionEvent.Event.GET_LATEST_QUESTION_SUCCESS, QuestionEvent.Event.GET_LATEST_QUESTION_FAILED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The pager becomes a header row, so it scrolls with the questions. Because appear() is
        // guarded, only the first view creation starts a load.
        mBannerPager = (ViewPager) inflater.inflate(R.layout.quora_banner, mListView, false);
        mListView.addHeaderView(mBannerPager);
        showBanners();
        appear();
        return view;
    }

    @Override
    void request(int page) {
        getService().getQuoraManager().getLatestQuestions(page);
    }

    @Override
    void onQuestions(QuestionEvent event) {
        // Only the first page carries the banners.
        if (!event.getBanners().isEmpty()) {
            // Replaces the banners rather than merging them; an answer with no banners keeps the
            // ones already shown.
            mBanners = event.getBanners();
            showBanners();
        }
    }

    private void showBanners() {
        if (!mBanners.isEmpty()) {
            // The adapter is an inner class of QuoraActivity, so the host must be a QuoraActivity
            // for this cast to hold. With no banners, the pager keeps the visibility the layout
            // gave it.
            mBannerPager.setAdapter(((QuoraActivity) getActivity()).new BannerPagerAdapter(mBanners));
            mBannerPager.setVisibility(View.VISIBLE);
        }
    }
}
