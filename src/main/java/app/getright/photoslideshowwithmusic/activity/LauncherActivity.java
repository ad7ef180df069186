/*
 * Runs the app's start screen, or hands over to ProgressActivity when either video-building
 * service is already running. On the start-screen path, onCreate builds an AdMob interstitial and
 * Facebook interstitial and native ads, sets up the rating prompt and the two buttons, then asks
 * for storage permissions. Each button passes through the rating check, then the shared Facebook
 * interstitial, whose dismiss listener opens the chosen screen. Back presses go to an exit dialog
 * that may show the AdMob ad before exitApp ends the process. The click and permission callbacks
 * use fields that only the start-screen branch of onCreate creates.
 */
package app.getright.photoslideshowwithmusic.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.getright.photoslideshowwithmusic.MyApplication;
import app.getright.photoslideshowwithmusic.R;
import app.getright.photoslideshowwithmusic.AdManager;
import app.getright.photoslideshowwithmusic.util.RateManager;
import app.getright.photoslideshowwithmusic.util.ViewClickHelper;
import app.getright.photoslideshowwithmusic.service.CreateVideoService;
import app.getright.photoslideshowwithmusic.service.ImageCreatorService;

import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Start screen with the create video and view video buttons.
 */
public class LauncherActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created in setupRateManager; onClick and onRequestPermissionsResult dereference it, so both
     * rely on onCreate having taken the start-screen branch.
     */
    RateManager rateManager;
    private int pendingActionId;
    /**
     * Loaded in onCreate and shown only from the exit dialog's yes button.
     */
    private InterstitialAd adMobInterstitial;
    private NativeAd nativeAd;
    /**
     * Shared by openVideoAlbum and openImageSelection; each call replaces its listener, so a
     * dismissal opens the screen asked for last.
     */
    com.facebook.ads.InterstitialAd fbInterstitialAd;
    /**
     * Hidden once the native ad loads, so the ad takes its place.
     */
    private ImageView backgroundImage;
    private RelativeLayout adContainer;
    private ImageView rateUsButton;

    @Override
    protected void onDestroy() {
        // Releases the ads made in onCreate; none are made when it hands over to ProgressActivity.
        if (nativeAd != null) {
            // fbInterstitialAd is created in the same onCreate branch as nativeAd, so the nativeAd
            // null check also guards this call.
            nativeAd.destroy();
            fbInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * @return true if necessary services are running('CreateVideoService' || 'ImageCreatorService')
     */
    private boolean areServicesRunning() {
        // True when at least one of the two services is running; either one sends onCreate to
        // ProgressActivity.
        return MyApplication.isServiceRunning(LauncherActivity.this, CreateVideoService.class)
                || MyApplication.isServiceRunning(LauncherActivity.this, ImageCreatorService.class);
    }

    /**
     * setup rate manager.
     */
    private void setupRateManager() {
        rateManager = new RateManager(this);

        // Shows the prompt at start-up when it is due; the same check later gates both buttons and
        // the photo loading.
        if (rateManager.shouldShow()) {
            rateManager.show();
        }
    }

    /**
     * setup buttons in the launcher activity
     */
    private void setupButtons() {
        findViewById(R.id.btnCreateVideo).setOnClickListener(this);
        findViewById(R.id.btnViewVideo).setOnClickListener(this);

        ViewClickHelper.setup(this, R.id.btnCreateVideo);
        ViewClickHelper.setup(this, R.id.btnViewVideo);
    }


    private void openVideoAlbum() {
        // A loaded ad is shown and the album opens only from the dismiss listener below; otherwise
        // a new ad is requested and the album opens at once.
        if (fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        } else {
            fbInterstitialAd.loadAd();
            startActivity(new Intent(this, VideoAlbumActivity.class));
        }

        // Set on every call, replacing the listener from any earlier button press.
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                startActivity(new Intent(LauncherActivity.this, VideoAlbumActivity.class));
                // Requests a fresh ad so one may be ready for the next button press.
                fbInterstitialAd.loadAd();
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });
    }

    private void openImageSelection() {
        // Clears edit mode and the current project so image selection starts a new project instead
        // of editing one.
        MyApplication.isEditMode = false;
        MyApplication.getInstance().setProjectData(null);

        // Same flow as openVideoAlbum: a loaded ad delays navigation until it is dismissed;
        // otherwise the screen opens now and a new ad is requested.
        if (fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        } else {
            fbInterstitialAd.loadAd();
            startActivity(new Intent(this, ImageSelectionActivity.class));
        }

        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                startActivity(new Intent(getApplicationContext(), ImageSelectionActivity.class));
                // Reloads so the next press can show an ad again.
                fbInterstitialAd.loadAd();
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });
    }

    /**
     * Reuses the rating dialog layout with retitled buttons: the letgo button becomes "no" and
     * only closes the dialog, the later button becomes "yes" and exits.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(LauncherActivity.this);
        dialog.setContentView(R.layout.ratebackdialog);
        // Only the layout's own background shows around the dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tit;
        TextView msg;
        Button no;
        Button yes;
        no = (Button) dialog.findViewById(R.id.letgo);
        yes = (Button) dialog.findViewById(R.id.later);
        tit = (TextView) dialog.findViewById(R.id.title);
        msg = (TextView) dialog.findViewById(R.id.message);
        tit.setText("Exit?");
        msg.setText("Are you sure you want to close app?");
        no.setText("no");
        yes.setText("yes");

        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // With a loaded AdMob ad, exiting waits until the ad is closed; without one the
                // app exits at once.
                if (adMobInterstitial.isLoaded()) {

                    adMobInterstitial.show();
                    adMobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            exitApp();
                        }


                    });
                } else {
                    exitApp();
                }
            }
        });

        dialog.show();
    }

    public void exitApp() {
        // A full-screen translucent dialog shows the splash layout, and it cannot be cancelled by
        // touch or back during the 1200 ms before the process ends.
        final Dialog dialog = new Dialog(LauncherActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.splashscreen);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Sends the task to the background first, then kills this process; System.exit
                // follows the kill call.
                LauncherActivity.this.moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        }, 1200);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; every press goes through the exit dialog.
        showExitDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCreateVideo:
                // While the rating prompt is due, the buttons show it instead of navigating, so
                // neither screen opens until the manager stops reporting it due.
                if (rateManager.shouldShow()) {
                    rateManager.show();
                } else {
                    pendingActionId = R.id.btnCreateVideo;
                    openImageSelection();
                }
                break;

            case R.id.btnViewVideo:
                // Same gate as the create button, leading to the video album.
                if (rateManager.shouldShow()) {
                    rateManager.show();
                } else {
                    pendingActionId = R.id.btnViewVideo;
                    openVideoAlbum();
                }
                break;
        }
    }

    /**
     * When launched, ProgressActivity is displayed if necessary services are running, otherwise the start screen is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skips the start screen with no transition animation and finishes, so back from
        // ProgressActivity does not return here; no ads or rateManager are created on this path.
        if (areServicesRunning()) {
            startActivity(new Intent(LauncherActivity.this, ProgressActivity.class));
            overridePendingTransition(0, 0);
            finish();
        } else {
            // Full-screen flags are set before the content view is inflated.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.activity_start);

            // Marks this device as a test device for Facebook Audience Network ads.
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

            AdManager.init();
            // The shared AdManager interstitial is shown only if it already reports loaded;
            // nothing waits for it to load.
            InterstitialAd launchAd = AdManager.getInterstitialAd();
            if (launchAd.isLoaded()) {
                launchAd.show();
            }

            nativeAd = new NativeAd(LauncherActivity.this, "YOUR_FB_NATIVE_PLACEMENT_ID");

            backgroundImage = (ImageView) findViewById(R.id.bkimg);
            adContainer = (RelativeLayout) findViewById(R.id.ads);
            rateUsButton = (ImageView) findViewById(R.id.rateus);

            // Loaded now so an ad may be ready when a button is pressed.
            fbInterstitialAd = new com.facebook.ads.InterstitialAd(LauncherActivity.this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
            fbInterstitialAd.loadAd();

            adMobInterstitial = new InterstitialAd(this);
            adMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
            // Loaded now for the exit dialog's yes button.
            adMobInterstitial.loadAd(new AdRequest.Builder().build());

            rateUsButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Tries the store app's market URI first; with no app able to handle it,
                    // ActivityNotFoundException triggers the web store page instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    // Open the store page in its own task without keeping it in the history.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
            });

            nativeAd.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // On load the background image is hidden and the rendered ad, 300 dp tall
                    // (HEIGHT_300), is added to native_ad_container.
                    backgroundImage.setVisibility(View.GONE);

                    View nativeAdView = NativeAdView.render(LauncherActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                    FrameLayout adView = (FrameLayout) findViewById(R.id.native_ad_container);
                    adView.addView(nativeAdView);
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }
            });

            // Loading starts only after the listener is attached, so onAdLoaded cannot fire
            // unheard.
            nativeAd.loadAd();

            // Runs before setupButtons, so rateManager exists before any click can reach onClick.
            setupRateManager();

            setupButtons();

            // The result arrives in onRequestPermissionsResult, which loads the device's photos.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

    }


    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Delegates unchanged to the superclass.
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Delegates unchanged to the superclass.
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Neither the request code nor the grant results are read; MyApplication.init runs only
        // when the rating prompt is not due.
        if (!rateManager.shouldShow()) {
            MyApplication.getInstance().init();
        }
    }
}
