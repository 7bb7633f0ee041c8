package com.cytetra.dictionnairefrancais;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's settings: ad ids, its store page, its privacy page and the speech rate.
 */
public class pr {
    // Placeholders, like the publisher id in Home.gprd_method: the ad service is a stand-in here.
    public static String id = "ca-app-pub-0000000000000000~0000000000";
    public static String bnr = "ca-app-pub-0000000000000000/0000000000";
    public static String link = "https://play.google.com/store/apps/details?id=com.cytetra.dictionnairefrancais";
    public static String link_privacy = "https://example.com/privacy";
    public static float tts_speed = 0.8f;

    // The dictionary's abbreviations, longest first, and what is said for each.
    private static final String[][] ABREV = {
            {"n. m.", "nom masculin"}, {"n. f.", "nom féminin"}, {"adj.", "adjectif"},
            {"adv.", "adverbe"}, {"v.", "verbe"}, {"qqch.", "quelque chose"}, {"qqn", "quelqu'un"},
            {"etc.", "et cetera"}, {"Mme", "madame"}, {"M.", "monsieur"}
    };

    /**
     * The text with each abbreviation that stands as a whole word written out, for speech.
     */
    public static String get_complation_abrev(String text) {
        for (String[] a : ABREV) {
            text = text.replaceAll("(?<!\\p{L})" + Pattern.quote(a[0]) + "(?!\\p{L})", Matcher.quoteReplacement(a[1]));
        }
        return text;
    }
}
