/*
 * A collapsible question-and-answer row that inflates one layout holding a question bar and an
 * answer panel. Tapping the question bar shows or hides the answer together with a divider line
 * and swaps the arrow icon. Both constructors run the same setup, and callers fill in the texts
 * through the two setters. Whether the answer starts open comes from the inflated layout.
 */
package com.valrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;

public class FaqLayout extends LinearLayout {

    private TextView mTvQuestion;
    private TextView mTvAnswer;
    private LinearLayout mLlytQuestion;
    private LinearLayout mLlytAnswer;
    private ImageView mIvArrow;
    private View mView;
    private View mViewLine;

    public FaqLayout(Context context) {
        super(context);
        initView(context);
    }

    public FaqLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        // Inflated with no parent, so its layout parameters are supplied after it is added as this
        // view's child.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_faq, null);
        mView.setMinimumWidth(LayoutParams.MATCH_PARENT);
        mLlytQuestion = (LinearLayout) mView.findViewById(R.id.llyt_question);
        mLlytAnswer = (LinearLayout) mView.findViewById(R.id.llyt_answer);
        mTvQuestion = (TextView) mLlytQuestion.findViewById(R.id.tv_question);
        mTvAnswer = (TextView) mLlytAnswer.findViewById(R.id.tv_answer);
        mIvArrow = (ImageView) mLlytQuestion.findViewById(R.id.iv_arrow);
        mViewLine = mView.findViewById(R.id.view_line);

        mLlytQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer panel's visibility is the only open-or-closed state; the divider and
                // arrow just follow it.
                if (mLlytAnswer.getVisibility() == VISIBLE) {
                    mLlytAnswer.setVisibility(GONE);
                    mViewLine.setVisibility(GONE);
                    mIvArrow.setImageResource(R.drawable.ic_more_arrow1);
                } else {
                    mLlytAnswer.setVisibility(VISIBLE);
                    mViewLine.setVisibility(VISIBLE);
                    mIvArrow.setImageResource(R.drawable.ic_arrow_down);
                }
            }
        });
        addView(mView);
        // Matching the parent's width and wrapping the content height lets the row stretch across
        // its container while growing with the answer text.
        mView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setQuestionText(String questionText) {
        mTvQuestion.setText(questionText);
    }

    public void setAnswerText(String answerText) {
        mTvAnswer.setText(answerText);
    }
}
