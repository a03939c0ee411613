package com.norvelor.mm.lets_volunteer;

/** JoinApproveAdapter's name for a volunteer's profile. */
public class UserApproveProfile extends UserProfilejoin {
}
