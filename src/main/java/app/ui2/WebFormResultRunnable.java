/*
 * Runnable that reports a web form submission result to the activity: action 0 marks success, and
 * any other action marks failure.
 */
package app.ui2;

import analytics2.Analytics;
import analytics2.AnalyticsRegistry;
import analytics2.EventAction;
import checks.Checks;
import com.talrerel.osmose.android.activities.WebViewFormActivity;
import com.talrerel.osmose.android.activities.WebViewFormActivity.WebViewFormActivityCompanion;

public final class WebFormResultRunnable implements Runnable {
    public final int action;
    public final WebViewFormActivity activity;

    public WebFormResultRunnable(WebViewFormActivity webViewFormActivity, int i2) {
        this.action = i2;
        this.activity = webViewFormActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i2 = this.action;
        WebViewFormActivity webViewFormActivity = this.activity;
        switch (i2) {
            case 0:
                WebViewFormActivityCompanion webViewFormActivityCompanion = WebViewFormActivity.companion;
                Checks.checkNotNullParameter(webViewFormActivity, "this$0");
                // Success first records a SEND_WEB_FORM event with the registry's analytics, then
                // switches the activity state to SUCCESS.
                Analytics.trackDefault(AnalyticsRegistry.getAnalytics(), EventAction.SEND_WEB_FORM, null, 2, null);
                FormStatus formStatus = FormStatus.SUCCESS;
                webViewFormActivity.updateState(formStatus);
                return;
            default:
                WebViewFormActivityCompanion webViewFormActivityCompanion2 = WebViewFormActivity.companion;
                Checks.checkNotNullParameter(webViewFormActivity, "this$0");
                // FAILURE is the state that WebFormClickListener's action 0 checks before offering
                // a reload of the main URL.
                webViewFormActivity.updateState(FormStatus.FAILURE);
                return;
        }
    }
}
