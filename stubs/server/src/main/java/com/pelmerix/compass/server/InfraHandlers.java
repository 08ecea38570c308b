package com.pelmerix.compass.server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;

import static com.pelmerix.compass.server.SchoolServer.Kind.GMR;
import static com.pelmerix.compass.server.SchoolServer.Kind.RAW;

/** Push-device registration, app feedback, private calendar access, message and chat counts, reference data
 * and the version file. */
final class InfraHandlers {

    private static final String MOBILE = "/services/mobile.svc/";

    private InfraHandlers() {
    }

    static void register(SchoolServer s) {
        Store st = s.store;

        // deviceStatus 1 registers the device for the signed-in user, 2 removes it.
        s.route(GMR, MOBILE + "RegisterDevice", c -> {
            String device = c.s("deviceIdentifier");
            st.list("devices").asList().removeIf(d -> d.getAsJsonObject().get("deviceIdentifier").getAsString().equals(device)
                    && d.getAsJsonObject().get("_userId").getAsInt() == c.myId());
            if (c.i("deviceStatus") == 2) {
                return "Device deregistered";
            }
            JsonObject d = c.body.deepCopy();
            d.addProperty("_userId", c.myId());
            d.addProperty("_registered", Store.iso(LocalDateTime.now()));
            st.list("devices").add(d);
            return "Device registered";
        });

        // Sent after the session may be gone, so it is checked with the school's API key instead.
        s.route(RAW, MOBILE + "DeregisterDevice", c -> {
            if (!st.data.getAsJsonObject("school").get("_apiKey").getAsString().equals(c.header("CompassApiKey"))) {
                c.unauthorized();
                return null;
            }
            boolean removed = st.list("devices").asList().removeIf(d -> d.getAsJsonObject().get("_userId").getAsInt() == c.i("userId")
                    && d.getAsJsonObject().get("deviceIdentifier").getAsString().equals(c.s("deviceIdentifier")));
            c.d(SchoolServer.gmr(removed, null, removed ? "Device deregistered" : "This device is not registered."));
            return null;
        });

        s.route(GMR, "/services/mobile/appreview.svc/createFeedback", c -> {
            JsonObject f = c.o("feedback").deepCopy();
            f.addProperty("_userId", c.myId());
            f.addProperty("_received", Store.iso(LocalDateTime.now()));
            st.list("feedback").add(f);
            return true;
        });

        // A new key for the user's private calendar feed (download/sharedCalendar.aspx); the old one stops working.
        s.route(GMR, MOBILE + "EnablePrivateScheduleAccess", c -> {
            int id = c.userId();
            if (!st.canSee(c.myId(), id)) {
                throw new SchoolServer.Fail("You cannot share this calendar.");
            }
            String hash = Store.token(16);
            st.user(id).addProperty("userHash", hash);
            return hash;
        });

        s.route(GMR, MOBILE + "GetNotificationCount", c ->
                st.all("messages").filter(m -> m.get("_userId").getAsInt() == c.myId() && !m.get("Read").getAsBoolean()).count());
        s.route(GMR, MOBILE + "GetUnreadMessageCount", c ->
                st.all("chatMessages").filter(m -> m.get("_toUserId").getAsInt() == c.myId() && !m.get("_read").getAsBoolean()).count());

        s.route(GMR, MOBILE + "GetAllLocations", c -> st.pick("locations", l -> true));
        s.route(GMR, MOBILE + "GetExtendedStatuses", c -> st.pick("extendedStatuses", x -> true));

        s.route(RAW, "/android/latestVersion.txt", c -> {
            c.json(st.data.get("latestVersion"));
            return null;
        });
    }
}
