package app.feed2;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.talnodex.coffeeandbeyond.R;

import java.util.Locale;

import app.data.DbPaths;
import s4.f_2;
import s4.k_2;
import s4.p_2;

public class FreeCreditHolder extends BaseFeedHolder {
    private h5.b_2 rewardedAd;
    private RelativeLayout freeCreditLayout;
    FirebaseUser currentUser;
    FirebaseAnalytics analytics;
    private final FirebaseAuth auth;

    public FreeCreditHolder(View itemView) {
        super(itemView);
        analytics = FirebaseAnalytics.getInstance(itemView.getContext());
        auth = FirebaseAuth.getInstance();
        currentUser = auth.getCurrentUser();
        freeCreditLayout = (RelativeLayout) itemView.findViewById(R.id.rel_lay_free_credit);
        loadRewardedAd();
    }

    private void loadRewardedAd() {
        f_2 adRequest = new f_2.a_2().c();
        String unitId = itemView.getContext().getString(R.string.AD_UNIT_REWARDED_VIDEO);
        h5.b_2.a(freeCreditLayout.getContext(), unitId, adRequest, new h5.c_2() {
            @Override
            public void a(s4.l_2 adError) {
                rewardedAd = null;
            }

            @Override
            public void b(h5.b_2 ad) {
                rewardedAd = ad;
                rewardedAd.b(new k_2() {
                    @Override
                    public void a() {
                        rewardedAd = null;
                        loadRewardedAd();
                    }

                    @Override
                    public void b(s4.a_2 adError) {
                        rewardedAd = null;
                    }

                    @Override
                    public void c() {

                    }

                    @Override
                    public void d() {

                    }
                });
            }
        });
    }

    public void setupClickListener(){
        freeCreditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("free_credit_pressed", null);
                if (rewardedAd != null) {
                    rewardedAd.c((Activity)freeCreditLayout.getContext(), new p_2() {
                                @Override
                                public void a(h5.a_2 rewardItem) {
                                    rewardItem.b();
                                    rewardItem.a();
                                    analytics.logEvent("free_credit_on_reward_item", null);
                                    Toast.makeText(freeCreditLayout.getContext(), String.format(Locale.getDefault(),
                                            freeCreditLayout.getContext().getString(R.string.free_credit_credit_received_message), rewardItem.b(),rewardItem.a()), Toast.LENGTH_SHORT).show();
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
                    Toast.makeText(freeCreditLayout.getContext(), R.string.free_credit_wait_for_ad_loading, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
