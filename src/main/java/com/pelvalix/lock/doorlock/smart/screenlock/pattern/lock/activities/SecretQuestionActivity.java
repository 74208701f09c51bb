/*
 * Lists nine security questions as text views with ids tv1 to tv9 and opens the answer screen for
 * the one tapped. onCreate styles the views with a font from assets, puts this instance in the
 * static activity field and starts loading an interstitial ad into the static interstitialAd
 * field. click turns the tapped view's id into a string extra named "text", and
 * SecretAnswerActivity parses that extra back to pick the question text.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.R;

public class SecretQuestionActivity extends Activity
{
    Intent intent;
    /**
     * The views with ids tv1..tv9 are the tappable questions; the last two are the screen's title
     * and status text.
     */
    TextView questionView1,questionView2,questionView3,questionView4,questionView5,questionView6,questionView7,questionView8
            ,questionView9,titleView,statusView;
   /**
    * A static reference to the most recently created instance; this class never clears it.
    */
   static Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_question);
        activity=this;
        // Loads the font once and applies the same Typeface object to all eleven text views.
        Typeface tf= Typeface.createFromAsset(getAssets(),"Montserrat-Regular.otf");
        questionView1=(TextView) findViewById(R.id.tv1);
        questionView2=(TextView) findViewById(R.id.tv2);
        questionView3=(TextView) findViewById(R.id.tv3);
        questionView4=(TextView) findViewById(R.id.tv4);
        questionView5=(TextView) findViewById(R.id.tv5);
        questionView6=(TextView) findViewById(R.id.tv6);
        questionView7=(TextView) findViewById(R.id.tv7);
        questionView8=(TextView) findViewById(R.id.tv8);
        questionView9=(TextView) findViewById(R.id.tv9);
        titleView=(TextView) findViewById(R.id.selectSecretTitle);
        statusView=(TextView) findViewById(R.id.selectSecretStatus);
        questionView1.setTypeface(tf);
        questionView2.setTypeface(tf);
        questionView3.setTypeface(tf);
        questionView4.setTypeface(tf);
        questionView5.setTypeface(tf);
        questionView6.setTypeface(tf);
        questionView7.setTypeface(tf);
        questionView8.setTypeface(tf);
        questionView9.setTypeface(tf);
        titleView.setTypeface(tf);
        statusView.setTypeface(tf);


        try
        {
            // The ad is created with this activity but stored in a static field, so it stays
            // reachable through the class after onCreate returns.
            interstitialAd = new PublisherInterstitialAd(SecretQuestionActivity.this);
            interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.admob_interstitial_id));
            PublisherAdRequest request = new PublisherAdRequest.Builder().build();
            // loadAd only starts the request and the ad arrives later; if any step here throws,
            // the error is printed and onCreate carries on.
            interstitialAd.loadAd(request);


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void click(View view)
    {


        // All nine cases do the same thing, because the id itself records which question was
        // chosen.
        switch (view.getId())
        {
            case R.id.tv1:
                intent = new Intent(SecretQuestionActivity.this,SecretAnswerActivity.class);
                // String concatenation turns the int id into decimal text, for example 42 becomes
                // "42", which the answer screen turns back into an int with Integer.parseInt.
                intent.putExtra("text",view.getId()+"");
                break;
            case R.id.tv2:
                intent = new Intent(SecretQuestionActivity.this,SecretAnswerActivity.class);
                intent.putExtra("text",view.getId()+"");
                break;
            case R.id.tv3:
                intent = new Intent(SecretQuestionActivity.this,SecretAnswerActivity.class);
                intent.putExtra("text",view.getId()+"");
                break;
            case R.id.tv4:
                intent = new Intent(SecretQuestionActivity.this,SecretAnswerActivity.class);
                intent.putExtra("text",view.getId()+"");
                break;
            case R.id.tv5:
                intent = new Intent(SecretQuestionActivity.this,SecretAnswerActivity.class);
                intent.putExtra("text",view.getId()+"");
                break;
            case R.id.tv6:
                intent = new Intent(SecretQuestionActivity.this,SecretAnswerActivity.class);
                intent.putExtra("text",view.getId()+"");
                break;
            case R.id.tv7:
                intent = new Intent(SecretQuestionActivity.this,SecretAnswerActivity.class);
                intent.putExtra("text",view.getId()+"");
                break;
            case R.id.tv8:
                intent = new Intent(SecretQuestionActivity.this,SecretAnswerActivity.class);
                intent.putExtra("text",view.getId()+"");
                break;
            case R.id.tv9:
                intent = new Intent(SecretQuestionActivity.this,SecretAnswerActivity.class);
                intent.putExtra("text",view.getId()+"");
                break;
        }
        // Starts the answer screen without finishing this one, so this screen stays on the back
        // stack below it.
        startActivity(intent);


    }

    /**
     * Public and static so other classes can reach the ad this screen began loading; each onCreate
     * replaces it.
     */
    public static PublisherInterstitialAd interstitialAd;
}
