/*
 * Shows a paged grid of six remote images for one category chosen by the caller, and opens a
 * tapped image in IdeaWall. onCreate reads the category from the url_path extra, sets its image
 * count and builds a URL prefix, then loads the first page through SetImages. The fields im1..im6
 * hold the image numbers on screen; Next and Previous shift them by perframe and wrap at either
 * end, and each image tap passes its number along with the prefix. Every sixth click also requests
 * a Facebook interstitial when online, and the banner is hidden when offline.
 */
package max.maxplayer.maxplayerapps.UiActivity.Ideas;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import max.maxplayer.maxplayerapps.Activity.ExitMoreApp;
import max.maxplayer.maxplayerapps.R;

/**
 * Handles clicks for its own six image frames and the two navigation frames; onClick tells them
 * apart by view id.
 */
public class ideaGrid extends LocalActivity implements View.OnClickListener{

    /**
     * Highest image number in the current category. The default of 90 stays when url_path matches
     * none of the names in onCreate. Every listed value is a multiple of perframe, so paging by
     * six lands exactly on it.
     */
    int lastphoto=90;
    int firstphoto=1;
    /**
     * Page size. It matches the six image slots, and Next and Previous add it to or subtract it
     * from all of im1..im6.
     */
    int perframe=6;
    FrameLayout frmImage01,frmImage02,frmImage03,frmImage04,frmImage05,frmImage06,frm_next,frm_previous;
    ImageView img1,img2,img3,img4,img5,img6;
    private TextView imgNoMedia;

    private LinearLayout llroot;
    private Toolbar toolbar;
    ProgressBar progressBar00,progressBar01,progressBar02,progressBar03,progressBar04,progressBar05,progressBar06;
    /**
     * Image numbers now shown in slots 1 to 6. They are six consecutive values starting at one
     * more than a multiple of perframe, as long as lastphoto is a multiple of 6.
     */
    int im1,im2,im3,im4,im5,im6;
    /**
     * Created in onCreate, loaded only on demand by LoadFBinterstital, and destroyed in onDestroy.
     */
    InterstitialAd interstitialAd;

    private void initUi(){
        setSupportActionBar(toolbar);
    }



    @Override
    @CallSuper
    public void updateUiElements() {
        super.updateUiElements();

        toolbar.setBackgroundColor(getPrimaryColor());
        toolbar.setNavigationIcon(getToolbarIcon(GoogleMaterial.Icon.gmd_arrow_back));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        llroot.setBackgroundColor(getBackgroundColor());
        setStatusBarColor();
        setNavBarColor();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.idea_grid);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(arrow -> {
            onBackPressed();
        });
        initUi();

        llroot = (LinearLayout) findViewById(R.id.llroot);


