/*
 * Shows the splash layout for about three seconds using a background task, then opens MenuPage and
 * finishes itself.
 */
package com.welreren.allstatus;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashPage extends AppCompatActivity {
    /**
     * Kept in a field so onDestroy can cancel the wait.
     */
    private TimerTask timerTask;

    /**
     * Called when the activity is first Created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        timerTask = new TimerTask();
        timerTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving during the wait cancels the task, so MenuPage does not open afterwards.
        timerTask.cancel(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Plays the slide transition when the splash is covered or left.
        this.overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
    }

    public class TimerTask extends AsyncTask<Void, Void, Void> {
        /**
         * Delay in milliseconds; 3000 means three seconds, and the constructor sets the same
         * value.
         */
        long sleepMS = 3000;

        public TimerTask() {
            sleepMS = 3000;
        }

        @Override
        protected Void doInBackground(Void... args) {
            try {
                // Cancelling interrupts the wait, and onCancelled runs instead of onPostExecute.
                Thread.sleep(sleepMS);
            } catch(InterruptedException ignore) {
            }
            // The task has no result; only finishing the wait matters.
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                Intent intent = new Intent(SplashPage.this, MenuPage.class);
                SplashPage.this.startActivity(intent);
                // Finishing after the start keeps back on MenuPage from returning to the splash.
                SplashPage.this.finish();
            } catch(Exception e) {
                // A failed start is only printed, so the splash stays on screen.
                e.printStackTrace();
            }
        }
    }
}
