/*
 * Runs the main screen of a French dictionary. It copies and opens a word database in the
 * background, then shows a random word, favorite and history counts, a search list and a
 * word-detail view rendered as HTML. Most views and the current word are static fields, so the
 * static load_detals_by_id and the static LongOperation task can reach them without an instance.
 * Control flows from onCreate to checkdb, whose LongOperation2 creates myDbHelper, and every other
 * database method needs that task to have finished first. Searching fills listView from
 * DatabaseHelper cursors, and opening a word runs LongOperation, which fills myword and renders
 * it.
 */
package com.cytetra.dictionnairefrancais;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements TextToSpeech.OnInitListener so that onInit receives the result of the engine created
 * in onCreate and can set the French locale.
 */
public class Home extends AppCompatActivity implements TextToSpeech.OnInitListener {
    private static final String TAG = "TAGGGGGGGGG";
    static ActionBar actionBar;
    /**
     * Shared cursor fields: LongOperation stores its detail query in c_word, while
     * load_counts_fav_hist declares a local c_word that hides this field.
     */
    public static Cursor c_word, c_words;
    /**
     * Records which list the user asked for: "home" while searching here, and "his" or "fav" just
     * before Hist_fav is started.
     */
    static String mode = "home";
    static AsyncTask<?, ?, ?> runningTask;
    static LinearLayout lnr_slid, lnr_load, lnr_nav_bottom;
    static SearchView searchView;
    public static MenuItem menu_delete_op, menu_sort_op, menu_filter_op, menu_search_op2;
    static ListView listView;
    /**
     * The single word shown in the detail view. LongOperation overwrites it on each load, and
     * btn_fav, sharing, copying and speech all read it.
     */
    static word myword;
    LinearLayout lnr_load_p;
    static WebView web_result;
    static TextView txv_load, txv_name;
    LinearLayout lnr_links;
    /**
     * Request code that lets onActivityResult match the speech-recognizer reply.
     */
    final private int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * When 1, the next word loaded by LongOperation is recorded in history. LongOperation clears
     * it to 0 after every word it finds.
     */
    static int inter_from;
    static DatabaseHelper myDbHelper;
    TextView txtV_count_fav, txtV_count_hist, v2_txv_title;
    WebView web_notes;
    ConsentForm form;
    private AdView mAdView;
    ArrayList<Model> arrayList = new ArrayList<>();
    ListViewAdapter adapter;
    /**
     * Set to 1 after voice input so that a multi-letter query goes to the database instead of
     * filtering the current adapter. Any key event resets it to 0.
     */
    int serach_by_audio = 0;
    /**
     * One-shot flag: load_random sets it to 1 so that load_detals_by_id shows the loading panel
     * once and clears it. Swipes and list taps leave the panel hidden.
     */
    static int lnr_load_status;

    TextToSpeech tts;
    /**
     * Id of the random word on the home card, read by load_random. It stays 0 until
     * get_random_word finds a row.
     */
    int id_random_word_in_home = 0;
    static ImageView img_fav;
    MenuItem myActionMenuItem2;


