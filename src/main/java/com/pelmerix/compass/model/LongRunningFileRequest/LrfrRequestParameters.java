/*
 * Holds the logged-in user and request type for a long-running file request, plus a JSON parameter
 * string built at construction from the cycle, school and user ids.
 */
package com.pelmerix.compass.model.LongRunningFileRequest;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.util.enums.LrfrRequestType;

public class LrfrRequestParameters{
    public String parameters;
    public LrfrRequestType requestType;
    public User loggedInUser;
    public User viewedUser;

    public LrfrRequestParameters(User loggedInUser, int userId,int cycleId, LrfrRequestType requestType, String schoolId){
        this.loggedInUser = loggedInUser;
        this.requestType = requestType;
        setUpParameters(cycleId,schoolId,userId);
    }

    private void setUpParameters(int cycleId,String schoolId,int userId){
        // Example: cycleId 5, schoolId "abc" and userId 42 give
        // {"cycleId":5,"schoolId":"abc","userId":42}; a null schoolId becomes the quoted text
        // "null".
        parameters = String.format("{\"cycleId\":%s,\"schoolId\":\"%s\",\"userId\":%s}",cycleId,schoolId,userId);
    }
}
