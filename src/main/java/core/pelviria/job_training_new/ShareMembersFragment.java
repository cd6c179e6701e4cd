/*
 * Shows members for all employees or for one unit or job, asking its callback to load them and
 * displaying what comes back. On creation it requests the first page. showResults replaces the
 * list, and appendMembers adds a later page once the list scrolls to its end while more are
 * expected. A local update-member-status broadcast repeats the first-page request. Unit and job
 * pages show a header with the item's name, and tapping the header or the back button asks the
 * callback to close the page.
 */
package core.pelviria.job_training_new;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.pelviria.R;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.LoadMoreListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static core.pelviria.utils.PelviriaUtils.logException;
import static core.pelviria.utils.PelviriaUtils.logMessage;
import static core.pelviria.utils.PelviriaUtils.translateText;

public class ShareMembersFragment extends Fragment implements MemberListAdapter.MemberSelectListener
{

    private RelativeLayout headerLayout;
    private ImageButton backButton;
    private TextView titleView;
    private LoadMoreListView listView;
    private Button noMembersButton;
    private ProgressBar loadingBar;
    /**
     * Members currently shown. Its size is the offset used for the next page request.
     */
    private List<Member> members;
    private MemberListAdapter adapter;
    private Context context;
    private List<Member> selectedMembers;
    private ShareMembersCallback callback;
    private ImageView decorImage;
    /**
     * Whether the last results suggested more exist. It decides whether reaching the list's end
     * requests another page.
     */
    private boolean hasMore;