    /**
     * Binds the views to the static fields and hides everything except the loading panel
     * lnr_load_p. It then starts database setup through checkdb and the consent check. The action
     * bar stays hidden until LongOperation2 shows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_home_black_24dp);
        actionBar.setTitle(getResources().getString(R.string.app_name));
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.hide();

        web_notes = findViewById(R.id.web_notes);
        lnr_slid = findViewById(R.id.lnr_slid);
        lnr_load = findViewById(R.id.lnr_load);
        listView = findViewById(R.id.listView);
        web_result = findViewById(R.id.web_result);
        txv_name = findViewById(R.id.txv_name);
        lnr_links = findViewById(R.id.lnr_links);
        img_fav = findViewById(R.id.img_fav);

        lnr_nav_bottom = findViewById(R.id.lnr_nav_bottom);
        lnr_load_p = findViewById(R.id.lnr_load_p);
        listView.setVisibility(View.GONE);

        lnr_slid.setVisibility(View.GONE);
        txv_load = findViewById(R.id.txv_load);

        txtV_count_fav = findViewById(R.id.txtV_count_fav);
        txtV_count_hist = findViewById(R.id.txtV_count_hist);
        v2_txv_title = findViewById(R.id.v2_txv_title);

        // Starts the background database setup. Anything that uses myDbHelper has to wait for that
        // task's onPostExecute.
        checkdb();

        lnr_nav_bottom.setVisibility(View.GONE);

        lnr_load.setVisibility(View.GONE);
        lnr_links.setVisibility(View.GONE);
        gprd_method();

        // Passing this as the listener routes the engine's readiness to onInit.
        tts = new TextToSpeech(this, this);

        // Gives myword an instance before any detail load fills it.
        myword = new word();
        // Swiping right asks LongOperation for the previous word (-2) and swiping left asks for
        // the next one (-1), both relative to myword's id.
        web_result.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeRight() {
                load_detals_by_id(-2);
            }

            @Override
            public void onSwipeLeft() {
                load_detals_by_id(-1);

            }
        });

    }

    /**
     * Launches the system recognizer for free-form French speech. The reply comes back to
     * onActivityResult under REQ_CODE_SPEECH_INPUT, and a device with no recognizer gets a toast
     * instead.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Change the language to fr
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fr");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.say_the_word_you_want_search_for));

        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.your_device_doesnt_support_speech_input),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // Only a successful reply with data is used. The first result is put into the
                // search field without submitting it, which triggers onQueryTextChange.
                if (resultCode == RESULT_OK && null != intent) {
                    ArrayList<String> result = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Set before setQuery so that the text-change listener sends this phrase to
                    // load_data_all rather than to the adapter filter.
                    serach_by_audio = 1;
                    searchView.setQuery(result.get(0), false);
                    // Keeps the soft keyboard hidden, since the query arrived by voice.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key event handed to the activity ends voice mode, so later edits filter the adapter
        // again.
        serach_by_audio = 0;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The Up button leaves search or the detail view and restores the home card. Counts are
     * refreshed because favorites or history may have changed meanwhile.
     */
    @Override
    public boolean onSupportNavigateUp() {
        //close search
        searchView.onActionViewCollapsed();
        lnr_slid.setVisibility(View.GONE);
        lnr_nav_bottom.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        lnr_links.setVisibility(View.VISIBLE);
        actionBar.setTitle(getResources().getString(R.string.app_name));
        actionBar.setDisplayHomeAsUpEnabled(false);
        load_counts_fav_hist();

        return true;


    }

    /**
     * Picks a new random word for the home card.
     */
    public void v2_reload(View view) {
        get_random_word();
    }

