/*
 * Lists files from external storage whose paths end with a pattern given in the arguments, then
 * opens a picked PDF and returns its output image to the host activity. getInstance stores the
 * pattern and onCreate reads it back. onViewCreated binds the views and starts LoadFile, which
 * walks storage on a pool thread with walkdir. It then shows either the RecyclerView or the empty
 * layout. clickItem launches PDFViewActivity, and onActivityResult forwards its image path as the
 * host's result and finishes the host.
 */
package com.evlatro.translate.cameratranslator.view.fragment.file;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evlatro.translate.cameratranslator.R;
import com.evlatro.translate.cameratranslator.controller.adapter.RVFileAdapter;
import com.evlatro.translate.cameratranslator.model.MyConstants;
import com.evlatro.translate.cameratranslator.model.MyFile;
import com.evlatro.translate.cameratranslator.view.activity.file.PDFViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileFragment extends Fragment {
    private List<MyFile> list = new ArrayList<>();
    private RecyclerView rvFile;
    private RelativeLayout rlEmpty;
    private String pattern = "";
    private LoadFile loadFile;

    /**
     * Build instances here, because onCreate reads the pattern from the arguments, and a fragment
     * made without arguments makes onCreate throw.
     */
    public static FileFragment getInstance(String pattern) {
        FileFragment fragment = new FileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pattern", pattern);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pattern = getArguments().getString("pattern");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init has to run first: LoadFile copies the list reference when it is built, and
        // onPostExecute uses rvFile and rlEmpty.
        init(view);
        initData();
    }

    private void init(View view) {
        // Each created view gets its own fresh list, so a recreated view starts from an empty
        // list.
        list = new ArrayList<>();
        rvFile = view.findViewById(R.id.rv_file);
        rvFile.setHasFixedSize(true);
        rvFile.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlEmpty = view.findViewById(R.id.rl_empty);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        loadFile = new LoadFile(getActivity());
        // The thread pool executor lets the scan run alongside other AsyncTasks instead of
        // queueing behind them on the default serial executor.
        loadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A scan still running has no views to fill: its result is dropped, and its dialog closed.
        loadFile.cancel(false);
        loadFile.pd.dismiss();
    }

    class LoadFile extends AsyncTask<Void, Void, Void> {
        private ProgressDialog pd;
        private Context context;
        // Each scan fills the list that init made for its own view.
        private List<MyFile> list = FileFragment.this.list;

        public LoadFile(Context context) {
            this.context = context;
            pd = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            pd.show();
            pd.setTitle("Please wait");
            // The dialog cannot be dismissed; it stays until onPostExecute cancels it after the
            // whole walk, or until onDestroyView closes it.
            pd.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The background thread fills the list, and the UI thread reads it only in
            // onPostExecute, after the walk has finished.
            walkdir(Environment.getExternalStorageDirectory(), list);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // After cancel, AsyncTask calls onCancelled instead of this method, so a destroyed
            // view is never touched here.
            pd.cancel();
            // For example, three matching files show the RecyclerView with an adapter over them,
            // and zero matches show rlEmpty instead.
            if (list != null && list.size() > 0) {
                rlEmpty.setVisibility(View.GONE);
                rvFile.setVisibility(View.VISIBLE);
                rvFile.setAdapter(new RVFileAdapter(FileFragment.this, list));
            } else {
                rlEmpty.setVisibility(View.VISIBLE);
                rvFile.setVisibility(View.GONE);
            }
            super.onPostExecute(aVoid);
        }
    }

    // Recursively collects files ending with the pattern, skipping "VideoDownloader" folders
    private void walkdir(File dir, List<MyFile> list) {
        try {
            // listFiles returns null for an unreadable directory, and the loop then throws. The
            // catch in this call swallows that, so the caller's loop goes on with its next
            // sibling.
            File listFile[] = dir.listFiles();
            for (File file : listFile) {
                if (file.isDirectory()) {
                    // The test runs on the whole absolute path, so any directory whose path
                    // contains that text anywhere, such as a parent named MyVideoDownloaderFiles,
                    // is skipped along with everything under it.
                    if (!file.getAbsolutePath().contains("VideoDownloader")) {
                        walkdir(file, list);
                    }
                }
                if (file.isFile()) {
                    // endsWith is case-sensitive: with pattern ".pdf", "a.pdf" matches but "a.PDF"
                    // does not.
                    if (file.getAbsolutePath().endsWith(pattern)) {
                        list.add(new MyFile(file.getName(), file.getPath(), file.length()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickItem(MyFile myFile) {
        // The type is lowercased before the comparison, so a type of ".PDF" still opens the
        // viewer.
        if (myFile.getFileType().toLowerCase().equals(".pdf")) {
            openPDF(myFile.getPath());
        } else if (myFile.getFileType().toLowerCase().equals(".doc")) {

        } else if (myFile.getFileType().toLowerCase().equals(".docx")) {

        }
    }

    private void openPDF(String path){
        Intent intent = new Intent(getActivity(), PDFViewActivity.class);
        intent.putExtra(MyConstants.KEY_PDF_FILE_PATH, path);
        // Starting the activity from the fragment sends its result to this fragment's
        // onActivityResult under REQUEST_PDF.
        startActivityForResult(intent, MyConstants.REQUEST_PDF);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as RESULT_CANCELED when the user backs out, leaves the host
        // activity open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MyConstants.REQUEST_PDF) {
                // A missing KEY_PDF_OUT_IMAGE extra makes new File throw, which lands in the
                // catch and still finishes the host activity.
                try {
                    String stringPathResult = data.getStringExtra(MyConstants.KEY_PDF_OUT_IMAGE);
                    File imageFile = new File(stringPathResult);
                    // When the image exists, its path becomes the host's RESULT_OK extra.
                    // Otherwise the host finishes without setting a result.
                    if (imageFile.exists()) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra(MyConstants.KEY_PDF_OUT_IMAGE, stringPathResult);
                        getActivity().setResult(Activity.RESULT_OK, resultIntent);
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    getActivity().finish();
                }
            }
        }
    }

}
