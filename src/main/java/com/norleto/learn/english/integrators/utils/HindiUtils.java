/*
 * Transliterates Hindi text into Latin letters. Each space-separated word is turned into a list of
 * decimal char values, each value is looked up in a shared, lazily built map, and GetEngWord joins
 * the mapped letters, inserting an inherent "a" between consonants. The map must exist before
 * GetEngWord runs, which is why TranslateFromHindi2EngPractical calls InitializeMap each time.
 * Chars that are not in the map pass through unchanged.
 */
package com.norleto.learn.english.integrators.utils;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;

public class HindiUtils {

    /**
     * Keyed by the decimal char value as a string, such as "2325", not by hex.
     */
    public static Map<String, String> Hin2EngMap;


    /**
     * Null stays null, and any exception during conversion yields "". Empty input also yields "":
     * split gives one empty word, which maps to "" plus a space that the final trim removes.
     */
    public static String TranslateFromHindi2EngPractical(String wordToTranslate) {

        if (wordToTranslate == null) {
            return null;
        }

        try {

            wordToTranslate = wordToTranslate.trim();

            if (wordToTranslate != "" && wordToTranslate != " ") {
                InitializeMap();

                String engWord = "";
                // Splitting on a single space keeps the empty tokens between repeated spaces, so
                // extra spaces survive in the result.
                String[] words = wordToTranslate.split(" ");
                for (String word : words) {
                    ArrayList<String> unicodes = GetDecimalList(word);
                    // The true argument shortens long vowel signs. Each word gets a trailing
                    // space, which the trim after the loop removes from the last word.
                    engWord += GetEngWord(unicodes, true) + " ";

                }
                wordToTranslate = engWord.trim();


            }

            return wordToTranslate;

        } catch (Exception ex) {
            return "";

        }

    }


    /**
     * Walks the codes left to right, tracking lastLetter, which is the latest mapped letter, or ""
     * after an unmapped char. Example: codes 2325 and 2350 map to "k" and "m"; at "m" the last
     * letter "k" is not a vowel, so "a" is inserted, giving "kam", with nothing added after the
     * final consonant.
     */
    private static String GetEngWord(ArrayList<String> unicodes, Boolean ShowShortVowel) {

        String ENGEXP = "";
        String lastLetter = "";
        int i, n;
        String unicode, letter;

        for (i = 0, n = unicodes.size(); i < n; i++) {
            unicode = unicodes.get(i);
            if (unicode != "") {
                if (Hin2EngMap.containsKey(unicode)) {
                    letter = Hin2EngMap.get(unicode);

                    // Any letter that IsVowel rejects counts as a consonant here, "" included.
                    // Only code 2381 is exempt from the insertion; other codes mapped to "" still
                    // get an "a" after a consonant, and then they clear lastLetter.
                    if (!IsVowel(letter)) {

                        // insert the implicit "a" between two consonants unless a virama (2381) follows
                        if (((unicode.compareTo("2381") != 0)) && (lastLetter != "") && (!IsVowel(lastLetter)))
                            ENGEXP += "a";
                        lastLetter = letter;
                    } else {

                        // With ShowShortVowel, "aa", "ee" and "oo" become "a", "i" and "u"; for
                        // example, 2325 followed by 2366 gives "ka" rather than "kaa".
                        if (ShowShortVowel) {
                            if (letter.equals("aa")) {
                                letter = "a";
                            } else if (letter.equals("ee")) {
                                letter = "i";
                            } else if (letter.equals("oo")) {
                                letter = "u";
                            }
                        }
                        lastLetter = letter;
                    }
                    ENGEXP += letter;
                } else {

                    // An unmapped value is turned back into its char, so spaces, digits and Latin
                    // letters pass through. Clearing lastLetter means the next consonant gets no
                    // inserted "a".
                    ENGEXP += (char) Integer.parseInt(unicode);
                    lastLetter = "";
                }
            }
        }

        return ENGEXP;

    }


    /**
     * Case is ignored, so mapped capitals such as "A", "I" and "O" count as vowels, as do "ai" and
     * "au"; "" and "R" do not.
     */
    private static boolean IsVowel(String letter) {
        letter = letter.toLowerCase();
        if (letter.equals("a") || letter.equals("aa") || letter.equals("e") || letter.equals("i") || letter.equals("o") || letter.equals("u")
                || letter.equals("ee") || letter.equals("oo") || letter.equals("au") || letter.equals("ai"))
            return true;

        return false;
    }

    /**
     * Rebuilds each char's numeric value from its bytes: the high byte and then the low byte are
     * written as two hex digits each and parsed back. For 'A' the bytes are 0x41 and 0x00, which
     * gives "0041", that is 65, the same as (int) 'A'. Each UTF-16 unit is handled on its own.
     */
    private static ArrayList<String> GetDecimalList(String word) {

        ArrayList<String> uniCodes = new ArrayList<String>(50);

        for (int i = 0; i < word.length(); i++) {
            Formatter fCode = new Formatter();
            byte[] du = charToByteArray(word.charAt(i));
            fCode.format("%02x", du[1]);
            fCode.format("%02x", du[0]);
            uniCodes.add(Integer.toString(Integer.parseInt(fCode.toString(), 16)));
        }


        return uniCodes;
    }

    /**
     * Low byte first: b[0] holds the lower 8 bits and b[1] the upper 8.
     */
    static byte[] charToByteArray(char c) {
        byte[] b = new byte[2];
        b[0] = (byte) (c & 0xFF);
        b[1] = (byte) ((c >> 8) & 0xFF);
        return b;
    }

