/*
 * Lets the user pick the music player or the lyrics screen, and loads a full-screen ad when its
 * view is created. onCreateView builds the spinner dialog and the ad and wires both taps. Each tap
 * shows the dialog, starts the chosen activity and finishes the current one. onDestroyView
 * releases the dialog and the ad, so it relies on onCreateView having set both fields first.
 */
package app.selection;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.QuabeLia.JetMusic.Activities.NaviDrawerActivity;
import com.QuabeLia.JetMusic.Player.Activitys.MainActivity;
import com.QuabeLia.JetMusic.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class AppSelectionFragment extends Fragment{

    /**
     * Created in loadInterstitialAd and destroyed in onDestroyView.
     */
    InterstitialAd interstitialAd;
    ProgressDialog progressDialog;
    LinearLayout lyricsAppLayout,musicPlayerLayout;

    public void loadInterstitialAd(){
        interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.fb_ad_interstitial_key));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad shows as soon as it finishes loading; if loading fails, onError does
                // nothing and no ad appears.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading is asynchronous, and the listener above reacts when it completes.
        interstitialAd.loadAd();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_app_selection, container, false);
        lyricsAppLayout= view.findViewById(R.id.ll_lyrics_app);
        musicPlayerLayout= view.findViewById(R.id.ll_music_player);

        progressDialog = new ProgressDialog(getActivity(),R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // The dialog is not cancelable, so the user cannot dismiss the spinner while the next
        // activity starts.
        progressDialog.setCancelable(false);
        musicPlayerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    progressDialog.show();
                    getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
                    // Finishing the host means Back from the new screen does not return to this
                    // choice.
                    getActivity().finish();
                }catch (Exception e){
                    // Any exception, such as from getActivity() returning null after detachment,
                    // is printed, and the tap otherwise has no effect.
                    e.printStackTrace();
                }
            }
        });

        lyricsAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    progressDialog.show();
                    getActivity().startActivity(new Intent(getActivity(), NaviDrawerActivity.class));
                    getActivity().finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // This runs on every view creation, so each recreated view requests a new ad.
        loadInterstitialAd();
        return view;

    }

    @Override
    public void onDestroyView() {
        // The dialog's window and the ad's listener would otherwise outlive the finished activity.
        progressDialog.dismiss();
        interstitialAd.destroy();
        super.onDestroyView();
    }
}
