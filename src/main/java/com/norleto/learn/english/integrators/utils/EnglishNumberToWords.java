/*
 * convert splits the number into three-digit groups starting from the lowest. belowThousand spells
 * each group, and the scale word is taken from GROUPS by the group's position.
 */
package com.norleto.learn.english.integrators.utils;

/**
 * Spells a non-negative number in English words, e.g. 1205 gives "one thousand two hundred five".
 */
public class EnglishNumberToWords {

    private static final String[] ONES = {"", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine",
            "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen"};
    private static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety"};
    /**
     * The scale words go up to quintillion, which covers Long.MAX_VALUE: its seven groups use
     * indexes 0 to 6.
     */
    private static final String[] GROUPS = {"", " thousand", " million", " billion", " trillion", " quadrillion", " quintillion"};

    public static String convert(Long number) {
        // Unboxing a null number throws NullPointerException. A negative number skips the loop and
        // returns an empty string.
        long n = number;
        if (n == 0) {
            return "zero";
        }
        String words = "";
        int group = 0;
        while (n > 0) {
            int part = (int) (n % 1000);
            // Groups that are zero are skipped, so 1000005 gives "one million five".
            if (part != 0) {
                String partWords = belowThousand(part) + GROUPS[group];
                words = words.isEmpty() ? partWords : partWords + " " + words;
            }
            n /= 1000;
            group++;
        }
        return words;
    }

    private static String belowThousand(int n) {
        String words = "";
        if (n >= 100) {
            words = ONES[n / 100] + " hundred";
            n %= 100;
        }
        if (n >= 20) {
            // For example, 45 gives TENS[4] "forty" and then ONES[5] "five". Values below 20 skip
            // this step and use ONES directly.
            words += (words.isEmpty() ? "" : " ") + TENS[n / 10];
            n %= 10;
        }
        if (n > 0) {
            words += (words.isEmpty() ? "" : " ") + ONES[n];
        }
        return words;
    }
}