    /**
     * Reloads from the first page on each broadcast: by unit or job when the header is shown,
     * otherwise all members.
     */
    private BroadcastReceiver memberStatusReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive( Context context, Intent intent )
        {
            logMessage( "updateMemberStatusReceiver" );
            if ( getArguments().getBoolean( "showHeader" ) )
            {
                callback.loadUnitMembers( ShareMembersFragment.this, ( TrainingUnit ) getArguments().getSerializable( "unit" ), getArguments().getInt( "type" ) );
            }
            else
            {
                callback.loadAllMembers( ShareMembersFragment.this );
            }
        }
    };

    /**
     * The list may hold the member adapter directly or wrapped in a HeaderViewListAdapter. The
     * direct cast throws in the wrapped case, and the catch unwraps it.
     */
    public void refreshList()
    {
        if ( listView != null && listView.getAdapter() != null )
        {
            try
            {
                ( ( MemberListAdapter ) listView.getAdapter() ).notifyDataSetChanged();
            }
            catch ( Exception e )
            {
                ( ( MemberListAdapter ) ( ( HeaderViewListAdapter ) listView.getAdapter() ).getWrappedAdapter() ).notifyDataSetChanged();
            }
        }

    }

    /**
     * Refreshes the list adapter each time visibility is queried, then returns the normal value. A
     * failure, such as a cast to the wrong adapter type, is only logged.
     */
    @Override
    public boolean getUserVisibleHint()
    {
        try
        {
            if ( listView != null )
            {
                if ( listView.getAdapter() != null )
                {
                    ( ( MemberListAdapter ) listView.getAdapter() ).notifyDataSetChanged();
                }
            }
        }
        catch ( Exception e )
        {
            logException( e );
        }
        return super.getUserVisibleHint();
    }

    @Override
    public void onMemberSelected( Member member )
    {
        callback.onMemberSelected( member );
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        // First load: a page with a header loads the unit or job from its arguments, and any other
        // page loads all members. The callback must already be set by newInstance or onAttach.
        if ( getArguments().getBoolean( "showHeader" ) )
        {
            callback.loadUnitMembers( this, ( TrainingUnit ) getArguments().getSerializable( "unit" ), getArguments().getInt( "type" ) );
        }
        else
        {
            callback.loadAllMembers( this );
        }
    }

    /**
     * Removes this page through the manager that holds it. Any failure of the transaction is
     * logged, not thrown.
     */
    public void removeSelf()
    {
        try
        {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove( this );
            ft.commit();
        }
        catch ( Exception e )
        {
            logException( e );
        }
    }

    /**
     * Adds a further page to the shown list, ends the list's load-more state and refreshes the
     * adapter, unwrapping it when needed.
     */
    public void appendMembers( List<Member> results, boolean hasMore )
    {
        listView.setVisibility( View.VISIBLE );
        loadingBar.setVisibility( View.GONE );
        noMembersButton.setVisibility( View.GONE );
        this.hasMore = hasMore;
        members.addAll( results );
        if ( listView != null )
        {
            listView.onLoadMoreComplete();
        }
        try
        {
            ( ( MemberListAdapter ) listView.getAdapter() ).notifyDataSetChanged();
        }
        catch ( Exception e )
        {
            ( ( MemberListAdapter ) ( ( HeaderViewListAdapter ) listView.getAdapter() ).getWrappedAdapter() ).notifyDataSetChanged();
        }
    }

    public void showResults( List<Member> results, boolean hasMore, boolean searchWasActive )
    {
        logMessage( "setResults" );
        loadingBar.setVisibility( View.GONE );
        this.hasMore = hasMore;
        // Non-empty results replace the list and get a new adapter. Empty results hide the list
        // and keep the earlier members, and the message depends on the search flag: if no search
        // was active it reads no employees found, otherwise it asks to pick a unit or search.
        if ( !results.isEmpty() )
        {
            members = results;
            if ( listView != null )
            {
                adapter = new MemberListAdapter( context, members, ShareMembersFragment.this );
                listView.setAdapter( adapter );
                listView.setVisibility( View.VISIBLE );
            }

            noMembersButton.setVisibility( View.GONE );
        }
        else
        {
            listView.setVisibility( View.GONE );
            noMembersButton.setVisibility( View.VISIBLE );
            if ( !searchWasActive )
            {
                String text = translateText( getActivity(), "No" ) + " " + translateText( getActivity(), "employees" ) + " " + translateText( getActivity(), "found" );
                noMembersButton.setText( text );
            }
            else
            {
                noMembersButton.setText( translateText( getActivity(), "Select unit or use search to find employees" ) );
            }
        }
    }

    @Override
    public void onAttach( Context context )
    {
        super.onAttach( context );
        logMessage( "onAttach" );
        this.context = context;

        // The callback is taken from the parent fragment when the parent implements the interface;
        // otherwise the one given to newInstance stays. onDetach clears it.
        if ( getParentFragment() instanceof ShareMembersCallback )
        {
            callback = ( ShareMembersCallback ) getParentFragment();
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        logMessage( "onCreate" );

        if ( savedInstanceState != null )
        {
            selectedMembers = ( ArrayList<Member> ) savedInstanceState.getSerializable( "selected" );
        }

        if ( getArguments() != null )
        {
            getArguments().getInt( "column-count" );
            getArguments().getBoolean( "singleSelection", false );
        }
        // Registered here and unregistered in onDestroy, pairing the receiver with the fragment's
        // lifetime rather than its view's.
        LocalBroadcastManager.getInstance( getActivity() ).registerReceiver( memberStatusReceiver, new IntentFilter( "update-member-status" ) );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        logMessage( "onCreateView" );
        View view = inflater.inflate( R.layout.fragment_share_with_header_dashboard, container, false );
        headerLayout = ( RelativeLayout ) view.findViewById( R.id.header );

        // The header appears only on unit or job pages. Its title is the unit's name, and type 2
        // shows the job image while any other type shows the unit image.
        if ( getArguments().getBoolean( "showHeader" ) )
        {
            headerLayout.setVisibility( View.VISIBLE );
            backButton = ( ImageButton ) view.findViewById( R.id.back_button );
            titleView = ( TextView ) view.findViewById( R.id.name );
            titleView.setTypeface( PelviriaUtils.typeface );
            titleView.setText( ( ( TrainingUnit ) getArguments().getSerializable( "unit" ) ).getName() );

            decorImage = ( ImageView ) view.findViewById( R.id.decor );
            if ( getArguments().getInt( "type" ) == 2 )
            {
                decorImage.setImageResource( R.drawable.job_indicator_phone );
            }
            else
            {
                decorImage.setImageResource( R.drawable.unit_indicator_phone );
            }
        }
        else
        {
            headerLayout.setVisibility( View.GONE );
        }
        loadingBar = ( ProgressBar ) view.findViewById( R.id.loading_bar );
        noMembersButton = ( Button ) view.findViewById( R.id.no_members );
        noMembersButton.setTypeface( PelviriaUtils.typeface );
        noMembersButton.setVisibility( View.GONE );
        // Starts in the loading state: progress bar shown, list and empty message hidden.
        loadingBar.setVisibility( View.VISIBLE );
        listView = ( LoadMoreListView ) view.findViewById( R.id.list );
        listView.setVisibility( View.GONE );

        listView.setOnLoadMoreListener( new LoadMoreListView.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                // With 10 members shown and more expected, the request uses offset 10. When none
                // are expected, the list's load-more state is simply ended so it stops waiting. A
                // missing type is read as -1.
                if ( hasMore )
                {
                    callback.loadMoreMembers( ShareMembersFragment.this, ( TrainingUnit ) getArguments().getSerializable( "unit" ), getArguments().getInt( "type", -1 ), members.size() );
                }
                else
                {
                    listView.onLoadMoreComplete();
                }
            }
        } );

        // If the view is re-created while the page still holds members, they are shown at once. An
        // empty list shows the empty message, and null keeps the loading state until results
        // arrive.
        if ( members != null && members.size() > 0 )
        {
            adapter = new MemberListAdapter( context, members, ShareMembersFragment.this );
            listView.setAdapter( adapter );
            listView.setVisibility( View.VISIBLE );
            loadingBar.setVisibility( View.GONE );
            noMembersButton.setVisibility( View.GONE );

        }
        else if ( members != null && members.size() == 0 )
        {
            loadingBar.setVisibility( View.GONE );
            noMembersButton.setVisibility( View.VISIBLE );
            listView.setVisibility( View.GONE );
        }

        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LocalBroadcastManager.getInstance( getActivity() ).unregisterReceiver( memberStatusReceiver );
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );
        outState.putSerializable( "selected", ( Serializable ) selectedMembers );
    }


    @Override
    public void onStart()
    {
        super.onStart();
        // Click listeners are attached here because the header and back button exist only after
        // onCreateView. Both ask the callback to close this page with its type.
        if ( headerLayout != null )
        {
            headerLayout.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View view )
                {
                    logMessage( "pressed" );
                    callback.closeFragment( ShareMembersFragment.this, getArguments().getInt( "type" ) );
                }
            } );
        }
        if ( backButton != null )
        {
            backButton.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View view )
                {
                    logMessage( "pressed" );
                    callback.closeFragment( ShareMembersFragment.this, getArguments().getInt( "type" ) );
                }
            } );

        }
    }

    /**
     * Requests a page sends to its host: first loads by unit, job or for all members, further
     * pages from an offset, closing the page, and passing on a chosen member.
     */
    public interface ShareMembersCallback extends Serializable
    {
        public void closeFragment( ShareMembersFragment sender, int type );

        public void loadUnitMembers( ShareMembersFragment sender, TrainingUnit unit, int type );

        public void loadAllMembers( ShareMembersFragment sender );

        public void loadMoreMembers( ShareMembersFragment sender, TrainingUnit unit, int type, int offset );

        void onMemberSelected( Member member );
    }

    /**
     * The given member list is stored as the selected members, not the shown ones. Header flag,
     * unit and type go into the arguments that every later load reads; JobTrainingMembersFragment
     * builds its all-employees page with no header, a null unit and type -1.
     */
    public static ShareMembersFragment newInstance( int columnCount, boolean headerRequired, TrainingUnit unit, int type, List<Member> members, boolean singleSelection, ShareMembersCallback callback )
    {
        ShareMembersFragment fragment = new ShareMembersFragment();
        fragment.selectedMembers = members;
        fragment.callback = callback;
        Bundle args = new Bundle();
        args.putInt( "column-count", columnCount );
        args.putInt( "type", type );
        args.putBoolean( "showHeader", headerRequired );
        args.putSerializable( "unit", unit );
        args.putBoolean( "singleSelection", singleSelection );
        fragment.setArguments( args );
        return fragment;
    }
}
