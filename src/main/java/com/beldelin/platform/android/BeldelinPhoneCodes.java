/*
 * Builds the phone-code list anew on each call from a fixed country table, in the table's order.
 */
package com.beldelin.platform.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone country codes for the picker, as flag + "+code"; the given location's entry comes first.
 */
public class BeldelinPhoneCodes {
    private static final BeldelinPhoneCodes instance = new BeldelinPhoneCodes();
    private static final String[][] CODES = {
            {"my", "60"}, {"sg", "65"}, {"th", "66"}, {"id", "62"}, {"ph", "63"}, {"vn", "84"},
            {"tw", "886"}, {"hk", "852"}, {"mo", "853"}, {"jp", "81"}, {"kr", "82"}, {"us", "1"},
    };

    public static BeldelinPhoneCodes getInstance() { return instance; }

    public String[] getPhonecodes(String location) {
        List<String> list = new ArrayList<>();
        for (String[] c : CODES) {
            // Each letter maps to a regional indicator symbol at 0x1F1E6 plus its offset from 'a'.
            // For example, "my" gives U+1F1F2 U+1F1FE, which renders as a flag.
            String flag = new String(Character.toChars(0x1F1E6 + c[0].charAt(0) - 'a'))
                    + new String(Character.toChars(0x1F1E6 + c[0].charAt(1) - 'a'));
            // The matching location moves to index 0 and the rest keep table order; an unknown or
            // null location leaves the order unchanged.
            if (c[0].equalsIgnoreCase(location)) list.add(0, flag + "+" + c[1]);
            else list.add(flag + "+" + c[1]);
        }
        return list.toArray(new String[0]);
    }
}
