// Stand-in for the reward-video ad service's loader, which can't be had: it plays no ad and
// answers on the main thread so that the flow goes on.
package ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class RewardAdLoader {

    /** The callbacks; each caller overrides the ones it listens to. */
    public interface AdListener {
        default void onShowSuccess() {
        }

        default void onShowFail() {
        }

        default void onAdShow() {
        }

        default void onAdReward() {
        }

        default void onAdClose() {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final AdListener listener;

    /** The activity and the flag go to the ad service, which the stand-in lacks. */
    public RewardAdLoader(Activity activity, boolean flag, AdListener listener) {
        this.listener = listener;
    }

    /** No ad can be loaded: reports a failed show. */
    public void load(String oaId, String codeId, String posName, int count) {
        handler.post(listener::onShowFail);
    }

    /** No ad is played: reports it closed. */
    public void sendAdEvent(String oaId, String posId, String posName, int count) {
        handler.post(listener::onAdClose);
    }

    /** Drops the answers not yet given. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        destroy();
    }
}
