/*
 * Tests chronicle rules under Robolectric: condition-driven visibility and required flags, edit
 * and delete permission for a signed-in staff user, Gson round trips of entry models, and the UTC
 * strings used for date and time fields. Each test builds its fields and entries from inline JSON
 * through the shared Gson, so the JSON keys (value, linkingId, conditions) must match the models'
 * serialized names. The condition tests change a field's value and then call evaluateAll again,
 * because a changed value does not update other fields until evaluation runs again.
 */
package com.pelmerix.compass.chronicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.model.chronicle.ChronicleAttendee;
import com.pelmerix.compass.model.chronicle.ChronicleConditionEvaluator;
import com.pelmerix.compass.model.chronicle.ChronicleEntry;
import com.pelmerix.compass.model.chronicle.ChronicleField;
import com.pelmerix.compass.util.helpers.ChronicleDateTimeHelper;
import com.pelmerix.compass.util.helpers.ChronicleHelper;
import com.pelmerix.compass.util.securityProviders.ChronicleSecurityProvider;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChronicleRulesTest {

    /**
     * Shared by field() and the inline parses; the tests use it only to turn JSON text into models
     * and back.
     */
    private static final Gson GSON = new Gson();

    /**
     * Starts AppRun's local server around each test; the permission test signs in against it.
     */
    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();

    private static ChronicleField field(String json) {
        return GSON.fromJson(json, ChronicleField.class);
    }

    /** A "Field Is" rule shows and requires a field only while the other field holds the value (any case). */
    @Test
    public void fieldIsConditionDrivesVisibilityAndRequired() {
        // Injury's condition names fieldIdConditionOn 7, which is Injured's linkingId, so it reads
        // Injured's value; "TRUE" matching the condition's "true" is the case-insensitive match
        // the test checks.
        ChronicleField injured = field("{\"name\":\"Injured\",\"type\":5,\"linkingId\":7,\"value\":\"TRUE\"}");
        ChronicleField injury = field("{\"name\":\"Injury\",\"type\":1,\"required\":false,\"conditions\":"
                + "[{\"id\":1,\"conditionType\":1,\"fieldIdConditionOn\":7,\"value\":\"true\",\"visibility\":true,\"required\":true}]}");
        List<ChronicleField> fields = Arrays.asList(injured, injury);

        // The condition carries both visibility true and required true, so both flags follow one
        // match result.
        ChronicleConditionEvaluator.evaluateAll(fields);
        assertTrue(injury.isVisible);
        assertTrue(injury.getEffectiveRequired());

        // Setting the value alone changes nothing on Injury; evaluateAll has to run again before
        // the flags flip.
        injured.Value = "false";
        ChronicleConditionEvaluator.evaluateAll(fields);
        assertFalse(injury.isVisible);
        assertFalse(injury.getEffectiveRequired());
    }

    /** AND needs both operands; OR needs one; the root is the rule no other rule names; a missing operand fails. */
    @Test
    public void logicalConditionsCombineTheirOperands() {
        // Leaf 11 holds because field 1 is "Yes"; leaf 12 fails because field 2 is "No" but needs
        // "Yes".
        ChronicleField a = field("{\"linkingId\":1,\"value\":\"Yes\"}");
        ChronicleField b = field("{\"linkingId\":2,\"value\":\"No\"}");
        String leaves = "{\"id\":11,\"conditionType\":1,\"fieldIdConditionOn\":1,\"value\":\"Yes\"},"
                + "{\"id\":12,\"conditionType\":1,\"fieldIdConditionOn\":2,\"value\":\"Yes\"}";
        // Rule 10 is the root, since no rule names it as an operand; with 11 true and 12 false,
        // AND gives false.
        ChronicleField and = field("{\"conditions\":[" + leaves + ",{\"id\":10,\"conditionType\":7,"
                + "\"conditionIdOperand1\":11,\"conditionIdOperand2\":12,\"visibility\":true}]}");
        ChronicleField or = field("{\"conditions\":[" + leaves + ",{\"id\":10,\"conditionType\":8,"
                + "\"conditionIdOperand1\":11,\"conditionIdOperand2\":12,\"visibility\":true}]}");
        // Operand 99 matches no rule and there is no second operand, so even OR evaluates to false
        // and the field stays hidden.
        ChronicleField missing = field("{\"conditions\":[{\"id\":10,\"conditionType\":8,"
                + "\"conditionIdOperand1\":99,\"visibility\":true}]}");

        // All five fields go in one list so the leaf conditions can find fields 1 and 2 by
        // linkingId.
        ChronicleConditionEvaluator.evaluateAll(Arrays.asList(a, b, and, or, missing));

        assertFalse(and.isVisible);
        assertTrue(or.isVisible);
        assertFalse(missing.isVisible);
    }

    /** Who may change or delete an entry, as a ChronicleUser staff member signed in through the app. */
    @Test
    public void staffMayEditOnlyTheirOwnEntriesAndNoMeetings() {
        // The signed-in staff account has user id 1001, which the author check compares with
        // chronicleEntryAuthor.userId.
        AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024");
        Context context = AppRun.context();
        String own = "{\"id\":5,\"templateName\":\"Uniform\",\"category\":1,\"securityLevel\":3,"
                + "\"chronicleRoleGroups\":[],\"chronicleEntryAuthor\":{\"userId\":1001}";
        // Only the author id changes, because "1001" occurs nowhere else in the string, so a false
        // result comes from authorship alone.
        String others = own.replace("1001", "1002");

        assertTrue(ChronicleSecurityProvider.canUserEditOrDelete(context, GSON.fromJson(own + "}", ChronicleEntry.class)));
        assertFalse(ChronicleSecurityProvider.canUserEditOrDelete(context, GSON.fromJson(others + "}", ChronicleEntry.class)));
        // An entry with no author, template or id still counts as editable.
        assertTrue(ChronicleSecurityProvider.canUserEditOrDelete(context, GSON.fromJson("{\"chronicleRoleGroups\":[]}", ChronicleEntry.class)));
        // The same own entry becomes uneditable once it is flagged as a meeting entry, and
        // likewise as a sickbay entry on the next line.
        assertFalse(ChronicleSecurityProvider.canUserEditOrDelete(context, GSON.fromJson(own + ",\"isMeetingEntry\":true}", ChronicleEntry.class)));
        assertFalse(ChronicleSecurityProvider.canUserEditOrDelete(context, GSON.fromJson(own + ",\"isSickbayEntry\":true}", ChronicleEntry.class)));
    }

    /** Entry models that extend java.util.Observable are written and read by Gson on this JVM. */
    @Test
    public void observableModelsRoundTripThroughGson() {
        // The JSON key "attendees" fills what getChronicleAttendees returns; the attendee is then
        // written and read back on its own.
        ChronicleEntry entry = GSON.fromJson("{\"id\":3,\"attendees\":[{\"userIdAttendee\":2001,\"reportName\":\"Lee, Alex\"}]}", ChronicleEntry.class);
        ChronicleAttendee back = GSON.fromJson(GSON.toJson(entry.getChronicleAttendees().get(0)), ChronicleAttendee.class);
        assertEquals(2001, back.getUserIdAttendee());
    }

    /** Date fields send local midnight in UTC, time fields the time on 2008-01-01; both read back; junk reads as null. */
    @Test
    public void dateAndTimeFieldValuesUseUtcCompassFormat() {
        // The default zone is global to the JVM, so it is saved here and restored in finally for
        // later tests.
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Melbourne"));
        try {
            Calendar local = Calendar.getInstance();
            // Melbourne is at UTC+11 in March, so local midnight of that day is 13:00 UTC on the
            // previous day, which is the expected date string.
            local.set(2026, Calendar.MARCH, 15, 10, 30, 45);
            assertEquals("2026-03-14T13:00:00.000Z", ChronicleHelper.toCompassUtcDate(local.getTime()));
            String time = ChronicleHelper.toCompassUtcTime(local.getTime());
            // 10:30 at UTC+11 is 23:30 UTC on the day before the fixed base day; the 45 seconds
            // are dropped, leaving :00.000.
            assertEquals("2007-12-31T23:30:00.000Z", time);
            Calendar read = Calendar.getInstance();
            // Parsing back in the same zone restores 10:30 local, so the hour and minute survive
            // the round trip.
            read.setTime(ChronicleHelper.getDateFromCompassDateString(time));
            assertEquals(10, read.get(Calendar.HOUR_OF_DAY));
            assertEquals(30, read.get(Calendar.MINUTE));
            // A slash-separated date and free text both come back as null rather than throwing.
            assertNull(ChronicleHelper.getDateFromCompassDateString("15/03/2026"));
            assertNull(ChronicleDateTimeHelper.tryGetDateFromString("yesterday"));
        } finally {
            TimeZone.setDefault(before);
        }
    }
}
