/*
 * Fetches a URL with a GET on a background thread, then on the UI thread passes the trimmed body
 * to the activity handler whose URL field holds this task's url. Any exception during the fetch
 * yields null, which onPostExecute only logs. A JSONException thrown by a handler is caught and
 * its stack trace printed.
 */
package app.melririx.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.lormetia.melririx.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

import logging.LogHelper;

/**
 * класс запроса к серверу
 */
public class ServerRequestTask extends AsyncTask<Void, Void, String> {
    public final MainActivity activity;
    /**
     * Passed unchanged to the money and inventory handlers only.
     */
    public final int requestCode;
    public final String url;
    /**
     * Given to the inventory-quantity and lookup handlers only.
     */
    public final String extra;

    public ServerRequestTask(MainActivity activity, int requestCode, String url, String extra) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.url = url;
        this.extra = extra;
    }
    @Override
    public void onPreExecute()
    {
        super.onPreExecute();
    }
    @Override
    public String doInBackground(Void... voidArr) {
        String sb = null;
        try {
            HttpURLConnection cc = (HttpURLConnection) new URL(url).openConnection();
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(cc.getInputStream()));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    bufferedReader.close();
                    // Each line gets a trailing newline, so trim removes the last one along with
                    // surrounding whitespace; an empty body yields an empty string, not null.
                    return stringBuilder.toString().trim();
                }
                stringBuilder.append(readLine).append("\n");
            }
        } catch (Exception e) {
        }
        // Reached only when an exception interrupts the fetch, and then returns null.
        return sb;
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        if (s == null) {
            Log.d("s is null", "");
        } else {
            LogHelper.logRequest(new StringBuilder().append(s).append(", requestCode: "), requestCode, "taken parametric S");
            try {
                // адреса сравниваются по ссылке: задача создаётся с той же строкой
                if (url == activity.moneyUrl) {MainActivity.onMoneyLoaded(activity, s, requestCode);}
                if (url == activity.inventoryUrl) {MainActivity.onInventoryLoaded(activity, s, requestCode);}
                if (url == activity.invQuantityUrl) {MainActivity.onInvQuantityLoaded(activity, s, extra);}
                if (url == activity.lookupUrl) {MainActivity.onLookupLoaded(activity, s, extra);}
                if (url == activity.statusUrl) {MainActivity.onStatusLoaded(activity, s);}
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
