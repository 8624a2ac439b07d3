/*
 * Shows a tab strip and pager of knowledge question tags, with a back button and a button that
 * opens QuestionSelectActivity. The first onCreateView inflates and styles the layout and requests
 * TAG_KNOWLEDGE tags, and the fragment takes tag results only as QuestionTagEvent on the main
 * thread. A successful event rebuilds mTablist with a leading synthetic tab, then creates or
 * refreshes the adapter that reads that list. A failed event swaps the pager for an error layout.
 */
package com.bratalix.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratalix.app.R;
import com.bratalix.app.activity.QuestionSelectActivity;
import com.bratalix.app.base.BaseFragment;
import com.bratalix.app.util.Utils;
import com.bratalix.app.view.PagerSlidingTabView;
import com.bratalix.rpc.proto.TagType;
import com.bratalix.sdk.event.quora.QuestionTagEvent;
import com.bratalix.sdk.modle.QuestionTag;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BaoDianFragment extends BaseFragment implements View.OnClickListener {

	private View mView;

	private TextView mTitle;

	private ViewPager mViewPager;

	private PagerSlidingTabView slidingtabs;

	/**
	 * Tab source shared with BaoDianPagerAdapter, which reads it live for count, titles and tag
	 * ids; after a successful fetch, index 0 holds the synthetic tab.
	 */
	private List<QuestionTag> mTablist;
	
	private BaoDianPagerAdapter mBaoDianPagerAdapter = null;
	
	/**
	 * True only between onResume and onPause; QuestionTagEvents delivered outside that window are
	 * dropped, not queued.
	 */
	private boolean isActivity = false;

	private RelativeLayout mErrorRl;//加载失败提示
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTablist = new ArrayList<QuestionTag>();
		// Guards against registering the same subscriber twice, which EventBus rejects with an
		// exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated tree is cached in mView, so the tag request and view setup run only on the
		// first call and later calls reuse the same views.
		if (mView == null) {
			getDataTag();
			mView = inflater.inflate(R.layout.teacher_help_baodian, null);

			mView.findViewById(R.id.ll_left).setOnClickListener(this);
			mView.findViewById(R.id.tv_right).setOnClickListener(this);
			mTitle = (TextView) mView.findViewById(R.id.tv_title);
			slidingtabs = (PagerSlidingTabView) mView.findViewById(R.id.sliding_tabs);
			mViewPager = (ViewPager) mView.findViewById(R.id.bao_dian_viewpager);
			mErrorRl = (RelativeLayout) mView.findViewById(R.id.bao_dian_error_rl);

			slidingtabs.setTextColor(Color.parseColor("#444444"));
			slidingtabs.setTextSize(14);
			// #00000000 has zero alpha, so the divider and indicator are invisible while the
			// underline is drawn.
			slidingtabs.setDividerColor(Color.parseColor("#00000000"));
			slidingtabs.setIndicatorColor(Color.parseColor("#00000000"));
			slidingtabs.setUnderlineColor(Color.parseColor("#cccccc"));
			slidingtabs.setDividerPadding(Utils.dip2px(getActivity(), 9.0F));

			mTitle.setText("幼儿宝典");
		}
		// A cached view may still be attached to an earlier container, and Android lets a view
		// have one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_left) {
			getActivity().finish();
		} else if (v.getId() == R.id.tv_right) {
			startActivity(new Intent(getActivity(), QuestionSelectActivity.class));
		}
	}

	private void getDataTag() {
		getService().getQuoraManager().getQuestionTags(TagType.TAG_KNOWLEDGE);
	}

	public void onEventMainThread(QuestionTagEvent event) {
		if (isActivity) {
			switch (event.getEvent()) {
			case FETCH_TAGS_SUCCESS:
				// A null tag list leaves the old tabs untouched. For example, server tags [A, B]
				// give mTablist [热门 (id -1), A, B], so the pager shows three pages.
				if (event.getTags() != null) {
					mTablist.clear();
					QuestionTag questionTag = new QuestionTag();
					questionTag.setTagId(-1L);
					questionTag.setName("热门");
					mTablist.add(questionTag);
					mTablist.addAll(event.getTags());
					initPagerAdapter();
				}
				break;
			case FETCH_TAGS_FAILED:
				mViewPager.setVisibility(View.GONE);
				mErrorRl.setVisibility(View.VISIBLE);
				showToast(event.getMsg());
				break;
			}
		}
	}

	/**
	 * The first successful fetch creates the adapter and binds the tab strip, restoring the pager
	 * if an earlier failure hid it. Later fetches only notify the existing adapter, and
	 * FragmentPagerAdapter calls getItem only for positions it has not built yet.
	 */
	private void initPagerAdapter() {
		if(mBaoDianPagerAdapter == null){
			if(mViewPager.getVisibility() != View.VISIBLE){
				mViewPager.setVisibility(View.VISIBLE);
				mErrorRl.setVisibility(View.GONE);
			}
			mBaoDianPagerAdapter =  new BaoDianPagerAdapter(getChildFragmentManager());
			mViewPager.setAdapter(mBaoDianPagerAdapter);
			slidingtabs.setViewPager(mViewPager);
		}else{
			mBaoDianPagerAdapter.notifyDataSetChanged();
		}
	}

	class BaoDianPagerAdapter extends FragmentPagerAdapter { // 幼儿宝典
		public BaoDianPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mTablist.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTablist.get(position).getName();
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets its position and its tag's id; position 0 gets -1 once the synthetic
			// tab is in place.
			return SlideFragment.newInstance(position, mTablist.get(position).getTagId());
		}
	}

	@Override
	public void onPause() {
		isActivity = false;
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isActivity = true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
