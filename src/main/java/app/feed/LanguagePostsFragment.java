/*
 * Public feed of the last 40 coffee posts in the app's current language, matched on one combined
 * key built from the language, public and coffee flags.
 */
package app.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.data.DbPaths;
import app.support.LocaleHelper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

public class LanguagePostsFragment extends BasePostsFragment {

    private String languageCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before super.onCreateView because buildQuery reads it later; an app language of "en"
        // becomes "EN".
        languageCode = LocaleHelper.getLanguage(getActivity()).toUpperCase();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public PostVisibility getPostVisibility() {
        return PostVisibility.PUBLIC;
    }

    @Override
    public Query buildQuery(DatabaseReference dbReference) {
        // AR and EN map to their _NEW keys. The field itself is overwritten, so a repeat call
        // leaves "EN_NEW" unchanged and the key stays "EN_NEW_true_true".
        if (languageCode.equals("AR"))
            languageCode="AR_NEW";
        else if (languageCode.equals("EN"))
            languageCode="EN_NEW";

        return dbReference
                .child(DbPaths.POSTS).orderByChild("/lang_isPublic_isCoffee").equalTo(languageCode + "_true_true").limitToLast(40);
    }
}
