// Stand-in for PrefObj of the PowerfulSharedPreferences library (not served here): an object that is kept
// in SharedPreferences as a string.
package com.stefanosiano.powerful_libraries.sharedpreferences;

public interface PrefObj {

    /** The text stored in the preferences. */
    String toPreferences();

    /** An object made from text that toPreferences produced. */
    PrefObj fromPreferences(String s);
}
