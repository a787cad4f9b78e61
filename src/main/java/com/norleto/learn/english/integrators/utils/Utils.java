/*
 * Gathers Android and text helpers: exiting the app, reformatting dates, masking text, normalizing
 * sentences, parsing and opening YouTube ids, building notification intents and converting units.
 * getNormalizedSentence is the one chain, running replaceNumberToWords and then expandAbbr before
 * it strips punctuation. The class keeps no state.
 */
package com.norleto.learn.english.integrators.utils;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.TaskStackBuilder;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.MainActivity;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Utils {

    public static void closeApplication(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setFlags replaces earlier flags, so the launch uses only NEW_TASK and CLEAR_TASK,
        // clearing the task before MainActivity starts with EXIT set to true.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("EXIT", true);
        context.startActivity(intent);
    }

    /**
     * Parses dat with a fixed English pattern (month name, day, year, 12-hour time with seconds
     * and an AM/PM marker), then formats it in the default locale. If parsing fails, the first 12
     * chars are returned, which throws for input shorter than that.
     */
    public static String convertDateIntoFormat(String dat, String format) {
        Date date;
        DateFormat formatter;
        formatter = new SimpleDateFormat("MMM d, yyyy h:mm:ss aa", Locale.ENGLISH);
        try {
            date = formatter.parse(dat);
            formatter = new SimpleDateFormat(format);
            return formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return dat.substring(0, 12);
        }
    }

    // expands English contractions, both in lower case and capitalized
    private static String expandAbbr(String str) {
        String[] from = {"a'ight", "let's", "ma'am", "o'clock", "won't", "can't", "it'd", "n't", "'ve", "'ll", "'re", "'d", "'m", "cannot", "gonna", "it's", "he's", "here's", "how's", "she's", "that's", "this's", "what's", "where's", "which's", "who's", "why's", "wonnot", "when's"};
        String[] to = {"alright", "let us", "madam", "of the clock", "will not", "can not", "it would", " not", " have", " will", " are", " had", " am", "can not", "going", "it is", "he is", "here is", "how is", "she is", "that is", "this is", "what is", "where is", "which is", "who is", "why is", "will not", "when is"};
        // The count 29 must equal the length of both arrays. Order matters: "won't", "can't" and
        // "it'd" come before "n't" and "'d", so "won't" becomes "will not" and not "wo not".
        for (int i = 0; i < 29; i++) {
            str = str.replace(from[i], to[i]);
            // A second pass for a capitalized first letter, so "Won't" becomes "Will not"; for
            // pairs starting with an apostrophe the upper-casing changes nothing.
            str = str.replace(("" + from[i].charAt(0)).toUpperCase(Locale.ROOT) + from[i].substring(1), ("" + to[i].charAt(0)).toUpperCase(Locale.ROOT) + to[i].substring(1));

        }
        return str;
    }

    /**
     * Keeps the first exposure non-space chars, masks the rest with '*' and leaves spaces in
     * place: "go now" with 3 gives "go n**". An exposure of zero or less masks every char.
     */
    public static String generate(@NonNull String text, int exposure) {
        StringBuilder sb = new StringBuilder();
        char w;
        int length = text.length();
        int visiblePart = 0;
        for (int i = 0; i < length; i++) {
            w = text.charAt(i);
            if (' ' == w) {
                sb.append(w);
            } else if (visiblePart < exposure && visiblePart <= (length - 1)) {
                sb.append(w);
                visiblePart++;
            } else {
                final char mask = '*';
                sb.append(mask);
            }

        }
        return sb.toString();
    }

    public static String generateForSentence(@NonNull String text, int exposure) {
        StringBuilder sb = new StringBuilder();
        String[] split = text.split(" ");
        int length = split.length;
        int visiblePart = 0;
        for (String w : split) {
            if (w.equals(" ")) {
                sb.append(w);
            } else if (visiblePart < exposure && visiblePart <= (length - 1)) {
                sb.append(w + " ");
                visiblePart++;
            } else {
                final String mask = " ______ ";
                sb.append(mask);
            }

        }
        return sb.toString();
    }

    public static int getLastYear(){
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -1);
        return cal.get(Calendar.YEAR);
    }
    /**
     * Numbers become words first, and contractions are expanded while the apostrophes are still
     * there. Then double quotes are removed, and every char that is not a letter, digit,
     * whitespace or apostrophe becomes a space.
     */
    public static String getNormalizedSentence(String sentence) {
        sentence = sentence.trim();
        sentence = replaceNumberToWords(sentence);
        sentence = Utils.expandAbbr(sentence);
        sentence = sentence.replaceAll("[\"]", "");
        sentence = sentence.replaceAll("[^a-zA-Z0-9\\s']", " ");
        return sentence;
    }

    public static int getRandomNextActivityColor(Context context) {
        // A new Random seeded with the current milliseconds picks n from 1 to 5, and each value
        // maps to one color.
        int n = 1 + new Random(new Date().getTime()).nextInt(5);
        switch (n) {
            case 1:
                return context.getResources().getColor(R.color.light_cream);
            case 2:
                return context.getResources().getColor(R.color.baby_blue);
            case 3:
                return context.getResources().getColor(R.color.light_pink);
            case 4:
                return context.getResources().getColor(R.color.light_green);
            case 5:
                return context.getResources().getColor(R.color.light_yellow);
        }
        return context.getResources().getColor(R.color.light_red);
    }

    /**
     * Reads an int field by its exact name, declared in c itself, for example
     * getResId("light_pink", R.color.class). Returns -1 if the field is missing or cannot be read
     * as an int.
     */
    public static int getResId(String resourceName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(resourceName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns the part after the last "/", and since split drops trailing empty strings, "a/b/"
     * gives "b". Null, or input without "/", is returned as it is.
     */
    public static String getYouTubeLiveUrlId(String youtubeUr) {
        if (youtubeUr != null) {
            final String[] split = youtubeUr.split("/");
            if (split.length > 1) {
                youtubeUr = split[split.length - 1];
            }
        }
        return youtubeUr;
    }

    public static String getYouTubeVideoIdFromUrl(String youtubeUrl) {
        if (youtubeUrl == null) {
            return "";
        }
        if (youtubeUrl.contains("https://youtu.be")) {
            final String s = youtubeUrl.substring(17);
            return s.split("/")[0];
        }
        final String[] split = youtubeUrl.split("v=");
        if (split.length > 1) {
            return split[1].split("&")[0];
        }
        return getYouTubeLiveUrlId(youtubeUrl);

    }

    /**
     * FLAG_IMMUTABLE is added only from API 23, where it exists. FLAG_UPDATE_CURRENT gives an
     * existing PendingIntent with the same id the new extras.
     */
    public static PendingIntent makeNotificationPendingIntent(TaskStackBuilder stackBuilder, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return stackBuilder.getPendingIntent(id, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            return stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * For "12 and 3", the non-digits become spaces, which gives the tokens "12", four empty
     * strings and "3". Sorting by length and looping from the end converts "12" before "3". Empty
     * tokens and values too large for a long fail in Long.valueOf and are skipped.
     */
    private static String replaceNumberToWords(String str) {

        try {
            String data = str.replaceAll("[^0-9\\s]", " ").trim();
            if (data.equalsIgnoreCase("")) {
                return str;
            }
            String[] split = data.split(" ");
            if (split.length <= 0) {
                return str;
            }

            // longest numbers are replaced first
            Arrays.sort(split, (a, b) -> Integer.compare(a.length(), b.length()));
            String s;
            for (int i = split.length - 1; i >= 0; i--) {
                try {
                    s = split[i];
                    String word = EnglishNumberToWords.convert(Long.valueOf(s));
                    str = str.replace(s, word);
                } catch (Exception e) {
                    // not able to parse or convert the number
                }
            }
        } catch (Exception e) {
        }
        return str;
    }

    public static void watchYoutubeLiveVideo(Context context, String id) {
        // The app scheme is tried first, and the https page is opened only on
        // ActivityNotFoundException. NEW_TASK on both intents lets a non-Activity context start
        // them.
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + id));
        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

    /**
     * method to start the youTube app to watch a video, falling back to the browser
     */
    public static void watchYoutubeVideo(Context context, String id) {
        // Unlike watchYoutubeLiveVideo, neither intent sets NEW_TASK, and the fallback uses http.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

    public static int getInPxFromDp(Context context, int dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest int: 10 dp at density
        // 2.75 is 27.5, and adding 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean IsBelowAPILevel(int level) {
        return Build.VERSION.SDK_INT < level;
    }

    public static boolean isNullOrEmpty(String value) {
        // A string made only of spaces does not count as empty here.
        return value == null || value.equalsIgnoreCase("");
    }

    public static void showToast(Context context, String message) {
        // A null context is ignored; otherwise the message is shown as a long toast.
        if (context == null) {
            return;
        }
        DebugHandler.DisplayMessage(context, message);
    }
}
