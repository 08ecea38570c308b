/*
 * Supplies the help walkthrough pages shown during login, picking a fixed sequence by the user's
 * base role: role 3 gets eight pages, role 2 eleven and role 1 nine, and any other role gets none.
 * The constructor reads the role and the user's module names once. getCount sizes the pager from
 * the role. getItem builds each page on demand as a LoginHelpItemFragment with a title, a drawable
 * and body text, and falls back to a LoginBlankFragment. getCount and the inner switches of
 * getItem must stay in step, because the pager only asks for positions below the count.
 */
package com.pelmerix.compass.ui.adapter.loginV2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.fragments.login.LoginBlankFragment;
import com.pelmerix.compass.ui.fragments.login.LoginHelpItemFragment;
import com.pelmerix.compass.util.helpers.ModuleNameHelper;

/**
 * Pager adapter used to handle the pages of help during the login app walkthrough
 */
public class LoginHelpPagerAdapter extends FragmentPagerAdapter {

    /**
     * The role is taken once at construction, and both getCount and getItem switch on it. A later
     * change to the user's role does not affect an adapter that already exists.
     */
    private final int baseRole;
    /**
     * The singular module name for learning tasks, as ModuleNameHelper resolves it for this user.
     * It is put into page titles and body text.
     */
    private final String learningTaskName;
    /**
     * The plural form of the same name. It is used where a page refers to several tasks or names
     * the tasks page itself.
     */
    private final String learningTaskNamePlural;
    /**
     * The plural name for semester reports. It is used only in the body of role 3's reports page.
     */
    private final String semesterReportNamePlural;

    /**
     * Base constructor
     * @param fm fragment manager used by the activity
     */
    public LoginHelpPagerAdapter(FragmentManager fm, User user) {
        // The adapter reads from the user here but keeps no reference to it, so the role and the
        // names stay fixed for the adapter's lifetime.
        super(fm);
        baseRole = user.getBaseRole();
        // All three names are resolved here, so getItem only joins them into strings.
        learningTaskName = ModuleNameHelper.GetLearningTaskSingular(user);
        learningTaskNamePlural = ModuleNameHelper.GetLearningTaskPlural(user);
        semesterReportNamePlural = ModuleNameHelper.GetSemesterReportPlural(user);
    }

    /**
     * Dynamically sets the page count when created
     * @return number of pages in the help
     */
    @Override
    public int getCount() {
        // Each count equals the number of cases in the matching inner switch of getItem: role 3
        // has positions 0 to 7, role 2 has 0 to 10 and role 1 has 0 to 8. Adding or removing a
        // page means changing both places.
        switch(this.baseRole) {
            case 3:
                return 8;
            case 2:
                return 11;
            case 1:
                return 9;
        }
        // Any role not listed above gives an empty pager, so no pages are requested.
        return 0;
    }

