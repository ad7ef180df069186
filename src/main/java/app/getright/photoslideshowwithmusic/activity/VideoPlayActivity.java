/*
 * Plays one video file whose path arrives in the launching intent, keeps a seek bar and two time
 * labels in step with playback, and offers sharing of that file and two ad units. onCreate binds
 * views, reads the path, attaches listeners, then starts loading an interstitial and a native ad.
 * Once the player is prepared the seek bar spans the duration in milliseconds, and ProgressUpdater
 * reposts itself every 100 ms through the shared handler until completion, a pause, a seek-bar
 * touch or onDestroy removes it. Back and the toolbar up arrow both open a dialog whose yes answer
 * returns to LauncherActivity.
 */
package app.getright.photoslideshowwithmusic.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.getright.photoslideshowwithmusic.R;
import app.getright.photoslideshowwithmusic.util.NavigationHelper;
import app.getright.photoslideshowwithmusic.util.ThemeHelper;
import app.getright.photoslideshowwithmusic.util.ViewClickHelper;
import app.getright.photoslideshowwithmusic.view.MyVideoView;

import com.facebook.ads.MediaView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.media.format.TimeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MyVideoView.PlayPauseListener {
    /**
     * Set true by CompletionListener and cleared when the user starts playback from onClick; while
     * it is true ProgressUpdater stops reposting itself.
     */
    private boolean completed;
    /**
     * Position in milliseconds last read by ProgressUpdater and pushed to the seek bar as its
     * progress.
     */
    private int currentPosition;
    /**
     * Grows by 100 on each ProgressUpdater tick, so it counts ticks while playing rather than
     * reading the player's position.
     */
    private Long elapsedMillis = 0L;
    private ScrollView adsScrollView;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    /**
     * Built while the activity is constructed on the main thread, so progressRunnable runs where
     * it may update views.
     */
    private Handler handler = new Handler();
    private ImageView playPauseButton;
    /**
     * A single shared instance, so removeCallbacks with this reference cancels a pending tick no
     * matter which method posted it.
     */
    private Runnable progressRunnable = new ProgressUpdater();
    private SeekBar seekBar;
    private Toolbar toolbar;
    private TextView currentTimeText;
    private TextView durationText;
    private MyVideoView videoView;
    private File videoFile;
    private String path;
    /**
     * Created and first loaded in onCreate; showRateDialog either shows it or loads it again.
     */
    InterstitialAd interstitialAd;


    /**
     * Runs once the player has loaded the file set in setupToolbar.
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {
        PreparedListener() {
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            try {
                // Moves playback 100 ms into the video before the labels are filled.
                mediaPlayer.seekTo(100);
                // The seek bar's range is the duration in milliseconds, so its progress values are
                // positions in ms, the unit ProgressUpdater feeds it.
                VideoPlayActivity.this.seekBar.setMax(mediaPlayer.getDuration());

                VideoPlayActivity.this.percentToMillis(mediaPlayer.getDuration(), mediaPlayer.getDuration());
                VideoPlayActivity.this.currentTimeText.setText(TimeFormatter.formatMillis(mediaPlayer.getCurrentPosition()));
                VideoPlayActivity.this.durationText.setText(TimeFormatter.formatMillis(mediaPlayer.getDuration()));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Answers by asking PackageManager for the package's info: NameNotFoundException means it is
     * not installed, so false.
     */
    private boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Must run after setContentView and before setupToolbar and setListeners, which both use these
     * fields.
     */
    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.videoView = (MyVideoView) findViewById(R.id.videoView);
        this.currentTimeText = (TextView) findViewById(R.id.tvDuration1);
        this.durationText = (TextView) findViewById(R.id.tvDuration);
        this.playPauseButton = (ImageView) findViewById(R.id.ivPlayPause);
        this.seekBar = (SeekBar) findViewById(R.id.sbVideo);
        adsScrollView = (ScrollView) findViewById(R.id.ads);
    }

    /**
     * Besides the toolbar, reads the video path from the intent and hands it to the video view, so
     * videoView must already be bound.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // The video path must arrive under EXTRA_TEXT; new File throws NullPointerException when
        // it is absent. videoFile is the file that both share paths send.
        path = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        videoFile = new File(path);
        videoView.setVideoPath(path);
        // getSupportActionBar only returns this toolbar after setSupportActionBar above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.my_slideshow));
        // The built-in title is hidden because the toolbar_title text view set above shows it
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ViewClickHelper.attach(this, toolbarTitle);
    }

    /**
     * Sends the five share and clicker icons, the video view and the play/pause button to onClick,
     * and seek-bar drags to the three seek callbacks below.
     */
    private void setListeners() {
        this.videoView.setOnPlayPauseListner(this);
        this.videoView.setOnPreparedListener(new PreparedListener());
        findViewById(R.id.list_item_video_clicker).setOnClickListener(this);
        findViewById(R.id.imgFacebook).setOnClickListener(this);
        findViewById(R.id.imgWhatsApp).setOnClickListener(this);
        findViewById(R.id.imgInstagram).setOnClickListener(this);
        findViewById(R.id.imgtwitter).setOnClickListener(this);
        findViewById(R.id.imgShare).setOnClickListener(this);
        this.videoView.setOnClickListener(this);
        this.playPauseButton.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.videoView.setOnCompletionListener(new CompletionListener());
    }

    /**
     * Requests a native ad; on success its content is inflated into native_ad_container, and on
     * failure adsScrollView is shown instead.
     */
    private void loadNativeAd() {
        // Instantiate a NativeAd object.
        nativeAd = new NativeAd(getApplicationContext(), "YOUR_NATIVE_PLACEMENT_ID");

// Set a listener to get notified on changes or when the native ad is clicked.
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Native ad failed to load
                adsScrollView.setVisibility(View.VISIBLE);


            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Inflate Native Ad into Container
                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

                // Inflate the Ad view.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                // The layout was inflated with attachToRoot false, so it joins the container only
                // through this addView and is not added twice.
                nativeAdContainer.addView(nativeAdView);

                // Create native UI using the ad metadata.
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

                // Download and setting the cover image.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(getApplicationContext(), nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<View>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The container is the registered ad view, and the list limits which of its
                // children take clicks to the title and the call-to-action button.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);


            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });

