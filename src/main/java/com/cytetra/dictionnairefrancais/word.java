package com.cytetra.dictionnairefrancais;

/**
 * The word on screen, filled from columns 0 to 6 of a detail query. in_fav and in_hist are null
 * when the word is not in fav or his.
 */
public class word {
    private int id;
    private String name1, name2, name3, description, in_fav, in_hist;

    public void set_data(int id, String name1, String name2, String name3, String description, String in_fav, String in_hist) {
        this.id = id;
        this.name1 = name1;
        this.name2 = name2;
        this.name3 = name3;
        this.description = description;
        this.in_fav = in_fav;
        this.in_hist = in_hist;
    }

    public int getId() {
        return id;
    }

    public String getName1() {
        return name1;
    }

    public String getDescription() {
        return description;
    }

    public String getIn_fav() {
        return in_fav;
    }

    public void setIn_fav(String in_fav) {
        this.in_fav = in_fav;
    }

    public String getIn_hist() {
        return in_hist;
    }

    public void setIn_hist(String in_hist) {
        this.in_hist = in_hist;
    }
}
