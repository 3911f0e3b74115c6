/*
 * Request body built once through the constructor; only inferenceModels can be set afterwards.
 */
package model;

import java.util.List;

/**
 * The request sent to the backend's createPost: who asks, about whom, and the image to read.
 */
public class UserRecord {
    private String userId;
    /**
     * Boxed so that the birth date can be absent (null); its unit is whatever the caller passes.
     */
    private Long birthDate;
    private String gender;
    private String imgUrl;
    private String lang;
    private String name;
    private String email;
    private String relationshipStatus;
    private String jobStatus;
    private boolean isPublic;
    private boolean isFriend;
    private String friendName;
    private int coffeeCount;
    private String fbId;
    private boolean isNewUser;
    private String token;
    /**
     * Wildcard list: any element type is accepted and kept as given. It stays null until
     * setInferenceModels is called.
     */
    private List<?> inferenceModels;

    /**
     * Sixteen positional arguments, with several Strings and booleans side by side. A swap, such
     * as name with email, compiles without warning, so pass them in the declared order.
     */
    public UserRecord(String userId, Long birthDate, String gender, String imgUrl, String lang,
                      String name, String email, String relationshipStatus, String jobStatus,
                      boolean isPublic, boolean isFriend, String friendName, int coffeeCount,
                      String fbId, boolean isNewUser, String token) {
        this.userId = userId;
        this.birthDate = birthDate;
        this.gender = gender;
        this.imgUrl = imgUrl;
        this.lang = lang;
        this.name = name;
        this.email = email;
        this.relationshipStatus = relationshipStatus;
        this.jobStatus = jobStatus;
        this.isPublic = isPublic;
        this.isFriend = isFriend;
        this.friendName = friendName;
        this.coffeeCount = coffeeCount;
        this.fbId = fbId;
        this.isNewUser = isNewUser;
        this.token = token;
    }

    /**
     * Kept out of the constructor, so a record can be sent without models.
     */
    public void setInferenceModels(List<?> inferenceModels) {
        this.inferenceModels = inferenceModels;
    }
}
