package app.home.adapter;

import a.b.j.a.B;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * fragments and titles are parallel lists. Add to both together, since the title lookup throws
 * when titles is shorter.
 */
public class TabPagerAdapter extends B {
    public final List<Fragment> fragments;
    public final List<String> titles;

    public TabPagerAdapter(Context context, a.b.j.a.q fm) {
        super(fm);
        this.fragments = new ArrayList<>();
        this.titles = new ArrayList<>();
    }

    @Override
    public int a() {
        return this.fragments.size();
    }

    @Override
    public CharSequence a(int position) {
        return this.titles.get(position);
    }
}
