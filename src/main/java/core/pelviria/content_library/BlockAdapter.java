/*
 * Renders the library blocks as rows of names. The row whose id matches the block passed in as
 * selected is bold. A tap on any row, the selected one included, goes to the listener. The list
 * and the selection are fixed at construction; refresh() only redraws, so a caller that changes
 * the shared list must call it.
 */
package core.pelviria.content_library;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

/**
 * The library blocks for the picker; the selected one is shown bold, a tap reports the block.
 */
public class BlockAdapter extends RecyclerView.Adapter<BlockAdapter.BlockHolder> {

    public interface OnBlockClickListener {
        void onBlockSelected(LibraryBlock block);
    }

    private final Context context;
    private final ArrayList<LibraryBlock> blocks;
    /**
     * Compared by id, not by reference; null leaves every row normal.
     */
    private final LibraryBlock selectedBlock;
    private final OnBlockClickListener listener;

    public BlockAdapter(Context context, ArrayList<LibraryBlock> blocks, LibraryBlock selectedBlock, OnBlockClickListener listener) {
        this.context = context;
        this.blocks = blocks;
        this.selectedBlock = selectedBlock;
        this.listener = listener;
    }

    static class BlockHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        BlockHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name_text_view);
        }
    }

    @Override
    public BlockHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BlockHolder(LayoutInflater.from(context).inflate(R.layout.row_library_block, parent, false));
    }

    @Override
    public void onBindViewHolder(BlockHolder holder, int position) {
        final LibraryBlock block = blocks.get(position);
        holder.nameView.setText(block.getName());
        // With a selected block of id 7, only rows whose block id is 7 get BOLD. Every other bind
        // sets NORMAL, which resets a recycled row that was bold before.
        boolean selected = selectedBlock != null && block.getId() == selectedBlock.getId();
        holder.nameView.setTypeface(PelviriaUtils.typeface, selected ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // block is captured per bind, so the click reports the block bound at this
                // position.
                listener.onBlockSelected(block);
            }
        });
    }

    @Override
    public int getItemCount() {
        return blocks.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
