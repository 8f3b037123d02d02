/*
 * Sort order for the city list.
 */
package com.elvevan.browser.utils;

import com.core.model.CitySortModel;

import java.util.Comparator;

/**
 * Orders cities by their pinyin sort letter, "#" last, then by name.
 */
public class PinyinComparator implements Comparator<CitySortModel> {
    private static final String OTHERS = "#";

    @Override
    public int compare(CitySortModel o1, CitySortModel o2) {
        // A missing sort letter is treated as "#", so such cities go with the others at the end.
        String l1 = o1.getSortLetters() == null ? OTHERS : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? OTHERS : o2.getSortLetters();
        if (!l1.equals(l2)) {
            if (OTHERS.equals(l1)) {
                return 1;
            }
            if (OTHERS.equals(l2)) {
                return -1;
            }
            // Plain String order, so "A" comes before "B", and uppercase letters come before
            // lowercase ones.
            return l1.compareTo(l2);
        }
        // With equal letters, names decide; a missing name counts as "" and sorts first.
        String n1 = o1.getName() == null ? "" : o1.getName();
        String n2 = o2.getName() == null ? "" : o2.getName();
        return n1.compareTo(n2);
    }
}
