/*
 * Tests Home from the launcher. They cover the first screen, typed and spoken search, opening and
 * stepping through words, favourites, sharing, copying, speech and zoom, and navigation. Each test
 * checks views, toasts, started intents, speech and the d1.db tables, often after AppTest's idle
 * lets the database tasks finish. Several tests check how Home's static search view, the list
 * adapter's filtering and Model's three written forms work together.
 */
package com.cytetra.dictionnairefrancais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class HomeTest extends AppTest {

    String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    ListView list() {
        return home.findViewById(R.id.listView);
    }

    @Test
    public void startCopiesTheDictionaryAndShowsTheLinks() {
        // The random word shown at start is a row of the copied words table. Both counts start at
        // zero.
        assertNotNull(sql("select id from words where name1 = ?", text(R.id.v2_txv_title)));
        assertEquals("0 mots", text(R.id.txtV_count_fav));
        assertEquals("0 mots", text(R.id.txtV_count_hist));
        assertEquals(View.VISIBLE, home.findViewById(R.id.lnr_links).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.lnr_load_p).getVisibility());
        assertTrue(home.getSupportActionBar().isShowing());
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void consentCheckKeepsTheUsersChoiceOfNonPersonalizedAds() {
        ConsentInformation consent = ConsentInformation.getInstance(home);
        consent.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        // After the consent check, a status request sent with no publisher ids should still report
        // the user's stored choice of non-personalized ads.
        home.gprd_method();
        ConsentStatus[] kept = new ConsentStatus[1];
        consent.requestConsentInfoUpdate(new String[0], new ConsentInfoUpdateListener() {
            public void onConsentInfoUpdated(ConsentStatus status) {
                kept[0] = status;
            }

            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        });
        // Sets the stored status back to unknown after the callback has captured its value.
        consent.setConsentStatus(ConsentStatus.UNKNOWN);
        assertEquals(ConsentStatus.NON_PERSONALIZED, kept[0]);
    }

    @Test
    public void keyboardSearchQueriesOneLetterFiltersMoreAndShowsHistoryWhenEmpty() {
        open("chat");
        // An empty search shows the history list, here just chat.
        search("");
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(Arrays.asList("chat"), rows(list()));
        // name1, name2 (without accents) and name3 (another spelling) all count.
        Home.searchView.setQuery("c", false);
        idle();
        // One letter lists every word that starts with "c" in any of its three written forms, in
        // alphabetical order.
        assertEquals(Arrays.asList("café", "chat", "château", "chien", "clé", "cœur"), rows(list()));
        Home.searchView.setQuery("ch", false);
        idle();
        assertEquals(Arrays.asList("chat", "château", "chien"), rows(list()));
        Home.searchView.setQuery("b", false);
        idle();
        // "b" queries first, then "bel" narrows those results with the adapter's filter. Beau is
        // kept through one of its other written forms.
        Home.searchView.setQuery("bel", false);
        idle();
        assertEquals(Arrays.asList("beau"), rows(list()));
        Home.searchView.setQuery("x", false);
        idle();
        assertEquals(0, list().getAdapter().getCount());
        // Emptying the field brings back the history list, and the close button hides the list and
        // shows the links.
        Home.searchView.setQuery("", false);
        idle();
        assertEquals(Arrays.asList("chat"), rows(list()));
        click(Home.searchView.findViewById(context.getResources().getIdentifier("search_close_btn", "id", "android")));
        assertEquals(View.GONE, list().getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lnr_links).getVisibility());
    }

    @Test
    public void voiceSearchPutsTheFirstResultInTheSearchAndQueriesIt() {
        shadowOf(home).clickMenuItem(R.id.action_search3);
        idle();
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // The recognizer is asked for French.
        assertEquals("fr", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("chien", "chiens")));
        // Of the results heard, only the first, chien, becomes the query and is searched.
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, heard);
        idle();
        assertEquals("chien", Home.searchView.getQuery().toString());
        assertEquals(Arrays.asList("chien"), rows(list()));
    }

    @Test
    public void voiceSearchWithoutRecognizerSaysSo() {
        // With activity checks on, the recognizer intent has no handler, so Home shows a toast
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(home).clickMenuItem(R.id.action_search3);
        idle();
        assertEquals("Votre appareil ne prend pas en charge la saisie vocale", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingARowShowsTheWordAndWritesHistoryOnceNewestFirst() throws Exception {
        open("chat");
        assertEquals("chat", text(R.id.txv_name));
        assertEquals("chat", home.getSupportActionBar().getTitle().toString());
        // The definition is shown as HTML: the name as a white h2, then the abbreviated class in
        // bold, then the definition.
        assertTrue(html(home.findViewById(R.id.web_result)).contains("<h2 style='color:#fff'>chat</h2><p class=\"TextePresentatif\"><b>n. m.</b></p><p>Petit animal domestique qui miaule.</p>"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.lnr_slid).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lnr_nav_bottom).getVisibility());
        open("chien");
        aSecondLater();
        open("chat");
        // Opening chat again keeps one history row for it. The history list then shows newest
        // first, chat before chien.
        assertEquals("1", sql("select count(*) from his where word_id = (select id from words where name1 = 'chat')"));
        search("");
        assertEquals(Arrays.asList("chat", "chien"), rows(list()));
    }

    @Test
    public void swipingStepsToTheNextAndPreviousWordById() {
        open("chat");
        View web = home.findViewById(R.id.web_result);
        // A left swipe goes to the next word by id and a right swipe to the previous one. From
        // château two right swipes reach the word whose name2 is cafe.
        swipe(web, true);
        assertEquals("château", text(R.id.txv_name));
        swipe(web, false);
        swipe(web, false);
        assertEquals("cafe", sql("select name2 from words where name1 = ?", text(R.id.txv_name)));
        open("zèbre");
        // A left swipe on zèbre stays on zèbre, since no word follows it.
        swipe(web, true);
        assertEquals("zèbre", text(R.id.txv_name));
        // Swiping writes no history; only chat and zèbre, which were opened, are counted.
        assertEquals("2", sql("select count(*) from his"));
    }

    @Test
    public void randomWordReloadsOpensAndIsSpoken() {
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            // Twenty reloads should show more than one random title.
            click(home.findViewById(R.id.v2_reload));
            titles.add(text(R.id.v2_txv_title));
        }
        assertTrue(titles.size() > 1);
        String title = text(R.id.v2_txv_title);
        click(home.findViewById(R.id.v2_txv_title));
        assertEquals(title, text(R.id.txv_name));
        assertEquals(View.GONE, home.findViewById(R.id.lnr_load).getVisibility());
        click(home.findViewById(R.id.v2_play));
        // Play on the random word speaks its title with abbreviations written out.
        assertEquals(pr.get_complation_abrev(title), shadowOf(home.tts).getLastSpokenText());
    }

    @Test
    public void favouriteToggleAddsAndRemovesTheWord() {
        open("abeille");
        ImageView fav = home.findViewById(R.id.img_fav);
        // The empty heart means the word is not a favourite. A tap adds word 4 (abeille) and fills
        // the heart, and reopening the word keeps it filled.
        assertEquals(R.drawable.ic_favorite_border_black_24dp, shadowOf(fav.getDrawable()).getCreatedFromResId());
        click(fav);
        assertEquals("1", sql("select count(*) from fav where word_id = 4"));
        assertEquals(R.drawable.ic_favorite_black_24dp, shadowOf(fav.getDrawable()).getCreatedFromResId());
        assertEquals("Mot ajouté aux favoris", ShadowToast.getTextOfLatestToast());
        open("abeille");
        assertEquals(R.drawable.ic_favorite_black_24dp, shadowOf(fav.getDrawable()).getCreatedFromResId());
        // A second tap deletes the row and brings back the empty heart.
        click(fav);
        assertEquals("0", sql("select count(*) from fav"));
        assertEquals(R.drawable.ic_favorite_border_black_24dp, shadowOf(fav.getDrawable()).getCreatedFromResId());
        assertEquals("Mot retiré des favoris", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndCopyGiveTheWordItsPlainDefinitionAndTheLink() {
        open("chat");
        click(home.findViewById(R.id.btn_share_word));
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The share text is the name, the class and the definition, then a separator and the store
        // link. The copied text is the same without the separator and link.
        assertEquals("chat\nn. m.\n\nPetit animal domestique qui miaule.\n\nLe chat ronronne.\n\n\n -------- \n" + pr.link,
                sent.getStringExtra(Intent.EXTRA_TEXT));
        click(home.findViewById(R.id.btn_copy));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(ClipboardManager.class);
        assertEquals("chat\nn. m.\n\nPetit animal domestique qui miaule.\n\nLe chat ronronne.\n\n",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copié avec succès", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playSpeaksTheWordWithAbbreviationsWrittenOutAndTheDefinitionInFrench() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRENCH);
        // Once speech starts and French is available, Home picks French.
        shadowOf(home.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.FRENCH, shadowOf(home.tts).getCurrentLanguage());
        open("M.");
        click(home.findViewById(R.id.btn_play));
        // "M." is spoken as "monsieur", but the definition is spoken as written, starting with "n.
        // m.".
        assertEquals("monsieur", shadowOf(home.tts).getLastSpokenText());
        click(home.findViewById(R.id.btn_play2));
        assertEquals("n. m.\n\nAbréviation de monsieur, devant un nom.\n\nM. Dupont est arrivé.\n\n",
                shadowOf(home.tts).getLastSpokenText());
        assertEquals("quelque chose et quelqu'un, et cetera (nom féminin)", pr.get_complation_abrev("qqch. et qqn, etc. (n. f.)"));
        // "Mme" inside "Mmes" stays as it is, because a letter follows it.
        assertEquals("Mmes vont", pr.get_complation_abrev("Mmes vont"));
    }

    @Test
    public void zoomButtonsGrowAndShrinkTheDefinition() {
        open("chat");
        WebView web = home.findViewById(R.id.web_result);
        click(home.findViewById(R.id.btn_zoom_in));
        // Each button moves the text zoom 10 points from 100: one in gives 110, then two out give
        // 90.
        assertEquals(110, web.getSettings().getTextZoom());
        click(home.findViewById(R.id.btn_zoom_out));
        click(home.findViewById(R.id.btn_zoom_out));
        assertEquals(90, web.getSettings().getTextZoom());
    }

    @Test
    public void shareAppAndRateOpenTheStorePage() {
        click(home.findViewById(R.id.btn_share_app));
        // Sharing the app sends its name and the store link. Rate opens the same link and finishes
        // at once.
        assertEquals("Dictionnaire Français\n" + pr.link, shadowOf(home).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        click(home.findViewById(R.id.btn_rate_app));
        Intent rate = shadowOf(home).getNextStartedActivity();
        Rate opened = Robolectric.buildActivity(Rate.class, rate).setup().get();
        Intent store = shadowOf(opened).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(pr.link, store.getDataString());
        assertTrue(opened.isFinishing());
    }

    @Test
    public void backAndUpCloseSearchOrDefinitionAndRefreshCounts() {
        open("chat");
        // Back closes the definition and shows the links, with the history count refreshed.
        home.onBackPressed();
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.lnr_slid).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lnr_links).getVisibility());
        assertEquals("1 mots", text(R.id.txtV_count_hist));
        open("chien");
        // Up does the same from a definition and hides the bottom bar; the count is now 2.
        shadowOf(home).clickMenuItem(android.R.id.home);
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.lnr_nav_bottom).getVisibility());
        assertEquals("2 mots", text(R.id.txtV_count_hist));
        search("c");
        // With search open, back closes the search first; only the next back finishes Home.
        home.onBackPressed();
        assertEquals(View.GONE, list().getVisibility());
        assertTrue(Home.searchView.isIconified());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void historyAndFavouritesOpenTheListInTheirMode() {
        click(home.findViewById(R.id.lnr_history));
        assertEquals(Hist_fav.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Each control sets Home.mode, "his" or "fav", and then starts Hist_fav.
        assertEquals("his", Home.mode);
        click(home.findViewById(R.id.lnr_favorites));
        assertEquals(Hist_fav.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("fav", Home.mode);
    }
}
