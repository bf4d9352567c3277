/*
 * Hosts three tab fragments under a bottom navigation bar and shows an exit dialog with a native
 * ad when back is pressed. On creation, initFragments either adopts the three fragments the
 * fragment manager restored or adds new ones, with only the first visible. Tab selections then
 * swap visibility through showFragment. The first back press builds the popup, which requests a
 * native ad with the shared AdRequest and options. The loaded ad is kept so onDestroy can release
 * it.
 */
package com.norrolin.hjbox

import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.VideoOptions
import com.norrolin.hjbox.allvideofragment.AllVideosFragment
import com.norrolin.hjbox.classcenterfragment.ClassVideoFragment
import com.norrolin.hjbox.featuredfragment.FeaturedFragment
import com.zyyoona7.popup.EasyPopup

class MainActivity : AppCompatActivity() {

    /**
     * Assigned in initFragments, which onCreate runs before any tab listener can call
     * showFragment.
     */
    lateinit var fragmentManager: FragmentManager
    lateinit var transaction: FragmentTransaction
    /**
     * The fragment now visible; showFragment hides it before showing the chosen one.
     */
    lateinit var currentFragment: Fragment
    /**
     * Set true when the popup is first built and never cleared, so dismissing with the stay button
     * still lets the next back press leave.
     */
    private var exitShowing = false;
    /**
     * Built in showExitPopup; the click listeners read it with !!, and they can only run after it
     * is assigned.
     */
    private var exitPopup: EasyPopup? = null
    /**
     * Built once in initFragments and reused for every exit-dialog ad load.
     */
    private var adRequest: AdRequest? = null
    /**
     * Anchor view that the exit popup is shown centred on.
     */
    private var rootLayout: RelativeLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Must come first: the navigation listener calls showFragment, which needs fragmentManager
        // and currentFragment to be set.
        initFragments()
        setupBottomNav()
    }

    private fun setupBottomNav() {
        val bnv = findViewById<BottomNavigationView>(R.id.bnv_menu)
        // Returning true marks the tapped item as selected; false for any other id leaves the
        // selection as it was.
        bnv.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.tabone -> {
                    showFragment(0); true
                }
                R.id.tabtwo -> {
                    showFragment(1); true
                }
                R.id.tabthree -> {
                    showFragment(2); true
                }
                else -> {
                    false
                }
            }
        }
    }

    /**
     * Hides and shows in one committed transaction, so no fragment is re-created. For example,
     * tapping tabtwo while tabone is current hides fragments[0], shows fragments[1] and makes
     * fragments[1] current.
     */
    private fun showFragment(pos: Int) {
        transaction = fragmentManager.beginTransaction()
        transaction.hide(currentFragment)
        transaction.show(fragments.get(pos))
        currentFragment = fragments.get(pos)
        transaction.commit()
    }


    /**
     * Holds the most recently loaded exit ad so onDestroy can destroy it.
     */
    private var nativeAd: UnifiedNativeAd? = null
    private val fragments = ArrayList<Fragment>()
    /**
     * List order matches tab order: tabone is 0, tabtwo is 1, tabthree is 2. All three are added
     * once and never removed; when the activity is recreated, the three that the fragment manager
     * restored are used again, with the one not hidden as the current tab.
     */
    private fun initFragments() {
        rootLayout = findViewById(R.id.rl_main)
        // Only fragments placed in the tab container count, so fragments held in other containers
        // are ignored.
        val restored = supportFragmentManager.fragments.filter { it.id == R.id.fl_main }
        if (restored.size == 3) {
            fragments.addAll(restored)
            fragmentManager = supportFragmentManager
            currentFragment = restored.first { !it.isHidden }
            adRequest = AdRequest.Builder().build()
            return
        }
        fragments.add(FeaturedFragment())
        fragments.add(AllVideosFragment())
        fragments.add(ClassVideoFragment())

        fragmentManager = supportFragmentManager
        transaction = fragmentManager.beginTransaction();
        currentFragment = fragments[0]
        // All three are added in one transaction, and two are hidden before the commit, so only
        // the first is displayed.
        transaction.add(R.id.fl_main, fragments.get(0));
        transaction.add(R.id.fl_main, fragments.get(1));
        transaction.add(R.id.fl_main, fragments.get(2));

        transaction.hide(fragments.get(1));
        transaction.hide(fragments.get(2));
        transaction.commit()

        adRequest = AdRequest.Builder().build()

    }

    /**
     * Video ads in the exit dialog start with sound off.
     */
    private val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

    private val nativeAdOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .setRequestCustomMuteThisAd(false)
            .build()

    // The first back press shows the exit dialog; later presses leave the app.
    override fun onBackPressed() {
        if (exitShowing) {
            super.onBackPressed()
        } else {
            showExitPopup()
        }
    }
    private fun showExitPopup() {

        exitShowing = true
        // A new popup and a new ad request are created each time this runs.
        exitPopup = EasyPopup.create()
                .setContentView(this, R.layout.item_exit_layout)
                .setAnimationStyle(R.style.RightTopPopAnim)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.3f)
                .setOnViewListener(EasyPopup.OnViewListener { contentView, popup ->
                    try {
                        // The ad is requested from inside the view callback so that the loaded
                        // listener can reach the popup's content view and its ad frame.
                        AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                                .forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { unifiedNativeAd ->
                                    nativeAd = unifiedNativeAd
                                    try {
                                        val frameLayout = contentView.findViewById<FrameLayout>(R.id.fl_ad)
                                        val adView = layoutInflater.inflate(R.layout.ad_unified_exit_layout, null) as UnifiedNativeAdView
                                        val videoController = unifiedNativeAd.getVideoController()
                                        // When the ad has video, the controller is started and the
                                        // frame's contents are left unchanged. Otherwise the ad
                                        // view is filled in and placed in the frame.
                                        if (videoController.hasVideoContent()) {
                                            videoController.play()
                                        } else {

                                            // The body view is registered only when the ad
                                            // supplies body text, while the media view is always
                                            // registered.
                                            if (unifiedNativeAd.getBody()!=null){
                                                val bodyView = adView.findViewById<TextView>(R.id.tv_body)
                                                bodyView.text = unifiedNativeAd.getBody()
                                                adView.setBodyView(bodyView)
                                            }
                                            adView.setMediaView(adView.findViewById(R.id.ad_media))
                                            adView.setNativeAd(unifiedNativeAd)
                                            // Clearing first keeps the frame to a single ad view.
                                            frameLayout.removeAllViews()
                                            frameLayout.addView(adView)
                                        }
                                    } catch (e: Exception) {

                                    }
                                })
                                .withAdListener(ExitAdListener())
                                .withNativeAdOptions(nativeAdOptions)
                                .build().loadAd(adRequest)
                    } catch (e: Exception) {

                        e.printStackTrace()
                    }


                    contentView.findViewById<TextView>(R.id.tv_exit).setOnClickListener {
                        exitPopup!!.dismiss()
                        // Dismisses the popup before closing the activity.
                        finish()
                    }
                    contentView.findViewById<TextView>(R.id.tv_stay).setOnClickListener {
                        // Only closes the popup; exitShowing stays true.
                        exitPopup!!.dismiss()
                    }

                })
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .apply()
       exitPopup!!.showAtLocation(rootLayout, Gravity.CENTER, 0, 0)
    }


    override fun onDestroy() {
        super.onDestroy()
        try {
            // When no ad was loaded, nativeAd is null and !! throws, and the empty catch swallows
            // it.
            nativeAd!!.destroy()
        } catch (e: Exception) {
        }
    }
}
