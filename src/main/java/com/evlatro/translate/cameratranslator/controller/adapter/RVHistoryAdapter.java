/*
 * Shows saved translation history as RecyclerView rows. Each row has source and target flags,
 * language names, the source text and the translation. The row's icons act on that item: delete
 * after a confirm dialog, speak the translation through SpeechAsync, copy it to the clipboard, or
 * share it through a chooser. Deletion goes to the database through HistoryHelper first and
 * changes the shared list only when that succeeds. When the list becomes empty, the adapter calls
 * back into the owning HistoryFragment.
 */
package com.evlatro.translate.cameratranslator.controller.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlatro.translate.cameratranslator.R;
import com.evlatro.translate.cameratranslator.controller.async.SpeechAsync;
import com.evlatro.translate.cameratranslator.controller.database.HistoryHelper;
import com.evlatro.translate.cameratranslator.model.History;
import com.evlatro.translate.cameratranslator.model.LangConstants;
import com.evlatro.translate.cameratranslator.view.fragment.main.HistoryFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class RVHistoryAdapter extends RecyclerView.Adapter<RVHistoryAdapter.ViewHolder> {
    /**
     * Same list object the caller passed in, so removals in delete shrink the caller's list too.
     */
    private ArrayList<History> list;
    /**
     * Used to build dialogs, show toasts, reach the clipboard service and start the share chooser,
     * so it must be a context that can show an AlertDialog, such as an Activity.
     */
    private Context context;
    private HistoryFragment fragment;

    public RVHistoryAdapter(Context context, HistoryFragment fragment, ArrayList<History> list) {
        this.context = context;
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public RVHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_history, parent, false);
        return new RVHistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVHistoryAdapter.ViewHolder holder, final int position) {
        // Declared final so every click listener below can capture this row's item. The listeners
        // are replaced on each bind, so a recycled row always acts on its current item.
        final History item = list.get(position);

        // History language
        int indexIn = Arrays.asList(LangConstants.arrCode).indexOf(item.getInCode());
        // A language code's position in LangConstants.arrCode picks the matching entries in
        // arrFlag and arrLang, so the three arrays must stay in the same order. For example, if
        // the in code sits at index 3, the row shows arrFlag[3] and arrLang[3].
        int indexOut = Arrays.asList(LangConstants.arrCode).indexOf(item.getOutCode());
        holder.ivFlag.setImageResource(LangConstants.arrFlag[indexIn]);
        holder.ivFlagR.setImageResource(LangConstants.arrFlag[indexOut]);
        holder.tvLang.setText(LangConstants.arrLang[indexIn]);
        holder.tvLangR.setText(LangConstants.arrLang[indexOut]);

        holder.tvSource.setText(item.getInText());
        holder.tvResult.setText(item.getOutText());

        // Delete
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons share this listener and are told apart by which. Only the
                        // positive button deletes.
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                delete(item);
                                dialog.dismiss();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Do you want to delete it?")
                        .setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener)
                        .show();

            }
        });

        // Speech
        holder.ivVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeechAsync speechAsync = new SpeechAsync(context, item.getOutText(), item.getOutCode());
                // Runs on the thread pool executor, so a speech request does not queue behind
                // other AsyncTasks on the default serial executor.
                speechAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            }
        });

        // Copy
        holder.ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the translated text goes to the clipboard. The clip label is the same
                // "copied" string that the toast then shows.
                ClipData clip = ClipData.newPlainText(context.getString(R.string.copied), item.getOutText());
                clipboard.setPrimaryClip(clip);

                Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show();
            }
        });

        // Share
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, item.getOutText());
                share.setType("text/plain");

                // createChooser makes the system show the app picker each time instead of going
                // straight to a default sharing app.
                context.startActivity(Intent.createChooser(share, context.getString(R.string.share_app) + "..."));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void delete() {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLang;
        public TextView tvLangR;
        public ImageView ivFlag;
        public ImageView ivFlagR;
        public TextView tvSource;
        public TextView tvResult;
        public ImageView ivDelete;
        public ImageView ivVolume;
        public ImageView ivCopy;
        public ImageView ivShare;

        public ViewHolder(View view) {
            super(view);
            tvLang = view.findViewById(R.id.tvLang);
            tvLangR = view.findViewById(R.id.tvLangR);
            ivFlag = view.findViewById(R.id.ivFlag);
            ivFlagR = view.findViewById(R.id.ivFlagR);
            ivDelete = view.findViewById(R.id.ivDelete);
            ivVolume = view.findViewById(R.id.ivVolume);
            ivCopy = view.findViewById(R.id.ivCopy);
            ivShare = view.findViewById(R.id.ivShare);
            tvSource = view.findViewById(R.id.tvSource);
            tvResult = view.findViewById(R.id.tvResult);
        }
    }

    /**
     * Deletes the database row before touching the list. If HistoryHelper.delete returns false,
     * the list and display stay unchanged and a toast reports the failure. On success, the item is
     * removed by equality and notifyDataSetChanged redraws all rows. When the last item goes,
     * fragment.onResume() is called directly to rerun the fragment's resume logic.
     */
    private void delete(History item) {
        HistoryHelper historyHelper = HistoryHelper.getInstance(context);
        if (historyHelper.delete(item)) {
            list.remove(item);
            notifyDataSetChanged();
            if (list.size() <= 0) {
                fragment.onResume();
            }
        } else {
            Toast.makeText(context, context.getString(R.string.cannot_delete), Toast.LENGTH_SHORT).show();
        }
    }
}
