/*
 * Describes one chronicle field as exchanged through Gson, carries it between Android components
 * as a Parcelable, and builds its on-screen view. render picks a view class from the numeric Type
 * via ChronicleFieldType and hands the layout target to that class's renderToView. linkingId and
 * conditions feed ChronicleConditionEvaluator, which writes the transient isVisible and
 * isConditionallyRequired; getEffectiveRequired then lets that result override the base Required
 * flag. The parcel format is a fixed sequence shared by writeToParcel and the Parcel constructor.
 */
package com.pelmerix.compass.model.chronicle;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.model.chronicle.enums.ChronicleFieldType;
import com.pelmerix.compass.model.chronicle.fields.BaseChronicleField;
import com.pelmerix.compass.model.chronicle.fields.CheckboxField;
import com.pelmerix.compass.model.chronicle.fields.DateField;
import com.pelmerix.compass.model.chronicle.fields.DisplayField;
import com.pelmerix.compass.model.chronicle.fields.DropdownField;
import com.pelmerix.compass.model.chronicle.fields.GroupCheckbox;
import com.pelmerix.compass.model.chronicle.fields.LocationField;
import com.pelmerix.compass.model.chronicle.fields.TeachingStaffField;
import com.pelmerix.compass.model.chronicle.fields.TextAreaField;
import com.pelmerix.compass.model.chronicle.fields.TextField;
import com.pelmerix.compass.model.chronicle.fields.TimeField;

public class ChronicleField implements Parcelable {
    @SerializedName("id")
    public Integer Id;
    @SerializedName("entryId")
    public Integer EntryId;
    @SerializedName("templateId")
    public Integer TemplateId;
    @SerializedName("chronicleFieldCategoryId")
    public Integer ChronicleFieldCategoryId;
    @SerializedName("name")
    public String Name;
    @SerializedName("description")
    public String Description;
    @SerializedName("placeholder")
    public String Placeholder;
    /**
     * Kept as the raw server number; callers see it as a ChronicleFieldType through getType, and
     * render repeats the same lookup.
     */
    @SerializedName("type")
    private Integer Type;
    @SerializedName("ordinal")
    public Integer Ordinal;
    /**
     * Base required flag; getEffectiveRequired uses it only while isConditionallyRequired is null.
     */
    @SerializedName("required")
    public boolean Required;
    /**
     * For a field that other fields' conditions point to by linkingId, this is the string those
     * "Field Is" checks compare against, ignoring case; a null Value compares as an empty string.
     */
    @SerializedName("value")
    public String Value;
    @SerializedName("displayValue")
    public String DisplayValue;
    @SerializedName("isPrimaryField")
    public boolean IsPrimaryField;
    @SerializedName("chronicleFieldOptions")
    public ChronicleFieldOption[] ChronicleFieldOptions;
    @SerializedName("showInFeedParents")
    public boolean showInFeedParents;
    @SerializedName("showInFeedStaff")
    public boolean showInFeedStaff;
    @SerializedName("showInFeedStudents")
    public boolean showInFeedStudents;
    /**
     * Numeric bounds and step from the server. They are plain doubles, so a value absent from the
     * JSON reads as 0.0 and cannot be told apart from a real zero.
     */
    @SerializedName("minValue")
    public double minValue;
    @SerializedName("maxValue")
    public double maxValue;
    @SerializedName("incrementValue")
    public double incrementValue;

    /**
     * Linking ID of this field.
     * Used as the target for condition FieldIs values.
     */
    @SerializedName("linkingId")
    public Integer linkingId;

    /**
     * Conditions array for this field.
     * Each condition defines a rule (e.g. "Field Is X") or logical composite (AND/OR)
     * with visibility and required overrides.
     */
    @SerializedName("conditions")
    public ChronicleFieldCondition[] conditions;

