/*
 * Holds one cycle's booking data as read by Gson and answers lookups across it with linear scans
 * of its arrays. Bookings, contexts and context details are linked through contextEquals, which
 * needs the same person of interest plus a shared non-null context net or activity id; hosts,
 * persons of interest and users are linked by plain ids. Slot times come from a PstCycle passed
 * in, because the store holds no slots. Any array field may be null, and most lookups then return
 * null or an empty result. updateHostsInformation changes hosts in place, so later host reads see
 * the new booked slot ids.
 */
package com.pelmerix.compass.model.pst;

import com.google.common.primitives.Ints;
import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.model.account.ThinUser;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.util.managers.DateManager;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PstStore implements Serializable {

    @SerializedName("cycleId")
    public Integer CycleId;

    @SerializedName("bookings")
    private PstBooking[] Bookings;

    @SerializedName("contexts")
    private PstContext[] Contexts;

    @SerializedName("contextDetails")
    private PstContextDetail[] ContextDetails;

    @SerializedName("hosts")
    private PstHost[] Hosts;

    /**
     * Searched by UserId for guests, persons of interest and hosts in the getters near the end.
     */
    @SerializedName("relevantUsers")
    private ThinUser[] RelevantUsers;

    @SerializedName("personsOfInterest")
    private PstPersonOfInterest[] PersonsOfInterest;


    /**
     * Keeps bookings whose SlotId matches; when a context is given, a booking must also pass
     * contextEquals. A null slot or null Bookings gives an empty array, never null.
     */
    public PstBooking[] getBookingsForSlot(PstSlot slot, PstContext context){

        ArrayList<PstBooking> bookings = new ArrayList<>();

        if(slot != null && Bookings != null) {
            for (PstBooking b : Bookings) {
                if (b.SlotId == slot.SlotId) {
                    if(context != null){
                        if(contextEquals(context, b)){
                            bookings.add(b);
                        }else{
                            // This doesnt match the current context so we will skip it.
                        }
                    }else {
                        bookings.add(b);
                    }
                }
            }
        }

        // Copying into a presized array of the element type gives a PstBooking[] rather than
        // Object[]; the same pattern recurs in the methods below.
        PstBooking[] bookingsToReturn = new PstBooking[bookings.size()];
        bookingsToReturn = bookings.toArray(bookingsToReturn);

        return bookingsToReturn;
    }

    /**
     * Same slot filter with no context check.
     */
    public PstBooking[] getBookingsForSlot(PstSlot slot){

        return getBookingsForSlot(slot, null);
    }

    /**
     * Linear search that stops at the first hit; an empty array gives false, and the array must be
     * non-null or the loop throws.
     */
    public static boolean contains(int [] array, int v) {

        boolean result = false;

        for (int i : array) {
            if (i == v) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * True only when the first id is non-null and equals the second, so null with null gives
     * false; for example 5 and 5 gives true, null and 5 gives false.
     */
    private boolean idsEqual(Integer one, Integer two){

        if(one == null || !one.equals(two)){
            return false;
        }
        return true;
    }

    /**
     * The person ids must be equal, then at least one of the context net or activity ids must
     * match with a non-null value on the context side. Example: context net 5, activity null
     * against booking net 5, activity 7 matches on the net id; context net null, activity 3
     * against booking activity 4 fails.
     */
    private boolean contextEquals(PstContext context, PstBooking booking){

        if(context.PersonOfInterestId != booking.PersonOfInterestId){
            return false;
        }

        if(!idsEqual(context.ContextNetId, booking.ContextNetId) && !idsEqual(context.ActivityId, booking.ActivityId)){
            return false;
        }

        return true;
    }

    /**
     * Same matching rule as for bookings, applied to a context detail; the two overloads must stay
     * in step.
     */
    private boolean contextEquals(PstContext context, PstContextDetail contextDetail){

        if(context.PersonOfInterestId != contextDetail.PersonOfInterestId){
            return false;
        }

        if(!idsEqual(context.ContextNetId, contextDetail.ContextNetId) && !idsEqual(context.ActivityId, contextDetail.ActivityId)){
            return false;
        }

        return true;
    }

    /**
     * Returns the first booking in array order that matches the context, or null; the context must
     * be non-null. Both sort comparators below call it for each side of every comparison.
     */
    public PstBooking getBookingForContext(PstContext context){

        if(Bookings != null){
            for(PstBooking booking: Bookings){
                if(contextEquals(context, booking)){
                    return booking;
                }
            }
        }

        return null;
    }
    /**
     * The host must be non-null; no match or null Bookings gives an empty array.
     */
    public PstBooking[] getBookingsForHost(PstHost host){

        ArrayList<PstBooking> bookings = new ArrayList<>();

        if(Bookings != null){
            for(PstBooking booking: Bookings){
                if(booking.HostId == host.HostId){
                    bookings.add(booking);
                }
            }
        }

        PstBooking[] bookingsToReturn = new PstBooking[bookings.size()];
        bookingsToReturn = bookings.toArray(bookingsToReturn);

        return bookingsToReturn;
    }

    /**
     * Comparing the int field with the boxed PersonOfInterestId unboxes it, so the person and that
     * id must be non-null.
     */
    public PstBooking[] getBookingsForPersonOfInterest(PstPersonOfInterest person){

        ArrayList<PstBooking> bookings = new ArrayList<>();

        if(Bookings != null){
            for(PstBooking b: Bookings){
                if(b.PersonOfInterestId == person.PersonOfInterestId){
                    bookings.add(b);
                }
            }
        }

        PstBooking[] bookingsToReturn = new PstBooking[bookings.size()];
        bookingsToReturn = bookings.toArray(bookingsToReturn);

        return bookingsToReturn;
    }

    /**
     * Each booking is added once per matching id, so an id listed twice adds its bookings twice;
     * the ids array must be non-null.
     */
    public PstBooking[] getBookingsForPersonsOfInterest(int[] personsOfInterestIds){

        ArrayList<PstBooking> bookings = new ArrayList<>();

        if(Bookings != null){
            for(PstBooking b: Bookings){
                for(int id: personsOfInterestIds){
                    if(b.PersonOfInterestId == id){
                        bookings.add(b);
                    }
                }
            }
        }

        PstBooking[] bookingsToReturn = new PstBooking[bookings.size()];
        bookingsToReturn = bookings.toArray(bookingsToReturn);

        return bookingsToReturn;
    }

    /**
     * Null or empty input gives null, while input with no matches gives an empty array. A child is
     * added once for each person-of-interest record whose UserId matches.
     */
    public User[] getChildrenWhoAreAPersonOnInterest(ArrayList<User> children){
        if(children == null || children.size() == 0){
            return null;
        }

        ArrayList<User> users = new ArrayList<>();
        if(PersonsOfInterest != null){
            for(User u: children){
                for(PstPersonOfInterest p: PersonsOfInterest){
                    if(p.UserId == u.getUserId()){
                        users.add(u);
                    }
                }
            }
        }

        User[] usersToReturn = new User[users.size()];
        usersToReturn = users.toArray(usersToReturn);

        return usersToReturn;
    }

    /**
     * Returns the first context detail that passes contextEquals, or null.
     */
    public PstContextDetail getContextDetailsForContext(PstContext context){

        if(ContextDetails != null){
            for(PstContextDetail contextDetail: ContextDetails) {
                if (contextEquals(context, contextDetail)) {
                    return contextDetail;
                }
            }
        }

        return null;
    }

    /**
     * Reverse of getBookingForContext: the first context in array order that matches the booking,
     * or null when the booking or Contexts is null.
     */
    public PstContext getContextForBooking(PstBooking booking){

        if(Contexts != null && booking != null){
            for(PstContext context: Contexts){
                if(contextEquals(context, booking)){
                    return context;
                }
            }
        }

        return null;
    }

    /**
     * Keeps contexts whose HostIds include the host, so each context's HostIds must be non-null,
     * then sorts them with the cycle's slot times.
     */
    public PstContext[] getContextsForHost(final PstHost host, final PstCycle cycle){
        ArrayList<PstContext> contexts = new ArrayList<>();
        if(Contexts != null && host != null){
            for(PstContext context: Contexts){
                if(contains(context.HostIds, host.HostId)){
                    contexts.add(context);
                }
            }
        }

        // Unbooked contexts go before booked ones; booked ones are ordered by slot start.
        Collections.sort(contexts, (PstContext a, PstContext b) -> {
            // Each comparison scans Bookings twice, so sorting n contexts costs about n log n full
            // scans.
            PstBooking bookingA = getBookingForContext(a);
            PstBooking bookingB = getBookingForContext(b);

            // An unbooked A ties with an unbooked B and comes before a booked B.
            if(bookingA == null){
                return bookingB == null ? 0 : -1;
            }

            if(bookingA != null && bookingB != null){

                try {

                    // A booked context needs its slot in cycle.Slots; the start strings are parsed
                    // with DateManager to compare them.
                    Date dateA = DateManager.ParseCompassDateString(getSlotForBooking(cycle, bookingA).Start);
                    Date dateB = DateManager.ParseCompassDateString(getSlotForBooking(cycle, bookingB).Start);

                    if (dateA.before(dateB)) {
                        return -1;
                    }else if(dateA.equals(dateB)){
                        return 0;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Reached when A is booked and B is not, when A starts after B, or when parsing fails
            // after the stack trace is printed. Example: A at 10:00 and B at 9:00 gives 1, so B
            // sorts first.
            return 1;
        });

        PstContext[] contextsToReturn = new PstContext[contexts.size()];
        contextsToReturn = contexts.toArray(contextsToReturn);

        return contextsToReturn;
    }

    /**
     * A null person or null PersonOfInterestId gives an empty array; matches are ordered like
     * getContextsForHost.
     */
    public PstContext[] getContextsForPersonOfInterest(final PstPersonOfInterest person, final PstCycle cycle){
        ArrayList<PstContext> contexts = new ArrayList<>();
        if(Contexts != null && person != null && person.PersonOfInterestId != null ){
            for(PstContext context: Contexts){
                if(context.PersonOfInterestId == person.PersonOfInterestId){
                    contexts.add(context);
                }
            }
        }

        // Unbooked contexts go before booked ones; booked ones are ordered by slot start.
        Collections.sort(contexts, (PstContext a, PstContext b) -> {
            PstBooking bookingA = getBookingForContext(a);
            PstBooking bookingB = getBookingForContext(b);

            if(bookingA == null){
                return bookingB == null ? 0 : -1;
            }

            if(bookingA != null && bookingB != null){

                try {

                    Date dateA = DateManager.ParseCompassDateString(getSlotForBooking(cycle, bookingA).Start);
                    Date dateB = DateManager.ParseCompassDateString(getSlotForBooking(cycle, bookingB).Start);

                    if (dateA.before(dateB)) {
                        return -1;
                    }else if(dateA.equals(dateB)){
                        return 0;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            return 1;
        });

        PstContext[] contextsToReturn = new PstContext[contexts.size()];
        contextsToReturn = contexts.toArray(contextsToReturn);

        return contextsToReturn;
    }

    /**
     * Returns the matching bookings themselves, and the count is the array length; a booking must
     * pass contextEquals and have the host's id, so the host must be non-null.
     */
    public PstBooking[] getNumberOfBookingsForContext(PstContext context, PstHost host){
        ArrayList<PstBooking> bookings = new ArrayList<>();

        if(Bookings != null){
            for(PstBooking booking: Bookings){
                if(contextEquals(context, booking)){
                    if(host.HostId == booking.HostId){
                        bookings.add(booking);
                    }
                }
            }
        }

        PstBooking[] bookingsToReturn = new PstBooking[bookings.size()];
        bookingsToReturn = bookings.toArray(bookingsToReturn);

        return bookingsToReturn;
    }

    /**
     * First host with this HostId, or null when none or Hosts is null.
     */
    public PstHost getHostById(int id){

        if(Hosts != null){
            for(PstHost host: Hosts){
                if(host.HostId == id){
                    return host;
                }
            }
        }

        return null;
    }

    /**
     * Calls intValue on each scanned host's UserId, so every host before the match needs a
     * non-null UserId; the user must be non-null.
     */
    public PstHost getHostForUser(User user){

        if(Hosts != null){
            for(PstHost host: Hosts){
                if(host.UserId.intValue() == user.getUserId()){
                    return host;
                }
            }
        }

        return null;
    }

    /**
     * The booking must be non-null; the first host whose HostId equals the booking's is returned.
     */
    public PstHost getHostFromBooking(PstBooking booking){
        if(Hosts != null){
            for(PstHost host: Hosts){
                if(host.HostId == booking.HostId){
                    return host;
                }
            }
        }

        return null;
    }

    /**
     * Same scan as getHostForUser, matched against the ThinUser's UserId.
     */
    public PstHost getHostFromThinUser(ThinUser user){
        if(Hosts != null){
            for(PstHost host: Hosts){
                if(host.UserId.intValue() == user.UserId){
                    return host;
                }
            }
        }

        return null;
    }

    /**
     * Ints.asList gives a boxed view of HostIds, so contains compares host.HostId by value. Null
     * Hosts or null context gives null; otherwise the list may be empty, in Hosts order.
     */
    public ArrayList<PstHost> getHostsForContext(PstContext context){
        if(Hosts != null && context != null) {
            List<Integer> ids = Ints.asList(context.HostIds);
            ArrayList<PstHost> hosts = new ArrayList<>();
            for (PstHost host : Hosts) {
                if(ids.contains(host.HostId)) {
                    hosts.add(host);
                }
            }

            return hosts;
        }else{
            return null;
        }
    }

    /**
     * Each entry's slots replace the BookedSlotIds of the host with that id; ids with no host are
     * skipped. The array must be non-null.
     */
    public void updateHostsInformation(PstHostUnavaliablites[] unavailabilities) {
        for (PstHostUnavaliablites unavailability : unavailabilities) {
            PstHost host = getHostById(unavailability.HostId);
            if (host != null) {
                host.BookedSlotIds = unavailability.BookedSlotIds;
            }
        }
    }

    /**
     * Each scanned person needs a non-null UserId because intValue is called on it.
     */
    public PstPersonOfInterest getPersonOfInterestForUser(User user){

        if(PersonsOfInterest!= null){
            for(PstPersonOfInterest person: PersonsOfInterest){
                if(person.UserId.intValue() == user.getUserId()){
                    return person;
                }
            }
        }

        return null;
    }

    /**
     * Each scanned person needs a non-null PersonOfInterestId because intValue is called on it.
     */
    public PstPersonOfInterest getPersonOfInterestFromId(int id){
        if(PersonsOfInterest!= null){
            for(PstPersonOfInterest person: PersonsOfInterest){
                if(person.PersonOfInterestId.intValue() == id){
                    return person;
                }
            }
        }

        return null;
    }

    /**
     * Index j of the result belongs to users[j]; a user with no person of interest leaves 0 there.
     * Example: users A and B where only B maps to id 12 gives [0, 12].
     */
    public int[] getPersonOfInterestIdsForUsers(User[] users){

        int[] poiIds = new int[users.length];
        for(int j = 0; j < users.length; j++){
            PstPersonOfInterest person = getPersonOfInterestForUser(users[j]);
            if(person != null) {
                poiIds[j] = person.PersonOfInterestId;
            }
        }

        return poiIds;
    }

    /**
     * First relevant user with this UserId, or null.
     */
    public ThinUser getRelevantUserById(int id){

        if(RelevantUsers != null){
            for(ThinUser user: RelevantUsers){
                if(user.UserId == id){
                    return user;
                }
            }
        }

        return null;
    }

    /**
     * The cycle must be non-null; a null booking or null Slots gives null.
     */
    public PstSlot getSlotForBooking(PstCycle cycle, PstBooking booking){

        if(cycle.Slots != null){
            for(PstSlot slot: cycle.Slots){
                if(booking != null && booking.SlotId == slot.SlotId){
                    return slot;
                }
            }
        }

        return null;
    }

    /**
     * Same scan as getRelevantUserById.
     */
    public ThinUser getUserForGuest(int userId){

        if(RelevantUsers != null){
            for(ThinUser gUser : RelevantUsers){
                if(gUser.UserId == userId){
                    return gUser;
                }
            }
        }

        return null;
    }

    /**
     * A null person makes every check fail, so the result is null.
     */
    public ThinUser getUserForPersonOfInterest(PstPersonOfInterest person){

        if(RelevantUsers != null){
            for(ThinUser pUser : RelevantUsers){
                if(person != null && pUser.UserId == person.UserId){
                    return pUser;
                }
            }
        }

        return null;
    }

    /**
     * Collects the hosts' user ids, then keeps relevant users whose UserId is among them, in
     * RelevantUsers order. Hosts must be non-null with non-null UserIds, and null RelevantUsers
     * gives null.
     */
    public ArrayList<ThinUser> getUsersForHost(ArrayList<PstHost> hosts){

        if(RelevantUsers != null){
            ArrayList<Integer> userIds = new ArrayList<>();
            for(PstHost host: hosts){
                userIds.add(host.UserId.intValue());
            }
            ArrayList<ThinUser> users = new ArrayList<>();
            for(ThinUser pUser : RelevantUsers){
                if(userIds.contains(pUser.UserId)){
                    users.add(pUser);
                }
            }

            return users;
        }

        return null;
    }
}
