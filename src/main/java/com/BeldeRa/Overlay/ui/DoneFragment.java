/*
 * Shows a finished image, given by a file path in the fragment arguments, and offers share, home
 * and back actions. getBundle stores the path under the "frameLayout" key, and onCreate reads it
 * back into url. onViewCreated decodes a preview from that path and prints the path. onCreateView
 * hides the action bar, asks a MainActivity or SubActivity host to show its banner, and starts
 * loading an interstitial ad. Taps are dropped while an AnimUtils animation runs; otherwise a
 * pulse animation plays, and the action runs in its completion callback.
 */
package com.BeldeRa.Overlay.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BeldeRa.Overlay.R;
import com.BeldeRa.Overlay.baseclass.BaseActivity;
import com.BeldeRa.Overlay.utility.AnimUtils;
import com.BeldeRa.Overlay.utility.AppUtilityMethods;
import com.BeldeRa.Overlay.utility.ICallBack;
import com.BeldeRa.Overlay.utility.ImageUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class DoneFragment extends Fragment {
    private AnimUtils animUtils;
    private AppUtilityMethods appUtilityMethods;
    /**
     * Set once in onCreate; the preview, the path label, every share action and delete all use
     * this path.
     */
    private String url;
    /**
     * A new instance is made and loaded each time onCreateView runs; share buttons only show it
     * when isLoaded is true, so an ad still loading is skipped rather than waited for.
     */
    InterstitialAd interstitial;

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tvPath)
    TextView tvPath;
    @BindView(R.id.bottomlayout)
    HorizontalScrollView bottomlayout;

    public static Bundle getBundle(String url) {
        Bundle bundle = new Bundle();
        // The key must match the one onCreate reads, or url ends up null.
        bundle.putString("frameLayout", url);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must have been given arguments, such as those from getBundle; if
        // getArguments returns null, this line throws NullPointerException.
        url = getArguments().getString("frameLayout");
        appUtilityMethods = AppUtilityMethods.getInstance();
        animUtils = AnimUtils.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().hide();

        // Only these two host types are asked to show their banner; any other host skips it.
        if(getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).showAdView();
        }
        else if(getActivity() instanceof SubActivity){
            ((SubActivity)getActivity()).showAdView();
        }

        View view = inflater.inflate(R.layout.frag_done, container, false);
        // Binding must follow inflation and come before onViewCreated, which reads imageView,
        // tvPath and bottomlayout.
        ButterKnife.bind(this, view);



        // Each new view replaces the ad and loads a fresh one.
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(this.getResources().getString(R.string.add_idntra));


        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest1);



        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The decoded bitmap goes straight into imageView with no null check of its own.
        Bitmap bitmap = ImageUtility.getInstance().checkExifAndManageRotation(url, 500, 500);
        imageView.setImageBitmap(bitmap);

        OverScrollDecoratorHelper.setUpOverScroll(bottomlayout);
        tvPath.setText(url);
    }

    @OnClick({R.id.share, R.id.sharewhatsapp, R.id.shareInsta, R.id.shareFacebook, R.id.shareTwitter, R.id.fabHome, R.id.fabBack})
    protected void onClick(final View view) {

        // Dropping taps during an animation keeps quick repeated taps from queuing several
        // actions.
        if (!animUtils.animationRunning)
            handleClick(view);

    }



    private void handleClick(final View view) {

        // The chosen action runs only once the pulse finishes, inside this callback, using the
        // tapped view's id.
        animUtils.pulseAnimation(view, new ICallBack() {
            @Override
            public void onComplete(Object object) {


                switch (view.getId()) {

                    case R.id.fabHome:

                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, a MainActivity already in the task is
                        // brought forward and the activities above it are closed, instead of a new
                        // copy being stacked.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().startActivity(intent);

                        break;

                    case R.id.fabBack:

                        getActivity().supportFinishAfterTransition();
                        break;

                    case R.id.share:

                        // The ad is shown if it is ready, and the share still starts in either
                        // case.
                        if (interstitial.isLoaded()) {
                            interstitial.show();

                        }


                        // The generic share passes null where the app-specific shares pass
                        // bottomlayout.
                        appUtilityMethods.shareImage(getActivity(), url, null);
                        break;

                    case R.id.sharewhatsapp:


                        // WhatsApp and Twitter sharing never show the interstitial.
                        appUtilityMethods.shareImageOnWhatsApp(getActivity(), url, bottomlayout);
                        break;


                    case R.id.shareInsta:

                        if (interstitial.isLoaded()) {
                            interstitial.show();

                        }

                        appUtilityMethods.shareImageOnInstagram(getActivity(), url, bottomlayout);
                        break;

                    case R.id.shareFacebook:

                        if (interstitial.isLoaded()) {
                            interstitial.show();

                        }



                        appUtilityMethods.shareImageOnFacebook(getActivity(), url, bottomlayout);
                        break;

                    case R.id.shareTwitter:

                        appUtilityMethods.shareImageOnTwitter(getActivity(), url, bottomlayout);

                        break;


                }
            }
        });
    }

    /**
     * Removes the file at url and then goes back, so this fragment is not left showing a path that
     * no longer exists.
     */
    public void delete() {
        ImageUtility.getInstance().deleteFile(url);
        getActivity().onBackPressed();
    }

}