    /**
     * Toggles speech for the home card's word. A tap while speaking stops it; otherwise the title
     * is passed through pr.get_complation_abrev and spoken at pr.tts_speed, replacing anything
     * queued.
     */
    public void v2_play(View view) {
        if (tts.isSpeaking()) {
            tts.stop();
        } else {
            tts.setSpeechRate(pr.tts_speed);
            tts.speak(pr.get_complation_abrev(v2_txv_title.getText().toString()), TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Opens the detail view for an id. A positive id loads that word, -1 the next and -2 the
     * previous one relative to myword, other negative values a random word, and 0 loads nothing.
     * The search UI is collapsed first, and the query and display both run in LongOperation.
     */
    public static void load_detals_by_id(int id) {

        Log.i("txv_load", txv_load.getText().toString());
        // Shows the loading panel only for a load_random request and clears the flag, so swipes
        // and list taps do not flash it.
        if (lnr_load_status == 1) {
            lnr_load.setVisibility(View.VISIBLE);
            lnr_load_status = 0;
        }
        lnr_slid.setVisibility(View.GONE);

        actionBar.setDisplayHomeAsUpEnabled(true);
        searchView.onActionViewCollapsed();
        listView.setVisibility(View.GONE);

        new LongOperation().execute(id);

    }

    /**
     * Fills listView with history rows, newest first by his.date, using adapter mode 1. The first
     * four columns of each row become a Model, and the database is opened and closed around the
     * read.
     */
    public void load_data_hist() {
        actionBar.setDisplayHomeAsUpEnabled(true);
        mode = "home";
        lnr_nav_bottom.setVisibility(View.GONE);
        arrayList.clear();
        myDbHelper.openDataBase();
        Cursor c = myDbHelper.getDataHist("his.date desc");

        while (c.moveToNext()) {
            Model model = new Model(c.getInt(0), c.getString(1), c.getString(2), c.getString(3));
            arrayList.add(model);
        }
        Log.i("gdgdgd", "biennnnnn");
        c.close();
        myDbHelper.close();
        adapter = new ListViewAdapter(Home.this, arrayList, 1);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);

    }

    /**
     * Queries the whole dictionary for keyword and replaces the list, using adapter mode 0, while
     * hiding the home card, the detail view and its bottom bar. Later letters are filtered in
     * memory by this adapter, so this result is the pool they narrow.
     */
    public void load_data_all(String keyword) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        mode = "home";
        lnr_nav_bottom.setVisibility(View.GONE);
        lnr_links.setVisibility(View.GONE);
        lnr_slid.setVisibility(View.GONE);
        arrayList.clear();
        myDbHelper.openDataBase();
        Cursor c = myDbHelper.getDataAll(keyword);

        while (c.moveToNext()) {
            Model model = new Model(c.getInt(0), c.getString(1), c.getString(2), c.getString(3));
            arrayList.add(model);
        }
        c.close();
        myDbHelper.close();
        adapter = new ListViewAdapter(Home.this, arrayList, 0);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);

    }

    /**
     * Reads one random row: column 0 is kept for load_random and column 1 is shown as the title.
     * An empty cursor leaves both unchanged.
     */
    public void get_random_word() {
        myDbHelper.openDataBase();
        Cursor c = myDbHelper.get_one_rand();
        if (c.moveToFirst()) {
            id_random_word_in_home = c.getInt(0);
            v2_txv_title.setText(c.getString(1));
        }
        c.close();
        myDbHelper.close();
    }

    /**
     * Shows favorite and history totals from the first column of two count queries, followed by
     * the localized "words". Any exception, such as myDbHelper not existing yet, leaves the
     * previous text in place.
     */
    public void load_counts_fav_hist() {
        try {
            myDbHelper.openDataBase();
            Cursor c_word = myDbHelper.get_count_fav();
            if (c_word.moveToFirst()) {
                txtV_count_fav.setText(c_word.getString(0) + " " + getResources().getString(R.string.words));
            }
            c_word.close();

            c_word = myDbHelper.get_count_hist();
            if (c_word.moveToFirst()) {
                txtV_count_hist.setText(c_word.getString(0) + " " + getResources().getString(R.string.words));
            }
            c_word.close();
            myDbHelper.close();
        } catch (Exception e) {

        }
    }

    /**
     * Puts the static feature list into web_notes while the database is prepared, then starts
     * LongOperation2.
     */
    public void checkdb() {
        String html = "<style>body{background-color:#00796B} body>*{color:#d6d6d6!important} p>*{color:#b3f962} .TextePresentatif{color:#93cd50!important}</style>" + "<ul>\n" +
                "<li>Rapide et Facile</li>\n" +
                "<li>Recherche vocale et clavier</li>\n" +
                "<li>Liste mes favories</li>\n" +
                "<li>Liste mes recherches</li>\n" +
                "<li>Partagez ou Copiez le contenu</li>\n" +
                "<li>Prononciation</li>\n" +
                "<li>Dictionnaire Hors lign</li>\n" +
                "</ul>";
        web_notes.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
        // connect database
        new LongOperation2().execute();

    }

