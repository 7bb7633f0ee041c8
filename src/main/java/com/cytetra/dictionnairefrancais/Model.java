package com.cytetra.dictionnairefrancais;

/**
 * One row of a word list: the id and the three written forms that search matches.
 */
public class Model {
    private final int id;
    private final String name1, name2, name3;

    public Model(int id, String name1, String name2, String name3) {
        this.id = id;
        this.name1 = name1;
        this.name2 = name2;
        this.name3 = name3;
    }

    public int getId() {
        return id;
    }

    public String getName1() {
        return name1;
    }

    /**
     * True when one of the written forms starts with the text, ignoring case.
     */
    public boolean startsWith(String text) {
        for (String name : new String[]{name1, name2, name3}) {
            if (name != null && name.toLowerCase(java.util.Locale.getDefault()).startsWith(text)) {
                return true;
            }
        }
        return false;
    }
}
