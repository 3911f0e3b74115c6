/*
 * Post comment with public fields and a no-argument constructor, the shape the Realtime Database
 * mapper needs. The full constructor fills every field for a new comment.
 */
package model;

/**
 * A comment under the post-comments path of its post.
 */
public class Comment {
    public String uid;
    public String author;
    public String text;
    public String fbId;
    public long createdTime;

    public Comment() {
    }

    public Comment(String uid, String author, String text, String fbId, long createdTime) {
        this.uid = uid;
        this.author = author;
        this.text = text;
        this.fbId = fbId;
        this.createdTime = createdTime;
    }
}
