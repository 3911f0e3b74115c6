/*
 * Reads a post's imgUrl once from the Realtime Database, using the key from the launching intent,
 * and loads that URL into the full-size image view with Glide.
 */
package com.talnodex.coffeeandbeyond.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talnodex.coffeeandbeyond.R;

import app.data.DbPaths;

/**
 * Shows the image of the post named by the "post_key" extra full size. Its image view carries the
 * transition name of the details screen's photo, so the photo moves into it.
 */
public class ZoomActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom);

        final ImageView image = findViewById(R.id.zoom_image);
        // This is a single-value read, so later changes to imgUrl do not reload the image.
        FirebaseDatabase.getInstance().getReference().child(DbPaths.POSTS)
                .child(getIntent().getStringExtra("post_key")).child("imgUrl").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The read may finish after the user has left, and Glide.with on a destroyed
                // activity throws, so the load is skipped then.
                if (!isDestroyed())
                    Glide.with(ZoomActivity.this).load(dataSnapshot.getValue(String.class)).into(image);
            }

            // A cancelled read, such as one refused by database rules, leaves the image view
            // empty.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
}
