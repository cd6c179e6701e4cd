/*
 * Callbacks for a removed or selected GroupMember, and for a general data change.
 */
package core.pelviria.groups;

/**
 * Told the result of a member action: removed, made or unmade admin, or failed.
 */
interface MemberActionListener {

    void onMemberRemoved(GroupMember member);

    void onMemberSelected(GroupMember member);

    void onDataChanged();
}
