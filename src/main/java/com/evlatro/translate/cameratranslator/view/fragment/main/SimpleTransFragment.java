/*
 * A fragment for translating typed, spoken or prefilled text between a source and a result
 * language, each chosen from its own spinner. The current pair lives in the shared cLang and
 * cLangR objects: onLoad rebuilds them from private preferences on view setup and on every resume,
 * the spinner listeners and swapLang edit them, and onSave writes their display names back on
 * pause. Translation runs through TranslateAsync, either at once or after a remote-config fetch.
 * The file flow chains three activities: FileActivity returns a path, CropActivity returns a
 * cropped path, and CameraActivity receives it. Banner and interstitial ads are set up with the
 * view, and the interstitial is offered before the speech, camera and file actions.
 */
package com.evlatro.translate.cameratranslator.view.fragment.main;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.evlatro.translate.cameratranslator.MyApplication;
import com.evlatro.translate.cameratranslator.R;
import com.evlatro.translate.cameratranslator.controller.async.SpeechAsync;
import com.evlatro.translate.cameratranslator.controller.async.TranslateAsync;
import com.evlatro.translate.cameratranslator.controller.utils.Const;
import com.evlatro.translate.cameratranslator.controller.utils.KeyboardUtils;
import com.evlatro.translate.cameratranslator.controller.utils.Utils;
import com.evlatro.translate.cameratranslator.model.LangConstants;
import com.evlatro.translate.cameratranslator.model.Language;
import com.evlatro.translate.cameratranslator.model.MyConstants;
import com.evlatro.translate.cameratranslator.view.activity.CameraActivity;
import com.evlatro.translate.cameratranslator.view.activity.CropActivity;
import com.evlatro.translate.cameratranslator.view.activity.file.FileActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Listens both for clicks on its icons and for the soft keyboard's search action on the source
 * field, routing each to a private action method.
 */
