/*
 * Asks for question tags on create. When they arrive, mTags keeps the tag objects and mAdapter
 * their names at the same indexes, so a clicked row finds its tag id. Choosing a tag starts the
 * question screen with that id and closes this one.
 */
package com.bratalix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratalix.app.R;
import com.bratalix.app.base.BaseActivity;
import com.bratalix.rpc.proto.TagType;
import com.bratalix.sdk.event.quora.QuestionTagEvent;
import com.bratalix.sdk.modle.QuestionTag;

import java.util.ArrayList;
import java.util.List;

/** Picks the tag of a new question, then goes on to asking it. */
public class QuestionSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Runs in parallel with mAdapter: index i here is row i of the list.
     */
    private final List<QuestionTag> mTags = new ArrayList<QuestionTag>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.question_select_layout);
        setTitle("选择问题分类");
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.question_select_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        getService().getQuoraManager().getQuestionTags(TagType.TAG_QUESTION);
    }

    public void onEventMainThread(QuestionTagEvent event) {
        if (event.getEvent() == QuestionTagEvent.Event.FETCH_TAGS_SUCCESS) {
            // Cleared before refilling, so a repeated fetch replaces the rows instead of appending
            // duplicates.
            mTags.clear();
            mTags.addAll(event.getTags());
            mAdapter.clear();
            for (QuestionTag tag : mTags) {
                mAdapter.add(tag.getName());
            }
        } else {
            showToast(event.getMsg());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, QuestionAskSearchActivity.class);
        // Indexing by the click position works because every row was added from mTags in the same
        // order.
        intent.putExtra("tagId", mTags.get(position).getTagId());
        startActivity(intent);
        // Closes the picker, so back from the question screen skips it.
        finish();
    }
}
