/*
 * Lets the user keep a capped list of sentiment keywords: it loads the list, adds a typed word
 * when the keyboard's Done or Enter is pressed, and deletes a word after a confirmation dialog.
 * Every server reply arrives as a SensitiveEvent. A successful save or delete triggers a reload,
 * and the reload redraws the list and the hint for the remaining count. onConfirmType records
 * which dialog is open, so that onConfirm acts only when a deletion is being confirmed.
 */
package com.bratalix.app.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bratalix.app.base.BaseActivity;
import com.bratalix.app.home.adapter.AddKeyWordAdapter;
import com.bratalix.app.kindergarten.R;
import com.bratalix.app.util.Utils;
import com.bratalix.rpc.proto.PubSentimentWord;
import com.bratalix.sdk.event.attendance.SensitiveEvent;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/***
 * 添加关键词列表
 */
public class AddkeyWordActivity extends BaseActivity implements XListView.IXListViewListener {

    private EditText mAddKeyWordEt;
    private TextView mOnlyAddWordNumTv;
    private XListView mOpinionWordsListView;
    private List<PubSentimentWord> mWordsList = new ArrayList<PubSentimentWord>();
    private AddKeyWordAdapter mAddKeyWordAdapter;
    private View mKeyParent;
    private long delWordId;
    /**
     * Records the open dialog: 1 is the delete confirmation, 2 the notice shown after saving, 3
     * the limit-reached notice.
     */
    private int onConfirmType = 0;
    /**
     * Both the cap on stored words and the size passed to each list request; with 7 words loaded
     * the hint shows 3 remaining, and with 10 it shows the limit message and submit refuses more.
     */
    private int maxAddWord = 10;
    private String TAG = AddkeyWordActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.add_key_word_layout);
        initView();
        initData();
    }

    private void initData() {
        mAddKeyWordAdapter = new AddKeyWordAdapter(this, mWordsList);
        mOpinionWordsListView.setAdapter(mAddKeyWordAdapter);
        // Uses the same request that runs after every save or delete; its result arrives as
        // REQUEST_SENLIST_SUCCESS or REQUEST_SENLIST_FAILED.
        getService().getGardenManager().getLatestSentimentWordList(1, maxAddWord);
    }

    private void initView() {
        setTitle("关键词设置");
        setLeftBack("返回", true, false);

        mKeyParent = findViewById(R.id.add_key_parent);
        mAddKeyWordEt = (EditText) findViewById(R.id.add_key_word_et);
        mAddKeyWordEt.setOnClickListener(this);
        // Shows a Done key on the soft keyboard; the listener below treats that key, or a hardware
        // Enter, as a submit.
        mAddKeyWordEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mAddKeyWordEt.setOnEditorActionListener(new onEditorActionLIstener());
        mOnlyAddWordNumTv = (TextView) findViewById(R.id.only_add_word_num_tv);
        mOpinionWordsListView = (XListView) findViewById(R.id.opinion_list_view);
        mOpinionWordsListView.setXListViewListener(this);
        // Only pull-down refresh is used, since one request of maxAddWord words covers the whole
        // allowed list.
        mOpinionWordsListView.setPullLoadEnable(false);
    }

    @Override
    public void onRefresh() {
        getService().getGardenManager().getLatestSentimentWordList(1, maxAddWord);
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Checks the trimmed entry in a fixed order: the count limit first, then empty, then a single
     * character, then an exact duplicate of a loaded word. Only a word that passes all four is
     * sent.
     */
    private void submit() {
        String newWord = mAddKeyWordEt.getText().toString().trim();
        PubSentimentWord.Builder builder = new PubSentimentWord.Builder();
        builder.pubSentimentWord(newWord);
        // The field is cleared before any check, so rejected input is discarded as well.
        mAddKeyWordEt.setText("");
        if (mWordsList.size() >= maxAddWord) {
            onConfirmType = 3;
            showDialog("提示", getString(R.string.add_key_word_max_toast), "", "确定",false);
            mAddKeyWordEt.setText("");
        } else if (TextUtils.isEmpty(newWord)) {
            showToast("请输入要添加的关键词");
        } else if (newWord.length() == 1) {
            showToast("关键词必须是2-6个字");
        } else {
            // Duplicates are found by exact string equality against the currently loaded list
            // only.
            for (PubSentimentWord bean : mWordsList) {
                if (newWord.equals(bean.pubSentimentWord)) {
                    showToast("关键词不可重复添加");
                    return;
                }
            }

            // The soft keyboard is closed before the progress dialog appears.
            if (Utils.systemInputIsOpen(this)) {
                Utils.setSystemInputState(this, mAddKeyWordEt, false);
            }
            getService().getGardenManager().saveSentimentWord(builder.build());
            showProgressDialog(this,null,true,null);
        }
    }

    private class onEditorActionLIstener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Because && binds before ||, this reads as the Done action, or a non-null key event
            // whose code is Enter; returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || null != event
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                submit();
                return true;
            }
            return false;
        }
    }

    /**
     * Only stores the id and opens a confirmation; the delete request is sent from onConfirm once
     * the user accepts.
     */
    public void delWords(long pubSentimentId) {
        delWordId = pubSentimentId;
        onConfirmType = 1;
        showDialog("", getString(R.string.sure_delete_key_word), "取消", "确定",false);
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        // Types 2 and 3 are notices, so confirming them does nothing further here.
        if (onConfirmType == 1) {
            showProgressDialog(this, null, true, null);
            getService().getGardenManager().delSentimentWord(delWordId);
        }
    }

    public void onEventMainThread(SensitiveEvent event){
        // Every event closes the progress dialog, including events that are then ignored because
        // isActivity is false.
        disProgressDialog();
        if (isActivity) {
            switch (event.getEvent()) {
                case REQUEST_SENLIST_SUCCESS:
                    mWordsList.clear();
                    mWordsList.addAll(event.getPubSenWords());
                    // A new adapter is set on every reload instead of notifying the old one.
                    mAddKeyWordAdapter = new AddKeyWordAdapter(this, mWordsList);
                    mOpinionWordsListView.setAdapter(mAddKeyWordAdapter);

                    mOpinionWordsListView.stopRefresh();
                    mOpinionWordsListView.stopLoadMore();

                    mKeyParent.setFocusable(true);
                    mKeyParent.setFocusableInTouchMode(true);

                    // The hint shows maxAddWord minus the loaded count, or the limit message when
                    // that difference is zero.
                    if((maxAddWord - mWordsList.size()) == 0){
                        mOnlyAddWordNumTv.setText(getString(R.string.add_key_word_max_toast));
                    }else {
                        mOnlyAddWordNumTv.setText(String.format(getString(R.string.add_key_word_more_than10), maxAddWord - mWordsList.size()));
                    }
                    showAndSaveLog(TAG, "REQUEST_SENLIST_SUCCESS", false);
                    break;
                case REQUEST_SENLIST_FAILED:
                    showToast(event.getMsg());
                    mOpinionWordsListView.stopRefresh();
                    mOpinionWordsListView.stopLoadMore();
                    mKeyParent.setFocusable(true);
                    mKeyParent.setFocusableInTouchMode(true);
                    showAndSaveLog(TAG, "REQUEST_SENLIST_FAILED", false);
                    break;
                case SAVE_SENWORD_SUCCESS:
                    // The list is reloaded at once, so the new word and the updated remaining
                    // count appear while the notice is still open.
                    onConfirmType = 2;
                    showDialog("提示", getString(R.string.add_key_word_notice), "", "确定",false);
                    getService().getGardenManager().getLatestSentimentWordList(1, maxAddWord);
                    showAndSaveLog(TAG, "SAVE_SENWORD_SUCCESS", false);
                    break;
                case SAVE_SENWORD_FAILED:
                    showToast(event.getMsg());
                    showAndSaveLog(TAG, "SAVE_SENWORD_FAILED", false);
                    break;
                case DEL_SENWORD_SUCCESS:
                    showToast("删除关键词成功");
                    // After a delete the list is reloaded in the same way, freeing a slot in the
                    // remaining count.
                    getService().getGardenManager().getLatestSentimentWordList(1, maxAddWord);
                    showAndSaveLog(TAG, "DEL_SENWORD_SUCCESS", false);
                    break;
                case DEL_SENWORD_FAILED:
                    showToast(event.getMsg());
                    showAndSaveLog(TAG, "DEL_SENWORD_FAILED", false);
                    break;
            }
        }
    }
}
