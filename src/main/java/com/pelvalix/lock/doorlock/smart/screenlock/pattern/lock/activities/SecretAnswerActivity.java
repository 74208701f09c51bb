/*
 * Shows the security question chosen on the question screen and stores the user's answer to it.
 * onCreate reads the question's view id from the "text" extra, which SecretQuestionActivity writes
 * as the decimal string of the tapped view's id, and maps that id back to a question string.
 * saveBtnClick writes the id and answer to the "lock_prefs" preferences, sets the "reset_running"
 * and "security_question" flags and closes the screen. onBackPressed clears "reset_running" and
 * closes without saving anything.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.R;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.util.ToastUtils;

public class SecretAnswerActivity extends Activity
{
    /**
     * The same "lock_prefs" file that the themes screen reads and writes, opened in private mode.
     */
    SharedPreferences preferences;
    EditText answerInput;
    /**
     * Holds the last text read from the input; it is set back to null if saving throws.
     */
    String answer=null;
    /**
     * The decimal string of a view id, such as "42", kept as text so it can be stored unchanged
     * under "question_key".
     */
    String questionId;
    TextView titleView,answerTitleView,answerStatusView,selectView,questionView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        preferences= getSharedPreferences("lock_prefs",MODE_PRIVATE);
        answerInput=(EditText) findViewById(R.id.secretAnswer);
        titleView=(TextView) findViewById(R.id.secretTitle);
        questionView=(TextView) findViewById(R.id.tvQuestion);
        answerTitleView=(TextView) findViewById(R.id.tvAnswerTitle);
        answerStatusView=(TextView) findViewById(R.id.tvAnswerStatus);
        selectView=(TextView) findViewById(R.id.tvSelect);
        Typeface tf= Typeface.createFromAsset(getAssets(),"Montserrat-Regular.otf");
        titleView.setTypeface(tf);
        questionView.setTypeface(tf);
        answerTitleView.setTypeface(tf);
        answerStatusView.setTypeface(tf);
        selectView.setTypeface(tf);
        try
        {
            questionId=getIntent().getExtras().getString("text");
        }catch (Exception e){e.printStackTrace();}

        // Parses the string back to the int id and matches it against the same tv1..tv9 ids the
        // question screen switches on; an id outside those nine leaves the question text as the
        // layout set it.
        switch (Integer.parseInt(questionId))
        {
            case R.id.tv1:
                questionView.setText(getResources().getString(R.string.password_question_01));
                break;
            case R.id.tv2:
                questionView.setText(getResources().getString(R.string.password_question_02));
                break;
            case R.id.tv3:
                questionView.setText(getResources().getString(R.string.password_question_03));
                break;
            case R.id.tv4:
                questionView.setText(getResources().getString(R.string.password_question_04));
                break;
            case R.id.tv5:
                questionView.setText(getResources().getString(R.string.password_question_05));
                break;
            case R.id.tv6:
                questionView.setText(getResources().getString(R.string.password_question_06));
                break;
            case R.id.tv7:
                questionView.setText(getResources().getString(R.string.password_question_07));
                break;
            case R.id.tv8:
                questionView.setText(getResources().getString(R.string.password_question_08));
                break;
            case R.id.tv9:
                questionView.setText(getResources().getString(R.string.password_question_09));
                break;
        }


    }

    @Override
    public void onBackPressed() {
        // Leaving by Back marks the reset flow as not running, the opposite of the flag that a
        // successful save writes.
        preferences.edit().putBoolean("reset_running",false).apply();
        finish();
    }


    public void saveBtnClick(View view) {

        try
        {
            answer=answerInput.getText().toString();
            // TextUtils.isEmpty catches an empty field, so nothing is stored and the screen stays
            // open; a single space still counts as an answer.
            if (TextUtils.isEmpty(answer)){
                ToastUtils.showToast(R.string.password_answer_null_toast);
            }else {
                // Each value goes through its own editor and apply call, so the writes are queued
                // one by one rather than as one combined edit.
                preferences.edit().putString("question_key",questionId).apply();
                preferences.edit().putString("answer_key",answer).apply();
                InputMethodManager inputMethodManager= (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Hides the keyboard tied to the input's window before the field is cleared and
                // the activity finishes.
                inputMethodManager.hideSoftInputFromWindow(answerInput.getWindowToken(), 0);
                answerInput.setText("");
                ToastUtils.showToast(R.string.password_answer_set_toast);
                // Both flags are written only after the question and answer have been stored.
                preferences.edit().putBoolean("reset_running",true).apply();
                preferences.edit().putBoolean("security_question",true).apply();
                finish();
            }

        }catch (Exception e)
        {
            // Any exception in the save path discards the answer that was read; finish is the last
            // step, so the screen stays open.
            answer=null;
        }

    }
}
