package app.melririx.ui;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import handlers.ResponseHandlers;
import strings.TextConcat;

public class SubmitPostTask extends AsyncTask<String, Integer, Double> {
    public String baseUrl = "https://main-site.example/winter/";

    @Override
    public Double doInBackground(String... params) {
        String scriptName = params[0];
        String post1 = params[1];
        String post2 = params[2];
        String post3 = params[3];
        String post4 = params[4];
        String post5 = params[5];
        String post6 = params[6];
        String post7 = params[7];
        String post8 = params[8];

        n4.b_2 httpClient = new n4.g_2();

        String restOfUrl = String.format(TextConcat.concat(new StringBuilder(), baseUrl, "%s.php"),
                scriptName);
        ResponseHandlers responseHandler = new ResponseHandlers(8);
        b4.b_2 httpPost = new b4.d_2(restOfUrl);
        try {
            ArrayList postNameValuePair = new ArrayList(2);
            postNameValuePair.add(new t4.k_2("post1", post1));
            postNameValuePair.add(new t4.k_2("post2", post2));
            postNameValuePair.add(new t4.k_2("post3", post3));
            postNameValuePair.add(new t4.k_2("post4", post4));
            postNameValuePair.add(new t4.k_2("post5", post5));
            postNameValuePair.add(new t4.k_2("post6", post6));
            postNameValuePair.add(new t4.k_2("post7", post7));
            postNameValuePair.add(new t4.k_2("post8", post8));

            httpPost.g = new a4.a_2(postNameValuePair, "UTF-8");

            String response = (String) httpClient.g(httpPost, responseHandler);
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
