/*
 * Asks the article manager for the article types. The callback parses the bytes where it is called
 * and posts the result with runOnUiThread before touching any view. showTypes builds one fragment
 * per type, gives the tab names to the indicator and puts a FragmentPagerAdapter over pages. After
 * that, each tab change moves the pager and calls appear() on the chosen page.
 */
package com.bratalix.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.bratalix.app.R;
import com.bratalix.app.base.BaseActivity;
import com.bratalix.app.fragment.ArticlePageFragment;
import com.bratalix.app.view.IndicatorLayout;
import com.bratalix.rpc.proto.ArticleType;
import com.bratalix.rpc.proto.ArticleTypeResponse;
import com.bratalix.sdk.http.RequestCallback;
import com.bratalix.sdk.utils.SerializeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Articles by type: one ArticlePageFragment page per article type from the server. The page at
 * intentPosition (extra "position") loads at once, the others when they are shown.
 */
public class ArticleResourceActivity extends BaseActivity implements IndicatorLayout.OnIndicatorChangeListener {

    /**
     * 0 when the extra is absent; read by showTypes once the pages exist.
     */
    public int intentPosition;
    private ViewPager viewPager;
    private IndicatorLayout indicator;
    private final List<ArticlePageFragment> pages = new ArrayList<ArticlePageFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_article_resource);
        setTitle("文章");
        setLeftBack("", true, false);
        intentPosition = getIntent().getIntExtra("position", 0);
        viewPager = (ViewPager) findViewById(R.id.article_viewpager);
        indicator = (IndicatorLayout) findViewById(R.id.article_indicator);
        getService().getArticleManager().getArticleTypes(new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                // Parsing runs on the callback's thread; an IOException from it leaves onResponse
                // to the caller of the callback.
                final ArticleTypeResponse response = SerializeUtils.parseFrom(body, ArticleTypeResponse.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTypes(response.types);
                    }
                });
            }

            @Override
            public void onFailure(final Throwable error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(error.getMessage());
                    }
                });
            }
        });
    }

    private void showTypes(List<ArticleType> types) {
        String[] names = new String[types.size()];
        for (int i = 0; i < types.size(); i++) {
            // Page i is built for types[i] and labelled names[i], so the tab index, the page index
            // and the type line up.
            ArticlePageFragment page = ArticlePageFragment.newInstance(i);
            page.setArticleTypeId(types.get(i).id);
            pages.add(page);
            names[i] = types.get(i).name;
        }
        indicator.setTabs(names);
        indicator.setViewPager(viewPager);
        // The limit equals the page count, with a minimum of 1, so every page is kept. For
        // example, 4 types give a limit of 4, so a page is never destroyed and its fragment stays
        // the one held in pages. With 0 types the limit is still 1, the lowest ViewPager accepts.
        viewPager.setOffscreenPageLimit(Math.max(1, pages.size()));
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance rather than a new one; pages is filled before the
                // adapter is set.
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // false jumps without animation. ViewPager clamps a position past the last page to the
        // last one.
        viewPager.setCurrentItem(intentPosition, false);
        // Set after the first page is chosen: that page loads by itself when it is created.
        indicator.setOnIndicatorChangeListener(this);
    }

    @Override
    public void onChanged(int index) {
        viewPager.setCurrentItem(index);
        // Called on every tab change, including a return to a page already visited.
        pages.get(index).appear();
    }
}