public class SimpleTransFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * The R arrays are the source arrays minus their first entry, so result position k matches
     * source position k + 1.
     */
    private String[] arrLang, arrLangR;
    private String[] arrCode, arrCodeR;
    private int[] arrFlag, arrFlagR;
    private LinearLayout view;
    int counter = 0;

    private MaterialSpinner spSource, spResult;
    private EditText etSource;
    private ImageView ivClear, ivFile, ivCamera, ivRun, ivCopy, ivVolume, ivShare, ivSwap, ivSpeak;
    private ImageView ivFlag, ivFlagR;
    private TextView tvResult, tvLang, tvLangR;
    private View vResult;
    /**
     * Created fresh by onLoad and then changed in place by the spinner listeners and swapLang, so
     * every reader must run after onLoad.
     */
    private Language cLang, cLangR;
    /**
     * Text handed in through getInstance; when not empty, it is put in the source field and
     * translated as soon as the view is ready.
     */
    private String translate;

    /**
     * Reloaded by its listener each time it is closed, so a later call to showInterstitialAd finds
     * a new request already started.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    private final int REQUEST_SPEECH = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was built with getInstance; a fragment
        // created any other way fails here.
        translate = (String) getArguments().getSerializable("translate");

    }

    /**
     * Stores the text under the "translate" key that onCreate reads back, so the text survives the
     * framework recreating the fragment.
     */
    public static SimpleTransFragment getInstance(String translate) {
        SimpleTransFragment instance = new SimpleTransFragment();
        Bundle data = new Bundle();
        data.putSerializable("translate", translate);
        instance.setArguments(data);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_simple_trans, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        initData();
    }

    long currentTime;
    long lastShownTime;

    private void initView(View view) {
        // MobileAds is initialized with the app id before the banner and interstitial requests are
        // built on the next lines.
        MobileAds.initialize(view.getContext(), getResources().getString(R.string.ads_id));
        mAdView = view.findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        mInterstitialAd = new InterstitialAd(view.getContext());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ads_interstitial_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        spSource = view.findViewById(R.id.spSource);
        spResult = view.findViewById(R.id.spResult);
        this.view = view.findViewById(R.id.view);
        ivFlag = view.findViewById(R.id.ivFlag);
        tvLang = view.findViewById(R.id.tvLang);
        ivFlagR = view.findViewById(R.id.ivFlagR);
        tvLangR = view.findViewById(R.id.tvLangR);
        ivSwap = view.findViewById(R.id.ivSwap);
        ivSwap.setOnClickListener(this);
        etSource = view.findViewById(R.id.etSource);
        etSource.setOnEditorActionListener(this);
        ivClear = view.findViewById(R.id.ivClear);
        ivClear.setOnClickListener(this);
        ivSpeak = view.findViewById(R.id.ivSpeak);
        ivSpeak.setOnClickListener(this);
        ivRun = view.findViewById(R.id.ivRun);
        ivRun.setOnClickListener(this);
        ivCamera = view.findViewById(R.id.ivCamera);
        ivCamera.setOnClickListener(this);
        ivFile = view.findViewById(R.id.ivFile);
        ivFile.setOnClickListener(this);
        vResult = view.findViewById(R.id.vResult);
        // INVISIBLE rather than GONE keeps the result area's space in the layout until translate
        // or fetchCallback makes it visible.
        vResult.setVisibility(View.INVISIBLE);
        tvResult = view.findViewById(R.id.tvResult);
        ivVolume = view.findViewById(R.id.ivVolume);
        ivVolume.setOnClickListener(this);
        ivCopy = view.findViewById(R.id.ivCopy);
        ivCopy.setOnClickListener(this);
        ivShare = view.findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);
    }

    private void initData() {

        arrLang = LangConstants.arrLang;
        arrCode = LangConstants.arrCode;
        arrFlag = LangConstants.arrFlag;
        // Copying from index 1 drops the first language from the result choices; onLoad and
        // setLangR must then look names up in arrLangR, not arrLang.
        arrLangR = Arrays.copyOfRange(LangConstants.arrLang, 1, LangConstants.arrLang.length);
        arrCodeR = Arrays.copyOfRange(LangConstants.arrCode, 1, LangConstants.arrCode.length);
        arrFlagR = Arrays.copyOfRange(LangConstants.arrFlag, 1, LangConstants.arrFlag.length);


        spSource.setItems(arrLang);
        spResult.setItems(arrLangR);

        // The listener writes into cLang without creating it, so it relies on onLoad, called
        // below, having set cLang before any user selection.
        spSource.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                cLang.setCode(arrCode[position]);
                cLang.setLang(arrLang[position]);
                cLang.setFlag(arrFlag[position]);

                setLang();
            }
        });
        // Positions here index the shortened R arrays, so position 0 means the second entry of
        // LangConstants.
        spResult.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                cLangR.setFlag(arrFlagR[position]);
                cLangR.setLang(arrLangR[position]);
                cLangR.setCode(arrCodeR[position]);

                setLangR();
            }
        });

        // Loads the saved pair before the prefilled text is translated, so translate() sends the
        // stored codes.
        onLoad();
        // TextUtils.isEmpty already covers the empty string, so the equals check changes nothing.
        // The keyboard listener is only added on this prefilled path; it hides the result area
        // while the keyboard is shown.
        if (!TextUtils.isEmpty(translate) && !translate.equals("")) {
            KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener() {
                @Override
                public void onToggleSoftKeyboard(boolean isVisible) {
                    setVisibleBottom(isVisible);
                }
            });
            etSource.setText(translate);
            translate();
        }
    }

    /**
     * Throttles the interstitial with a timestamp in the default shared preferences. With no
     * stored value the default is 0, so the first call always passes the check.
     */
    private void showInterstitialAd() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        currentTime = System.currentTimeMillis();

        // The check needs at least 60000 ms since the stored time; a call at 30000 ms after it
        // shows nothing. The stored time is then set to now whether or not the ad was shown.
        lastShownTime = sharedPreferences.getLong("lastTimeMillis", 0);

        // show at most once a minute
        if (currentTime - lastShownTime >= 60000) {
            mInterstitialAd.show();
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("lastTimeMillis", currentTime);
        editor.apply();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivSwap:
                swapLang();
                break;
            case R.id.ivClear:
                clear();
                break;
            case R.id.ivSpeak:
                // Only the speech, camera and file actions go through showInterstitialAd first;
                // translate, copy, share and speak-out do not.
                showInterstitialAd();
                speakToText();

                break;
            case R.id.ivCamera:
                showInterstitialAd();
                startCamera();
                break;
            case R.id.ivFile:
                showInterstitialAd();
                pickFile();
                break;
            case R.id.ivRun:
                translate();
                break;
            case R.id.ivCopy:
                copyText();
                break;
            case R.id.ivShare:
                share();
                break;
            case R.id.ivVolume:
                speech();
                break;
            default:
                break;
        }
    }

    private void swapLang() {

        // Returns early when onLoad has not yet created the pair.
        if (cLang == null || cLangR == null)
            return;
        // Swapping is refused for the "Auto Detect" source, which onLoad uses as its default
        // source name and which setLangR looks up only in arrLangR.
        if (cLang.getLang().equals("Auto Detect"))
            return;
        //save swap
        String code = cLang.getCode();
        // The source values are held in locals because cLang is overwritten next and cLangR takes
        // them afterwards.
        String lang = cLang.getLang();
        int flag = cLang.getFlag();
        //swap
        cLang.setCode(cLangR.getCode());
        cLang.setLang(cLangR.getLang());
        cLang.setFlag(cLangR.getFlag());
        //swap to temp
        cLangR.setCode(code);
        cLangR.setLang(lang);
        cLangR.setFlag(flag);
        //set change
        setLang();
        setLangR();
    }

    private void setLang() {
        // Finds the spinner position by display name, so cLang's name must be an entry of arrLang;
        // the flag and label are then set from cLang itself.
        spSource.setSelectedIndex(Arrays.asList(arrLang).indexOf(cLang.getLang()));
        ivFlag.setImageResource(cLang.getFlag());
        tvLang.setText(cLang.getLang());
    }

    private void setLangR() {
        spResult.setSelectedIndex(Arrays.asList(arrLangR).indexOf(cLangR.getLang()));
        ivFlagR.setImageResource(cLangR.getFlag());
        tvLangR.setText(cLangR.getLang());
    }

    private void clear() {
        etSource.setText("");
    }

    private void speakToText() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The source code is passed both as the language and as the language preference for the
        // system recognizer; the result comes back to onActivityResult under REQUEST_SPEECH.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, cLang.getCode());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, cLang.getCode());
        try {

            startActivityForResult(intent, REQUEST_SPEECH);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "Opps! Your device doesn't support Speech to Text", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the keyboard, trims the source text and returns without doing anything when the result
     * is empty, so whitespace alone never starts a request.
     */
    public void translate() {
        hideKeyboard();
        String input = etSource.getText().toString().trim();
        if (input.equals(""))
            return;
        // When Const reports a good remote config, TranslateAsync is started at once with the
        // current codes and given tvResult; otherwise the translation waits for a fresh config
        // fetch.
        if (Const.checkFirebaseSuccessful()) {
            new TranslateAsync(getActivity(), input, cLang.getCode(), cLangR.getCode(), tvResult).translate();
            vResult.setVisibility(View.VISIBLE);
        } else {
            // On this path nothing is shown until the fetch completes.
            fetchCallback(getActivity(), input);
        }

    }

    public void fetchCallback(final Activity mActivity, final String input) {
        // Fetches remote config with a 3600-second cache age. The listener is bound to the
        // activity, so the Task API drops it when that activity stops. Only a successful fetch
        // applies the config and translates; a failed one shows nothing.
        MyApplication.mFirebaseRemoteConfig.fetch(3600L)
                .addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Const.applyFetchedConfig();
                            Log.i("SimpletransFragment", Const.TRANSLATE_GOOGLE);

                            new TranslateAsync(getActivity(), input, cLang.getCode(), cLangR.getCode(), tvResult).translate();
                            vResult.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = getActivity().getCurrentFocus();
            // With no focused view the token comes from the layout field `view`. Any exception,
            // such as getActivity() returning null after detach, is caught and only printed.
            if (v == null)
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            else
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the translated text aloud in the result language's code, and does nothing if the
     * result is empty after trimming.
     */
    private void speech() {
        String output = tvResult.getText().toString().trim();
        if (output.equals(""))
            return;
        //speech
        new SpeechAsync(getActivity(), output, cLangR.getCode()).execute();

    }

    private void copyText() {
        String output = tvResult.getText().toString().trim();
        if (output.equals(""))
            return;
        //copy
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The same copied string serves as the clip label and as the toast text.
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.copied), output));
        Toast.makeText(getActivity(), getString(R.string.copied), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the trimmed result as plain text through the system chooser, titled with the share
     * string followed by "...".
     */
    private void share() {
        String output = tvResult.getText().toString().trim();
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, output);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_app) + "..."));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. The file flow chains: file pick
        // (REQUEST_FILE), then crop (REQUEST_CROP), then CameraActivity with the cropped path.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SPEECH: {
                    if (data != null) {
                        ArrayList<String> arr = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        // Takes the first recognizer result, which RecognizerIntent lists as the
                        // most likely one, and only fills the field; the user must still start the
                        // translation.
                        etSource.setText(arr.get(0));
                    }
                    break;
                }
                // Continues the flow started in callFileDevice. The returned image path is sent to
                // cropping only if the file exists; a missing extra or null data throws, and the
                // exception is caught and printed.
                case MyConstants.REQUEST_FILE:
                    try {
                        String pdfOut = data.getStringExtra(MyConstants.KEY_PDF_OUT_IMAGE);
                        assert pdfOut != null;
                        File file = new File(pdfOut);
                        if (file.exists()) {
                            sendCrop(pdfOut);
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Last step of the chain: the cropped path is forwarded to CameraActivity under
                // the "path" bundle key.
                case MyConstants.REQUEST_CROP:
                    if (data != null) {
                        try {
                            String path = data.getStringExtra(MyConstants.KEY_INTENT_CROP);
                            new File(path);
                            Intent intent = new Intent(getActivity(), CameraActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("path", path);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume replaces cLang and cLangR with fresh objects from the stored names,
        // undoing any unsaved edits to the old ones.
        onLoad();
    }

    /**
     * Rebuilds the pair from preferences, defaulting to "Auto Detect" and "English". Each code and
     * flag comes from the index of the stored name in its own list.
     */
    private void onLoad() {
        SharedPreferences preferences = getActivity().getSharedPreferences("app.translator.simple.settings", Context.MODE_PRIVATE);
        String lang = preferences.getString("lang", "Auto Detect");
        // Example: if "English" sits at index k of arrLangR, its code is arrCodeR[k], the same
        // value as arrCode[k + 1].
        String code = arrCode[Arrays.asList(arrLang).indexOf(lang)];
        int flag = arrFlag[Arrays.asList(arrLang).indexOf(lang)];
        cLang = new Language(lang, code, flag);
        //result
        String langR = preferences.getString("langR", "English");
        // The result name is looked up in arrLangR, not arrLang, which keeps the index in line
        // with arrCodeR and arrFlagR.
        String codeR = arrCodeR[Arrays.asList(arrLangR).indexOf(langR)];
        int flagR = arrFlagR[Arrays.asList(arrLangR).indexOf(langR)];
        cLangR = new Language(langR, codeR, flagR);
        //set
        setLang();
        setLangR();
    }

    @Override
    public void onPause() {
        super.onPause();
        onSave();

    }

    private void onSave() {
        SharedPreferences preferences = getActivity().getSharedPreferences("app.translator.simple.settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Clearing first leaves only the two language keys in this preferences file.
        editor.clear();
        editor.putString("lang", cLang.getLang());
        editor.putString("langR", cLangR.getLang());
        // commit writes synchronously, so onLoad on the next resume reads these values. Names are
        // stored instead of codes because onLoad looks everything up by name.
        editor.commit();
    }

    private void startCamera() {
        // The camera screen only opens while a network connection is reported; otherwise a toast
        // is shown.
        if (Utils.isNetworkConnected(getActivity())) {
            startActivity(new Intent(getActivity(), CameraActivity.class));

        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action translates and hides the keyboard. Both branches return false, so
        // the event is never marked as handled.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            translate();
            InputMethodManager in = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        } else {
            return false;
        }
    }

    private void pickFile() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.pick_file)
                .iconRes(R.mipmap.ic_launcher)
                .items(R.array.arr_pick_file)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Only the first entry of the picker list does anything; any other choice
                        // just closes the dialog.
                        if (which == 0)
                            callFileDevice();
                    }
                }).show();

    }

    private void callFileDevice() {
        // Starts FileActivity only when storage read permission is granted and the network is
        // connected. Without permission the system request is sent with code 212 through the
        // activity, and nothing here restarts the flow once permission is granted.
        int check = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (check == PackageManager.PERMISSION_GRANTED) {
            if (Utils.isNetworkConnected(getActivity())) {
                Intent intent = new Intent(getActivity(), FileActivity.class);
                // REQUEST_FILE brings the chosen file back to onActivityResult for cropping.
                startActivityForResult(intent, MyConstants.REQUEST_FILE);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
            }
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 212);
        }
    }

    /**
     * Passes the picked path to CropActivity under the same key that onActivityResult later reads
     * the cropped path from.
     */
    private void sendCrop(String path) {
        Intent intent = new Intent(getActivity(), CropActivity.class);
        intent.putExtra(MyConstants.KEY_INTENT_CROP, path);
        // REQUEST_CROP brings the crop result back to onActivityResult, which opens
        // CameraActivity.
        startActivityForResult(intent, MyConstants.REQUEST_CROP);
    }

    /**
     * Called by the keyboard listener: the result area is removed while the keyboard is visible
     * and shown again when it is hidden.
     */
    private void setVisibleBottom(boolean visible) {
        if (visible) {
            vResult.setVisibility(View.GONE);
        } else {
            vResult.setVisibility(View.VISIBLE);
        }
    }
}
