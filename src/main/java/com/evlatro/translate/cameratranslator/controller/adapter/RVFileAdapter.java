/*
 * Binds a list of MyFile items into RecyclerView rows. Each row shows a type icon, the file name
 * and the size in kilobytes. A tap on a row goes back to the owning FileFragment through
 * clickItem, so the fragment decides what opening a file does. The adapter keeps the list
 * reference it was given, so getItemCount and binding always read the caller's current list.
 */
package com.evlatro.translate.cameratranslator.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlatro.translate.cameratranslator.R;
import com.evlatro.translate.cameratranslator.model.MyFile;
import com.evlatro.translate.cameratranslator.view.fragment.file.FileFragment;

import java.util.List;

public class RVFileAdapter extends RecyclerView.Adapter<RVFileAdapter.ViewHolder> {
    private FileFragment fragment;
    private List<MyFile> list;

    public RVFileAdapter(FileFragment fragment, List<MyFile> list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public RVFileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_file, parent, false);
        return new RVFileAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVFileAdapter.ViewHolder holder, int position) {
        // A new listener is set on every bind and captures this position's file, so a recycled row
        // never keeps an earlier file as its click target.
        MyFile file = list.get(position);
        holder.llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.clickItem(file);
            }
        });

        // The type check ignores case, so ".PDF" also gets the PDF icon and ".DOCX" the document
        // icon. Any other type sets no icon here, and the image view keeps whatever it already
        // showed.
        if (file.getFileType().toLowerCase().equals(".pdf")){
            holder.ivThumb.setImageResource(R.drawable.ic_file_pdf);
        } else if (file.getFileType().toLowerCase().equals(".doc") || file.getFileType().toLowerCase().equals(".docx")){
            holder.ivThumb.setImageResource(R.drawable.ic_file_doc);
        }

        holder.tvName.setText(file.getName());
        holder.tvSize.setText(file.getSize() / 1024 + " KB");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binding runs no findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivThumb;
        public TextView tvName;
        public TextView tvSize;
        public LinearLayout llClick;

        public ViewHolder(View view) {
            super(view);
            llClick = view.findViewById(R.id.ll_click);
            ivThumb = view.findViewById(R.id.iv_thumb);
            tvName = view.findViewById(R.id.tv_name);
            tvSize = view.findViewById(R.id.tv_size);
        }
    }
}
