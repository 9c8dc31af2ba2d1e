/*
 * Each ad is loaded in two steps before anything else happens to it. The first load takes the ad
 * info and gives the ad's view a listener; the second passes that view's ad data back to the ad
 * with a second listener. After that the test drives events and shows the ad. The interstitial
 * emits from its view before it is shown, and gets event-center posts after. The reward ad is
 * shown first and emits afterwards. Everything goes to standard output, and nothing is asserted.
 */
package com.qq.e.comm.plugin.express.ad;

import android.app.Activity;
import android.app.Application;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.constant.ProductType;
import com.qq.e.comm.plugin.express.ExpressEventCenter;
import com.qq.e.comm.plugin.model.BaseAdInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the ad SDK's part: inits the manager, loads one interstitial and one rewarded ad from an ad
 * info it makes, shows them and prints what reaches the listeners. Run:
 * mvn -B test -Dtest=ExpressAdExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressAdExample {
    /**
     * Builds a listener that prints its label, the event type and, only when the event has
     * parameters, the first one.
     */
    private static ADListener printer(final String name) {
        return new ADListener() {
            @Override
            public void onADEvent(ADEvent event) {
                System.out.println(name + " event " + event.getType() + (event.getParas().length > 0 ? " " + event.getParas()[0] : ""));
            }
        };
    }

    @Test
    public void loadAndShow() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        GDTADManager.getInstance().initWith(application, "1101");
        // The app id string here is the same one passed to initWith, and "ad1" is the ad_id that
        // the event-center posts below are addressed to.
        BaseAdInfo info = new BaseAdInfo("1101", "pos1", "req1", new JSONObject().put("ad_id", "ad1").put("template_data", "{}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        InterstitialExpressAd interstitial = new InterstitialExpressAd();
        // The two loads use different labels, so lines printed from the view's listener can be
        // told apart from lines printed from the ad's listener.
        interstitial.loadAd(info, false, ProductType.DEFAULT, printer("interstitial view"), null);
        interstitial.loadAd(application, interstitial.adView.getAdData(), printer("interstitial"), ProductType.DEFAULT);
        interstitial.adView.emit(100);
        interstitial.show(activity);
        // The started activity is read from the application's shadow here, but for the reward ad
        // it is read from the activity's shadow.
        System.out.println("interstitial started " + shadowOf(application).getNextStartedActivity().getComponent().getClassName());
        // Both posts use the ad_id "ad1" that the ad info carries.
        ExpressEventCenter.getInstance().post("ad1", 10002, null);
        ExpressEventCenter.getInstance().post("ad1", 10004, null);

        RewardVideoExpressAd reward = new RewardVideoExpressAd();
        reward.loadAd(info, false, ProductType.DEFAULT, printer("reward view"), null);
        reward.loadAd(application, reward.adView.getAdData(), printer("reward"), ProductType.DEFAULT);
        reward.show(activity);
        System.out.println("reward started " + shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Here the events come after show, the reverse of the interstitial's order.
        reward.adView.emit(103);
        reward.adView.emit(104, "reward");
    }
}
