/*
 * Rejects keyboard edits that would leave the text outside a decimal pattern built from digit
 * limits and an optional sign.
 */
package app.android.base;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public final class DecimalInputFilter implements InputFilter {
    public final Pattern pattern;

    /**
     * Holds an InputFilter which ensures only decimal number can be filled
     * on user keyboard
     */
    public DecimalInputFilter(int beforeDecimal, int afterDecimal, boolean sign) {
        super();
        StringBuilder regex = new StringBuilder();
        
        if (sign) {
			regex.append("^[+-]?");
		}
        // The integer part allows zero up to beforeDecimal digits, so with beforeDecimal 3 both ""
        // and "123" fit but "1234" does not.
        regex.append("[0-9]{0," + beforeDecimal + "}+");
        if (afterDecimal > 0) {
            regex.append("((\\.[0-9]{0," + afterDecimal + "})?)||(\\.)?");
        }

        Pattern compile =  Pattern.compile(regex.toString());
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        this.pattern = compile;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dendStart, int dendEnd) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(source, "source");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dest, "dest");

        // Builds the text as it would be after the edit: dest up to the replaced range, the
        // inserted source range, then the rest of dest.
        StringBuilder sb = new StringBuilder(6);
        sb.append(dest, 0, dendStart);
        sb.append(source, start, end);
        sb.append(dest, dendEnd, dest.length());
        String newVal = sb.toString();
        kotlin.jvm.internal.Intrinsics.checkNotNull(newVal);

        // null keeps the edit as typed, and "" discards the inserted text. An edit with empty
        // source, such as a deletion, is kept even if the result no longer matches. For example,
        // dest "12" plus a typed "3" gives "123" and is kept.
        return this.pattern.matcher(newVal).matches() || (source.length() <= 0) ? null : "";
    }
}
