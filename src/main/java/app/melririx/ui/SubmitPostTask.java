/*
 * Sends a form POST in the background to the script named by the first parameter plus .php under
 * baseUrl. The next eight parameters go as fields post1 to post8, encoded as UTF-8. The response
 * is read through a ResponseHandlers instance and printed to standard output. The task returns
 * null on every path, and its progress and post-execute callbacks do nothing.
 */
package app.melririx.ui;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import handlers.ResponseHandlers;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import strings.TextConcat;

public class SubmitPostTask extends AsyncTask<String, Integer, Double> {
    public String baseUrl = "https://main-site.example/winter/";

    @Override
    public Double doInBackground(String... params) {
        // execute needs at least nine strings; fewer throw ArrayIndexOutOfBoundsException on the
        // background thread.
        String scriptName = params[0];
        String post1 = params[1];
        String post2 = params[2];
        String post3 = params[3];
        String post4 = params[4];
        String post5 = params[5];
        String post6 = params[6];
        String post7 = params[7];
        String post8 = params[8];

        HttpClient httpClient = new DefaultHttpClient();

        // The pattern is baseUrl followed by %s.php, so scriptName addpost ends the address with
        // addpost.php.
        String restOfUrl = String.format(TextConcat.concat(new StringBuilder(), baseUrl, "%s.php"),
                scriptName);
        ResponseHandlers responseHandler = new ResponseHandlers(8);
        HttpPost httpPost = new HttpPost(restOfUrl);
        try {
            // Fields are sent in the order they are added, post1 through post8.
            ArrayList postNameValuePair = new ArrayList(2);
            postNameValuePair.add(new BasicNameValuePair("post1", post1));
            postNameValuePair.add(new BasicNameValuePair("post2", post2));
            postNameValuePair.add(new BasicNameValuePair("post3", post3));
            postNameValuePair.add(new BasicNameValuePair("post4", post4));
            postNameValuePair.add(new BasicNameValuePair("post5", post5));
            postNameValuePair.add(new BasicNameValuePair("post6", post6));
            postNameValuePair.add(new BasicNameValuePair("post7", post7));
            postNameValuePair.add(new BasicNameValuePair("post8", post8));

            httpPost.setEntity(new UrlEncodedFormEntity(postNameValuePair, "UTF-8"));

            String response = httpClient.execute(httpPost, responseHandler);
            System.out.println(response);

        } catch (IOException e) {

        }
        return null;
    }

    @Override
    public void onProgressUpdate(Integer... progress) {

    }

    @Override
    public void onPostExecute(Double result) {

    }
}
