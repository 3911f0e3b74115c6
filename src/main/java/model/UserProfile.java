/*
 * Post record with public fields and a no-argument constructor for the database mapper. likes,
 * likesCount and commentCount are object types, so a post stored without them reads back as null
 * rather than zero.
 */
package model;

import java.util.Map;

/**
 * A post as stored under the posts and user-posts paths. lang_isPublic_isCoffee joins lang,
 * isPublic and whether coffee was seen, for example "EN_NEW_true_true", so the public feed can
 * filter on one child.
 */
public class UserProfile {
    public String uid;
    public String fbId;
    public String name;
    public String firstName;
    public String friendName;
    public boolean isFriend;
    public long createdTime;
    public String imgUrl;
    public String postId;
    public String status;
    public String responseText;
    public String responseId_new;
    public String lang;
    public Map<String, Boolean> likes;
    public Long likesCount;
    public Long commentCount;
    public boolean isPublic;
    /**
     * Must be rewritten whenever lang, isPublic or the coffee flag changes, or the feed filter on
     * this child will not match the post.
     */
    public String lang_isPublic_isCoffee;

    public UserProfile() {
    }

    public String getUid() {
        return uid;
    }

    public String getLang() {
        return lang;
    }
}
