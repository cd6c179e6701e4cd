/*
 * Shows one academy's messages as a paged list, with a spinner that switches between the inbox,
 * sent, archived and trash folders. A MessageLoader fetches each page for the selected folder and
 * uses the number of messages already held as the offset. It calls back into the load methods
 * here, which switch between the list, the progress bar and the empty-state button. A row tap
 * opens the thread, and the row menu opens InboxMenuDialog, whose chosen action goes through the
 * loader. On success the shared messages list is edited in place and the adapter refreshed, and a
 * load still running at stop is cancelled and restarted on start.
 */
package core.pelviria.inbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatSpinner;

import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.content_library.ContentRef;
import core.pelviria.content_library.LibrarySpinnerAdapter;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class InboxFragment extends LibraryBaseFragment implements MessageLoader.MessageLoadListener,MessageAdapter.MessageActionListener,InboxMenuDialog.MenuActionListener{
    private LoadMoreListView listView;
    private ProgressBar progressBar;
    private Button emptyView;
    /**
     * Backing list of the adapter, so edits here show in the list after notifyDataSetChanged. It
     * is cleared on a folder change and replaced by each non-empty first page.
     */
    private ArrayList<InboxMessage> messages;
    private MessageAdapter adapter;
    /**
     * The folder request name passed to the loader, one of the four names set by the spinner
     * listener, not a display label.
     */
    private String currentFolder;
    private MessageLoader service;
    /**
     * Set when a later page comes back empty, and cleared only when the folder changes, so
     * load-more stops asking until then.
     */
    private boolean endReached = false;
    private int academyId;
    /**
     * Set in onStop when a load was still showing its progress bar, then read and cleared in
     * onStart.
     */
    private boolean reloadOnStart = false;


    /**
     * The argument key is spelled exactly as onCreateView reads it, so the two must change
     * together.
     */
    public static InboxFragment newInstance(int acedemyId) {

        Bundle args = new Bundle();
        args.putInt("acedemyId",acedemyId);
        InboxFragment fragment = new InboxFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadStarted() {
        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);


    }

    @Override
    public void onRowClicked(InboxMessage thread) {

        // A zero updated time means unread. The flag is taken before the time is overwritten, so
        // the thread screen gets the state from before this tap. The new time in seconds lets the
        // row render as read once onStart refreshes the adapter.
        boolean read = thread.getUpdatedTime() != 0;
        long now = System.currentTimeMillis();
        long nowSec = now / 1000;
        thread.setUpdatedTime(nowSec);
        Intent intent = new Intent(getActivity(),Activity_SingleThread.class);
        Bundle bundle = new Bundle();
        bundle.putInt("message",thread.getId());
        bundle.putString("title",thread.getTitle());
        bundle.putBoolean("read",read);
        bundle.putString("subject",thread.getSender());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);






    }

    @Override
    public void onActionSucceeded(int messageId, String action) {
        // A name outside the six leaves -1, which matches no case, so the list is left unchanged.
        int newAction=-1;
        if(action.equals("delete_message")){
            newAction=0;
        }else if(action.equals("recover_message")){
            newAction=1;
        }else if(action.equals("archive_message")){
            newAction=2;
        }else if(action.equals("unarchive_message")){
            newAction=3;
        }else if(action.equals("mark_read")){
            newAction=4;
        }else if(action.equals("mark_unread")){
            newAction=5;
        }
        switch (newAction){
            // These four actions move the message out of the folder on screen, so the first row
            // with that id is removed.
            case 0:
            case 1:
            case 2:
            case 3:
                for(int i=0;i<messages.size();i++){
                    if(messages.get(i).getId()==messageId){
                        messages.remove(i);
                        break;
                    }
                }
                // Removing the last row switches to the empty view rather than leaving an empty
                // list on screen.
                if(messages.size()==0){
                    listView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    adapter.notifyDataSetChanged();
                }
                break;
            case 4:
                // Mark read stamps the current time in seconds and read option 1, as onRowClicked
                // does for the time. Mark unread below resets both to 0.
                for(int i=0;i<messages.size();i++){
                    if(messages.get(i).getId()==messageId){
                        long now = System.currentTimeMillis();
                        long nowSec = now / 1000;
                        messages.get(i).setUpdatedTime(nowSec);
                        messages.get(i).setReadOption(1);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case 5:
                for(int i=0;i<messages.size();i++){
                    if(messages.get(i).getId()==messageId){
                        messages.get(i).setUpdatedTime(0);
                        messages.get(i).setReadOption(0);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onLoadFailed() {
        // Rows already shown stay visible on failure, and only an empty list falls back to the
        // empty view. The network error is shown in both cases.
        if(messages==null || messages.size()==0) {
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        PelviriaUtils.showNetworkError(getActivity());
    }

    @Override
    public void onPageLoaded(ArrayList<InboxMessage> messages) {
        // The footer is completed before the empty check, so an empty page still ends the
        // load-more state.
        listView.onLoadMoreComplete();
        if(messages==null ||messages.size()==0){
            // An empty or null page means no more messages, and later load-more calls then finish
            // at once without a request.
            endReached =true;
            return;
        }
        this.messages.addAll(messages);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFirstPageLoaded(ArrayList<InboxMessage> messages) {
        // An empty first page keeps the previous list and adapter and only shows the empty view.
        if(messages==null ||messages.size()==0){
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // The received list becomes the backing list, so later pages append to it and offsets
        // count from its size.
        this.messages = messages;
        adapter = new MessageAdapter(getActivity(),0,this.messages,this);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.inbox_list,container, false);
        service = new MessageLoader(getActivity());
        // Falls back to 0 when the argument is absent.
        academyId = getArguments().getInt("acedemyId",0);
        FloatingActionButton actionBtn = (FloatingActionButton) view.findViewById(ViewIds.btn_new_message);
        // The new-message button is shown only when the current academy allows sending.
        actionBtn.setVisibility(Application_Pelviria.getInstance().getCurrentAcademy().canSendMessages()?View.VISIBLE:View.GONE);
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Activity_NewMessage.class);
                startActivity(intent);
            }
        });
        listView = (LoadMoreListView)view.findViewById(ViewIds.list);

        ViewCompat.setNestedScrollingEnabled(listView, true);

        progressBar = (ProgressBar)view.findViewById(ViewIds.loading_bar);
        emptyView = (Button)view.findViewById(ViewIds.no_course_image);
        emptyView.setText(PelviriaUtils.translateText(getActivity(), "No message to show"));
        emptyView.setVisibility(View.GONE);
        // Spinner positions 0 to 3 match the folder names chosen in the listener below.
        ArrayList<ContentRef> types = new ArrayList<>();
        types.add(new ContentRef(PelviriaUtils.translateText(getActivity(), "Inbox"), 0, 0));
        types.add(new ContentRef(PelviriaUtils.translateText(getActivity(), "Sent"), 1, 0));
        types.add(new ContentRef(PelviriaUtils.translateText(getActivity(), "Archived"), 2, 0));
        types.add(new ContentRef(PelviriaUtils.translateText(getActivity(), "Trash"), 3, 0));
        // Set before the listener is attached, so a selection of position 0 counts as the same
        // folder and clears nothing.
        currentFolder = "get_inbox";
        messages = new ArrayList<>();
        AppCompatSpinner spinner = (AppCompatSpinner)view. findViewById(ViewIds.spinner);
        LibrarySpinnerAdapter spinnerAdapter = new LibrarySpinnerAdapter(getActivity(), types);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                final String folder;
                switch (i){
                    case 0:
                        folder = "get_inbox";
                        break;
                    case 1:
                        folder = "get_sent_messages";
                        break;
                    case 2:
                        folder = "get_archived_messages";
                        break;
                    case 3:
                        folder = "get_trash_messages";
                        break;
                    default:
                        folder ="";
                }
                // A different folder empties the list, so the load below asks from offset 0.
                // Choosing the same folder again keeps the list and asks from its current size.
                if(!currentFolder.equals(folder)){
                    messages.clear();
                    currentFolder = folder;
                    endReached =false; // a new folder starts paging again
                }

                service.loadMessages(InboxFragment.this,currentFolder,messages.size(),academyId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        listView.setVisibility(View.GONE);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is the number of messages held; for example, with 20 rows shown the
                // next request starts at 20.
                if(endReached)
                    listView.onLoadMoreComplete();
                else
                    service.loadMessages(InboxFragment.this,currentFolder,messages.size() ,academyId);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is taken from inside the HeaderViewListAdapter wrapper. Refreshing it shows
        // read changes made while a thread was open.
        if(listView.getAdapter()!=null){
            ((MessageAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
        // A load that was cancelled on stop is started again.
        if(reloadOnStart){
            reloadOnStart = false;
            service.loadMessages(this,currentFolder,messages.size(),academyId);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A visible progress bar means a load started by onLoadStarted was not yet answered, so it
        // is marked for restart before the cancel below.
        reloadOnStart = progressBar.getVisibility()==View.VISIBLE;
        service.cancel();
    }

    @Override
    public void onMenuAction(int position, String action) {
        // The position indexes the current list, so it must still point at the row that opened the
        // menu. This fragment is passed as the callback for the outcome.
        service.runAction(this,action, messages.get(position).getId(),academyId);
    }

    @Override
    public void onMenuClicked(InboxMessage message, int position) {
        // The three option values decide which entries show and their labels. The child fragment
        // manager makes this fragment the dialog's parent, which lets a recreated dialog find its
        // listener again.
        InboxMenuDialog dialog = InboxMenuDialog.newInstance(position, message.getArchiveOption(), message.getDeleteOption(),message.getReadOption(), this);
        dialog.show(getChildFragmentManager(),"menu");
    }
}
