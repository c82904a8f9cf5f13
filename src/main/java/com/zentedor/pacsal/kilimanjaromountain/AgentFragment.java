/*
 * Lists the "TourOperator" records from Firebase Realtime Database as cards with a title,
 * location, thumbnail and web, email and book buttons. onCreateView sets the title on the
 * MainActivity host and prepares the database reference and list only when a connection exists.
 * onStart then attaches an adapter that maps each child to a ClimbingAgents row, and onStop
 * detaches its listener. A card tap shows the description in a dialog. Each button runs a Utils
 * action and then records the tap under the record's key.
 */
package com.zentedor.pacsal.kilimanjaromountain;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class AgentFragment extends Fragment {
    /**
     * Points at the "TourOperator" child of the root; it is left null when the view was created
     * offline, which makes onStart return early.
     */
    private DatabaseReference dbReference;
    private RecyclerView m_listAgents;
    private FirebaseRecyclerAdapter<ClimbingAgents, UniViewHolder> m_adapter;
    /**
     * Created in the same online branch as the reference, so it exists whenever a row's button can
     * be tapped.
     */
    public Utils utilsActions;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setActionBarTitle("Climb Agents and Tours");
        View m_view = inflater.inflate(R.layout.fragment_agent, container, false);
        // The check happens once per view creation; if the device comes online afterwards, the
        // list stays empty until the view is rebuilt.
        if (!DetectConnection.checkInternetConnection(getActivity())) {
            Toast.makeText(getActivity(), "No Internet Connection!", Toast.LENGTH_SHORT).show();
        } else {
            this.utilsActions = new Utils();
            this.dbReference = FirebaseDatabase.getInstance().getReference().child("TourOperator");
            this.m_listAgents = m_view.findViewById(R.id.agents_list);
            this.m_listAgents.setHasFixedSize(false);
            this.m_listAgents.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        return m_view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        // The list is only set up when a connection was available
        if (this.dbReference == null || this.m_listAgents == null) {
            return;
        }
        // A new adapter is made on every start; it reads each child of dbReference as a
        // ClimbingAgents object and fills R.layout.agents_list rows through UniViewHolder.
        this.m_adapter = new FirebaseRecyclerAdapter<ClimbingAgents, UniViewHolder>(ClimbingAgents.class, R.layout.agents_list, UniViewHolder.class, this.dbReference) {
            @Override // com.firebase.ui.database.FirebaseRecyclerAdapter
            protected void populateViewHolder(UniViewHolder viewHolder, final ClimbingAgents model, int position) {
                // The child's key, captured as final for the listeners, selects which record's
                // counters the buttons update.
                final String agent_key = getRef(position).getKey();
                viewHolder.setTitle(model.getTitle());
                viewHolder.setLocation(model.getLocation());
                viewHolder.setImages(AgentFragment.this.getActivity(), model.getImages());
                viewHolder.agentView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AgentFragment.this.getActivity());
                        builder.setTitle(model.getTitle());
                        // With setCancelable(false) the dialog ignores back presses and outside
                        // taps, so the close button, which calls cancel(), is the only way to
                        // close it.
                        builder.setMessage(model.getDesc()).setCancelable(false).setNegativeButton(AgentFragment.this.getActivity().getString(R.string.close), new DialogInterface.OnClickListener() {
                            @Override // android.content.DialogInterface.OnClickListener
                            public void onClick(DialogInterface dialogInterface, int id) {
                                dialogInterface.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });
                viewHolder.btnWeb.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        AgentFragment.this.utilsActions.openWebsite(model.getwebLink(), AgentFragment.this.getActivity());
                        // Called after the site is opened, with the counter path views/web and
                        // this row's key.
                        AgentFragment.this.utilsActions.AutoIncrement(AgentFragment.this.dbReference, "views/web", agent_key);
                    }
                });
                viewHolder.btnEmail.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        // Uses the record's email and subject; the book button below sends the
                        // same mail and differs only by counting under views/book instead of
                        // views/email.
                        AgentFragment.this.utilsActions.composeEmail(new String[]{model.getEmail()}, model.getSubject(), AgentFragment.this.getActivity());
                        AgentFragment.this.utilsActions.AutoIncrement(AgentFragment.this.dbReference, "views/email", agent_key);
                    }
                });
                viewHolder.btnBook.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        AgentFragment.this.utilsActions.composeEmail(new String[]{model.getEmail()}, model.getSubject(), AgentFragment.this.getActivity());
                        AgentFragment.this.utilsActions.AutoIncrement(AgentFragment.this.dbReference, "views/book", agent_key);
                    }
                });
            }
        };
        this.m_listAgents.setAdapter(m_adapter);
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        // Detaches the adapter's database listener, so listeners don't pile up on each return.
        if (this.m_adapter != null) {
            this.m_adapter.cleanup();
        }
    }

    /**
     * Keeps the row view and its buttons, found once in the constructor; the text and image views
     * are looked up again on each setter call.
     */
    public static class UniViewHolder extends RecyclerView.ViewHolder {
        Button btnBook;
        Button btnEmail;
        Button btnWeb;
        View agentView;

        public UniViewHolder(View itemView) {
            super(itemView);
            this.agentView = itemView;
            this.btnWeb = itemView.findViewById(R.id.btnWebsite);
            this.btnEmail = this.agentView.findViewById(R.id.btnEmail);
            this.btnBook = this.agentView.findViewById(R.id.btnBook);
        }

        public void setTitle(String title) {
            TextView m_title = this.agentView.findViewById(R.id.uniTitle);
            m_title.setText(title);
        }

        public void setLocation(String location) {
            TextView m_location = this.agentView.findViewById(R.id.agentLocation);
            m_location.setText(location);
        }

        /**
         * Picasso fetches the URL and scales it to fill a 150 by 150 thumbnail, cropping any
         * overflow evenly around the center.
         */
        public void setImages(Context ctx, String image) {
            final ProgressBar progBar = this.agentView.findViewById(R.id.progressBar);
            ImageView m_image = this.agentView.findViewById(R.id.uniImage);
            // The spinner is shown again here because a recycled holder may
            // have hidden it after an earlier load.
            progBar.setVisibility(View.VISIBLE);
            Picasso.with(ctx).load(image).resize(150, 150).centerCrop().into(m_image, new Callback.EmptyCallback() {
                @Override // com.squareup.picasso.Callback.EmptyCallback, com.squareup.picasso.Callback
                public void onSuccess() {
                    // On error the spinner stays visible.
                    progBar.setVisibility(View.GONE);
                }

                @Override // com.squareup.picasso.Callback.EmptyCallback, com.squareup.picasso.Callback
                public void onError() {
                    // Runs the empty default handler; nothing else reacts to the failure.
                    super.onError();
                }
            });
        }
    }
}