    /**
     * Method used to dynamically create a new instance of the pages required
     * @param position currently selected page
     * @return page fragment to display
     */
    @Override
    public Fragment getItem(int position) {

        // The outer switch picks the role and the inner switch picks the page. Every case returns,
        // so a break is reached only for a position with no case, and control then falls through
        // to the blank fragment at the end.
        switch(this.baseRole) {
            case 3:
                switch(position) {
                    case 0:
                        // Each page is built by calling newInstance on a fresh
                        // LoginHelpItemFragment with a title, a drawable resource and the body
                        // text. The role 3 texts are written for a user who views their children.
                        return new LoginHelpItemFragment().newInstance("Welcome to Compass", R.drawable.help_parent_home,
                                "When you first log in you will see all your children as well as the news feed relevant to you." +
                                "  To begin, simple tap on one of your children.");
                    case 1:
                        // This page describes moving between a child's pages by swiping or by
                        // tapping a page name. It has no module names in it.
                        return new LoginHelpItemFragment().newInstance("Viewing your child", R.drawable.help_parent_child_view,
                                "After selecting a child, you will have a range of pages you can swipe across to.  Simply swipe " +
                                "left or right on the screen to navigate (or tap on the name of the page you wish " +
                                "to view).");
                    case 2:
                        return new LoginHelpItemFragment().newInstance("Schedule Search", R.drawable.help_parent_child_view_date_search,
                                "The schedule page will show your child's activities for today.  To find an alternative day, click on " +
                                        "the search button in the bottom right and select the date you want to view.");
                    case 3:
                        return new LoginHelpItemFragment().newInstance("Viewing your child's Approvals", R.drawable.help_parent_child_view_approvals,
                        "Adding an approval is quick and easy, simple click on the 'Add Approval' button in the bottom right of the Approvals page.");
                    case 4:
                        return new LoginHelpItemFragment().newInstance("Adding an Approval", R.drawable.help_parent_child_view_approvals_add,
                                "You'll find the approvals form is exactly the same as within Compass Web.  Input the details of the approval, " +
                                "click save, and you're all done.");
                    case 5:
                        // Both the title and the body use the plural name. For example, with a
                        // plural of Tasks the title becomes "Viewing your child's Tasks" and the
                        // body begins "All Tasks relevant to your child".
                        return new LoginHelpItemFragment().newInstance("Viewing your child's " + learningTaskNamePlural, R.drawable.help_parent_child_view_lts,
                                "All " + learningTaskNamePlural + " relevant to your child will be available within this page, grouped under the " +
                                "subject name.  Tap on a subject name to view a list of " + learningTaskNamePlural + " for that subject, and click on the task " +
                                "to view more details.");
                    case 6:
                        // The singular name appears in both the title and the text. With a
                        // singular of Task the title reads "Viewing details of a Task".
                        return new LoginHelpItemFragment().newInstance("Viewing details of a " + learningTaskName, R.drawable.help_parent_child_view_lts_detail,
                                "Each " + learningTaskName + " will have three pages, navigating between them " +
                                "by using the same left to right swipe as you do on the main page.");
                    case 7:
                        // The body starts with the semester report plural exactly as
                        // ModuleNameHelper returns it, so that string also opens the sentence.
                        return new LoginHelpItemFragment().newInstance("Download Reports", R.drawable.help_parent_child_view_reports,
                                semesterReportNamePlural + " are available through this page, to download one, click anywhere on the row.");
                }
                // Reached only for a role 3 position outside 0 to 7.
                break;
            case 1:
                switch(position) {
                    case 0:
                        // Role 1 pages. Positions 0 to 8 match the count of nine in getCount.
                        return new LoginHelpItemFragment().newInstance("Welcome to Compass", R.drawable.help_student_home,
                                "When you first log in you will see your schedule for today as well as news feed items " +
                                "relevant to yourself.  You can click on these schedule or news items to see more " +
                                "detail about them.");
                    case 1:
                        return new LoginHelpItemFragment().newInstance("Navigation", R.drawable.help_student_navigation,
                                "To navigate around the application, you can either swipe left or right through the pages, or " +
                                        "select a page from the navigation drawer.  The drawer can be accessed by swiping from the far " +
                                        "left, or clicking on the hamburger icon in the top left.");
                    case 2:
                        return new LoginHelpItemFragment().newInstance("Schedule", R.drawable.help_student_schedule,
                                "To see your schedule on other days, click on the date or carat icon.  This will pop up a " +
                                        "date selector where you can specify the date you want to view.");
                    case 3:
                        return new LoginHelpItemFragment().newInstance("Schedule continued", R.drawable.help_student_schedule_two,
                                "When viewing another date, you can click on an instance item to view more details, " +
                                        "or select another date with the floating action button in the bottom right.");
                    case 4:
                        return new LoginHelpItemFragment().newInstance("Schedule Instances", R.drawable.help_student_instance,
                                "Clicking on a schedule instance will bring up details about the activity, including " +
                                        "its lesson plan, teacher and room code.");
                    case 5:
                        // Here the title is the plural name alone, and page 6 adds "continued" to
                        // the same name.
                        return new LoginHelpItemFragment().newInstance(learningTaskNamePlural, R.drawable.help_student_learning_tasks,
                                "The " + learningTaskNamePlural + " page will display all relevant " + learningTaskNamePlural + " for the current academic year.  " +
                                        "Clicking on a " + learningTaskName + " will bring up additional details about this task.");
                    case 6:
                        return new LoginHelpItemFragment().newInstance(learningTaskNamePlural + " continued", R.drawable.help_student_learning_tasks_detail,
                                "Here you can view the details of the task, download attachments, submit files (if online submission is enabled), see " +
                                        "feedback, results and leave comments (if enabled).");
                    case 7:
                        return new LoginHelpItemFragment().newInstance("Reports", R.drawable.help_student_reports,
                                "Available reports can be downloaded from this page, simply click on a row to begin the download.");
                    case 8:
                        // Uses the help_staff_my_files drawable, which role 2's My Files page at
                        // position 8 also uses. The body uses the singular name where it mentions
                        // linking a file to a task.
                        return new LoginHelpItemFragment().newInstance("My Files", R.drawable.help_staff_my_files,
                                "The My Files page allows you to upload files to Compass for later use.  You can also " +
                                        "associate an existing file with a " + learningTaskName + " or download a file by clicking on the row and following the prompts.");
                }
                // Reached only for a role 1 position outside 0 to 8.
                break;
            case 2:
                switch(position) {
                    case 0:
                        // Role 2 pages, positions 0 to 10 for the count of eleven. Several texts
                        // match role 1's word for word, but each page has its own help_staff
                        // drawable.
                        return new LoginHelpItemFragment().newInstance("Welcome to Compass", R.drawable.help_staff_home,
                                "When you first log in you will see your schedule for today as well as news feed items " +
                                        "relevant to yourself.  You can click on these schedule or news items to see more " +
                                        "detail about them.");
                    case 1:
                        return new LoginHelpItemFragment().newInstance("Navigation", R.drawable.help_staff_navigation,
                                "To navigate around the application, you can either swipe left or right through the pages, or " +
                                        "select a page from the navigation drawer.  The drawer can be accessed by swiping from the far " +
                                        "left, or clicking on the hamburger icon in the top left.");
                    case 2:
                        return new LoginHelpItemFragment().newInstance("Schedule", R.drawable.help_staff_schedule,
                                "To see your schedule on other days, click on the date or carat icon.  This will pop up a " +
                                        "date selector where you can specify the date you want to view.");
                    case 3:
                        return new LoginHelpItemFragment().newInstance("Schedule continued", R.drawable.help_staff_schedule_two,
                                "When viewing another date, you can click on an instance item to view more details, " +
                                        "or select another date with the floating action button in the bottom right.");
                    case 4:
                        // This body adds roll marking and staff details to the schedule instance
                        // text that role 1 gets.
                        return new LoginHelpItemFragment().newInstance("Schedule Instances", R.drawable.help_staff_instance,
                                "Clicking on a schedule instance will bring up details about the activity, including " +
                                        "lesson plans.  To mark a roll, simply click on the 'Mark the Roll' button.  You can " +
                                        "also view details of the teaching staff member by clicking on their name.");
                    case 5:
                        return new LoginHelpItemFragment().newInstance("Roll Marking", R.drawable.help_staff_roll,
                                "To change a roll mark status for a student, click on the indicator on the right hand side, " +
                                        "this will cycle through P, NP and L.  If you'd like to see more details about a student or their " +
                                        "flags, click on that students row.");
                    case 6:
                        return new LoginHelpItemFragment().newInstance("Roll Marking continued", R.drawable.help_staff_roll_popout,
                                "After clicking on a student, you can add a roll comment or check the roll flag box.  A " +
                                        "view of the students medical information as well as their activities for the day " +
                                        "will be displayed.  The app will remember any details entered in this screen automatically.");
                    case 7:
                        // The body joins the plural and singular names. With Task and Tasks it
                        // reads "The Tasks page will display all relevant Tasks", followed by
                        // "Clicking on a Task will bring up a list of students".
                        return new LoginHelpItemFragment().newInstance(learningTaskNamePlural, R.drawable.help_staff_lt,
                                "The " + learningTaskNamePlural + " page will display all relevant " + learningTaskNamePlural + " for the current academic year.  Clicking on a " +
                                        learningTaskName + " will bring up a list of students enrolled in the task and clicking on one of " +
                                        "the students will show the details for that student.");
                    case 8:
                        return new LoginHelpItemFragment().newInstance("My Files", R.drawable.help_staff_my_files,
                                "The My Files page allows you to upload files to Compass for later use, or download an item " +
                                        "by clicking on its row.");
                    case 9:
                        // Search is covered only for role 2. Roles 1 and 3 have no search page in
                        // their sequences.
                        return new LoginHelpItemFragment().newInstance("Search", R.drawable.help_staff_search,
                                "You can search for a student or staff member by clicking on the search icon in the " +
                                        "top right and typing in a name.  To view additional details about the user, click " +
                                        "on the search result row.");
                    case 10:
                        return new LoginHelpItemFragment().newInstance("Viewing another user's details", R.drawable.help_staff_other_user,
                                "Here you can view the details of another user, including the ability to view the schedules " +
                                        "on another day.  Clicking on a user's email will compose an email to the user using " +
                                        "your phone's email app and default address.");
                }
                // Reached only for a role 2 position outside 0 to 10.
                break;
        }

        // Fallback for an unlisted role or a position with no case, so getItem always returns a
        // fragment and never null.
        return new LoginBlankFragment();
    }

}
