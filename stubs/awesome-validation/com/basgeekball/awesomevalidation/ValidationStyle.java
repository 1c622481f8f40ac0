// A small stand-in for the awesome-validation library, written for this project. It offers only
// what the app's screens use.
package com.basgeekball.awesomevalidation;

/**
 * How errors are shown. BASIC sets the error on each failing field.
 */
public enum ValidationStyle {
    BASIC
}
