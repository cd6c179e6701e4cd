/*
 * Abstract base for a message-compose layout binding that exposes the message field, recycler and
 * send button as public final fields, while subclasses supply setGoalCard and the binding work.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.goalCard.GoalCardViewModel;

public abstract class MessageComposeBinding extends ViewDataBinding {
    public final EditText messageEdit;

    public final RecyclerView recycler;

    public final Button sendButton;

    /**
     * Receives every mapped view from the layout but keeps only messageEdit, recycler and
     * sendButton in fields.
     */
    protected MessageComposeBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout buttonContainer, LinearLayout linearButtonLayout, EditText messageEdit, RecyclerView recycler, RelativeLayout rootLayout, Button sendButton, View shadow, androidx.appcompat.widget.Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageEdit = messageEdit;
        this.recycler = recycler;
        this.sendButton = sendButton;
    }

    public abstract void setGoalCard(GoalCardViewModel goalCardViewModel);
}
