/*
 * Pairs a user id with a display name, as stored in Show's praise list. Equality needs both fields
 * to match, each compared null-safely, and List.remove in Show.removePraiseName relies on this
 * equality.
 */
package com.norvero.schoolshow.entity;

public class SimpleUser {
    public String userId;
    public String name;

    /**
     * The userName argument is stored in the field name.
     */
    public SimpleUser(String userId, String userName){
        this.userId = userId;
        this.name= userName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SimpleUser that = (SimpleUser) o;

        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        return !(name != null ? !name.equals(that.name) : that.name != null);

    }

    @Override
    public int hashCode() {
        // Combines userId and then name with multiplier 31; a null field contributes 0.
        int result = userId != null ? userId.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
