/*
 * Shows an exit screen with a three-column grid of other apps and a strip of Facebook native ads,
 * and lets the user either close it or go back to the main screen. In onCreate the ad download
 * starts at once, then the grid is set up, and the app list is requested over the network only
 * when a connection is active. The Volley response is parsed into appList, and only then is an
 * adapter built and attached, so the grid stays empty until a request succeeds. The activity is
 * also the grid's click listener: a tapped row opens that app's Play Store page, looked up by
 * position in the same appList. The request queue is kept in a field so onDestroy can stop it.
 */
package max.maxplayer.maxplayerapps.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;

import max.maxplayer.maxplayerapps.Adapter.MoreAppAdapter;
import max.maxplayer.maxplayerapps.Baen.BeanMoreApp;
import max.maxplayer.maxplayerapps.R;
import max.maxplayer.maxplayerapps.StaticDataUtils.Utils.DividerItemImagesDecoration;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExitMoreApp extends AppCompatActivity implements View.OnClickListener, MoreAppAdapter.MoreAppItemClickListener {

    private RecyclerView recyclerView;
    private ArrayList<BeanMoreApp> appList;
    public MoreAppAdapter adapter;
    private Activity activity;
    ProgressBar progressBar;
    TextView tvYes, tvNo;
    /**
     * Kept in a field because the load listener reads it back to build the scroll view.
     */
    private NativeAdsManager manager;
    private NativeAdScrollView nativeAdScrollView;
    /**
     * Stays null when the device was offline in onCreate, because loadApps is never called then.
     */
    private RequestQueue requestQueue;

    /**
     * Asks for up to 5 native ads with the ad unit id from the string resources and adds them to
     * the screen when they arrive.
     */
    private void nativeAds() {
        manager = new NativeAdsManager(this, getResources().getString(R.string.fb_Native), 5);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // Runs only after a successful load; the new scroll view is appended to
                // fb_ad_container, so the ad strip appears later than the rest of the layout.
                nativeAdScrollView = new NativeAdScrollView(ExitMoreApp.this, manager, NativeAdView.Type.HEIGHT_300);

                LinearLayout hscrollContainer = (LinearLayout) findViewById(R.id.fb_ad_container);
                hscrollContainer.addView(nativeAdScrollView);
            }

            @Override
            public void onAdError(AdError adError) {

            }
        });
        // Initiate download of the ads
        manager.loadAds(NativeAd.MediaCacheFlag.ALL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, otherwise Android
        // rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exit);
        activity = this;
        nativeAds();
        tvYes = (TextView) findViewById(R.id.tvYes);
        tvYes.setOnClickListener(this);
        tvNo = (TextView) findViewById(R.id.tvNo);
        tvNo.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemImagesDecoration(getResources().getDimensionPixelSize(R.dimen.item_spacing)));
        // The left and right padding is half of item_spacing, the same dimension passed to the
        // divider decoration.
        recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.item_spacing) / 2, 0, getResources().getDimensionPixelSize(R.dimen.item_spacing) / 2, 0);

        // When offline, only a toast is shown and no retry happens later, so the grid stays empty
        // for the life of this screen.
        if (isOnline(activity)) {
            loadApps();
        } else {
            Toast.makeText(activity, "Please cheked your internet connection!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when there is an active network that is connected or connecting; with no
     * active network getActiveNetworkInfo gives null and the result is false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


    /**
     * Left empty so the back key does nothing here; the screen is left only through tvYes or tvNo.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvYes:
                finish();
                break;
            case R.id.tvNo:
                // Starts MainActivity without calling finish, so this screen stays on the back
                // stack beneath it.
                Intent i1 = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i1);
                break;
        }
    }


    /**
     * Replaces appList with a new empty list, then fills it when the response arrives; Volley
     * delivers both callbacks on the main thread.
     */
    private void loadApps() {

        appList = new ArrayList<>();
        String url = "http://apps.example/list.php?main_category=shimmereffect";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("response -->  " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // The entries are read from the "BackView" array; any parsing exception is
                    // caught below, which skips showApps.
                    JSONArray jsonArray = jsonObject.optJSONArray("BackView");
                    System.out.println("jsonArray -->  " + jsonArray);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // optString yields an empty string for a missing key, so an entry with
                        // absent fields still becomes a bean.
                        BeanMoreApp bean = new BeanMoreApp(jsonObject1.optString("name"), jsonObject1.optString("logo"), jsonObject1.optString("package"), jsonObject1.optString("image"));
                        appList.add(bean);
                    }
                    // Called once, after every entry is added, so the adapter is built from the
                    // complete list.
                    showApps();
                } catch (Exception e) {
                    System.out.println("response --> " + e.getMessage());

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("response --> " + error.getMessage());
            }
        }) {

        };
        // A 60-second timeout with one retry and a backoff multiplier of 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // The queue's threads are stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(activity);
        requestQueue.add(stringRequest);

    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Creates a new adapter over appList each time and registers this activity as its item click
     * listener.
     */
    private void showApps() {
        adapter = new MoreAppAdapter(activity, appList);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes appList directly, which matches because the adapter was built from
        // that same list.
        String strPackageName = appList.get(position).getApp_Package();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + strPackageName));
        startActivity(intent);
    }
}
