/*
 * Names the keys used to look up text in a school's language pack map. Each value is the field
 * name with underscores turned into dots, so Billing_SchoolFeeTitle holds
 * "Billing.SchoolFeeTitle". NavDrawerFeature reads the School Fees menu label through one of these
 * keys. A new key should follow the same naming, so the field name and the lookup string can be
 * read from each other.
 */
package com.pelmerix.compass.model.util;

public class LanguagePack {

	/**
	 * Key for the school fee title; when a school's pack maps this key to a value,
	 * NavDrawerFeature shows that text as the School Fees menu label instead of the fixed name.
	 */
	public static String Billing_SchoolFeeTitle = "Billing.SchoolFeeTitle";

	/**
	 * Stand-alone key with no dotted prefix, so its value is the same as the field name.
	 */
	public static String DateOfArrival = "DateOfArrival";

	/**
	 * Government code keys come as Staff and Student variants; the part after the dot picks which
	 * kind of user the text is for.
	 */
	public static String GovtCode1_Staff = "GovtCode1.Staff";
	public static String GovtCode1_Student = "GovtCode1.Student";

	public static String GovtCode2_Staff = "GovtCode2.Staff";
	public static String GovtCode2_Student = "GovtCode2.Student";

	/**
	 * Keys in the SchoolCountry group all start with that prefix; the address keys below come in
	 * threes per field, Hint, Label and Mandatory, one key each for the input hint, the field
	 * label and the required flag text.
	 */
	public static String SchoolCountry = "SchoolCountry";
	public static String SchoolCountry_Address_Country_Hint = "SchoolCountry.Address.Country.Hint";
	public static String SchoolCountry_Address_Country_Label = "SchoolCountry.Address.Country.Label";
	public static String SchoolCountry_Address_Country_Mandatory = "SchoolCountry.Address.Country.Mandatory";

	public static String SchoolCountry_Address_Line1_Hint = "SchoolCountry.Address.Line1.Hint";
	public static String SchoolCountry_Address_Line1_Label = "SchoolCountry.Address.Line1.Label";
	public static String SchoolCountry_Address_Line1_Mandatory = "SchoolCountry.Address.Line1.Mandatory";

	public static String SchoolCountry_Address_Line2_Hint = "SchoolCountry.Address.Line2.Hint";
	public static String SchoolCountry_Address_Line2_Label = "SchoolCountry.Address.Line2.Label";
	public static String SchoolCountry_Address_Line2_Mandatory = "SchoolCountry.Address.Line2.Mandatory";

	public static String SchoolCountry_Address_Postcode_Hint = "SchoolCountry.Address.Postcode.Hint";
	public static String SchoolCountry_Address_Postcode_Label = "SchoolCountry.Address.Postcode.Label";
	public static String SchoolCountry_Address_Postcode_Mandatory = "SchoolCountry.Address.Postcode.Mandatory";

	public static String SchoolCountry_Address_State_Hint = "SchoolCountry.Address.State.Hint";
	public static String SchoolCountry_Address_State_Label = "SchoolCountry.Address.State.Label";
	public static String SchoolCountry_Address_State_Mandatory = "SchoolCountry.Address.State.Mandatory";

	public static String SchoolCountry_Address_Suburb_Hint = "SchoolCountry.Address.Suburb.Hint";
	public static String SchoolCountry_Address_Suburb_Label = "SchoolCountry.Address.Suburb.Label";
	public static String SchoolCountry_Address_Suburb_Mandatory = "SchoolCountry.Address.Suburb.Mandatory";

	/**
	 * AdvancedAddress keys keep the same Hint, Label and Mandatory pattern as the plain Address
	 * keys, but split the address into finer parts such as unit, lot, house number, street, street
	 * type and coordinates.
	 */
	public static String SchoolCountry_AdvancedAddress_Comments_Hint = "SchoolCountry.AdvancedAddress.Comments.Hint";
	public static String SchoolCountry_AdvancedAddress_Comments_Label = "SchoolCountry.AdvancedAddress.Comments.Label";
	public static String SchoolCountry_AdvancedAddress_Comments_Mandatory = "SchoolCountry.AdvancedAddress.Comments.Mandatory";

	public static String SchoolCountry_AdvancedAddress_HouseNumber_Hint = "SchoolCountry.AdvancedAddress.HouseNumber.Hint";
	public static String SchoolCountry_AdvancedAddress_HouseNumber_Label = "SchoolCountry.AdvancedAddress.HouseNumber.Label";
	public static String SchoolCountry_AdvancedAddress_HouseNumber_Mandatory = "SchoolCountry.AdvancedAddress.HouseNumber.Mandatory";

	public static String SchoolCountry_AdvancedAddress_Latitude_Hint = "SchoolCountry.AdvancedAddress.Latitude.Hint";
	public static String SchoolCountry_AdvancedAddress_Latitude_Label = "SchoolCountry.AdvancedAddress.Latitude.Label";
	public static String SchoolCountry_AdvancedAddress_Latitude_Mandatory = "SchoolCountry.AdvancedAddress.Latitude.Mandatory";

