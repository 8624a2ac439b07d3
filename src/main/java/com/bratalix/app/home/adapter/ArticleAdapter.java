/*
 * Shows Knowledge articles as read-only rows with the author's avatar, title, description and
 * thanks count. Each row is inflated once, with a ViewHolderTitleAndSummary cached in its tag, and
 * then refilled from mList on every bind. mList is public and read directly by position, so
 * whoever changes its contents has to call notifyDataSetChanged for the rows to match.
 */
package com.bratalix.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalix.app.R;
import com.bratalix.app.util.ImageUtils;
import com.bratalix.sdk.modle.Knowledge;

import java.util.List;

public class ArticleAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Public so callers can read or change the articles; getCount and getView read it live at each
     * call.
     */
    public List<Knowledge> mList;

    public ArticleAdapter(Context context, List<Knowledge> mList) {
        mContext = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderTitleAndSummary holderTS = null;
        if(null == convertView) {
            holderTS = new ViewHolderTitleAndSummary();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.expert_detailed_item_image_text, null);
            holderTS.mImage = (ImageView)convertView.findViewById(R.id.expert_detailed_item_image_text_pic);
            holderTS.mTitle = (TextView)convertView.findViewById(R.id.expert_detailed_item_image_text_title);
            holderTS.mContent = (TextView)convertView.findViewById(R.id.expert_detailed_item_image_text_content);
            holderTS.mLike = (CheckBox)convertView.findViewById(R.id.expert_detailed_item_image_text_like);
            holderTS.vLine = convertView.findViewById(com.bratalix.app.kindergarten.R.id.expert_detailed_item_line);
            convertView.setTag(holderTS);
        } else {
            holderTS = (ViewHolderTitleAndSummary) convertView.getTag();
        }
        // Every field is reassigned on each bind, so a recycled row never keeps the previous
        // article's values.
        holderTS.mTitle.setText(mList.get(position).getTitle());
        holderTS.mContent.setText(mList.get(position).getDescription());
        // The thank count gets the suffix "人赞过", so a count of 12 shows as "12人赞过".
        holderTS.mLike.setText(mList.get(position).getThankCount() + "人赞过");
        // On every row the divider is hidden and the like checkbox is disabled, so the count is
        // display only and tapping it does nothing.
        holderTS.vLine.setVisibility(View.GONE);
        holderTS.mLike.setEnabled(false);
        // Appends an image-processing query to the avatar address that asks for a 134 by 134 JPEG.
        String url = mList.get(position).getAuthorAvatar() + "?imageView2/1/w/134/h/134/format/jpg";
        // ImageLoader loads the image asynchronously into the reused ImageView, using the shared
        // big square avatar display options.
        ImageLoader.getInstance().displayImage(url, holderTS.mImage, ImageUtils.DIO_BIG_SQUARE_AVATAR);
        return convertView;
    }

    class ViewHolderImageAndContent{
        TextView vTitle, vContent;
        CheckBox vChecked;
        View vLine;
    }

    /**
     * Caches the views of the single row layout that getView inflates.
     */
    class ViewHolderTitleAndSummary{
        ImageView mImage;
        TextView mTitle, mContent;
        CheckBox mLike;
        View vLine;
    }
}
