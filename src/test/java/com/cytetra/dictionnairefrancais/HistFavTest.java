/*
 * Tests Hist_fav through Home's history and favourites controls, as a user would. The use step
 * builds history and favourites by opening words on Home one second apart. show then taps a
 * control and builds the Hist_fav activity from the intent Home started. The tests then filter,
 * sort, open, delete and navigate, and check the screen and the d1.db tables. Deletion reaches the
 * adapter's lists and the shared ids_to_delete, so the tests read rows through fresh views from
 * the adapter.
 */
package com.cytetra.dictionnairefrancais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class HistFavTest extends AppTest {
    Hist_fav screen;

    /** Opens the words on Home, a second apart, marking some favourite, as a user would. */
    void use(String... names) throws InterruptedException {
        for (String name : names) {
            // A trailing "*" asks for the word to be marked favourite once it is open.
            open(name.replace("*", ""));
            if (name.endsWith("*")) {
                click(home.findViewById(R.id.img_fav));
            }
            // The wait gives each word its own timestamp, so sorting by date has a fixed order.
            aSecondLater();
        }
        // Closes the definition so Home shows its links again, including the history and
        // favourites controls.
        home.onBackPressed();
    }

    /** Taps Home's history or favourites control and starts the screen it asks for. */
    void show(int control) {
        click(home.findViewById(control));
        // The tap only records the intent, so the test must build the Hist_fav activity itself
        // from it.
        screen = Robolectric.buildActivity(Hist_fav.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
    }

    ListView list() {
        return screen.findViewById(R.id.listView);
    }

    View row(String name) {
        return row(list(), name);
    }

    void type(String text) {
        Hist_fav.searchView.setQuery(text, false);
        idle();
    }

    void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void historyAndFavouritesOpenOldestFirstWithTheirTitleAndColours() throws Exception {
        show(R.id.lnr_favorites);
        // With nothing marked yet the favourites list has no rows.
        assertEquals(0, list().getAdapter().getCount());
        use("chien", "abeille*", "chat*");
        show(R.id.lnr_history);
        assertEquals("Mon historique", screen.getSupportActionBar().getTitle());
        // History has no background colour, and favourites are yellow. Both lists show words
        // oldest first.
        assertNull(screen.findViewById(R.id.lnr_parent).getBackground());
        assertEquals(Arrays.asList("chien", "abeille", "chat"), rows(list()));
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.adView)).getChildCount());
        show(R.id.lnr_favorites);
        assertEquals("Mes favoris", screen.getSupportActionBar().getTitle());
        assertEquals(screen.getColor(R.color.yellow), ((ColorDrawable) screen.findViewById(R.id.lnr_parent).getBackground()).getColor());
        assertEquals(Arrays.asList("abeille", "chat"), rows(list()));
    }

    @Test
    public void searchFieldFiltersTheList() throws Exception {
        use("chien", "abeille", "chat");
        show(R.id.lnr_history);
        type("ch");
        // "ch" keeps chien and chat. A text with no match empties the list, and "" brings back
        // every row in its first order.
        assertEquals(Arrays.asList("chien", "chat"), rows(list()));
        type("chz");
        assertEquals(Collections.emptyList(), rows(list()));
        type("");
        assertEquals(Arrays.asList("chien", "abeille", "chat"), rows(list()));
    }

    @Test
    public void sortByWordOrNewestFirst() throws Exception {
        use("chien*", "abeille*", "chat*");
        show(R.id.lnr_favorites);
        shadowOf(screen).clickMenuItem(R.id.sort_az);
        assertEquals(Arrays.asList("abeille", "chat", "chien"), rows(list()));
        shadowOf(screen).clickMenuItem(R.id.sort_date);
        // Sorting by date puts the newest first, the reverse of the order in which use opened
        // them.
        assertEquals(Arrays.asList("chat", "abeille", "chien"), rows(list()));
    }

    @Test
    public void tappingARowShowsItsDefinitionWithTheControlsOfHome() throws Exception {
        use("chat");
        show(R.id.lnr_history);
        click(row("chat"));
        View web = screen.findViewById(R.id.web_result);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("chat", ((TextView) screen.findViewById(R.id.txv_name)).getText().toString());
        // The definition page carries the colour #03629c and the definition text.
        assertTrue(html(web).contains("#03629c") && html(web).contains("Petit animal domestique qui miaule."));
        click(screen.findViewById(R.id.btn_share_word2));
        // The shared text adds a separator and the store link; the copied text below has no link.
        assertEquals("chat\nn. m.\n\nPetit animal domestique qui miaule.\n\nLe chat ronronne.\n\n\n -------- \n" + pr.link,
                shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        click(screen.findViewById(R.id.btn_copy2));
        assertEquals("chat\nn. m.\n\nPetit animal domestique qui miaule.\n\nLe chat ronronne.\n\n",
                screen.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        click(screen.findViewById(R.id.btn_play2));
        assertTrue(shadowOf(screen.tts).getLastSpokenText().startsWith("n. m."));
        click(screen.findViewById(R.id.img_fav));
        assertEquals("Mot ajouté aux favoris", ShadowToast.getTextOfLatestToast());
        // A left swipe steps to the next word, château, even inside Hist_fav.
        swipe(web, true);
        assertEquals("château", ((TextView) screen.findViewById(R.id.txv_name)).getText().toString());
        click(screen.findViewById(R.id.btn_play));
        assertEquals("château", shadowOf(screen.tts).getLastSpokenText());
        // Only chat was marked favourite. The swipe added nothing to history, which still holds
        // one word.
        assertEquals("1", sql("select count(*) from fav"));
        assertEquals("1", sql("select count(*) from his"));
    }

    @Test
    public void longPressDeletesOneRowOrAllAfterAskingAgain() throws Exception {
        use("chien", "abeille", "chat");
        show(R.id.lnr_history);
        row("abeille").performLongClick();
        idle();
        // The negative button cancels, so all three history rows stay.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("3", sql("select count(*) from his"));
        row("abeille").performLongClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("chien", "chat"), rows(list()));
        // Word id 4 is abeille; only that row is gone from his.
        assertNull(sql("select word_id from his where word_id = 4"));
        type("");
        // The row stays gone after the filter is cleared, because removing it from modellist also
        // removed it from the adapter's full list.
        assertEquals(Arrays.asList("chien", "chat"), rows(list()));
        row("chat").performLongClick();
        idle();
        press(DialogInterface.BUTTON_NEUTRAL);
        // The neutral button asks to delete everything, and the second press confirms. Afterwards
        // the table is empty and Home is started.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("0", sql("select count(*) from his"));
        assertEquals(Home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteActionRemovesExactlyTheCheckedRows() throws Exception {
        use("chien*", "abeille*", "chat*");
        show(R.id.lnr_favorites);
        assertFalse(Hist_fav.menu_delete_op.isVisible());
        click(row("chien").findViewById(R.id.chk_delete));
        click(row("chat").findViewById(R.id.chk_delete));
        click(row("abeille").findViewById(R.id.chk_delete));
        // The fourth click clears abeille again, so only chien and chat should be deleted. Each
        // click goes to a freshly built row, whose checkbox starts from ids_to_delete.
        click(row("abeille").findViewById(R.id.chk_delete));
        assertTrue(Hist_fav.menu_delete_op.isVisible());
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        // Only abeille (id 4) is left in fav, and the history table keeps all three rows.
        assertEquals("4", sql("select group_concat(word_id) from fav"));
        assertEquals("3", sql("select count(*) from his"));
        assertTrue(screen.isFinishing());
        Intent reopened = shadowOf(screen).getNextStartedActivity();
        screen = Robolectric.buildActivity(Hist_fav.class, reopened).setup().get();
        assertEquals(Arrays.asList("abeille"), rows(list()));
        click(row("abeille").findViewById(R.id.chk_delete));
        click(row("abeille").findViewById(R.id.chk_delete));
        // Checking and unchecking the one row hides the menu again. That only holds if no ids from
        // the deleted rows stayed in ids_to_delete.
        assertFalse(Hist_fav.menu_delete_op.isVisible());
    }

    @Test
    public void backAndUpGoFromDefinitionToListToHome() throws Exception {
        use("chat");
        show(R.id.lnr_history);
        click(row("chat"));
        screen.onBackPressed();
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.web_result).getVisibility());
        click(row("chat"));
        // Up from a definition goes back to the list without finishing; a second up finishes the
        // screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertEquals(View.VISIBLE, list().getVisibility());
        assertFalse(screen.isFinishing());
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        show(R.id.lnr_history);
        screen.onBackPressed();
        // Back from the list itself finishes the screen.
        assertTrue(screen.isFinishing());
    }
}
