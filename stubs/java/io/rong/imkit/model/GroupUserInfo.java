// Stand-in for the RongCloud IM kit (io.rong.imkit, not served): a plain stand-in.
package io.rong.imkit.model;

/** What a group says of its members: the group and the nickname shown in it. */
public class GroupUserInfo {
    private String groupId;
    private String nickname;

    public GroupUserInfo(String groupId, String nickname) {
        this.groupId = groupId;
        this.nickname = nickname;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getNickname() {
        return nickname;
    }
}
