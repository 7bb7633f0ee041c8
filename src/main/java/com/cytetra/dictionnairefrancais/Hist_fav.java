/*
 * Shows the user's favorite or history word list, chosen by Home.mode, and lets them search, sort,
 * open, delete, share, copy and hear entries. onCreate opens the database through checkdb and
 * fills the ListView with load_data. load_detals_by_id then hides the list and runs LongOperation,
 * which loads one entry into the shared myword and c_word in the background and renders it in the
 * WebView. Views, the helper and the selection state sit in static fields so the static methods
 * and dialogs can reach them. These fields are reassigned each time the activity is created. Back
 * and up navigation return from the detail view to the list before leaving the screen.
 */
package com.cytetra.dictionnairefrancais;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnInitListener so onInit runs once the TextToSpeech engine created in onCreate is
 * ready.
 */
public class Hist_fav extends AppCompatActivity implements TextToSpeech.OnInitListener{

    private AdView mAdView;

    /**
     * Rows shown by the list; load_data clears and refills this same list, then wraps it in a new
     * adapter.
     */
    ArrayList<Model> arrayList = new ArrayList();
    static ListViewAdapter adapter;
    static ListView listView;
    static DatabaseHelper myDbHelper;
    Cursor cu;
    /**
     * c_word stays open after doInBackground because onPostExecute still reads its columns 1 and 4
     * to build the HTML.
     */
    public static Cursor c_words, c_word;
    List<String> list, list_ids;
    LinearLayout lnr_parent;
    static LinearLayout lnr_nav_bottom;
    static ActionBar actionBar;
    static SearchView searchView;
    static TextView txv_name;
    static ImageView img_fav;
    static WebView web_result;
    static String word_to_delete = "";
    static int id_to_delete;
    /**
     * Comma-separated ids consumed by the delete menu action, for example "12,40" deletes ids 12
     * and 40; an empty value still splits into one empty id.
     */
    public static String ids_to_delete = "";
    public static MenuItem menu_delete_op, menu_search_op, menu_filter_op, menu_sort_op;
    public static int id_word_to_edit;
    static LinearLayout lnr_slid, lnr_load;
    static String curent_desc = "";
    static String mode = "";
    static int curent_word_in_his;
    TextToSpeech tts;
    static float audio_vetese = 0.8f;
    /**
     * Holds the entry on screen; the next and previous lookups start from its id, and btn_fav
     * reads and flips its in_fav flag.
     */
    static word myword ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hist_fav);
        actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        actionBar.setDisplayHomeAsUpEnabled(true);
        lnr_slid = findViewById(R.id.lnr_slid);
        lnr_load = findViewById(R.id.lnr_load);
        listView = findViewById(R.id.listView);
        lnr_parent = findViewById(R.id.lnr_parent);
        txv_name = findViewById(R.id.txv_name);
        img_fav = findViewById(R.id.img_fav);
        web_result = findViewById(R.id.web_result);
        lnr_nav_bottom = findViewById(R.id.lnr_nav_bottom);

        // The mode sets the title and the action bar colour; the favorite list also gets a yellow
        // background on both the parent layout and the list.
        if (Home.mode.equals("fav")){
            actionBar.setTitle(getResources().getString(R.string.fav_list));
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1D84D6")));
            lnr_parent.setBackgroundResource(R.color.yellow);
            listView.setBackgroundResource(R.color.yellow);
        }else{
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2a4d69")));
            actionBar.setTitle(getResources().getString(R.string.hist_list));
        }


        // The result and the loading indicator start hidden so only the list shows until an entry
        // is opened.
        web_result.setVisibility(View.GONE);
        lnr_load.setVisibility(View.GONE);

        // checkdb must run first because load_data uses myDbHelper, which checkdb creates.
        checkdb();
        load_data("date");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setNavigationBarColor(this.getResources().getColor(R.color.bg_nav1));
        }

        lnr_nav_bottom.setVisibility(View.GONE);

        load_bnr();


        // Passing this as listener means the language is set in onInit; btn_play and btn_play2 use
        // this engine.
        tts = new TextToSpeech(this, this);
        myword = new word();


        // Swiping on the result shows the next or previous word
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

    @Override
    public boolean onSupportNavigateUp(){
        // In the detail view the up arrow goes back to the list; otherwise it closes the activity.
        // searchView is set in onCreateOptionsMenu, so this relies on the menu having been built.
        if (web_result.getVisibility() == View.VISIBLE) {
            searchView.onActionViewCollapsed();
            web_result.setVisibility(View.GONE);
            lnr_nav_bottom.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

        }else{
            finish();
        }
        return true;
    }
    @Override
    public void onBackPressed() {
        // Back also closes an expanded search box while the list is showing, before it leaves the
        // activity.
        if (!searchView.isIconified() || web_result.getVisibility() == View.VISIBLE) {
            searchView.onActionViewCollapsed();
            web_result.setVisibility(View.GONE);
            lnr_nav_bottom.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reads columns 0 to 3 of each row into a Model, then closes both the cursor and the helper
     * before building a new adapter over arrayList.
     */
    public void load_data(String order){
        arrayList.clear();
        myDbHelper.openDataBase();

        if (Home.mode.equals("fav")) {
            cu = myDbHelper.getDataFav(order);
        }else{
            cu = myDbHelper.getDataHist(order);
        }
        // moveToNext starts before the first row, so the loop visits every row; an empty result
        // leaves an empty list.
        while (cu.moveToNext()) {
            Model model = new Model(cu.getInt(0), cu.getString(1), cu.getString(2), cu.getString(3));
            arrayList.add(model);
        }
        cu.close();
        myDbHelper.close();
        adapter = new ListViewAdapter(this, arrayList, 2);
        listView.setAdapter(adapter);

    }


    // id > 0 loads that word, -1 the word to the left, -2 the word to the right
    public static void load_detals_by_id(int id){
        // Shows the loader and hides the list and the result, so the screen shows progress while
        // the lookup runs off the UI thread.
        lnr_load.setVisibility(View.VISIBLE);
        web_result.setVisibility(View.GONE);
        actionBar.setDisplayHomeAsUpEnabled(true);
        searchView.onActionViewCollapsed();
        listView.setVisibility(View.GONE);
        new LongOperation().execute(id);
    }

    /**
     * doInBackground returns "yes" only when a row was found; onPostExecute runs on the UI thread
     * and changes the views only in that case, otherwise the loading indicator stays visible.
     */
    private static final class LongOperation extends AsyncTask<Integer, Void, String> {

        @Override
        protected String doInBackground(Integer... params) {
            // An id of 0 skips the lookup and returns "".
            if (params[0]!= 0) {
                myDbHelper.openDataBase();
                // The previous word's cursor is no longer read once a new one replaces it.
                if (c_word != null) {
                    c_word.close();
                }
                if (params[0]>0) {
                    c_word = myDbHelper.get_detals_by_id(params[0]);
                }else if (params[0]== -1) {
                    // When the current id is 322352 the next-word query starts from 239494
                    // instead; every other id starts from itself.
                    if (myword.getId() != 322352) {
                        c_word = myDbHelper.get_detals_next(myword.getId());
                    }else{
                        c_word = myDbHelper.get_detals_next(239494);
                    }
                }else if (params[0]== -2) {
                    // Mirrors the -1 branch: at id 239495 the previous-word query starts from
                    // 322353.
                    if (myword.getId() != 239495) {
                        c_word = myDbHelper.get_detals_prev(myword.getId());
                    }else{
                        c_word = myDbHelper.get_detals_prev(322353);
                    }
                }else{
                    // Any other negative id, such as -3, loads a random entry.
                    c_word = myDbHelper.get_detals_by_rand();
                }
                // moveToFirst is false when the query found no row; myword then keeps the previous
                // entry.
                if (c_word.moveToFirst()) {
                    myword.set_data(c_word.getInt(0), c_word.getString(1), c_word.getString(2), c_word.getString(3), c_word.getString(4), c_word.getString(5), c_word.getString(6));
                    return "yes";
                }
            }
            return "";
        }
        @Override
        protected void onPostExecute(String result) {
            if (result.equals("yes")) {
                txv_name.setText(myword.getName1());
                actionBar.setTitle(myword.getName1());
                curent_desc = myword.getDescription();
                // Both modes use the same HTML and differ only in body colour. Column 1 becomes
                // the heading and column 4 the body, and two arrow images are pinned to the left
                // and right edges at 70% height.
                if (Home.mode.equals("fav")){
                    web_result.loadDataWithBaseURL("", "<style>body{background-color:#864E1C} body>*{color:#d6d6d6!important} p>*{color:#b3f962} .TextePresentatif{color:#93cd50!important}.img_l{width: 30px; position: fixed; left: 0px; top: 70%}.img_2{width: 30px; position: fixed; right: 0px; top: 70%}</style><img class=\"img_l\" src=\"file:///android_res/drawable/imgl.png\" ><img class=\"img_2\" src=\"file:///android_res/drawable/imgr.png\" ><h2 style='color:#fff'>" + c_word.getString(1) + "</h2>" + c_word.getString(4), "text/html", "UTF-8", "");
                }else{
                    web_result.loadDataWithBaseURL("", "<style>body{background-color:#03629c} body>*{color:#d6d6d6!important} p>*{color:#b3f962} .TextePresentatif{color:#93cd50!important}.img_l{width: 30px; position: fixed; left: 0px; top: 70%}.img_2{width: 30px; position: fixed; right: 0px; top: 70%}</style><img class=\"img_l\" src=\"file:///android_res/drawable/imgl.png\" ><img class=\"img_2\" src=\"file:///android_res/drawable/imgr.png\" ><h2 style='color:#fff'>" + c_word.getString(1) + "</h2>" + c_word.getString(4), "text/html", "UTF-8", "");
                }
                lnr_load.setVisibility(View.GONE);
                web_result.setVisibility(View.VISIBLE);
                lnr_nav_bottom.setVisibility(View.VISIBLE);

                // A null flag from the query counts as not favorite; it is turned into "1" or "0"
                // so btn_fav can test it with equals("1").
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
     * An IOException from createDataBase becomes an Error, which stops onCreate; the helper is
     * left open for load_data.
     */
    public void checkdb(){
        myDbHelper = new DatabaseHelper(this);
        try {
            myDbHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }

        try {
            myDbHelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        menu_delete_op = menu.findItem(R.id.action_delete);
        menu_search_op = menu.findItem(R.id.action_search);
        menu_sort_op = menu.findItem(R.id.action_sort);

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.getMenuInflater().inflate(R.menu.menu, menu);
        final MenuItem action_search = menu.findItem(R.id.action_search);
        // Stored in a static field because back, up and load_detals_by_id collapse this search
        // box.
        searchView = (SearchView) action_search.getActionView();

        if (Home.mode.equals("fav")){
            searchView.setQueryHint(getResources().getString(R.string.favorite));
        }else{
            searchView.setQueryHint(getResources().getString(R.string.history));
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query resets the adapter filter so every row shows again.
                if (TextUtils.isEmpty(newText)) {
                    adapter.filter("");
                    listView.clearTextFilter();
                }
                else {
                    adapter.filter(newText);
                }
                return true;
            }
        });


        return true;
    }

    /**
     * The sort string is passed unchanged to load_data and on to the helper; date sorting uses a
     * fav or his prefix that matches the mode.
     */
    String op_sort = "date desc";
    int sort_chosen;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Reset on every call, so only the two sort items set it back to 1.
        sort_chosen = 0;
        if (id == R.id.sort_az) {
            sort_chosen = 1;
            op_sort = "words.name1 asc";
        }else if (id == R.id.sort_date) {
            sort_chosen = 1;
            if (Home.mode.equals("fav")){
                op_sort = "fav.date desc";
            }else{
                op_sort = "his.date desc";
            }
        }

        // sort_chosen is set only by the two sort items, so other menu items never reload the
        // list.
        if (sort_chosen == 1){
            load_data(op_sort);
        }

        if (id == R.id.action_delete) {
            String[] ids = ids_to_delete.split(",");
            // Cleared before the deletes because the static value would otherwise survive the
            // restart below and be deleted again.
            ids_to_delete = "";

            myDbHelper.openDataBase();
            if (Home.mode.equals("fav")){
                for (int i = 0 ; i < ids.length; i ++){
                    myDbHelper.delete_fav(ids[i]);
                }
            }else{
                for (int i = 0 ; i < ids.length; i ++){
                    myDbHelper.delete_his(ids[i]);
                }
            }

            Toast.makeText(this, getResources().getString(R.string.word_deleted), Toast.LENGTH_SHORT).show();
            // Restart the activity without animation to refresh the list
            finish();
            // A zero transition on both sides of finish and startActivity makes the reload look
            // like an in-place refresh.
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Toggles on the flag that onPostExecute set to "1" or "0". It updates the database, the icon
     * and the flag together, so the next tap reverses this one.
     */
    public void btn_fav(View v){
        if (myword.getIn_fav().equals("1")){
            myDbHelper.delete_fav(myword.getId()+"");
            img_fav.setImageResource(R.drawable.ic_favorite_border_black_24dp);
            Toast.makeText(this, getResources().getString(R.string.word_deleted_f_favorites), Toast.LENGTH_SHORT).show();
            myword.setIn_fav("0");
        }else{
            myDbHelper.add_fav(myword.getId());
            img_fav.setImageResource(R.drawable.ic_favorite_black_24dp);
            Toast.makeText(this, getResources().getString(R.string.word_added_t_favorites), Toast.LENGTH_SHORT).show();
            myword.setIn_fav("1");
        }
    }
    /**
     * On API 24 and later it uses FROM_HTML_MODE_LEGACY; older versions use the one-argument
     * fromHtml. Either way tags are dropped and plain text is returned.
     */
    public String stripHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }


    public void btn_share_word2(View v){

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the word name, the description as plain text, a separator line and
        // pr.link.
        sendIntent.putExtra(Intent.EXTRA_TEXT, txv_name.getText().toString()+"\n"+stripHtml(curent_desc)+"\n -------- \n"+ pr.link);

        sendIntent.setType("text/plain");
        startActivity(sendIntent);

    }




    public void btn_copy2(View v){

        // Before Honeycomb only the text-only android.text.ClipboardManager exists; later versions
        // store a ClipData with the same text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Activity.CLIPBOARD_SERVICE);
            clipboard.setText(txv_name.getText().toString()+"\n"+stripHtml(curent_desc));
            Toast.makeText(getApplicationContext(),"Status Copied", Toast.LENGTH_SHORT).show();

        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) this.getSystemService(Activity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Text Label",txv_name.getText().toString()+"\n"+stripHtml(curent_desc));
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.copied_successfully), Toast.LENGTH_SHORT).show();
        }


    }



    /**
     * Builds the banner view in code and adds it to the adView container from the layout.
     */
    private void load_bnr() {
        MobileAds.initialize(this, pr.id);
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(pr.bnr);
        AdRequest adRequest = new AdRequest.Builder().build();
        if( mAdView.getAdSize() != null || mAdView.getAdUnitId() != null ) {
            mAdView.loadAd(adRequest);
        }
        LinearLayout layout = findViewById(R.id.adView);
        layout.addView(mAdView);
    }



    /**
     * Sets the engine to French on success; a missing or unsupported language and a failed start
     * are only logged.
     */
    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {

            int result = tts.setLanguage(Locale.FRENCH);

            if (result == TextToSpeech.LANG_MISSING_DATA|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }

        }else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    public void btn_play(View v){

        // One button both stops and starts: if speech is playing it stops, otherwise it speaks at
        // pr.tts_speed.
        if(tts.isSpeaking())
            tts.stop();
        else {
            tts.setSpeechRate(pr.tts_speed);
            // QUEUE_FLUSH drops any pending speech; the title is passed through
            // pr.get_complation_abrev before it is spoken.
            tts.speak(pr.get_complation_abrev(txv_name.getText().toString()), TextToSpeech.QUEUE_FLUSH, null);
        }
    }
    public void btn_play2(View v){

        if(tts.isSpeaking())
            tts.stop();
        else {
            tts.setSpeechRate(pr.tts_speed);
            // Reads the description as plain text, since stripHtml removes its markup.
            tts.speak(stripHtml(myword.getDescription()), TextToSpeech.QUEUE_FLUSH, null);
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the engine created in onCreate.
        tts.shutdown();
        super.onDestroy();
    }




    static AsyncTask<?, ?, ?> runningTask;

    /**
     * The positive button deletes id_to_delete from the mode's table and removes row pos from the
     * list. The neutral button opens delete_all_confirmatio, and cancel does nothing.
     */
    public static void delete_confirmatio(final Activity activity, final int pos){
        new AlertDialog.Builder(activity).setIcon(R.drawable.ic_delete_forever_black_24dp).setTitle(activity.getResources().getString(R.string.are_u_sure_delete))
                .setMessage(activity.getResources().getString(R.string.delete_item)+": "+word_to_delete)
                .setPositiveButton(activity.getResources().getString(R.string.delete_item_selected), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                myDbHelper.openDataBase();
                if (Home.mode.equals("fav")){
                    myDbHelper.delete_fav(id_to_delete+"");
                }else{
                    myDbHelper.delete_his(id_to_delete+"");
                }
                myDbHelper.close();

                // pos must index adapter.modellist. Removing the item and notifying keeps the list
                // in step with the database without calling load_data again.
                adapter.modellist.remove(pos);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);


            }
        }).setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setNeutralButton(activity.getResources().getString(R.string.delete_all_items), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delete_all_confirmatio(activity);
            }
        }).show();
    }

    /**
     * After deleting every row of the mode's table it starts Home rather than reloading this list.
     */
    public static void delete_all_confirmatio(final Activity activity){
        new AlertDialog.Builder(activity).setIcon(R.drawable.ic_delete_forever_black_24dp).setTitle(activity.getResources().getString(R.string.are_u_sure_delete))
                .setMessage(activity.getResources().getString(R.string.delete_all_items))
                .setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setNeutralButton(activity.getResources().getString(R.string.delete_all), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                myDbHelper.openDataBase();
                if (Home.mode.equals("fav")){
                    myDbHelper.delete_all_fav();
                }else{
                    myDbHelper.delete_all_his();
                }
                Intent i = new Intent(activity, Home.class);
                activity.startActivity(i);
            }
        }).show();
    }


}
