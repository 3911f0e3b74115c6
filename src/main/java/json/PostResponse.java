/*
 * Plain holder with public fields for createPost's reply, filled by its constructor.
 */
package json;

/**
 * The backend's answer to createPost: "success" with the new post's key, or a failure status.
 */
public class PostResponse {
    public String status;
    public String postId;

    public PostResponse(String status, String postId) {
        this.status = status;
        this.postId = postId;
    }
}
