/*
 * Shows message-board comments in a RecyclerView, one row per MessageBoardData with the poster's
 * name above the comment text. The adapter keeps the very list it was given rather than a copy, so
 * add and clear also change the caller's list. Each change redraws every row through
 * notifyDataSetChanged. Rows are inflated from item_user_comment and bound purely by position.
 */
package com.fenvedex.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvedex.Model.MessageBoardData;
import com.fenvedex.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterUserComment extends RecyclerView.Adapter<AdapterUserComment.ViewHolder> {

    private final Context context;
    private final ArrayList<MessageBoardData> list;

    public AdapterUserComment(Context context, ArrayList<MessageBoardData> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Appends a page after the comments already held, so earlier pages stay on top; the full
     * refresh rebinds every visible row, not only the new ones.
     */
    public void add(List<MessageBoardData> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to itself; the parent is passed
        // only so the row's layout params are resolved.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MessageBoardData data = list.get(position);
        holder.tv_user_name.setText(data.getUserName());
        holder.tv_user_comment.setText(data.getUserComment());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up both text views once per inflated row, so binding a recycled row needs no
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView tv_user_name, tv_user_comment;

        ViewHolder(View itemView) {
            super(itemView);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_user_comment = itemView.findViewById(R.id.tv_user_comment);
        }
    }
}