    /**
     * Transient field representing whether this field should currently be visible.
     * Evaluated client-side by ChronicleConditionEvaluator.
     * Default true so un-conditioned fields always show.
     */
    public transient boolean isVisible = true;

    /**
     * Transient field representing the dynamic required state after condition evaluation.
     * null = not conditionally required (use field's base Required value).
     * true/false = overridden by the root condition evaluation.
     * Evaluated client-side alongside visibility.
     */
    public transient Boolean isConditionallyRequired = null;

    /**
     * Reads in the exact order writeToParcel writes; each nullable Integer is a presence byte,
     * then the int only when that byte is nonzero. linkingId, conditions and the transient flags
     * are not in this format, so a rebuilt field has null linkingId and conditions, isVisible true
     * and isConditionallyRequired null from their initializers, and evaluateAll leaves it
     * untouched.
     */
    protected ChronicleField(Parcel in) {
        if (in.readByte() == 0) {
            Id = null;
        } else {
            Id = in.readInt();
        }
        if (in.readByte() == 0) {
            EntryId = null;
        } else {
            EntryId = in.readInt();
        }

        if (in.readByte() == 0) {
            TemplateId = null;
        } else {
            TemplateId = in.readInt();
        }

        if (in.readByte() == 0) {
            ChronicleFieldCategoryId = null;
        } else {
            ChronicleFieldCategoryId = in.readInt();
        }

        Name = in.readString();
        Description = in.readString();
        Placeholder = in.readString();

        if (in.readByte() == 0) {
            Type = null;
        } else {
            Type = in.readInt();
        }

        if (in.readByte() == 0) {
            Ordinal = null;
        } else {
            Ordinal = in.readInt();
        }
        // Booleans travel as a single byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        Required = in.readByte() != 0;
        Value = in.readString();
        DisplayValue = in.readString();
        IsPrimaryField = in.readByte() != 0;

        // A null options array comes back as null, because writeTypedArray marks it with a
        // negative length that createTypedArray turns back into null.
        ChronicleFieldOptions = in.createTypedArray(ChronicleFieldOption.CREATOR);
        showInFeedParents = in.readByte() != 0;
        showInFeedStaff = in.readByte() != 0;
        showInFeedStudents = in.readByte() != 0;
        minValue = in.readDouble();
        maxValue = in.readDouble();
        incrementValue = in.readDouble();
    }

    /**
     * No-argument constructor. Gson can use it, so the field initializers run: isVisible starts
     * true and all reference fields stay null until filled.
     */
    public ChronicleField() {
    }