// Initiate a request to load an ad.
        nativeAd.loadAd();
    }



    // Takes a percentage of the duration and returns it in whole seconds, as milliseconds.
    public int percentToMillis(int percent, int durationMillis) {
        // Integer division drops the leftover milliseconds of the duration before scaling, and the
        // cast truncates, so the result is always whole seconds. Example: 50 percent of 125400 ms
        // gives 125 s, then 50/100*125 = 62.5, truncated to 62, returned as 62000.
        return ((int) (((double) percent) / 100.0d * ((double) (durationMillis / 1000)))) * 1000;
    }


    /**
     * Called from MyVideoView when playback pauses: cancels the pending tick, then fades the
     * play/pause button in over 500 ms, with setFillAfter keeping it fully opaque afterwards.
     */
    @Override
    public void onPaused() {
        if (this.handler != null && this.progressRunnable != null) {
            this.handler.removeCallbacks(this.progressRunnable);
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        this.playPauseButton.startAnimation(alphaAnimation);
        // FadeInListener makes the button visible when the fade begins, undoing the INVISIBLE
        // state FadeOutListener leaves after playback starts.
        alphaAnimation.setAnimationListener(new FadeInListener());
    }

    /**
     * Shares videoFile as video/mp4 to the app with package packageName, or shows a toast naming
     * appName when that package is absent. appName is used only in the message.
     */
    public void shareToApp(String packageName, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The file is passed as a file URI built from the path read in setupToolbar.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(this.videoFile));
        intent.setType("video/mp4");
        if (isPackageInstalled(packageName, this)) {
            // Limiting the intent to one package makes the chooser offer only that app.
            intent.setPackage(packageName);
            startActivity(Intent.createChooser(intent, "Share Video"));
            return;
        }
        Toast.makeText(getApplicationContext(), "Please Install " + appName, Toast.LENGTH_SHORT).show();
    }


    /**
     * Called from MyVideoView when playback starts: restarts the ticks and fades the button out,
     * and FadeOutListener hides it at the end so it stays hidden while playing.
     */
    @Override
    public void onPlaying() {
        startProgressUpdates();
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        this.playPauseButton.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new FadeOutListener());
    }


    /**
     * Removing any pending tick before posting keeps at most one chain of ticks alive, so repeated
     * calls do not double the update rate; the first tick comes after 100 ms.
     */
    public void startProgressUpdates() {
        try {
            this.handler.removeCallbacks(this.progressRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.handler.postDelayed(this.progressRunnable, 100);
    }

    /**
     * Confirms leaving the screen: "no" only dismisses the dialog, "yes" goes to LauncherActivity
     * with FLAG_ACTIVITY_CLEAR_TOP and EXTRA_FROM_VIDEO set to true.
     */
    public void showRateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.ratebackdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView = (TextView) dialog.findViewById(R.id.title);
        Button button = (Button) dialog.findViewById(R.id.letgo);
        Button button2 = (Button) dialog.findViewById(R.id.later);
        TextView textView2 = (TextView) dialog.findViewById(R.id.message);
        textView.setText("Wow");
        textView2.setText("You want to create new video?");
        // The button with id letgo is labelled "no" and the one with id later is labelled "yes".
        button.setText("no");
        button2.setText("yes");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an interstitial ready, navigation waits until it is dismissed; without one,
                // navigation happens at once and a reload starts for a later visit.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    interstitialAd.loadAd();
                    final Intent intent = new Intent(VideoPlayActivity.this, LauncherActivity.class);
                    // CLEAR_TOP finishes the activities above an existing LauncherActivity in the
                    // task instead of stacking a new copy on top of this one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EXTRA_FROM_VIDEO", true);
                    NavigationHelper.startActivity(toolbar, intent);
                }

                // Set on every yes click, replacing the previous listener; only its dismissal
                // callback navigates and then reloads the ad.
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        // Same navigation as the no-ad branch above, run after the user closes the
                        // interstitial.
                        final Intent intent = new Intent(VideoPlayActivity.this, LauncherActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("EXTRA_FROM_VIDEO", true);
                        NavigationHelper.startActivity(toolbar, intent);
                        interstitialAd.loadAd();
                        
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
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes this activity directly; leaving always goes
        // through the dialog.
        showRateDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Generic share with no package set, so the chooser lists every app that accepts
            // video/mp4.
            case R.id.imgShare:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/mp4");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(this.videoFile));
                startActivity(Intent.createChooser(intent, "Share Video"));
                return;
            // Taps on the clicker, the button or the video itself all toggle between pause and
            // play.
            case R.id.list_item_video_clicker:
            case R.id.ivPlayPause:
            case R.id.videoView:
                if (this.videoView.isPlaying()) {
                    this.videoView.pause();
                } else {
                    this.videoView.start();
                    // Clearing the flag after a replay from the end lets ProgressUpdater resume
                    // reposting once onPlaying restarts it.
                    this.completed = false;
                }
                return;
            case R.id.imgFacebook:
                shareToApp("com.facebook.katana", "Facebook");
                return;
            case R.id.imgInstagram:
                shareToApp("com.instagram.android", "Instagram");
                return;
            case R.id.imgWhatsApp:
                shareToApp("com.whatsapp", "Whatsapp");
                return;
            case R.id.imgtwitter:
                shareToApp("com.twitter.android", "Twitter");
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before bindViews, or findViewById returns null for every view.
        setContentView(R.layout.activity_video_play);

        new ThemeHelper(this).apply();
        bindViews();
        setupToolbar();
        setListeners();
        // Registers a device hash with AdSettings so that device receives test ads.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");

        // Loaded here so an interstitial may already be ready when the user answers yes in
        // showRateDialog.
        interstitialAd.loadAd();
        loadNativeAd();

    }

    @Override
    public View onCreateView(View view, String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, str, context, attributeSet);
    }

    @Override
    public View onCreateView(String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(str, context, attributeSet);
    }

    @Override
    protected void onDestroy() {
        // Stops playback and drops pending ticks so the updater never touches views after the
        // activity is destroyed, and releases both ads.
        this.videoView.stopPlayback();
        this.handler.removeCallbacks(this.progressRunnable);
        this.interstitialAd.destroy();
        // nativeAd is assigned in loadNativeAd, called from onCreate, so it is set by this point.
        this.nativeAd.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The up arrow opens the same dialog as back; super is still called afterwards.
            case android.R.id.home:
                showRateDialog();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the video whenever the activity leaves the foreground; no onResume here restarts
        // it, so the user taps play again.
        this.videoView.pause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Stops the ticks so ProgressUpdater does not move the thumb while the user drags it.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.handler.removeCallbacks(this.progressRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.handler.removeCallbacks(this.progressRunnable);
        this.currentPosition = percentToMillis(seekBar.getProgress(), this.videoView.getDuration());
        // Progress is already a position in ms because the seek bar's maximum is the duration, so
        // it goes straight to seekTo.
        this.videoView.seekTo(seekBar.getProgress());
        // Ticks restart only while playing; when paused, the labels keep their old values until
        // playback resumes.
        if (this.videoView.isPlaying()) {
            startProgressUpdates();
        }
    }

    /**
     * Shows the button as the fade-in starts; setFillAfter then keeps it fully opaque.
     */
    class FadeInListener implements Animation.AnimationListener {
        FadeInListener() {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            VideoPlayActivity.this.playPauseButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Visible at the start so the fade can be seen, INVISIBLE at the end so the button keeps its
     * layout space but takes no room on screen visually.
     */
    class FadeOutListener implements Animation.AnimationListener {
        FadeOutListener() {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            VideoPlayActivity.this.playPauseButton.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            VideoPlayActivity.this.playPauseButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * At the end of the video, marks completion, stops the ticks, sets both labels to the duration
     * and fades the button back in.
     */
    class CompletionListener implements MediaPlayer.OnCompletionListener {
        CompletionListener() {
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            VideoPlayActivity.this.completed = true;
            VideoPlayActivity.this.handler.removeCallbacks(VideoPlayActivity.this.progressRunnable);
            VideoPlayActivity.this.currentTimeText.setText(TimeFormatter.formatMillis(mediaPlayer.getDuration()));
            VideoPlayActivity.this.durationText.setText(TimeFormatter.formatMillis(mediaPlayer.getDuration()));
            if (!(VideoPlayActivity.this.handler == null || VideoPlayActivity.this.progressRunnable == null)) {
                VideoPlayActivity.this.handler.removeCallbacks(VideoPlayActivity.this.progressRunnable);
            }
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            VideoPlayActivity.this.playPauseButton.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new ShowButtonListener());
        }

        /**
         * Makes the button visible as the end-of-video fade-in starts.
         */
        class ShowButtonListener implements Animation.AnimationListener {
            ShowButtonListener() {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                VideoPlayActivity.this.playPauseButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }
    }

    /**
     * One tick: reads the player's position, updates both labels and the seek bar, and posts
     * itself again 100 ms later.
     */
    class ProgressUpdater implements Runnable {
        ProgressUpdater() {
        }

        @Override
        public void run() {
            // Once completed is true the tick returns without reposting, which ends the chain
            // until startProgressUpdates is called again.
            if (!VideoPlayActivity.this.completed) {
                VideoPlayActivity.this.currentPosition = VideoPlayActivity.this.videoView.getCurrentPosition();
                VideoPlayActivity.this.elapsedMillis = VideoPlayActivity.this.elapsedMillis + 100L;
                VideoPlayActivity.this.currentTimeText.setText(TimeFormatter.formatMillis(VideoPlayActivity.this.videoView.getCurrentPosition()));
                VideoPlayActivity.this.durationText.setText(TimeFormatter.formatMillis(VideoPlayActivity.this.videoView.getDuration()));
                VideoPlayActivity.this.seekBar.setProgress(VideoPlayActivity.this.currentPosition);
                // Reposting from inside run is what makes the updates repeat; removeCallbacks
                // elsewhere breaks the chain.
                VideoPlayActivity.this.handler.postDelayed(this, 100);
            }
        }
    }
}
