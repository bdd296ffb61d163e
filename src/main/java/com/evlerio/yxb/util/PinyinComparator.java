/*
 * Orders Contacts by their sort-letter string. Equal letters tie, "@" sorts before everything and
 * "#" after everything, and all other letters compare with String.compareTo. When o1 is "@" and o2
 * is "#", the second branch returns -1. A null sort letter throws NullPointerException.
 */
package com.evlerio.yxb.util;

import com.evlerio.yxb.bean.Contacts;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Contacts> {

    @Override
    public int compare(Contacts o1, Contacts o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
