/*
 * Clickable text span that draws its link in a fixed colour and, when clicked, asks the navigation
 * controller to show a back-stack item.
 */
package app.launch;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import checks.Checks;
import app.navigation.BackStackItem;
import app.presentation.state.ActionHandler;
import app.presentation.state.ClickHandler;
import app.settings.NavigationController;

public final class ColorLinkSpan extends ClickableSpan {
    public final ClickHandler handler;
    public final BackStackItem target;
    public final int color;

    /**
     * The ActionHandler is stored as a ClickHandler and cast to NavigationController in onClick,
     * so it must be one.
     */
    public ColorLinkSpan(int i, ActionHandler handler, BackStackItem target) {
        this.handler = handler;
        this.target = target;
        this.color = i;
    }

    public void applyColor(TextPaint ds) {
        Checks.checkNotNullParameter(ds, "ds");
        // The default link styling is applied first, so setColor then overrides its colour.
        super.updateDrawState(ds);
        ds.setColor(this.color);
    }

    @Override
    public void onClick(View widget) {
        Checks.checkNotNullParameter(widget, "widget");
        ((NavigationController) this.handler).showItem(this.target);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyColor(ds);
    }
}
