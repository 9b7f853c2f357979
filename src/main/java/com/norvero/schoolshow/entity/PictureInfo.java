/*
 * Holds one photo record (its id, URL, owning user and organization) as a mutable bean. Two
 * instances are equal only when all four fields match, and each field is compared null-safely.
 * hashCode mixes the same four fields, so equal instances hash alike in hash-based collections.
 */
package com.norvero.schoolshow.entity;

/**
 * 图片信息
 */
public class PictureInfo {
    private String organizationId;
    private String photoUrl;
    private String photosId;
    private String userId;

    public PictureInfo(){}

    /**
     * Arguments come in a different order from the field declarations: photo id first, then URL,
     * user id and organization id last.
     */
    public PictureInfo(String photosId, String photoUrl, String userId, String organizationId){
        this.photosId = photosId;
        this.photoUrl = photoUrl;
        this.userId = userId;
        this.organizationId = organizationId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PictureInfo that = (PictureInfo) o;

        // Null-safe comparison: two nulls count as equal, while a null on only one side makes the
        // objects unequal.
        if (photosId != null ? !photosId.equals(that.photosId) : that.photosId != null) return false;
        if (photoUrl != null ? !photoUrl.equals(that.photoUrl) : that.photoUrl != null)
            return false;
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        return !(organizationId != null ? !organizationId.equals(that.organizationId) : that.organizationId != null);

    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPhotosId() {
        return photosId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order that equals checks them, using multiplier 31. A null
        // field adds 0, so an instance with all fields null hashes to 0.
        int result = photosId != null ? photosId.hashCode() : 0;
        result = 31 * result + (photoUrl != null ? photoUrl.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (organizationId != null ? organizationId.hashCode() : 0);
        return result;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPhotosId(String photosId) {
        this.photosId = photosId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