        //=========FB
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_Interstitial));

        // Banner Ad

        if(ExitMoreApp.isOnline(getActivity()))
        {
            // Online: request a banner ad into the layout's adView.
            AdView mAdView = (AdView)findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        else
        {
            AdView mAdView = (AdView)findViewById(R.id.adView);
            // GONE rather than INVISIBLE, so the empty banner frees its layout space.
            mAdView.setVisibility(View.GONE);
        }

        // The category must arrive as the url_path extra; without it the activity is asked to
        // finish.
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("url_path"))
        {

            imgurl_name=getIntent().getExtras().getString("url_path");
            // Picks the image count for each category. For example, "whatsup" gives 606 images,
            // which is 101 pages of six. Any other name keeps the default of 90.
            if(imgurl_name.equals("English"))
            {
                lastphoto=144;
            }
            else if(imgurl_name.equals("Hindi"))
            {
                lastphoto=60;
            }
            else if(imgurl_name.equals("hug"))
            {
                lastphoto=144;
            }
            else if(imgurl_name.equals("love"))
            {
                lastphoto=90;
            }
            else if(imgurl_name.equals("whatsup"))
            {
                lastphoto=606;
            }
            else if(imgurl_name.equals("gujrati_romance"))
            {
                lastphoto=180;
            }
            else if(imgurl_name.equals("importent_things"))
            {
                lastphoto=300;
            }
            // Turns the category into the shared URL prefix that SetImages completes with the
            // number and ").jpg". For example, category love with image 7 requests a path ending
            // in love/1%20(7).jpg, where %20 is an encoded space.
            imgurl_name="http://ideas.example/idea/"+imgurl_name+"/1%20(";
        }
        else
            finish();
        // Starts on the first page, images 1 to 6.
        im1=1;
        im2=2;
        im3=3;
        im4=4;
        im5=5;
        im6=6;
        imgNoMedia=(TextView)findViewById(R.id.imgNoMedia);
        frm_next=(FrameLayout)findViewById(R.id.frm_next);
        frm_previous=(FrameLayout)findViewById(R.id.frm_previous);
        frmImage01=(FrameLayout)findViewById(R.id.frmImage01);
        frmImage02=(FrameLayout)findViewById(R.id.frmImage02);
        frmImage03=(FrameLayout)findViewById(R.id.frmImage03);
        frmImage04=(FrameLayout)findViewById(R.id.frmImage04);
        frmImage05=(FrameLayout)findViewById(R.id.frmImage05);
        frmImage06=(FrameLayout)findViewById(R.id.frmImage06);
        progressBar00=(ProgressBar)findViewById(R.id.progressBar00);
        progressBar01=(ProgressBar)findViewById(R.id.progressBar01);
        progressBar02=(ProgressBar)findViewById(R.id.progressBar02);
        progressBar03=(ProgressBar)findViewById(R.id.progressBar03);
        progressBar04=(ProgressBar)findViewById(R.id.progressBar04);
        progressBar05=(ProgressBar)findViewById(R.id.progressBar05);
        progressBar06=(ProgressBar)findViewById(R.id.progressBar06);

        img1=(ImageView)findViewById(R.id.image01);
        img2=(ImageView)findViewById(R.id.image02);
        img3=(ImageView)findViewById(R.id.image03);
        img4=(ImageView)findViewById(R.id.image04);
        img5=(ImageView)findViewById(R.id.image05);
        img6=(ImageView)findViewById(R.id.image06);

        // All eight frames route to onClick, which switches on the view id.
        frm_next.setOnClickListener(this);
        frm_previous.setOnClickListener(this);
        frmImage01.setOnClickListener(this);
        frmImage02.setOnClickListener(this);
        frmImage03.setOnClickListener(this);
        frmImage04.setOnClickListener(this);
        frmImage05.setOnClickListener(this);
        frmImage06.setOnClickListener(this);
        // Images load only when online. Offline, the no-connection dialog from the base class's
        // alert helper is shown and the slots stay empty until a navigation click calls SetImages.
        if (ExitMoreApp.isOnline(getActivity())) {
            SetImages(im1,im2,im3,im4,im5,im6);
        } else {
            alert.showNointernetSettingDialog(getActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
        }

        // progressBar00 is hidden here and never shown again in this class; only bars 01 to 06
        // track image loads.
        progressBar00.setVisibility(View.GONE);

    }

    /**
     * URL prefix built in onCreate. SetImages reads it, and each image tap forwards it to IdeaWall
     * as imgurl_name.
     */
    String imgurl_name;
    @Override
    protected void onDestroy() {
        // Releases the interstitial when the activity is destroyed; the null check covers a
        // destroy before the ad object exists.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Shows a progress dialog, then loads one interstitial and displays it as soon as it loads.
     * The dialog is dismissed only on load or on error, so it stays up while the request is
     * pending. Each call installs a fresh listener on the same ad object.
     */
    private void LoadFBinterstital() {
        progressDialog(getActivity());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                progressDialogDismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Confirms the ad is ready before calling show().
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }

                progressDialogDismiss();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Counts clicks on any of the eight frames; the sixth click triggers an ad and resets the
     * count.
     */
    int fbadcount=0;
    @Override
    public void onClick(View v) {
        // Counted before the switch, so the click that triggers the ad still performs its own
        // action. For example, five image taps followed by one Next both loads an ad and moves the
        // page.
        fbadcount++;
        if(fbadcount==6)
        {
            if (ExitMoreApp.isOnline(getActivity())) {
                LoadFBinterstital();
            }
            // Reset even when offline, so no ad is requested until six more clicks.
            fbadcount = 0;
        }
        switch (v.getId()) {

            case R.id.frmImage01:
                // Opens the full view with this slot's current image number and the shared prefix;
                // the other five cases differ only in the slot used.
                Intent imgintent1 = new Intent(getBaseContext(), IdeaWall.class);
                imgintent1.putExtra("imgposition",im1);
                imgintent1.putExtra("imgurl_name",imgurl_name);
                startActivity(imgintent1);
                break;
            case R.id.frmImage02:
                Intent imgintent2 = new Intent(getBaseContext(), IdeaWall.class);
                imgintent2.putExtra("imgposition",im2);
                imgintent2.putExtra("imgurl_name",imgurl_name);
                startActivity(imgintent2);
                break;
            case R.id.frmImage03:
                Intent imgintent3 = new Intent(getBaseContext(), IdeaWall.class);
                imgintent3.putExtra("imgposition",im3);
                imgintent3.putExtra("imgurl_name",imgurl_name);
                startActivity(imgintent3);
                break;
            case R.id.frmImage04:
                Intent imgintent4 = new Intent(getBaseContext(), IdeaWall.class);
                imgintent4.putExtra("imgposition",im4);
                imgintent4.putExtra("imgurl_name",imgurl_name);
                startActivity(imgintent4);
                break;
            case R.id.frmImage05:
                Intent imgintent5 = new Intent(getBaseContext(), IdeaWall.class);
                imgintent5.putExtra("imgposition",im5);
                imgintent5.putExtra("imgurl_name",imgurl_name);
                startActivity(imgintent5);
                break;
            case R.id.frmImage06:
                Intent imgintent6 = new Intent(getBaseContext(), IdeaWall.class);
                imgintent6.putExtra("imgposition",im6);
                imgintent6.putExtra("imgurl_name",imgurl_name);
                startActivity(imgintent6);
                break;

            case R.id.frm_next:
                // Moves forward one page while the last slot is below lastphoto. For lastphoto 90,
                // 79..84 becomes 85..90, and Next on 85..90 returns to the first page, 1..6.
                if (im6 < lastphoto) {
                    im1 = im1 + perframe;
                    im2 = im2 + perframe;
                    im3 = im3 + perframe;
                    im4 = im4 + perframe;
                    im5 = im5 + perframe;
                    im6 = im6 + perframe;
                    SetImages(im1, im2, im3, im4, im5, im6);
                } else {
                    im1 = 1;
                    im2 = 2;
                    im3 = 3;
                    im4 = 4;
                    im5 = 5;
                    im6 = 6;
                    SetImages(im1, im2, im3, im4, im5, im6);
                }
                break;
            case R.id.frm_previous:
                // Moves back one page, and from the first page to the last one.
                if (im1 > firstphoto) {
                    im1 = im1 - perframe;
                    im2 = im2 - perframe;
                    im3 = im3 - perframe;
                    im4 = im4 - perframe;
                    im5 = im5 - perframe;
                    im6 = im6 - perframe;
                    SetImages(im1, im2, im3, im4, im5, im6);
                } else {
                    // For lastphoto 90 this gives 85..90, while from 7..12 the branch above gives
                    // 1..6.
                    im1 = lastphoto - 5;
                    im2 = lastphoto - 4;
                    im3 = lastphoto - 3;
                    im4 = lastphoto - 2;
                    im5 = lastphoto - 1;
                    im6 = lastphoto;
                    SetImages(im1, im2, im3, im4, im5, im6);
                }
                break;

        }
    }

    /**
     * The parameters shadow the fields of the same names, so only the passed values are used. Each
     * slot first shows its own spinner, and then one Glide request per slot hides that spinner on
     * success or failure. The requests use the application context, so they are bound to the
     * application's lifecycle rather than this activity's.
     */
    private void SetImages(int im1, int im2, int im3, int im4, int im5, int im6) {
        progressBar01.setVisibility(View.VISIBLE);
        progressBar02.setVisibility(View.VISIBLE);
        progressBar03.setVisibility(View.VISIBLE);
        progressBar04.setVisibility(View.VISIBLE);
        progressBar05.setVisibility(View.VISIBLE);
        progressBar06.setVisibility(View.VISIBLE);
        // The URL is the prefix plus the number plus ").jpg"; for example, number 85 completes the
        // "(85).jpg" part of the path.
        Glide.with(getApplicationContext()).load(imgurl_name+im1+").jpg").
                listener(new RequestListener<Drawable>() {
                             @Override
                             public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                 progressBar01.setVisibility(View.GONE);
                                 return false; // important to return false so the error placeholder can be placed
                             }
                             @Override
                             public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                 progressBar01.setVisibility(View.GONE);
                                 // Returning false lets Glide place the loaded drawable into img1
                                 // itself.
                                 return false;
                             }
                         }

                ).into(img1);

        Glide.with(getApplicationContext()).load(imgurl_name+im2+").jpg").
                listener(new RequestListener<Drawable>() {
                             @Override
                             public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                 progressBar02.setVisibility(View.GONE);
                                 return false; // important to return false so the error placeholder can be placed
                             }
                             @Override
                             public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                 progressBar02.setVisibility(View.GONE);
                                 return false;
                             }
                         }

                ).into(img2);
        Glide.with(getApplicationContext()).load(imgurl_name+im3+").jpg").
                listener(new RequestListener<Drawable>() {
                             @Override
                             public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                 progressBar03.setVisibility(View.GONE);
                                 return false; // important to return false so the error placeholder can be placed
                             }
                             @Override
                             public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                 progressBar03.setVisibility(View.GONE);
                                 return false;
                             }
                         }

                ).into(img3);
        Glide.with(getApplicationContext()).load(imgurl_name+im4+").jpg").
                listener(new RequestListener<Drawable>() {
                             @Override
                             public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                 progressBar04.setVisibility(View.GONE);
                                 return false; // important to return false so the error placeholder can be placed
                             }
                             @Override
                             public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                 progressBar04.setVisibility(View.GONE);
                                 return false;
                             }
                         }

                ).into(img4);
        Glide.with(getApplicationContext()).load(imgurl_name+im5+").jpg").
                listener(new RequestListener<Drawable>() {
                             @Override
                             public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                 progressBar05.setVisibility(View.GONE);
                                 return false; // important to return false so the error placeholder can be placed
                             }
                             @Override
                             public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                 progressBar05.setVisibility(View.GONE);
                                 return false;
                             }
                         }

                ).into(img5);
        Glide.with(getApplicationContext()).load(imgurl_name+im6+").jpg").
                listener(new RequestListener<Drawable>() {
                             @Override
                             public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                 progressBar06.setVisibility(View.GONE);
                                 return false; // important to return false so the error placeholder can be placed
                             }
                             @Override
                             public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                 progressBar06.setVisibility(View.GONE);
                                 return false;
                             }
                         }

                ).into(img6);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Frees Glide's in-memory image cache when leaving the grid, before finish() closes the
        // activity.
        Glide.get(getApplicationContext()).clearMemory();
        finish();
    }
}
