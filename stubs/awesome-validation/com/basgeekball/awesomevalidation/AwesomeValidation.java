// A small stand-in for the awesome-validation library, written for this project. It offers only
// what the app's screens use.
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Keeps a list of fields with the pattern their whole text must match. validate() checks them
 * all, sets the error message on every field that fails and clears it on those that pass.
 */
public class AwesomeValidation {

    private final List<Rule> rules = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
    }

    public void addValidation(Activity activity, int viewId, Pattern pattern, int errMsgResId) {
        rules.add(new Rule(activity, viewId, pattern, errMsgResId));
    }

    public void addValidation(Activity activity, int viewId, String regex, int errMsgResId) {
        addValidation(activity, viewId, Pattern.compile(regex), errMsgResId);
    }

    /**
     * Returns true when every registered field matches its pattern.
     */
    public boolean validate() {
        boolean valid = true;
        for (Rule rule : rules) {
            EditText field = (EditText) rule.activity.findViewById(rule.viewId);
            if (rule.pattern.matcher(field.getText().toString()).matches()) {
                field.setError(null);
            } else {
                field.setError(rule.activity.getString(rule.errMsgResId));
                valid = false;
            }
        }
        return valid;
    }

    private static class Rule {
        final Activity activity;
        final int viewId;
        final Pattern pattern;
        final int errMsgResId;

        Rule(Activity activity, int viewId, Pattern pattern, int errMsgResId) {
            this.activity = activity;
            this.viewId = viewId;
            this.pattern = pattern;
            this.errMsgResId = errMsgResId;
        }
    }
}
