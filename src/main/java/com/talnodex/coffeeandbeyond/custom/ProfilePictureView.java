/*
 * Image view for a commenter that shows one fixed blank-portrait drawable, both when it is created
 * and whenever a profile id is set.
 */
package com.talnodex.coffeeandbeyond.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.talnodex.coffeeandbeyond.R;

/**
 * A commenter's picture. Nothing is fetched here: every profile shows the blank portrait.
 */
public class ProfilePictureView extends AppCompatImageView {

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.com_facebook_profile_picture_blank_portrait_new);
    }

    /**
     * profileId is ignored; the call only sets the drawable again, so a view that held another
     * image shows the blank portrait once more.
     */
    public void setProfileId(String profileId) {
        setImageResource(R.drawable.com_facebook_profile_picture_blank_portrait_new);
    }
}