    /**
     * Builds the table only when it is null or empty, so repeat calls cost one check and a
     * non-empty map set from outside is kept. Several keys share a value, so the mapping cannot be
     * inverted.
     */
    public static void InitializeMap() {
        if (Hin2EngMap == null || Hin2EngMap.size() == 0) {

            Hin2EngMap = new HashMap<String, String>();
            Hin2EngMap.put("2305", "N");
            Hin2EngMap.put("2306", "n");
            Hin2EngMap.put("2307", ":");
            Hin2EngMap.put("2309", "a");
            Hin2EngMap.put("2310", "A");
            Hin2EngMap.put("2311", "i");
            Hin2EngMap.put("2312", "I");
            Hin2EngMap.put("2313", "u");
            Hin2EngMap.put("2314", "U");
            Hin2EngMap.put("2315", "R");
            Hin2EngMap.put("2316", "L");
            Hin2EngMap.put("2317", "E");
            Hin2EngMap.put("2318", "e");
            Hin2EngMap.put("2319", "e");
            Hin2EngMap.put("2320", "ai");
            Hin2EngMap.put("2321", "o");
            Hin2EngMap.put("2322", "o");
            Hin2EngMap.put("2323", "o");
            Hin2EngMap.put("2324", "au");
            Hin2EngMap.put("2325", "k");
            Hin2EngMap.put("2326", "kh");
            Hin2EngMap.put("2327",
                    "g");
            Hin2EngMap.put("2328",
                    "gh");
            Hin2EngMap.put("2329",
                    "ng");
            Hin2EngMap.put("2330", "ch");
            Hin2EngMap.put("2331", "chh");
            Hin2EngMap.put("2332", "j");
            Hin2EngMap.put("2333", "jh");
            Hin2EngMap.put("2334", "ny");
            Hin2EngMap.put("2335", "T");
            Hin2EngMap.put("2336", "Th");
            Hin2EngMap.put("2337", "D");
            Hin2EngMap.put("2338", "Dh");
            Hin2EngMap.put("2339", "N");
            Hin2EngMap.put("2340", "t");
            Hin2EngMap.put("2341", "th");
            Hin2EngMap.put("2342", "d");
            Hin2EngMap.put("2343", "dh");
            Hin2EngMap.put("2344", "n");
            Hin2EngMap.put("2345", "Nn");
            Hin2EngMap.put("2346", "p");
            Hin2EngMap.put("2347", "ph");
            Hin2EngMap.put("2348", "b");
            Hin2EngMap.put("2349", "bh");
            Hin2EngMap.put("2350", "m");
            Hin2EngMap.put("2351", "y");
            Hin2EngMap.put("2352", "r");
            Hin2EngMap.put("2353", "rr");
            Hin2EngMap.put("2354", "l");
            Hin2EngMap.put("2355", "L");
            Hin2EngMap.put("2356", "LL");
            Hin2EngMap.put("2357", "v");
            Hin2EngMap.put("2358", "sh");
            Hin2EngMap.put("2359", "Sh");
            Hin2EngMap.put("2360", "s");
            Hin2EngMap.put("2366", "aa");
            Hin2EngMap.put("2361", "h");
            Hin2EngMap.put("2362",
                    "");
            Hin2EngMap.put("2363",
                    "");
            Hin2EngMap.put("2364",
                    "");
            Hin2EngMap.put("2365",
                    "");
            Hin2EngMap.put("2367", "i");
            Hin2EngMap.put("2368", "ee");
            Hin2EngMap.put("2369", "u");
            Hin2EngMap.put("2370", "oo");
            Hin2EngMap.put("2371", "R");
            Hin2EngMap.put("2372",
                    "");
            Hin2EngMap.put("2373",
                    "");
            Hin2EngMap.put("2374",
                    "");
            Hin2EngMap.put("2375", "e");
            Hin2EngMap.put("2376", "ai");
            Hin2EngMap.put("2377", "O");
            Hin2EngMap.put("2378", "o");
            Hin2EngMap.put("2379", "o");
            Hin2EngMap.put("2380", "au");
            // Maps to "" and is also named by its number in GetEngWord, where it suppresses the
            // inserted "a", so the two places must change together.
            Hin2EngMap.put("2381",
                    "");
            Hin2EngMap.put("2382",
                    "");
            Hin2EngMap.put("2383",
                    "");
            Hin2EngMap.put("2384", "OM");
            Hin2EngMap.put("2385",
                    "");
            Hin2EngMap.put("2386", "_");
            Hin2EngMap.put("2387", "`");
            Hin2EngMap.put("2388", "'");
            Hin2EngMap.put("2389",
                    "");
            Hin2EngMap.put("2390",
                    "");
            Hin2EngMap.put("2391",
                    "");
            Hin2EngMap.put("2392", "Q");
            Hin2EngMap.put("2393", "Khh");
            Hin2EngMap.put("2394", "G");
            Hin2EngMap.put("2395", "J");
            Hin2EngMap.put("2396", "DD");
            Hin2EngMap.put("2397", "Rh");
            Hin2EngMap.put("2398", "f");
            Hin2EngMap.put("2399", "Y");
            Hin2EngMap.put("2400", "RR");
            Hin2EngMap.put("2401", "L");
            Hin2EngMap.put("2402", "LL");
            Hin2EngMap.put("2403", "L");
            Hin2EngMap.put("2404", "|");
            Hin2EngMap.put("2405", "||");
            Hin2EngMap.put("2406", "0");
            Hin2EngMap.put("2407", "1");
            Hin2EngMap.put("2408", "2");
            Hin2EngMap.put("2409", "3");
            Hin2EngMap.put("2410", "4");
            Hin2EngMap.put("2411", "5");
            Hin2EngMap.put("2412", "6");
            Hin2EngMap.put("2413", "7");
            Hin2EngMap.put("2414", "8");
            Hin2EngMap.put("2415", "9");
            Hin2EngMap.put("2416", ".");
        }


    }

}
