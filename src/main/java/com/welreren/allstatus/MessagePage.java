/*
 * Lists the messages of one category, read from a SQLite database bundled in the app's assets. The
 * calling screen sends catId (default 1), tableName and catTitle as extras. The database is copied
 * from assets and opened in init; process loads the matching messages, then hands them to a
 * CategoryItemAdapter together with the title. messageItemClick opens StatusMainPage with the
 * whole message list and the tapped index.
 */
package com.welreren.allstatus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.welreren.allstatus.adapter.CategoryItemAdapter;
import com.welreren.allstatus.config.Utility;
import com.welreren.allstatus.db.SqlLiteDbHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

public class MessagePage extends AppCompatActivity {

    private SqlLiteDbHelper dbHelper = null;
    private RecyclerView recyclerView;
    /**
     * Holds message strings despite its name; Loaddata fills it once, and messageItemClick passes
     * it on unchanged.
     */
    private ArrayList<String> categorylist = new ArrayList<String>();
    private int cat_id;
    private String tableName, catTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_page);
        init();
        process();
    }

    public void init() {
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        recyclerView = findViewById(R.id.recyclerView);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dbHelper = new SqlLiteDbHelper(this);
        try {
            // The bundled database is copied before it is opened; a failed copy is only logged,
            // and openDataBase still runs.
            dbHelper.CopyDataBaseFromAsset();
        } catch (IOException e) {
            Utility.getInstance().logErrror(e);
        }
        dbHelper.openDataBase();
        Intent intent = getIntent();
        // Defaults to category 1 when the intent has no catId.
        cat_id = intent.getIntExtra("catId", 1);
        tableName = intent.getStringExtra("tableName");
        catTitle = intent.getStringExtra("catTitle");
        // Uses the category title when one was passed, otherwise the generic header string.
        if (catTitle != null) {
            setTitle(catTitle);
        } else {
            setTitle(getString(R.string.header));
        }
        AdView mAdView = findViewById(R.id.adView);
        if (Utility.getInstance().isInternetAvailable(this, false)) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(this.getString(R.string.test_device_id))
                    .build();

            mAdView.loadAd(adRequest);

        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    public void process() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Data is loaded before the adapter is built, so the adapter starts with the full list.
        Loaddata();
        CategoryItemAdapter adapter = new CategoryItemAdapter(this, categorylist, catTitle);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * pos indexes categorylist, and StatusMainPage gets both the full list and this starting
     * index.
     */
    public void messageItemClick(int pos) {
        Intent intent = new Intent(this, StatusMainPage.class);
        intent.putExtra("messageList", categorylist);
        intent.putExtra("position", pos);
        intent.putExtra("catTitle", catTitle);
        startActivity(intent);
        overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after the back action to play the reverse slide.
        overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
    }

    //load data
    public void Loaddata() {

        // String concatenation turns the id into text; for example, cat_id 3 is passed as "3".
        ArrayList<String> cat = dbHelper.GetMessageLIMIT("" + cat_id, tableName);
        // addAll appends, so loading again without clearing would list messages twice.
        categorylist.addAll(cat);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = false;

        switch (item.getItemId()) {

            case android.R.id.home:
                // The toolbar's up arrow acts like the back button, including the reverse slide.
                onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }
}
