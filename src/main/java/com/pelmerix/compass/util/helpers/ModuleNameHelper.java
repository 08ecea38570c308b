/*
 * Picks the display names for two modules, learning tasks and semester reports, in singular or
 * plural form for a user's school. A language pack on the school takes priority and is looked up
 * by the given key. Without a pack, the school locale chooses between en-GB wording and default
 * wording.
 */
package com.pelmerix.compass.util.helpers;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.util.LanguagePack;
import com.pelmerix.compass.model.util.School;

import java.util.HashMap;

public class ModuleNameHelper {

    public static String GetLearningTaskPlural(User user) {
        return GetModuleName(user, Module.LEARNING_TASKS, LanguagePack.SchoolCountry_LearningTaskNamePlural, true);
    }

    public static String GetLearningTaskSingular(User user) {
        return GetModuleName(user, Module.LEARNING_TASKS, LanguagePack.SchoolCountry_LearningTaskName, false);
    }

    public static String GetSemesterReportPlural(User user) {
        return GetModuleName(user, Module.SEMESTER_REPORTS, LanguagePack.SchoolCountry_SemesterReportNamePlural, true);
    }

    public static String GetSemesterReportSingular(User user) {
        return GetModuleName(user, Module.SEMESTER_REPORTS, LanguagePack.SchoolCountry_SemesterReportName, false);
    }

    enum Module{
        LEARNING_TASKS,
        SEMESTER_REPORTS
    }

    /**
     * For example, a user whose school has no language pack and locale "en-GB" gets "Assessments"
     * for the plural learning task name, while any other locale, or none, gets "Learning Tasks".
     */
    private static String GetModuleName(User user, Module module, String key, Boolean isPlural){
        if (user == null) return "";
        School school = user.getSchool();
        HashMap<String, String> languagePack = school.getLanguagePack();
        // When a pack exists its answer is returned even if the key is absent, so the result can
        // be null rather than falling back to the locale wording.
        if (languagePack != null) return languagePack.get(key);
        String schoolLocale = school.getSchoolLocale();
        // The module only selects which locale table applies; the key argument is used only by the
        // language pack lookup above.
        switch (module) {
            case LEARNING_TASKS:
                return GetLearningTasksFromLocale(schoolLocale, isPlural);
            case SEMESTER_REPORTS:
                return GetSemesterReportsFromLocale(schoolLocale, isPlural);
            default:
                return "";
        }
    }


    private static String GetLearningTasksFromLocale(String schoolLocale, Boolean isPlural){
        // The locale must equal "en-GB" exactly; every other value, including null, gets the
        // default names.
        if (schoolLocale != null && schoolLocale.equals("en-GB")) {
            return isPlural ? "Assessments" : "Assessment";
        } else {
            return isPlural ? "Learning Tasks" : "Learning Task";
        }
    }

    private static String GetSemesterReportsFromLocale(String schoolLocale, Boolean isPlural){
        if (schoolLocale != null && schoolLocale.equals("en-GB")) {
            return isPlural ? "School Reports" : "School Report";
        } else {
            return isPlural ? "Semester Reports" : "Semester Report";
        }
    }
}