    /**
     * Creates the search menu and wires searchView, which onBackPressed, onSupportNavigateUp and
     * load_detals_by_id use afterwards.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        Log.i("hdgtf", "dddff");
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search2);
        myActionMenuItem2 = menu.findItem(R.id.action_search3);

        searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.global));
        // Closing the search field hides the results and brings back the home card. Returning
        // false keeps SearchView's own close handling.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                listView.setVisibility(View.GONE);
                lnr_links.setVisibility(View.VISIBLE);

                return false;
            }
        });

        // Opening the search field shows history first, before anything is typed.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lnr_links.setVisibility(View.GONE);
                load_data_hist();
                lnr_slid.setVisibility(View.GONE);


            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is left to SearchView's default handling, since the list already follows
                // each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty field shows history, one letter queries the database, and longer text
                // filters that result in memory unless it came from voice. For example, typing "c"
                // then "ch" runs load_data_all("c") and then adapter.filter("ch"). Saying "chat"
                // runs load_data_all("chat") directly.
                if (TextUtils.isEmpty(newText)) {
                    load_data_hist();
                } else {
                    if (newText.length() == 1) {
                        load_data_all(newText);
                    } else {
                        if (serach_by_audio == 1) {

                            load_data_all(newText);
                        } else {
                            adapter.filter(newText);

                        }
                    }
                }
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The microphone item expands the search field first, so the recognized text has a visible
        // place to land, and then starts recognition.
        switch (item.getItemId()) {
            case R.id.action_search3: {
                searchView.setIconified(false);
                promptSpeechInput();
                break;

            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets mode to "his" before opening Hist_fav; mode_favory below does the same with "fav".
     */
    public void mode_history(View view) {
        mode = "his";
        Intent intent = new Intent(Home.this, Hist_fav.class);
        startActivity(intent);

    }

    public void mode_favory(View view) {
        mode = "fav";
        Intent intent = new Intent(Home.this, Hist_fav.class);
        startActivity(intent);

    }

    /**
     * Toggles the current word's favorite state according to in_fav, which LongOperation
     * normalizes to "1" or "0". The database, the icon, the toast and myword are updated together,
     * so a second tap reverses the first.
     */
    public void btn_fav(View view) {
        if (myword.getIn_fav().equals("1")) {
            myDbHelper.delete_fav("" + myword.getId());
            img_fav.setImageResource(R.drawable.ic_favorite_border_black_24dp);
            Toast.makeText(Home.this, "" + getResources().getString(R.string.word_deleted_f_favorites), Toast.LENGTH_SHORT).show();
            myword.setIn_fav("0");
        } else {
            myDbHelper.add_fav(myword.getId());
            img_fav.setImageResource(R.drawable.ic_favorite_black_24dp);
            Toast.makeText(Home.this, "" + getResources().getString(R.string.word_added_t_favorites), Toast.LENGTH_SHORT).show();
            myword.setIn_fav("1");
        }
    }

    /**
     * Text zoom changes in steps of 10 percent, for example from 100 to 110. btn_zoom_out
     * subtracts the same step.
     */
    public void btn_zoom_in(View view) {
        web_result.getSettings().setTextZoom(web_result.getSettings().getTextZoom() + 10);
    }

    public void btn_zoom_out(View view) {
        web_result.getSettings().setTextZoom(web_result.getSettings().getTextZoom() - 10);
    }

