/*
 * The text button in the title bar sends the trimmed text and mTagId to the quora manager. The
 * QuestionEvent that comes back either closes the screen or shows its message.
 */
package com.bratalix.app.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.bratalix.app.R;
import com.bratalix.app.base.BaseActivity;
import com.bratalix.sdk.event.quora.QuestionEvent;

/** Writes a question and sends it, under the tag of extra "tagId" when there is one. */
public class QuestionAskSearchActivity extends BaseActivity {

    private EditText mContent;
    /**
     * 0 when the intent has no tag id; the value is passed on as it is.
     */
    private long mTagId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.question_ask_layout);
        setTitle("提问");
        // Shows the text button, which calls onclickRightNext; imgRes 0 keeps the image button
        // hidden.
        setRightNext(true, "发送", 0);
        mContent = (EditText) findViewById(R.id.question_ask_et);
        mTagId = getIntent().getLongExtra("tagId", 0);
    }

    @Override
    public void onclickRightNext() {
        String content = mContent.getText().toString().trim();
        // Because of the trim, text that is only whitespace counts as empty.
        if (content.length() == 0) {
            showToast("请输入问题内容");
            return;
        }
        // Not cancelable, so the screen waits for the event that dismisses the dialog.
        showProgressDialog(mContext, "正在提交...", false, null);
        getService().getQuoraManager().askQuestion(content, mTagId);
    }

    public void onEventMainThread(QuestionEvent event) {
        switch (event.getEvent()) {
        case ASK_QUESTION_SUCCESS:
            disProgressDialog();
            showToast("提问成功");
            finish();
            break;
        case ASK_QUESTION_FAILED:
            disProgressDialog();
            showToast(event.getMsg());
            break;
        default:
            break;
        }
    }
}
