/*
 * Holds the FAQ list and a single listener, and inflates the platform's single-line list item for
 * every row. Each row's text is set to the question at its position. Each bind also installs a
 * click listener that captures that row's FAQ.
 */
package com.meldelia.levelup.ui.lists;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.SupportFaq;

import java.util.List;

/**
 * Lists the FAQ questions, one row each; a tap on a row hands its FAQ to the listener.
 */
public final class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {

    /**
     * Held by reference, not copied, so changes to it show only after a notify call.
     */
    @NonNull
    private final List<SupportFaq> faqs;

    @NonNull
    private final OnFaqClickListener listener;

    /**
     * @param faqs the questions to show, in order
     * @param listener told of the question tapped
     */
    public FaqAdapter(@NonNull final List<SupportFaq> faqs,
            @NonNull final OnFaqClickListener listener) {
        this.faqs = faqs;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FaqViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Android's built-in simple_list_item_1 layout, whose only text view has the id text1.
        return new FaqViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final FaqViewHolder holder, final int position) {
        final SupportFaq faq = faqs.get(position);
        holder.question.setText(faq.getQuestion());
        // Replaced on every bind, so a recycled row reports the FAQ now at its position, not the
        // one it showed earlier.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                listener.onFaqSelected(faq);
            }
        });
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    /**
     * Told of the FAQ the user tapped.
     */
    public interface OnFaqClickListener {

        void onFaqSelected(@NonNull SupportFaq faq);
    }

    static final class FaqViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        final TextView question;

        FaqViewHolder(@NonNull final View itemView) {
            super(itemView);
            // The built-in layout's single text view, which receives the question text.
            question = itemView.findViewById(android.R.id.text1);
        }
    }
}
