package com.cytetra.dictionnairefrancais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class HomeTest extends AppTest {

    @Test
    public void startCopiesTheDictionaryAndShowsTheLinks() {
        String title = ((TextView) home.findViewById(R.id.v2_txv_title)).getText().toString();
        assertNotNull(sql("select id from words where name1 = ?", title));
        assertEquals("0 mots", ((TextView) home.findViewById(R.id.txtV_count_fav)).getText().toString());
        assertEquals("0 mots", ((TextView) home.findViewById(R.id.txtV_count_hist)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lnr_links).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.lnr_load_p).getVisibility());
        assertEquals(true, home.getSupportActionBar().isShowing());
    }
}
