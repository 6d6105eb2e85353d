/*
 * Translates text with an HTTP GET to Const.TRANSLATE_GOOGLE through OkHttpUtils, and the
 * library's callbacks drive the flow. translate() builds the URL, onBefore shows a progress
 * dialog, onResponse parses the JSON into textOut, and onAfter hides the dialog. When a
 * translation came back, onAfter also saves it to history and writes it into the given TextView.
 * On an error, textOut stays null, so nothing is saved or shown.
 */
package com.evlatro.translate.cameratranslator.controller.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.evlatro.translate.cameratranslator.R;
import com.evlatro.translate.cameratranslator.controller.database.HistoryHelper;
import com.evlatro.translate.cameratranslator.controller.utils.Const;
import com.evlatro.translate.cameratranslator.model.History;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslateAsync {
    private String TAG = "TAG_Translate";
    private ProgressDialog myProgressDialog;
    private Context context;
    private String input;
    private String from;
    private String to;
    private String textOut;
    private TextView tvResult;

    public TranslateAsync(Context c, String in, String from, String to, TextView textView){
        this.context = c;
        this.input = in;
        this.from = from;
        this.to = to;
        this.tvResult = textView;
    }

    /**
     * Appends tl, sl and q to the base URL. For example, "good day" from "en" to "fr" gives
     * TRANSLATE_GOOGLE + "&tl=fr&sl=en&q=good+day". If encoding fails, q goes out empty.
     */
    private String getUrl(String text, String from, String to) {
        String encodedQuery = "";
        try {
            encodedQuery = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String sl = "&sl=" + from;
        String tl = "&tl=" + to;
        String sq = "&q=" + encodedQuery;

        return Const.TRANSLATE_GOOGLE + tl + sl + sq;
    }

    /**
     * Stores the source code, the source text, the target code and textOut as one History row. It
     * is called only from onAfter, and only when textOut is non-empty.
     */
    private void saveDatabase() {
        HistoryHelper historyHelper = HistoryHelper.getInstance(context);
        History history = new History(from, input, to, textOut);
        historyHelper.insert(history);
    }

    public void translate() {
        String url = getUrl(input, from, to);
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/66.0.3359.139 Safari/537.36")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        myProgressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        textOut = getTranslate(response);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        // The dialog is created in this callback, so myProgressDialog exists only
                        // once the request has begun. onError and onAfter dismiss this same
                        // dialog.
                        myProgressDialog = ProgressDialog.show(context, "",
                                context.getResources().getString(R.string.translating), true);
                        myProgressDialog.setCancelable(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        myProgressDialog.dismiss();

                        // A null or empty textOut, from an error or from a response without
                        // sentences, skips saving and leaves the TextView's text unchanged.
                        if (!TextUtils.isEmpty(textOut)) {
                            saveDatabase();
                            tvResult.setText(textOut);
                        }

                        super.onAfter(id);
                    }
                });
    }

    // Joins the "trans" parts of all sentences in the JSON response
    private String getTranslate(String data) {
        String result = "";
        if (TextUtils.isEmpty(data) || data.equals("")) return result;
        try {
            JSONObject root = new JSONObject(data);
            if (root.has("sentences")) {
                JSONArray list = root.getJSONArray("sentences");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject main = list.getJSONObject(i);
                    if (main.has("trans")) {
                        // Each piece is preceded by a newline, so the pieces "Bonjour." and "Ça
                        // va?" give "\nBonjour.\nÇa va?", starting with a newline.
                        result += "\n" + main.getString("trans");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON yields "", which onAfter treats as no translation.
            return "";
        }
        return result;
    }
}
