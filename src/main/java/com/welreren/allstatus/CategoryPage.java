/*
 * Shows the text status categories in a swipeable pager with one tab per entry of the languages
 * array. onCreate builds the category list once from the categories array, and every page the
 * adapter creates gets that same list as a parcelable argument under "list". The bundle carries no
 * tab index, so getposition is how a page's language can be learned. The tab strip takes its
 * labels from getPageTitle, and the toolbar's up arrow acts as Back.
 */
package com.welreren.allstatus;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.welreren.allstatus.config.CatagoryList;

import java.util.ArrayList;

/**
 * One tab per language, in the order of CustomFragment's table names, each listing the
 * categories.
 */
public class CategoryPage extends AppCompatActivity {

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_page);
        // Plays the slide-in animation as this screen opens.
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is non-null here because setSupportActionBar ran on the line before; this
        // shows the up arrow that onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.status));

        // Category ids follow the array's order from 1, as cat_id does in the database.
        final ArrayList<CatagoryList> categoryList = new ArrayList<>();
        String[] categories = getResources().getStringArray(R.array.categories);
        for (int i = 0; i < categories.length; i++) {
            categoryList.add(new CatagoryList(i + 1, categories[i]));
        }
        final String[] languages = getResources().getStringArray(R.array.languages);

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", categoryList);
                CustomFragment fragment = new CustomFragment();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                // The languages array alone sets how many tabs exist; the category list is the
                // same on each.
                return languages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return languages[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    /**
     * The selected language tab, an index into CustomFragment's table names.
     */
    public int getposition() {
        return viewPager.getCurrentItem();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
