/*
 * Shows the progress of a slideshow video being built, then opens the finished video. Once
 * registered with the application object as its progress listener, the activity receives preparing
 * progress, mapped to 0–25, and encoding progress, mapped to 25–100. Each update animates a
 * circular loader from the last value reached, and the wave colour moves from the red start colour
 * toward the green end colour. When onVideoCreated delivers the path, a loaded interstitial is
 * shown first if there is one; the video player opens either at once or after that ad is
 * dismissed.
 */
package app.getright.photoslideshowwithmusic.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.getright.photoslideshowwithmusic.AdManager;
import app.getright.photoslideshowwithmusic.MyApplication;
import app.getright.photoslideshowwithmusic.ProgressListener;
import app.getright.photoslideshowwithmusic.R;
import app.getright.photoslideshowwithmusic.service.CreateVideoService;
import app.getright.photoslideshowwithmusic.view.CircularFillableLoaders;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class ProgressActivity extends AppCompatActivity implements View.OnClickListener, ProgressListener {

    private CircularFillableLoaders progressLoader;
    /**
     * HSV forms of the start and end colours, filled by initColors in onCreate before any progress
     * can arrive.
     */
    final float[] startHsv = new float[3];
    final float[] currentHsv = new float[3];
    /**
     * True while a new progress animation may start. It is false during a running 300 ms
     * animation, so animateProgress drops any update that arrives in that window.
     */
    boolean animating = true;
    /**
     * Percentage the most recently started animation ends at, and the start point of the next one;
     * it is 0 before the first update.
     */
    float lastProgress = 0;
    final float[] endHsv = new float[3];
    private int startColor;
    private int endColor;
    private MyApplication app;
    private String videoPath;
    private com.facebook.ads.InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    private LinearLayout adContainer;
    private LinearLayout nativeAdView;
    Animation zoomAnimation;
    private LinearLayout adsLoadView;
    /**
     * Set only when the AdMob interstitial is shown from onCreate, so that onStop can skip the
     * single stop that ad causes.
     */
    private boolean interstitialShown;

    /**
     * Must run after setContentView, because it looks up views of activity_progress.
     */
    private void initViews() {
        adsLoadView=(LinearLayout)findViewById(R.id.ads_load);
        progressLoader = (CircularFillableLoaders) findViewById(R.id.circularProgress);
        zoomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out_in);
    }

    private void initColors() {
        startColor = getResources().getColor(R.color.color_red_primary);
        endColor = getResources().getColor(R.color.m_green_accent);
        Color.colorToHSV(startColor, startHsv);
        Color.colorToHSV(endColor, endHsv);
    }

    /**
     * Left empty so the back key cannot leave this screen while the video is built;
     * launchVideoActivity calls the superclass version directly instead.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        AdManager.init();
        // The shared AdMob interstitial is shown here only if it has already loaded; otherwise
        // nothing is shown and interstitialShown stays false.
        InterstitialAd ad = AdManager.getInterstitialAd();
        if(ad.isLoaded()){
            ad.show();
            interstitialShown = true;

        }
        AdSettings.addTestDevice("YOUR_FACEBOOK_TEST_DEVICE_ID");
        // The Facebook interstitial starts loading now, so it has the whole build time to become
        // ready before onVideoCreated checks isAdLoaded.
        interstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd();
        // Keeps the display on for the length of the build.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The application object is needed by onResume and onStop, both of which run after
        // onCreate, to set or clear the progress listener.
        app = MyApplication.getInstance();
        initViews();
        initColors();
        loadNativeAd();
    }

    /**
     * Needs videoPath, which onVideoCreated sets before either branch can call this method.
     */
    private void launchVideoActivity() {
        Intent mIntent = new Intent(this, VideoPlayActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK together with CLEAR_TASK replaces the current task, so the player becomes its
        // only activity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.putExtra(Intent.EXTRA_TEXT, videoPath);
        // The circle animation is started on the loader just before the activity switch, so it
        // plays while the player opens.
        AnimatorSet animationSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.anim.circule_anim);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setTarget(progressLoader);
        animationSet.start();
        startActivity(mIntent);
        finish();
        // Calls the superclass back handling directly, because this class's own onBackPressed does
        // nothing.
        super.onBackPressed();
    }

    private void loadNativeAd() {
        nativeAd = new NativeAd(getApplicationContext(), "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // The ads_load view stays hidden unless the native ad fails.
                adsLoadView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Create native UI using the ad metadata.
                adContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                // Inflated with attachToRoot false, then added by hand on the next step, so the
                // container owns the view exactly once.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adContainer, false);

                adContainer.addView(nativeAdView);

                ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Downloading and setting the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                // Setting the Media view.
                nativeAdMedia.setNativeAd(nativeAd);

                //Setting AdChoices view
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                adChoicesContainer.addView(adChoicesView);


                // Only the title and the call-to-action button register clicks for the ad; the
                // icon, media and body do not.
                List<View> clickableViews = new ArrayList<View>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Register the Title and CTA button to listen for clicks.
                nativeAd.registerViewForInteraction(adContainer, clickableViews);
            }


            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }


    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onClick(View view) {

    }

    // Linearly blends each ARGB channel from startColor (at 0) to endColor (at 1).
    public Integer interpolateColor(final float fraction, Integer startColor, Integer endColor) {
        // The result runs from startColor at 0 to endColor
        // at 1: at 0.5, red 200 and green 100 give 150.
        final int startA = Color.alpha(startColor);
        final int endA = Color.alpha(endColor);

        final int startR = Color.red(startColor);
        final int endR = Color.red(endColor);

        final int startG = Color.green(startColor);
        final int endG = Color.green(endColor);

        final int startB = Color.blue(startColor);
        final int endB = Color.blue(endColor);

        // The int cast truncates each channel toward zero. For example, red going from 0 to 255 at
        // fraction 0.5 gives 0 + (int) 127.5 = 127.
        return Color.argb(startA + (int) (((endA - startA) * fraction)),
                startR + (int) (((endR - startR) * fraction)),
                startG + (int) (((endG - startG) * fraction)),
                startB + (int) (((endB - startB) * fraction)));
    }

    @Override
    public void onPreparingProgress(final float progress) {
        if (progressLoader != null) {
            // The loader and animators are touched on the UI thread, wherever the listener call
            // comes from.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    animateProgress((progress * 25) / 100);
                }
            });
        }

    }

    @Override
    public void onVideoCreated(String result) {
        videoPath = result;
        // When this branch shows the interstitial, the video screen is opened later from the
        // listener's onInterstitialDismissed instead of here.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            launchVideoActivity();
        }


        // With this listener, dismissing the interstitial opens the player and starts loading a
        // fresh ad. Its other callbacks do nothing, so an ad error opens nothing.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                launchVideoActivity();
                interstitialAd.loadAd();

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


    }

    @Override
    public void onEncodingProgress(final float progress) {
        if (progressLoader != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    animateProgress(((progress * 75) / 100) + 25);
                }
            });
        }
    }

    /**
     * Animates linearly from lastProgress to progressTo over 300 ms. Each frame sets the loader's
     * level and a wave colour at fraction value/100; for instance, a value of 50 gives a colour
     * halfway between start and end.
     */
    protected void animateProgress(final float progressTo) {
        Log.e("progress", "progress__" + progressTo);
        // A dropped update does not advance lastProgress, so the next accepted update animates
        // from the last value actually started.
        if (!animating)
            return;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(lastProgress, progressTo);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentHsv[0] = (startHsv[0] + ((((Float) animation.getAnimatedValue()) * (endHsv[0] - startHsv[0])) / 100));
                currentHsv[1] = (startHsv[1] + ((((Float) animation.getAnimatedValue()) * (endHsv[1] - startHsv[1])) / 100));
                currentHsv[2] = (startHsv[2] + ((((Float) animation.getAnimatedValue()) * (endHsv[2] - startHsv[2])) / 100));
                float value = (float) animation.getAnimatedValue();
                // Divides by 100 because the animated value is a percentage, while
                // interpolateColor takes a fraction from 0 to 1.
                progressLoader.setWaveColor(interpolateColor(((Float) animation.getAnimatedValue()) / 100, startColor, endColor));
                progressLoader.setProgress((float) value);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Cleared at start and set again on end or cancel, so at most one progress
                // animation runs at a time.
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
        // Updated as soon as the animation starts, not when it ends, so the next animation begins
        // from this target.
        lastProgress = progressTo;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and cleared in onStop, so progress reaches this activity only
        // while it is in front or under its own interstitial.
        app.setOnProgressListener(this);
    }

    @Override
    protected void onDestroy() {
        // Releases both Facebook ads that were created in onCreate.
        interstitialAd.destroy();
        nativeAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The interstitial shown in onCreate hides this screen once: it stays then, and keeps its
        // listener, so the finished video still opens.
        if (interstitialShown) {
            interstitialShown = false;
            return;
        }
        // Stops progress delivery. If the video service is still running, this screen closes
        // rather than staying behind in the background.
        app.setOnProgressListener(null);
        if (MyApplication.isServiceRunning(ProgressActivity.this, CreateVideoService.class)) {
            finish();
        }
    }
}
