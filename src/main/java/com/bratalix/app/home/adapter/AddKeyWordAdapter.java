/*
 * Binds a list of keyword entries (PubSentimentWord) into numbered rows, each with a remove icon.
 * The adapter keeps the hosting AddkeyWordActivity. When a row's remove icon is tapped, it passes
 * that row's sentimentWordId to the activity's delWords. The adapter never changes mList itself,
 * so the activity owns the deletion and any later refresh.
 */
package com.bratalix.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratalix.app.home.activity.AddkeyWordActivity;
import com.bratalix.app.kindergarten.R;
import com.bratalix.rpc.proto.PubSentimentWord;

import java.util.List;

public class AddKeyWordAdapter extends BaseAdapter {

    Context mContext;
    private List<PubSentimentWord> mList;
    private AddkeyWordActivity mActivity;

    public AddKeyWordAdapter(final Context context, List<PubSentimentWord> list){
        this.mContext = context;
        this.mList = list;
        // The cast requires the context to be an AddkeyWordActivity; any other Context throws
        // ClassCastException when the adapter is constructed.
        this.mActivity = (AddkeyWordActivity)context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.add_key_word_item,null);
            viewHolder = new ViewHolder(convertView);
            viewHolder.remove_item_iv.setOnClickListener(new onClickRemoveView());
            viewHolder.remove_item_iv.setTag(position);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rows are numbered from 1, so position 0 holding the word "abc" shows "1  abc", with two
        // spaces between.
        viewHolder.key_word_content_tv.setText((position+1) + "  "+mList.get(position).pubSentimentWord);

        // This listener is set on every bind, not only at inflation, so a recycled row deletes the
        // entry now at its position rather than the one it first showed.
        viewHolder.remove_item_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.delWords(mList.get(position).sentimentWordId);
            }
        });
        return convertView;
    }
    private class onClickRemoveView implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Toast.makeText(mContext,v.getTag()+"",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Holds the row's text and remove icon. They are looked up once at inflation and stored as the
     * row's tag for reuse.
     */
    public static class ViewHolder{
        public View rootView;

        public TextView key_word_content_tv;
        public ImageView remove_item_iv;

        public ViewHolder(View rootView){
            this.rootView = rootView;
            this.key_word_content_tv = (TextView) rootView.findViewById(R.id.key_word_content_tv);
            this.remove_item_iv = (ImageView) rootView.findViewById(R.id.remove_item_iv);
        }
    }
}