    /**
     * Builds a field locally without server identity: Id, EntryId, TemplateId,
     * ChronicleFieldCategoryId, DisplayValue, options, linkingId and conditions stay null, and the
     * int ordinal is boxed into Ordinal.
     */
    public ChronicleField(int ordinal, Integer type, String Description, String name, String placeholder,
                          String Value, boolean isPrimary, boolean required, boolean showInFeedParents,
                          boolean showInFeedStaff, boolean showInFeedStudents, double minValue,
                          double maxValue, double incrementValue) {
        this.Description = Description;
        this.IsPrimaryField = isPrimary;
        this.showInFeedParents = showInFeedParents;
        this.showInFeedStaff = showInFeedStaff;
        this.showInFeedStudents = showInFeedStudents;
        this.Name = name;
        this.Ordinal = ordinal;
        this.Placeholder = placeholder;
        this.Required = required;
        this.Type = type;
        this.Value = Value;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.incrementValue = incrementValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns whether this field is effectively required.
     * When conditions are present and evaluated, {@link #isConditionallyRequired} takes
     * precedence over the base {@link #Required} field.
     */
    public boolean getEffectiveRequired() {
        // Example: a root condition with required true that is not met makes
        // ChronicleConditionEvaluator store false here, so a field whose base Required is true
        // becomes optional until the condition holds.
        if (isConditionallyRequired != null) {
            return isConditionallyRequired;
        }
        return Required;
    }

    public ChronicleFieldType getType() {
        return ChronicleFieldType.getValue(Type);
    }

    /**
     * The view class is chosen from this object's own Type, but every renderer receives the field
     * argument. Returns null when the type does not map to a constant or when the constant has no
     * case below.
     */
    public BaseChronicleField render(Context context, FragmentManager fragmentManager, ChronicleField field,
                                     LinearLayout target, boolean isEditable, boolean isViewModeActivated,
                                     ChronicleEntry entry) {
        ChronicleFieldType type = ChronicleFieldType.getValue(Type);
        // No view is built for an unknown type, so callers must handle a null result.
        if (type == null)
            return null;

        switch (type) {
            case Checkbox:
                return CheckboxField.renderToView(context, field, target, isEditable, isViewModeActivated);
            case DisplayField:
                return DisplayField.renderToView(context, fragmentManager, field, target, isEditable, isViewModeActivated);
            case Dropdown:
                // In view mode a dropdown is shown as a text area instead of a spinner.
                if (isViewModeActivated) {
                    return TextAreaField.renderToView(context, field, target, isEditable, isViewModeActivated);
                }
                return DropdownField.renderToView(context, field, target, isEditable, isViewModeActivated);
            case GroupCheckbox:
                // Group checkboxes, dates and times also receive the entry, unlike the other
                // renderers.
                return GroupCheckbox.renderToView(context, field, target, isEditable, isViewModeActivated, entry);
            case Location:
                return LocationField.renderToView(context, fragmentManager, field, target, isEditable, isViewModeActivated);
            case TextArea:
                return TextAreaField.renderToView(context, field, target, isEditable, isViewModeActivated);
            case TextField:
                return TextField.renderToView(context, field, target, isEditable, isViewModeActivated);
            case Date:
                return DateField.renderToView(context, fragmentManager, field, target, isEditable, isViewModeActivated, entry);
            case TeachingStaffField:
                return TeachingStaffField.renderToView(context, field, target, isEditable, isViewModeActivated);
            case Time:
                return TimeField.renderToView(context, fragmentManager, field, target, isEditable, isViewModeActivated, entry);
        }
        // Reached for any enum constant not listed in the switch.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor field for field; each nullable Integer gets a 0 byte
        // when null, or a 1 byte followed by the int.
        if (Id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(Id);
        }
        if (EntryId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(EntryId);
        }

        if (TemplateId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(TemplateId);
        }

        if (ChronicleFieldCategoryId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(ChronicleFieldCategoryId);
        }

        dest.writeString(Name);
        dest.writeString(Description);
        dest.writeString(Placeholder);
        if (Type == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(Type);
        }

        if (Ordinal == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(Ordinal);
        }
        dest.writeByte((byte) (Required ? 1 : 0));
        dest.writeString(Value);
        dest.writeString(DisplayValue);
        dest.writeByte((byte) (IsPrimaryField ? 1 : 0));
        // The flags are passed on so that each ChronicleFieldOption writes itself with the same
        // parcel flags.
        dest.writeTypedArray(ChronicleFieldOptions, flags);
        dest.writeByte((byte) (showInFeedParents ? 1 : 0));
        dest.writeByte((byte) (showInFeedStaff ? 1 : 0));
        dest.writeByte((byte) (showInFeedStudents ? 1 : 0));
        // Doubles are written raw with no presence byte, matching their primitive type.
        dest.writeDouble(minValue);
        dest.writeDouble(maxValue);
        dest.writeDouble(incrementValue);
    }

    public static final Parcelable.Creator<ChronicleField> CREATOR = new Parcelable.Creator<ChronicleField>() {
        @Override
        public ChronicleField createFromParcel(Parcel in) {
            return new ChronicleField(in);
        }

        @Override
        public ChronicleField[] newArray(int size) {
            return new ChronicleField[size];
        }
    };

}
