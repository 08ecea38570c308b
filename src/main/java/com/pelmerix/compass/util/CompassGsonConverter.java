/*
 * Adapts Retrofit's Gson converter to responses whose real payload is a string stored under a
 * top-level "d" key. fromBody reads the whole body into text and extracts that string. It then
 * wraps the string's UTF-8 bytes in a JsonTypedInput and passes it to the parent converter for
 * ordinary Gson decoding. The static helpers are separate: they turn model objects and lists to
 * and from JSON for local storage.
 */
package com.pelmerix.compass.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmerix.compass.model.account.SavedAccounts;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.files.FileAsset;
import com.pelmerix.compass.model.instance.Instance;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.model.news.NewsItem;
import com.pelmerix.compass.model.parentapprovals.ParentApproval;
import com.pelmerix.compass.model.parentapprovals.ParentApprovalExtendedStatus;
import com.pelmerix.compass.model.util.School;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONException;
import retrofit.converter.ConversionException;
import org.json.JSONObject;

import retrofit.converter.GsonConverter;
import retrofit.mime.TypedInput;

//The purpose of this class is to 'fix' the raw JSON returned by the REST API.
//If an invalid JSON string is returned, null is returned from the converter.

public class CompassGsonConverter extends GsonConverter
{

    /**
     * The given Gson is used only by the inherited fromBody decoding; every static helper below
     * builds its own default Gson on each call.
     */
    public CompassGsonConverter(Gson gson)
    {
        super(gson);
    }

    public static String scheduleToJson(Instance schedule)
    {
        return new Gson().toJson(schedule);
    }

    public static Instance scheduleFromJson(String json)
    {
        // Malformed JSON makes Gson throw the unchecked JsonSyntaxException, and a JSON null input
        // returns null.
        return new Gson().fromJson(json, Instance.class);
    }

    public static String schoolToJson(School school)
    {
        return new Gson().toJson(school);
    }

    public static School schoolFromJson(String json)
    {
        return new Gson().fromJson(json, School.class);
    }

    public static String scheduleEntriesToJson(ArrayList<Instance> scheduleEntries)
    {
        // The TypeToken carries the element type ArrayList<Instance> past erasure, so each element
        // is written as an Instance.
        return new Gson().toJson(scheduleEntries, new TypeToken<ArrayList<Instance>>(){}.getType());
    }

    public static ArrayList<Instance> scheduleEntriesFromJson(String json)
    {
        // Without the TypeToken, Gson would fill the list with generic maps instead of Instance
        // objects, and reading an element as Instance would throw ClassCastException; the same
        // holds for each list reader below.
        return new Gson().fromJson(json, new TypeToken<ArrayList<Instance>>(){}.getType());
    }

    public static String savedAccountsToJson(SavedAccounts savedAccounts)
    {
        return new Gson().toJson(savedAccounts);
    }

    public static SavedAccounts savedAccountsFromJson(String json)
    {
        return new Gson().fromJson(json, SavedAccounts.class);
    }

    public static String newsItemsToJson(ArrayList<NewsItem> newsItems)
    {
        return new Gson().toJson(newsItems, new TypeToken<ArrayList<NewsItem>>(){}.getType());
    }

    public static ArrayList<NewsItem> newsItemsFromJson(String json)
    {
        return new Gson().fromJson(json, new TypeToken<ArrayList<NewsItem>>(){}.getType());
    }

    public static String newsItemToJson(NewsItem item)
    {
        return new Gson().toJson(item);
    }

    public static NewsItem newsItemFromJson(String json)
    {
        return new Gson().fromJson(json, NewsItem.class);
    }

    public static String parentApprovalsToJson(ArrayList<ParentApproval> parentApprovals)
    {
        return new Gson().toJson(parentApprovals, new TypeToken<ArrayList<ParentApproval>>(){}.getType());
    }

    public static ArrayList<ParentApproval> parentApprovalsFromJson(String json)
    {
        return new Gson().fromJson(json, new TypeToken<ArrayList<ParentApproval>>(){}.getType());
    }

    public static String learningTasksToJson(ArrayList<LearningTask> learningTasks)
    {
        return new Gson().toJson(learningTasks, new TypeToken<ArrayList<LearningTask>>(){}.getType());
    }

