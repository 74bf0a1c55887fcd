// Small working replacement for the com.basgeekball.awesomevalidation library, written from this
// app's callers: checks text fields against regular expressions.
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AwesomeValidation {

    private static class Rule {
        final Activity activity;
        final int viewId;
        final Pattern pattern;
        final int errMsgId;

        Rule(Activity activity, int viewId, Pattern pattern, int errMsgId) {
            this.activity = activity;
            this.viewId = viewId;
            this.pattern = pattern;
            this.errMsgId = errMsgId;
        }
    }

    private final List<Rule> rules = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
    }

    /** Registers the text field viewId of activity; its whole text must match regex. */
    public void addValidation(Activity activity, int viewId, String regex, int errMsgId) {
        rules.add(new Rule(activity, viewId, Pattern.compile(regex), errMsgId));
    }

    /**
     * Checks every registered field. A field that does not match gets the message as its error,
     * one that matches has its error cleared. Returns true when all match.
     */
    public boolean validate() {
        boolean valid = true;
        for (Rule rule : rules) {
            TextView field = (TextView) rule.activity.findViewById(rule.viewId);
            if (rule.pattern.matcher(field.getText().toString()).matches()) {
                field.setError(null);
            } else {
                field.setError(rule.activity.getString(rule.errMsgId));
                valid = false;
            }
        }
        return valid;
    }
}
