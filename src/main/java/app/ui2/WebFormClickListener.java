/*
 * Click listener for a web form screen whose action code picks the behaviour: 0 is a retry-or-back
 * button, while 1 and any other value simply go back.
 */
package app.ui2;

import android.view.View;

import checks.Checks;
import com.talrerel.osmose.android.activities.WebViewFormActivity;
import com.talrerel.osmose.android.activities.WebViewFormActivity.WebViewFormActivityCompanion;

public final class WebFormClickListener implements View.OnClickListener {
    public final int action;
    public final WebViewFormActivity activity;

    public WebFormClickListener(WebViewFormActivity webViewFormActivity, int i2) {
        this.action = i2;
        this.activity = webViewFormActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i2 = this.action;
        WebViewFormActivity webViewFormActivity = this.activity;
        switch (i2) {
            case 0:
                WebViewFormActivityCompanion webViewFormActivityCompanion = WebViewFormActivity.companion;
                Checks.checkNotNullParameter(webViewFormActivity, "this$0");
                // After a failed submission, the click reloads the form's main URL and resets the
                // state to IDLE so the form can be tried again. In any other state it goes back.
                if (webViewFormActivity.state == FormStatus.FAILURE) {
                    webViewFormActivity.loadMainUrl();
                    webViewFormActivity.updateState(FormStatus.IDLE);
                    return;
                } else {
                    webViewFormActivity.onBackPressed();
                    return;
                }
            case 1:
                WebViewFormActivityCompanion webViewFormActivityCompanion2 = WebViewFormActivity.companion;
                Checks.checkNotNullParameter(webViewFormActivity, "this$0");
                // Action 1 and the default branch both go back regardless of the form state.
                webViewFormActivity.onBackPressed();
                return;
            default:
                WebViewFormActivityCompanion webViewFormActivityCompanion3 = WebViewFormActivity.companion;
                Checks.checkNotNullParameter(webViewFormActivity, "this$0");
                webViewFormActivity.onBackPressed();
                return;
        }
    }
}
