/*
 * Feeds a ViewPager with one FragmentProgamacao per tab, each built from one entry of
 * progamacaoModels. The positions are shifted so that the list's last entry fills the first tab.
 * getCount returns the tab count passed in, and getItem assumes that count is at most seven.
 */
package com.app.yoursingleradio.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.yoursingleradio.fragments.FragmentProgamacao;
import com.app.yoursingleradio.models.ProgamacaoModel;

import java.util.ArrayList;

public class ProgamacaoTabAdapter extends FragmentPagerAdapter {

    int tabCount;
    /**
     * The empty list is replaced by the constructor's argument, which is kept as is.
     */
    ArrayList<ProgamacaoModel> progamacaoModels = new ArrayList<>();

    public ProgamacaoTabAdapter(@NonNull FragmentManager fm, int tabCount, ArrayList<ProgamacaoModel> progamacaoModels) {
        super(fm);
        this.tabCount = tabCount;
        this.progamacaoModels = progamacaoModels;

    }

    @Override
    public Fragment getItem(int position) {
        // Tab 0 shows entry 6, and tabs 1 to 6 show entries 0 to 5. For example, position 3 maps
        // to index 2. The list needs at least seven entries, or opening these tabs throws
        // IndexOutOfBoundsException.
        switch (position) {


            case 0:
                return new FragmentProgamacao(progamacaoModels.get(6));

            case 1:
                return new FragmentProgamacao(progamacaoModels.get(0));

            case 2:
                return new FragmentProgamacao(progamacaoModels.get(1));

            case 3:
                return new FragmentProgamacao(progamacaoModels.get(2));

            case 4:
                return new FragmentProgamacao(progamacaoModels.get(3));

            case 5:
                return new FragmentProgamacao(progamacaoModels.get(4));

            case 6:
                return new FragmentProgamacao(progamacaoModels.get(5));

            default:
                return null;
        }
    }


    @Override
    public int getCount() {
        // Must be seven or fewer, because any position above 6 reaches the default branch and
        // returns null.
        return tabCount;
    }
}
