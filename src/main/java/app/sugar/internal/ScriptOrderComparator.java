package app.sugar.internal;

import java.util.Comparator;

/** Orders upgrade script names by their number ("2.sql" before "10.sql"), else by text. */
public class ScriptOrderComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        try {
            return Integer.compare(Integer.parseInt(a.replace(".sql", "")), Integer.parseInt(b.replace(".sql", "")));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }
}
