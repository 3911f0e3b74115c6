/*
 * Feed row that offers a rewarded video ad in exchange for credits. The constructor starts loading
 * an ad at once and keeps it in rewardedAd, which is null whenever no ad is ready.
 * setupClickListener must be called separately before the row responds to taps. A tap shows the ad
 * if one is loaded. On the earned-reward callback it shows a toast and asks the server, through
 * the DbPaths service, to add credits for the user read at construction. Each dismissed ad
 * triggers the load of the next one.
 */
package app.feed2;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.talnodex.coffeeandbeyond.R;

import java.util.Locale;

import app.data.DbPaths;

public class FreeCreditHolder extends BaseFeedHolder {
    /**
     * Set by a successful load and reset to null after a dismissal or a failed show; the click
     * handler checks it before showing.
     */
    private RewardedAd rewardedAd;
    private RelativeLayout freeCreditLayout;
    FirebaseUser currentUser;
    FirebaseAnalytics analytics;
    private final FirebaseAuth auth;

    public FreeCreditHolder(View itemView) {
        super(itemView);
        analytics = FirebaseAnalytics.getInstance(itemView.getContext());
        auth = FirebaseAuth.getInstance();
        // Read once here; the reward callback uses this value rather than the user signed in at
        // tap time.
        currentUser = auth.getCurrentUser();
        freeCreditLayout = itemView.findViewById(R.id.rel_lay_free_credit);
        loadRewardedAd();
    }

    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        String unitId = itemView.getContext().getString(R.string.AD_UNIT_REWARDED_VIDEO);
        RewardedAd.load(freeCreditLayout.getContext(), unitId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                rewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // A shown rewarded ad cannot be shown again, so it is dropped and a new
                        // one is requested for a later tap.
                        rewardedAd = null;
                        loadRewardedAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Dropping the ad makes the next tap show the waiting message instead.
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });
            }
        });
    }

    /**
     * Must be called after construction; until then taps on the row do nothing here.
     */
    public void setupClickListener(){
        freeCreditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("free_credit_pressed", null);
                if (rewardedAd != null) {
                    // show needs an Activity, so the row must be inflated with an Activity
                    // context, or this cast throws ClassCastException.
                    rewardedAd.show((Activity) freeCreditLayout.getContext(), new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {
                                    analytics.logEvent("free_credit_on_reward_item", null);
                                    // The message is formatted with the reward type and amount
                                    // reported by the ad, while the request below always asks for
                                    // 3 credits.
                                    Toast.makeText(freeCreditLayout.getContext(), String.format(Locale.getDefault(),
                                            freeCreditLayout.getContext().getString(R.string.free_credit_credit_received_message), rewardItem.getType(), rewardItem.getAmount()), Toast.LENGTH_SHORT).show();
                                    // The request runs asynchronously. Retrofit calls onResponse
                                    // for any HTTP reply, including error statuses, and onFailure
                                    // when the call itself fails. Both outcomes are only logged.
                                    new DbPaths().getService().addCredits(currentUser.getUid(), 3L, "Android").enqueue(new retrofit2.Callback<String>() {
                                        @Override
                                        public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                                            analytics.logEvent("free_credit_on_reward_received", null);
                                        }

                                        @Override
                                        public void onFailure(retrofit2.Call<String> call, Throwable t) {
                                            analytics.logEvent("free_credit_on_reward_failed", null);
                                        }
                                    });
                                }
                            });
                } else {
                    // Reached before the first load succeeds or after a failed show.
                    Toast.makeText(freeCreditLayout.getContext(), R.string.free_credit_wait_for_ad_loading, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
