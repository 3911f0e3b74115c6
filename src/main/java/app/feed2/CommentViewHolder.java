/*
 * Fills one comment row from a Comment: the author, text and formatted time at once, and the
 * profile picture 200 ms later.
 */
package app.feed2;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnodex.coffeeandbeyond.R;
import com.talnodex.coffeeandbeyond.custom.ProfilePictureView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import model.Comment;

public class CommentViewHolder extends RecyclerView.ViewHolder {

    /**
     * The US locale keeps day names in English on any device; the asterisk is not a pattern letter
     * and is printed as is.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm * EEE", Locale.US);

    public TextView author;
    public TextView body;
    public TextView createdTime;
    public ProfilePictureView photo;

    public CommentViewHolder(View itemView) {
        super(itemView);
        author = itemView.findViewById(R.id.comment_author);
        body = itemView.findViewById(R.id.comment_body);
        createdTime = itemView.findViewById(R.id.comment_created_time);
        photo = itemView.findViewById(R.id.comment_photo);
    }

    public void bind(Comment comment){
        author.setText(comment.author);
        body.setText(comment.text);
        // createdTime is read as milliseconds since the epoch.
        createdTime.setText(dateFormat.format(new Date(comment.createdTime)));
        // the profile picture is set shortly after binding
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the looper of the thread that called bind, with the comment captured at
                // that call.
                photo.setProfileId(comment.fbId);
            }
        }, 200);
    }
}
