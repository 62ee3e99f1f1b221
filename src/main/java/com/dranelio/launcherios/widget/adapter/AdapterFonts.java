/*
 * Lists the files in the app's "fonts" asset folder as rows that all show the same sample text,
 * each drawn in its own font, and reports the tapped file name through FontsResult. The
 * constructor reads the folder once, and each bind loads a typeface from "fonts/" plus the name at
 * that position.
 */
package com.dranelio.launcherios.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;

import java.io.IOException;

public class AdapterFonts extends RecyclerView.Adapter<AdapterFonts.Holder> {
    private final FontsResult fontsResult;
    private String[] fonts;
    private final String sample;

    class Holder extends RecyclerView.ViewHolder {
        TextView tv;
        public Holder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_font);
            // The sample text is the same for every row, so it is set once per holder and binding
            // only changes the typeface.
            tv.setText(sample);
            // The position is read at click time, so the reported name matches the row's current
            // place in the list.
            tv.setOnClickListener(v -> fontsResult.onFont(fonts[getLayoutPosition()]));
        }
    }

    public AdapterFonts(Context context, String sample, FontsResult fontsResult) {
        this.fontsResult = fontsResult;
        this.sample = sample;
        try {
            // The names come back relative to the folder, for example "a.ttf", which is why
            // binding adds the "fonts/" prefix.
            fonts = context.getAssets().list("fonts");
        } catch (IOException e) {
            // If the folder cannot be read, the list is empty and getItemCount returns 0, so the
            // list shows no rows.
            fonts = new String[0];
        }
    }

    @Override
    public int getItemCount() {
        return fonts.length;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.tv.setTypeface(Typeface.createFromAsset(holder.tv.getContext().getAssets(), "fonts/" + fonts[position]));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fonts, parent, false));
    }

    public interface FontsResult {
        void onFont(String font);
    }
}
