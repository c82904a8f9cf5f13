// Stand-in for FirebaseUI's FirebaseRecyclerAdapter, which no registry here serves: a RecyclerView
// adapter with one row per child of a database reference, in key order, kept up to date.
package com.firebase.ui.database;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final Class<T> mModelClass;
    private final int mModelLayout;
    private final Class<VH> mViewHolderClass;
    private final List<DataSnapshot> mSnapshots = new ArrayList<>();
    private final DatabaseReference mRef;
    private final ValueEventListener mListener;

    /** Rows of the model class, inflated from the layout into holders of the class (View constructor). */
    public FirebaseRecyclerAdapter(Class<T> modelClass, int modelLayout, Class<VH> viewHolderClass, DatabaseReference ref) {
        mModelClass = modelClass;
        mModelLayout = modelLayout;
        mViewHolderClass = viewHolderClass;
        mRef = ref;
        mListener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                mSnapshots.clear();
                for (DataSnapshot child : snapshot.getChildren()) {
                    mSnapshots.add(child);
                }
                // Every change rebuilds the whole list and reports it as one full change;
                // FirebaseUI instead follows single children and reports each insert, change, move
                // or removal on its own.
                notifyDataSetChanged();
            }
        });
    }

    /** Stops following the reference. */
    public void cleanup() {
        mRef.removeEventListener(mListener);
    }

    protected abstract void populateViewHolder(VH viewHolder, T model, int position);

    public DatabaseReference getRef(int position) {
        return mSnapshots.get(position).getRef();
    }

    @Override
    public int getItemCount() {
        return mSnapshots.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mModelLayout, parent, false);
        try {
            return mViewHolderClass.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        populateViewHolder(viewHolder, mSnapshots.get(position).getValue(mModelClass), position);
    }
}