	public static String SchoolCountry_AdvancedAddress_Longitude_Hint = "SchoolCountry.AdvancedAddress.Longitude.Hint";
	public static String SchoolCountry_AdvancedAddress_Longitude_Label = "SchoolCountry.AdvancedAddress.Longitude.Label";
	public static String SchoolCountry_AdvancedAddress_Longitude_Mandatory = "SchoolCountry.AdvancedAddress.Longitude.Mandatory";

	public static String SchoolCountry_AdvancedAddress_Lot_Hint = "SchoolCountry.AdvancedAddress.Lot.Hint";
	public static String SchoolCountry_AdvancedAddress_Lot_Label = "SchoolCountry.AdvancedAddress.Lot.Label";
	public static String SchoolCountry_AdvancedAddress_Lot_Mandatory = "SchoolCountry.AdvancedAddress.Lot.Mandatory";

	public static String SchoolCountry_AdvancedAddress_Property_Hint = "SchoolCountry.AdvancedAddress.Property.Hint";
	public static String SchoolCountry_AdvancedAddress_Property_Label = "SchoolCountry.AdvancedAddress.Property.Label";
	public static String SchoolCountry_AdvancedAddress_Property_Mandatory = "SchoolCountry.AdvancedAddress.Property.Mandatory";

	public static String SchoolCountry_AdvancedAddress_StreetType_Hint = "SchoolCountry.AdvancedAddress.StreetType.Hint";
	public static String SchoolCountry_AdvancedAddress_StreetType_Label = "SchoolCountry.AdvancedAddress.StreetType.Label";
	public static String SchoolCountry_AdvancedAddress_StreetType_Mandatory = "SchoolCountry.AdvancedAddress.StreetType.Mandatory";

	public static String SchoolCountry_AdvancedAddress_Street_Hint = "SchoolCountry.AdvancedAddress.Street.Hint";
	public static String SchoolCountry_AdvancedAddress_Street_Label = "SchoolCountry.AdvancedAddress.Street.Label";
	public static String SchoolCountry_AdvancedAddress_Street_Mandatory = "SchoolCountry.AdvancedAddress.Street.Mandatory";

	public static String SchoolCountry_AdvancedAddress_Unit_Hint = "SchoolCountry.AdvancedAddress.Unit.Hint";
	public static String SchoolCountry_AdvancedAddress_Unit_Label = "SchoolCountry.AdvancedAddress.Unit.Label";
	public static String SchoolCountry_AdvancedAddress_Unit_Mandatory = "SchoolCountry.AdvancedAddress.Unit.Mandatory";

	/**
	 * Noun keys here and for learning tasks and semester reports come in pairs, the second ending
	 * in Plural, so singular and plural wording can each be looked up.
	 */
	public static String SchoolCountry_AttendanceRoll = "SchoolCountry.AttendanceRoll";
	public static String SchoolCountry_AttendanceRollPlural = "SchoolCountry.AttendanceRollPlural";

	public static String SchoolCountry_CitizenString = "SchoolCountry.CitizenString";
	public static String SchoolCountry_Code = "SchoolCountry.Code";

	/**
	 * Currency formatting keys; the pack map holds strings, so values such as decimal places or
	 * whether the symbol goes at the end arrive as text and must be converted by whoever reads
	 * them.
	 */
	public static String SchoolCountry_Currency_Code = "SchoolCountry.Currency.Code";
	public static String SchoolCountry_Currency_DecimalPlaces = "SchoolCountry.Currency.DecimalPlaces";
	public static String SchoolCountry_Currency_DecimalSymbol = "SchoolCountry.Currency.DecimalSymbol";
	public static String SchoolCountry_Currency_Symbol = "SchoolCountry.Currency.Symbol";
	public static String SchoolCountry_Currency_SymbolAtEnd = "SchoolCountry.Currency.SymbolAtEnd";
	public static String SchoolCountry_Currency_ThousandsSeparator = "SchoolCountry.Currency.ThousandsSeparator";

	public static String SchoolCountry_LearningTaskName = "SchoolCountry.LearningTaskName";
	public static String SchoolCountry_LearningTaskNamePlural = "SchoolCountry.LearningTaskNamePlural";

	public static String SchoolCountry_LocaleString = "SchoolCountry.LocaleString";

	/**
	 * Mobile phone prefix keys, one for the international form and one for the local form.
	 */
	public static String SchoolCountry_Phone_MobileIntlPrefix = "SchoolCountry.Phone.MobileIntlPrefix";
	public static String SchoolCountry_Phone_MobileLocalPrefix = "SchoolCountry.Phone.MobileLocalPrefix";

	public static String SchoolCountry_SemesterReportName = "SchoolCountry.SemesterReportName";
	public static String SchoolCountry_SemesterReportNamePlural = "SchoolCountry.SemesterReportNamePlural";

	/**
	 * Department keys sit outside the SchoolCountry group and give a short and a full name.
	 */
	public static String SchoolDepartment_Abbreviation = "SchoolDepartment.Abbreviation";
	public static String SchoolDepartment_FullName = "SchoolDepartment.FullName";

	/**
	 * Another stand-alone key whose value equals its field name.
	 */
	public static String SickbayStatusName = "SickbayStatusName";
}