    /**
     * Turns stored HTML descriptions into plain text for sharing, copying and speech. It uses the
     * overload with flags on Android N and later and the older overload before that.
     */
    public String stripHtml(String html) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }


    /**
     * Sends the word name, the plain-text description and pr.link as one text/plain message to
     * whichever app handles ACTION_SEND.
     */
    public void btn_share_word(View view) {

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, txv_name.getText().toString() + "\n" + stripHtml(myword.getDescription()) + "\n -------- \n" + pr.link);
        share.setType("text/plain");
        startActivity(share);
    }

    /**
     * Copies the name and plain description. Before Honeycomb only the text clipboard service
     * exists; later versions take a ClipData.
     */
    public void btn_copy(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setText(txv_name.getText().toString() + "\n" + stripHtml(myword.getDescription()));
            Toast.makeText(getApplicationContext(), "Status Copied", Toast.LENGTH_SHORT).show();
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Text Label", txv_name.getText().toString() + "\n" + stripHtml(myword.getDescription()));
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.copied_successfully), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back first closes search or the detail view and restores the home card with refreshed
     * counts. Only from the home card does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (!searchView.isIconified() || lnr_slid.getVisibility() == View.VISIBLE) {
            searchView.onActionViewCollapsed();
            actionBar.setTitle(getResources().getString(R.string.app_name));
            actionBar.setDisplayHomeAsUpEnabled(false);
            listView.setVisibility(View.GONE);
            lnr_links.setVisibility(View.VISIBLE);
            lnr_nav_bottom.setVisibility(View.GONE);
            lnr_slid.setVisibility(View.GONE);
            load_counts_fav_hist();

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the home card's random word and sets lnr_load_status so the loading panel shows during
     * the query.
     */
    public void load_random(View view) {
        lnr_load_status = 1;
        lnr_links.setVisibility(View.GONE);
        load_detals_by_id(id_random_word_in_home);
    }

    /**
     * Expands the search field as if its icon had been tapped.
     */
    public void search(View view) {
        searchView.setIconified(false);

    }

    /**
     * Builds a banner AdView in code and adds it to the R.id.adView container. It runs after
     * database setup, from LongOperation2.
     */
    private void load_bnr() {
        MobileAds.initialize(this, pr.id);
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(pr.bnr);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The request is sent when either the size or the unit id is set; both are set just above.
        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
            mAdView.loadAd(adRequest);
        }
        LinearLayout layout = findViewById(R.id.adView);
        layout.addView(mAdView);

    }

    /**
     * Asks the consent SDK for the user's status. PERSONALIZED and NON_PERSONALIZED are stored as
     * received. For UNKNOWN, users in or possibly in the EEA get a form offering both ad options,
     * and everyone else is stored as PERSONALIZED. A failed update is only logged.
     */
    public void gprd_method() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(Home.this);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                Log.d(TAG, "onConsentInfoUpdated");
                switch (consentStatus) {
                    case PERSONALIZED:
                        Log.d(TAG, "PERSONALIZED");
                        ConsentInformation.getInstance(Home.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        break;
                    case NON_PERSONALIZED:
                        Log.d(TAG, "NON_PERSONALIZED");
                        ConsentInformation.getInstance(Home.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        break;
                    case UNKNOWN:
                        Log.d(TAG, "UNKNOWN");

                        if (ConsentInformation.getInstance(Home.this).isRequestLocationInEeaOrUnknown()) {
                            URL privacyUrl = null;
                            try {
                                privacyUrl = new URL(pr.link_privacy);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            form = new ConsentForm.Builder(Home.this, privacyUrl)
                                    .withListener(new ConsentFormListener() {
                                        @Override
                                        public void onConsentFormLoaded() {
                                            // Consent form loaded successfully.
                                            Log.d(TAG, "onConsentFormLoaded");
                                            // The form is shown only after loading completes,
                                            // because form.load below runs asynchronously.
                                            showform();

                                        }

                                        @Override
                                        public void onConsentFormOpened() {
                                            // Consent form was displayed.
                                            Log.d(TAG, "onConsentFormOpened");
                                        }

                                        @Override
                                        public void onConsentFormClosed(
                                                ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                            // Consent form was closed.
                                            Log.d(TAG, "onConsentFormClosed");
                                        }

                                        @Override
                                        public void onConsentFormError(String errorDescription) {
                                            // Consent form error.
                                            Log.d(TAG, "onConsentFormError");
                                            Log.d(TAG, errorDescription);
                                        }
                                    })
                                    .withPersonalizedAdsOption()
                                    .withNonPersonalizedAdsOption()
                                    .build();

                            form.load();
                        } else {

                            Log.d(TAG, "PERSONALIZED else");
                            ConsentInformation.getInstance(Home.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Log.d(TAG, "onFailedToUpdateConsentInfo");
                Log.d(TAG, errorDescription);

            }
        });
    }


    /**
     * Shows the consent form if one was built. form is only assigned in the UNKNOWN branch.
     */
    private void showform() {
        if (form != null) {
            Log.d(TAG, "show ok");

            form.show();
        }

    }


    /**
     * Prepares the database off the main thread, then reveals the home screen. myDbHelper is
     * assigned here, so every database call elsewhere depends on this task having run.
     */
    private final class LongOperation2 extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {

            myDbHelper = new DatabaseHelper(Home.this);


            try {
                // A copy failure is rethrown as an Error and a failure to open is rethrown
                // unchanged. In both cases the exception escapes the task, and onPostExecute is
                // not reached.
                myDbHelper.createDataBase();
            } catch (IOException ioe) {
                throw new Error("Unable to create database");
            }

            try {
                myDbHelper.openDataBase();
            } catch (SQLException sqle) {
                throw sqle;
            }

            return null;
        }


        /**
         * On the main thread, in this order, it shows the action bar, loads the banner, picks the
         * random word and fills the counts. It then hides lnr_load_p, which also lets onResume
         * refresh counts from then on.
         */
        @Override
        protected void onPostExecute(String result) {
            actionBar.show();
            load_bnr();
            get_random_word();
            load_counts_fav_hist();
            lnr_load_p.setVisibility(View.GONE);
            lnr_links.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static task that loads one word into myword in the background and renders it on the main
     * thread. It reaches views only through Home's static fields, and its result string is "yes"
     * only when a row was found.
     */
    private static final class LongOperation extends AsyncTask<Integer, Void, String> {
        String result;


        @Override
        protected String doInBackground(Integer... params) {
            result = "";
            // Id 0 skips the database, so onPostExecute sees an empty result and leaves the screen
            // as it is.
            if (params[0] != 0) {
                myDbHelper.openDataBase();

                if (params[0] > 0) {
                    c_word = myDbHelper.get_detals_by_id(params[0]);
                } else if (params[0] == -1) {

                    // For one specific current id, the next-word query starts from a different
                    // fixed id instead. The previous-word branch below does the same with its own
                    // pair of values.
                    if (myword.getId() != 322352) {
                        c_word = myDbHelper.get_detals_next(myword.getId());
                    } else {
                        c_word = myDbHelper.get_detals_next(239494);
                    }

                } else if (params[0] == -2) {
                    if (myword.getId() != 239495) {
                        c_word = myDbHelper.get_detals_prev(myword.getId());
                    } else {
                        c_word = myDbHelper.get_detals_prev(322353);
                    }
                } else {
                    // Any negative id other than -1 or -2 asks for a random word.
                    c_word = myDbHelper.get_detals_by_rand();
                }
                if (c_word.moveToFirst()) {
                    // Columns 0 to 6 fill myword. The checks below and in onPostExecute treat a
                    // null in_hist or in_fav as not present.
                    myword.set_data(c_word.getInt(0), c_word.getString(1), c_word.getString(2), c_word.getString(3), c_word.getString(4), c_word.getString(5), c_word.getString(6));
                    // History is written only when inter_from is 1. A word already in history is
                    // deleted and added again, any other word is just added, and in_hist is set to
                    // "1" in either case.
                    if (inter_from == 1) {
                        if (myword.getIn_hist() != null) {
                            myDbHelper.openDataBase();
                            myDbHelper.delete_his("" + myword.getId());
                            myDbHelper.add_his(myword.getId());
                            myword.setIn_hist("1");
                        } else {
                            myDbHelper.openDataBase();
                            myDbHelper.add_his(myword.getId());
                            myword.setIn_hist("1");
                        }
                    }
                    // Reset after every found word, so the next swipe or random load is not
                    // recorded unless inter_from is set again.
                    inter_from = 0;
                    result = "yes";

                }
                c_word.close();
            }
            return result;
        }


        /**
         * Shows the word only when a row was found. The name goes into txv_name and the title,
         * then an HTML page is built from the styles, two 30px images pinned to the left and right
         * edges at 70% height, a white heading and the stored description.
         */
        @Override
        protected void onPostExecute(String result) {

            if (result.equals("yes")) {
                txv_name.setText(myword.getName1());
                actionBar.setTitle(myword.getName1());
                String img_l = "file:///android_res/drawable/imgl.png";
                String img_2 = "file:///android_res/drawable/imgr.png";
                String imgs = "<img class=\"img_l\" src=\"" + img_l + "\" >" + "<img class=\"img_2\" src=\"" + img_2 + "\" >";
                String myhtml = "<style>" +
                        "body{background-color:#026b5f} " +
                        "body>*{color:#d6d6d6!important} " +
                        "p>*{color:#b3f962} " +
                        ".TextePresentatif{color:#93cd50!important}" +
                        ".img_l{width: 30px; position: fixed; left: 0px; top: 70%}" +
                        ".img_2{width: 30px; position: fixed; right: 0px; top: 70%}" +
                        "</style>" + imgs + "<h2 style='color:#fff'>" + myword.getName1() + "</h2>"
                        + myword.getDescription();
                web_result.loadDataWithBaseURL("", myhtml, "text/html", "UTF-8", "");
                lnr_load.setVisibility(View.GONE);
                lnr_slid.setVisibility(View.VISIBLE);
                lnr_nav_bottom.setVisibility(View.VISIBLE);
                // Normalizes in_fav to "1" or "0" and sets the matching heart icon, so btn_fav can
                // compare with equals.
                if (myword.getIn_fav() != null) {
                    myword.setIn_fav("1");
                    img_fav.setImageResource(R.drawable.ic_favorite_black_24dp);
                } else {
                    myword.setIn_fav("0");
                    img_fav.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                }
            }

        }


    }

    /**
     * Shares the app name and pr.link as plain text.
     */
    public void shar_app(View view) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\n" + pr.link);
        share.setType("text/plain");
        startActivity(share);
    }

    /**
     * Opens the Rate screen.
     */
    public void rev_app(View view) {
        Intent intent = new Intent(Home.this, Rate.class);
        startActivity(intent);
    }

    /**
     * Sets French on the engine once it is ready. Missing or unsupported language data and a
     * failed start are only logged.
     */
    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {

            int result = tts.setLanguage(Locale.FRENCH);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }


        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    /**
     * Toggles speech of the shown word's name, passed through pr.get_complation_abrev and spoken
     * at pr.tts_speed, flushing the queue.
     */
    public void btn_play(View view) {
        if (tts.isSpeaking()) {
            tts.stop();
        } else {
            tts.setSpeechRate(pr.tts_speed);
            tts.speak(pr.get_complation_abrev(txv_name.getText().toString()), TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Toggles speech of the plain-text description. Unlike btn_play it sets no rate, so the last
     * rate set on tts stays in effect.
     */
    public void btn_play2(View view) {
        if (tts.isSpeaking()) {
            tts.stop();
        } else {
            tts.speak(stripHtml(myword.getDescription()), TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Counts are refreshed only after lnr_load_p is hidden, which LongOperation2 does once
     * myDbHelper exists. Before that, myDbHelper may not be created yet.
     */
    @Override
    protected void onResume() {
        if (lnr_load_p.getVisibility() == View.GONE) {
            load_counts_fav_hist();
        }
        super.onResume();
    }

    /**
     * Releases the speech engine before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        tts.shutdown();
        super.onDestroy();
    }
}
