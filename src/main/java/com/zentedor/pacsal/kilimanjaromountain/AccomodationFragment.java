/*
 * Shows the "Accomodation" records from Firebase Realtime Database as a scrolling list of cards,
 * each with a title, location, thumbnail and three buttons. onCreateView checks connectivity and
 * builds the database reference and list only when online. onStart then binds an adapter that
 * listens to that reference, and onStop detaches it, so each start and stop pair creates and drops
 * one adapter. Tapping a card opens a dialog with the description. The web, email and book buttons
 * each run an action through Utils and then record the tap under the record's own key.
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

public class AccomodationFragment extends Fragment {
    /**
     * Reference to the "Accomodation" child of the database root; it stays null when the view was
     * created offline, and onStart treats that as its signal to skip setup.
     */
    private DatabaseReference dbReference;
    private RecyclerView m_listAccomodation;
    private FirebaseRecyclerAdapter<AccomodationAgents, UniViewHolder> m_adapter;
    /**
     * Helper for opening links, composing mail and bumping counters; it is created only in the
     * online branch, so it is null whenever no adapter exists that could call it.
     */
    public Utils utilsActions;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View m_view = inflater.inflate(R.layout.fragment_accomodation, container, false);
        ((MainActivity) getActivity()).setActionBarTitle("Accomodation Listings");
        // The check runs only when the view is created, so a connection gained later leaves the
        // list empty until the view is rebuilt.
        if (!DetectConnection.checkInternetConnection(getActivity())) {
            Toast.makeText(getActivity(), "No Internet Connection!", Toast.LENGTH_SHORT).show();
        } else {
            this.utilsActions = new Utils();
            this.dbReference = FirebaseDatabase.getInstance().getReference().child("Accomodation");
            this.m_listAccomodation = m_view.findViewById(R.id.accomodation_list);
            this.m_listAccomodation.setHasFixedSize(false);
            this.m_listAccomodation.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        return m_view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        // The list is only set up when a connection was available
        if (this.dbReference == null || this.m_listAccomodation == null) {
            return;
        }
        // Each onStart builds a fresh adapter that reads every child of dbReference as an
        // AccomodationAgents object and inflates R.layout.accomodation_list rows held by
        // UniViewHolder.
        this.m_adapter = new FirebaseRecyclerAdapter<AccomodationAgents, UniViewHolder>(AccomodationAgents.class, R.layout.accomodation_list, UniViewHolder.class, this.dbReference) {
            @Override // com.firebase.ui.database.FirebaseRecyclerAdapter
            protected void populateViewHolder(UniViewHolder viewHolder, final AccomodationAgents model, int position) {
                // The child's database key picks which record's counters the buttons increment; it
                // is captured as final so the click handlers below can use it after this call
                // returns.
                final String agent_key = getRef(position).getKey();
                viewHolder.setTitle(model.getTitle());
                viewHolder.setLocation(model.getLocation());
                viewHolder.setImages(AccomodationFragment.this.getActivity(), model.getImages());
                viewHolder.uniView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AccomodationFragment.this.getActivity());
                        builder.setTitle(model.getTitle());
                        // With cancelable off, back presses and outside taps don't dismiss the
                        // dialog, so the close button, which calls cancel(), is the only way out.
                        builder.setMessage(model.getDesc()).setCancelable(false).setNegativeButton(AccomodationFragment.this.getActivity().getString(R.string.close), new DialogInterface.OnClickListener() {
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
                        // The site is opened first, then AutoIncrement gets the counter path
                        // views/web and this record's key.
                        AccomodationFragment.this.utilsActions.openWebsite(model.getwebLink(), AccomodationFragment.this.getActivity());
                        AccomodationFragment.this.utilsActions.AutoIncrement(AccomodationFragment.this.dbReference, "views/web", agent_key);
                    }
                });
                viewHolder.btnEmail.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        // Email and Book send the same address and subject and differ only in
                        // which counter they pass, views/email or views/book.
                        AccomodationFragment.this.utilsActions.composeEmail(new String[]{model.getEmail()}, model.getSubject(), AccomodationFragment.this.getActivity());
                        AccomodationFragment.this.utilsActions.AutoIncrement(AccomodationFragment.this.dbReference, "views/email", agent_key);
                    }
                });
                viewHolder.btnBook.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        AccomodationFragment.this.utilsActions.composeEmail(new String[]{model.getEmail()}, model.getSubject(), AccomodationFragment.this.getActivity());
                        AccomodationFragment.this.utilsActions.AutoIncrement(AccomodationFragment.this.dbReference, "views/book", agent_key);
                    }
                });
            }
        };
        this.m_listAccomodation.setAdapter(m_adapter);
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
     * Holds one row's view and its three buttons, found once in the constructor; the title,
     * location and image views are looked up again on each setter call.
     */
    public static class UniViewHolder extends RecyclerView.ViewHolder {
        Button btnBook;
        Button btnEmail;
        Button btnWeb;
        View uniView;

        public UniViewHolder(View itemView) {
            super(itemView);
            this.uniView = itemView;
            this.btnWeb = itemView.findViewById(R.id.btnWebsite);
            this.btnEmail = this.uniView.findViewById(R.id.btnEmail);
            this.btnBook = this.uniView.findViewById(R.id.btnBook);
        }

        public void setTitle(String title) {
            TextView text = this.uniView.findViewById(R.id.uniTitle);
            text.setText(title);
        }

        public void setLocation(String location) {
            TextView text = this.uniView.findViewById(R.id.hotelLocation);
            text.setText(location);
        }

        /**
         * Loads the image URL with Picasso, scaled to fill a 150 by 150 thumbnail and
         * center-cropped, while the row's progress spinner shows.
         */
        public void setImages(Context ctx, String image) {
            final ProgressBar progBar = this.uniView.findViewById(R.id.progressBar);
            ImageView thumb = this.uniView.findViewById(R.id.uniImage);
            // A recycled holder may have hidden the spinner after an earlier load.
            progBar.setVisibility(View.VISIBLE);
            Picasso.with(ctx).load(image).resize(150, 150).centerCrop().into(thumb, new Callback.EmptyCallback() {
                @Override // com.squareup.picasso.Callback.EmptyCallback, com.squareup.picasso.Callback
                public void onSuccess() {
                    // The spinner is hidden only after a successful load.
                    progBar.setVisibility(View.GONE);
                }

                @Override // com.squareup.picasso.Callback.EmptyCallback, com.squareup.picasso.Callback
                public void onError() {
                    // Runs the empty default handler; nothing else reacts to a failed load here.
                    super.onError();
                }
            });
        }
    }
}
