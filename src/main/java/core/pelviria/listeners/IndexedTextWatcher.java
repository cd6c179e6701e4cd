/*
 * Wraps a data-binding text-change callback so that each call also carries a fixed position. One
 * TextChangeCallback can then serve many fields and tell them apart by the index each watcher was
 * built with.
 */
package core.pelviria.listeners;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class IndexedTextWatcher implements TextViewBindingAdapter.OnTextChanged {

    public interface TextChangeCallback {
        void onTextChanged2(int position, CharSequence s, int start, int before, int count);
    }

    final TextChangeCallback listener;
    final int position;

    public IndexedTextWatcher(final TextChangeCallback listener, final int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before,
                              final int count) {
        listener.onTextChanged2(position, charSequence, start, before, count);
    }
}