    public static ArrayList<LearningTask> learningTasksFromJson(String json)
    {
        return new Gson().fromJson(json, new TypeToken<ArrayList<LearningTask>>(){}.getType());
    }

    public static String fileAssetsToJson(ArrayList<FileAsset> fileAssets)
    {
        return new Gson().toJson(fileAssets, new TypeToken<ArrayList<FileAsset>>(){}.getType());
    }

    public static ArrayList<FileAsset> fileAssetsFromJson(String json)
    {
        return new Gson().fromJson(json, new TypeToken<ArrayList<FileAsset>>(){}.getType());
    }

    public static String userToJson(User user)
    {
        return new Gson().toJson(user);
    }

    public static User userFromJson(String json)
    {
        return new Gson().fromJson(json, User.class);
    }

    public static String extendedStatusesToJson(ArrayList<ParentApprovalExtendedStatus> extendedStatuses)
    {
        return new Gson().toJson(extendedStatuses, new TypeToken<ArrayList<ParentApprovalExtendedStatus>>(){}.getType());
    }

    public static ArrayList<ParentApprovalExtendedStatus> extendedStatusesFromJson(String json)
    {
        return new Gson().fromJson(json, new TypeToken<ArrayList<ParentApprovalExtendedStatus>>(){}.getType());
    }

    /**
     * Parses the text as a JSON object and returns the string under "d", or null when parsing or
     * the lookup fails.
     */
    private static String CleanJsonFromWcf(String rawJson)
    {
        //Use the "d" key directly
        String newJson = null;

        try
        {
            // JSONException is thrown both when the text is not a JSON object and when "d" is
            // absent; a body that read as nothing also ends here.
            newJson = new JSONObject(rawJson).getString("d");
        }
        catch (JSONException e)
        {
            //Catch exception and return null, if it happens.
        }

        return newJson;
    }

    /**
     * Joins the lines without separators, dropping the line breaks; in valid JSON these occur only
     * as whitespace between tokens, so the parsed content is unchanged.
     */
    private String toString(TypedInput body)
    {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try
        {
            // With no charset given, InputStreamReader uses the platform default, which is UTF-8
            // on Android; body.in() may itself throw the IOException caught below.
            reader = new BufferedReader(new InputStreamReader(body.in()));
            String line;
            while ((line = reader.readLine()) != null)
            {
                builder.append(line);
            }
        }
        catch (IOException ex)
        {
            // A read failure is only logged: the text read so far is returned, and fromBody passes
            // that partial text on to the "d" extraction.
            ex.printStackTrace();
        }
        finally
        {
            // reader stays null if body.in() threw before it was built, and then no close is
            // attempted.
            if (reader != null)
            {
                try
                {
                    // Closing the BufferedReader also closes the InputStreamReader and the body
                    // stream beneath it.
                    reader.close();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException
    {
        // The original body stream is consumed here; the parent converter only ever sees the
        // rebuilt input.
        String json = toString(body);
        json = CleanJsonFromWcf(json);

        // Example: {"d":"[1,2]"} yields [1,2], which the parent decodes, while {"x":1} yields
        // null, and null is then returned for any target type.
        if (json == null)
        {
            return null;
        }

        // Encoding as UTF-8 keeps the bytes in step with the charset that JsonTypedInput declares
        // in mimeType.
        JsonTypedInput jsonTypedInput =
                new JsonTypedInput(json.getBytes(Charset.forName("UTF-8")));
        // The parent reports Gson failures on the extracted text as ConversionException, which
        // propagates to the Retrofit caller.
        return super.fromBody(jsonTypedInput, type);
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing converter.
     * Every call to in() returns a fresh stream positioned at the start, so the content can be
     * read more than once.
     */
    public class JsonTypedInput implements TypedInput
    {
        /**
         * The array is stored as given, not copied, so the caller must not change it after
         * construction.
         */
        private final byte[] mStringBytes;

        JsonTypedInput(byte[] stringBytes)
        {
            mStringBytes = stringBytes;
        }

        @Override
        public InputStream in()
        {
            return new ByteArrayInputStream(mStringBytes);
        }

        @Override
        public long length()
        {
            // Counts bytes, not characters: a one-character string "é" reports length 2.
            return mStringBytes.length;
        }

        @Override
        public String mimeType()
        {
            return "application/json; charset=UTF-8";
        }
    }
}
