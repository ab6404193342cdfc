/*
 * Shows one category's text messages in a swipeable pager. The launching Intent supplies the list
 * as "messageList", the title as "catTitle" and the page to open at as "position", which is 0 when
 * absent. The Copy and Share buttons share one click handler, which reads the message from the
 * adapter at the pager's current index at the moment of the click.
 */
package com.welreren.allstatus;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.welreren.allstatus.adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * Pages through a category's messages from the tapped one; Copy and Share act on the shown one.
 */
public class StatusMainPage extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private ViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_main_page);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // The launching Intent must carry this list, since its size is read three lines below.
        ArrayList<String> messageList = intent.getStringArrayListExtra("messageList");
        setTitle(intent.getStringExtra("catTitle"));
        viewPager = findViewById(R.id.viewPager);
        adapter = new ViewPagerAdapter(this, messageList.size(), messageList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(intent.getIntExtra("position", 0));
        findViewById(R.id.btnCopy).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read at click time, so it is always the page on screen, not the one first opened.
        String message = adapter.getSelectedContent(viewPager.getCurrentItem());
        if (v.getId() == R.id.btnCopy) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip is labeled with the app name; only the message text is what gets pasted.
            clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), message));
            Toast.makeText(this, R.string.copied, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, message);
            // The chooser asks the user for the target app every time, with share_using as its
            // heading.
            startActivity(Intent.createChooser(intent, getString(R.string.share_using)));
        }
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
