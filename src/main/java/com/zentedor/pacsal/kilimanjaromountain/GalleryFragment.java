package com.zentedor.pacsal.kilimanjaromountain;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class GalleryFragment extends Fragment {
    /**
     * Reference to the "Gallery" child; it is null after an offline view creation, which makes
     * onStart skip adapter setup.
     */
    private DatabaseReference dbReference;
    private RecyclerView m_listGallery;
    private FirebaseRecyclerAdapter<Gallery, GalleryViewHolder> m_adapter;
    public Utils utilsActions;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setActionBarTitle("Gallery");
        View m_view = inflater.inflate(R.layout.fragment_gallery, container, false);
        // Checked only when the view is created, so going online later doesn't fill the list until
        // the view is rebuilt.
        if (!DetectConnection.checkInternetConnection(getActivity())) {
            Toast.makeText(getActivity(), "No Internet Connection!", Toast.LENGTH_SHORT).show();
        } else {
            this.utilsActions = new Utils();
            this.dbReference = FirebaseDatabase.getInstance().getReference().child("Gallery");
            this.m_listGallery = m_view.findViewById(R.id.gallery_list);
            this.m_listGallery.setHasFixedSize(false);
            this.m_listGallery.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        return m_view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        // The list is only set up when a connection was available
        if (this.dbReference == null || this.m_listGallery == null) {
            return;
        }
        // Recreated on each start; binds every child of dbReference to a GalleryViewHolder built
        // from R.layout.gallery_list.
        this.m_adapter = new FirebaseRecyclerAdapter<Gallery, GalleryViewHolder>(Gallery.class, R.layout.gallery_list, GalleryViewHolder.class, this.dbReference) {
            @Override // com.firebase.ui.database.FirebaseRecyclerAdapter
            protected void populateViewHolder(GalleryViewHolder galleryViewHolder, final Gallery model, int position) {
                // The child's key, captured as final for the listeners, picks which record's
                // counters change.
                final String img_key = getRef(position).getKey();
                galleryViewHolder.setImages(GalleryFragment.this.getActivity(), model.getImages());
                galleryViewHolder.btnLike.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        GalleryFragment.this.utilsActions.AutoIncrement(GalleryFragment.this.dbReference, "like", img_key);
                    }
                });
                galleryViewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        GalleryFragment.this.utilsActions.shareAction(model.getImages(), "image/*", GalleryFragment.this.getActivity());
                        GalleryFragment.this.utilsActions.AutoIncrement(GalleryFragment.this.dbReference, "share", img_key);
                    }
                });
            }
        };
        this.m_listGallery.setAdapter(m_adapter);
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
     * Keeps the row view and both buttons from the constructor; the image and spinner are looked
     * up again on each setImages call.
     */
    public static class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageButton btnLike;
        ImageButton btnShare;
        View galleryView;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            this.galleryView = itemView;
            this.btnLike = itemView.findViewById(R.id.btnLike);
            this.btnShare = this.galleryView.findViewById(R.id.btnShare);
        }

        public void setImages(Context ctx, String image) {
            final ProgressBar progBar = this.galleryView.findViewById(R.id.progressBar);
            ImageView m_image = this.galleryView.findViewById(R.id.galleryImage);
            // The spinner is reset because a recycled row may have hidden it
            // after an earlier load.
            progBar.setVisibility(View.VISIBLE);
            // Picasso scales the image to fill 900 by 600, a 3:2 frame, cropping any overflow
            // evenly around the center.
            Picasso.with(ctx).load(image).resize(900, 600).centerCrop().into(m_image, new Callback.EmptyCallback() {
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
