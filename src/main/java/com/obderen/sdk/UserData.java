package com.obderen.sdk;

import com.obderen.clientapi.UserDataProp;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * This class is used to collect user data.
 * 
 * You may access specific user data points via the various accessors, then set their UserDataProp<T> objects to be valid if you
 * so choose.
 * 
 */
public class UserData {

    private UserDataProp<Integer> age;
    private UserDataProp<Sex> sex;
    private UserDataProp<Integer> income;
    private UserDataProp<MaritalStatus> maritalStatus;
    private UserDataProp<PoliticalAffiliation> policitalAffiliation;
    private UserDataProp<Education> education;
    private Keywords keywords;

    private ZipCode zipCode;
    private Children children;

    private static final String VALUE_UNKNOWN = "unknown";

    public UserData() {
        age = new UserDataProp<Integer>();
        sex = new UserDataProp<UserData.Sex>();
        income = new UserDataProp<Integer>();
        maritalStatus = new UserDataProp<UserData.MaritalStatus>();
        policitalAffiliation = new UserDataProp<UserData.PoliticalAffiliation>();
        education = new UserDataProp<UserData.Education>();
        zipCode = new ZipCode();
        children = new Children();
        keywords = new Keywords();
    }

    /**
     * Converts this UserData object to a Map<String w/property key, String w/property value>.
     * 
     * @return Map<String, String> of property keys and values.
     */
    public Map<String, String> getPropertyMap() {
        // Only properties marked valid appear in the map; an unknown value maps to the string
        // "unknown" and never to its raw value.
        Map<String, String> propertyMap = new HashMap<String, String>();

        // age
        if (age.isValidValue()) {
            propertyMap.put("age", age.isUnknownValue() ? VALUE_UNKNOWN : Integer.toString(age.getValue()));
        }
        // sex
        if (sex.isValidValue()) {
            propertyMap.put("sex", sex.isUnknownValue() ? VALUE_UNKNOWN : sex.getValue().getDescription());
        }
        // income
        if (income.isValidValue()) {
            propertyMap.put("income", income.isUnknownValue() ? VALUE_UNKNOWN : Integer.toString(income.getValue()));
        }
        // marital status
        if (maritalStatus.isValidValue()) {
            propertyMap.put("maritalStatus", maritalStatus.isUnknownValue() ? VALUE_UNKNOWN : maritalStatus.getValue().getDescription());
        }
        // political affiliation
        if (policitalAffiliation.isValidValue()) {
            propertyMap.put("politicalAffiliation", policitalAffiliation.isUnknownValue() ? VALUE_UNKNOWN : policitalAffiliation
                    .getValue().getDescription());
        }

        // education
        if (education.isValidValue()) {
            propertyMap.put("education", education.isUnknownValue() ? VALUE_UNKNOWN : education.getValue().getDescription());
        }
        // zipcode
        if (zipCode.isValidValue()) {
            propertyMap.put("zipCode", zipCode.isUnknownValue() ? VALUE_UNKNOWN : zipCode.getValue());
        }
        // For children, unknown takes precedence, then an explicit count, then the plain yes/no
        // flag as "true" or "false".
        if (children.isValidValue()) {
            if (children.isUnknownValue()) {
                propertyMap.put("children", VALUE_UNKNOWN);
            }
            else if (children.isNumberOfChildrenSet()) {
                // A count of 0 is treated as set, so setNumberOfChildren(0) yields "0" here rather
                // than "false".
                propertyMap.put("children", Integer.toString(children.getNumberOfChildren()));
            }
            else {
                Boolean value = children.getValue();
                propertyMap.put("children", value ? "true" : "false");
            }
        }

        if (keywords.isValidValue()) {
            propertyMap.put("keywords", keywords.isUnknownValue() ? VALUE_UNKNOWN : keywords.getValue());
        }

        return propertyMap;
    }

    /**
     * Retrieves the 'age' UserDataProp. This will allow you to set the age, an unknown age, or an invalid age. If you set the age
     * directly, then the UserDataProp.setValue(int) function will handle marking a value as valid.
     * 
     * @return The 'age' UserDataProp object to set the value of.
     */
    public UserDataProp<Integer> getAge() {
        return age;
    }

    /**
     * Retrieves the 'sex' UserDataProp. This will allow you to set the sex, an unknown sex, or an invalid sex. The UserDataProp
     * will handle marking a value as valid.
     * 
     * @return The 'sex' UserDataProp object to set the value of.
     */
    public UserDataProp<Sex> getSex() {
        return sex;
    }

    /**
     * Retrieves the 'income' UserDataProp. This will allow you to set the income, an unknown income, or an invalid income. If you
     * set the income directly, UserDataProp.setValue(int) will handle marking a value as valid.
     * 
     * @return The 'income' UserDataProp object to set the value of.
     */
    public UserDataProp<Integer> getIncome() {
        return income;
    }

    /**
     * Retrieves the ZipCode object to read or set the zip code, mark it as unknown, or mark it as invalid. The zip code is stored
     * as a String and must be in one of the following formats: ddddd - 12345 or ddddddddd - 123456789 or ddddd-dddd - 12345-6789
     * 
     * @return The ZipCode object to set the value of, or mark as unknown/invalid.
     */
    public ZipCode getZipCode() {
        return zipCode;
    }

    /**
     * Retrieves the 'marital status' UserDataProp. This will allow you to set the marital status, an unknown marital status, or
     * an invalid marital status. The UserDataProp will handle marking a value as valid.
     * 
     * @return The 'marital status' UserDataProp object to set the value of.
     */
    public UserDataProp<MaritalStatus> getMaritalStatus() {
        return maritalStatus;
    }

    /**
     * Retrieves the Children object for reading/setting information about whether the user has any children.
     * 
     * @return The Children object to set the value of, or mark as unknown/invalid.
     */
    public Children getChildren() {
        return children;
    }

    /**
     * Retrieves the 'PoliticalAffiliation' UserDataProp. This will allow you to set the political affiliation, an unknown
     * political affiliation, or an invalid political affiliation. The UserDataProp will handle marking a value as valid.
     * 
     * @return The 'PoliticalAffiliation' UserDataProp object to set the value of.
     */
    public UserDataProp<PoliticalAffiliation> getPolicitalAffiliation() {
        return policitalAffiliation;
    }

    /**
     * Retrieves the 'education' UserDataProp. This will allow you to set the education, an unknown education, or an invalid
     * education. The UserDataProp will handle marking a value as valid.
     * 
     * @return The 'education' UserDataProp object to set the value of.
     */
    public UserDataProp<Education> getEducation() {
        return education;
    }

    /**
     * Retrieves the 'Keywords' object for reading or setting keywords. This will allow you to set the keywords, unknown keywords
     * or remove the keywords. The UserDataProp will handle marking a value as valid.
     * 
     * @return The 'Keywords' object.
     */
    public Keywords getKeywords() {
        return keywords;
    }

    public enum MaritalStatus {
        SINGLE("single"), DIVORCED("divorced"), ENGAGED("engaged"), RELATIONSHIP("relationship");

        private String desc;

        private MaritalStatus(String s) {
            desc = s;
        }

        public String getDescription() {
            return desc;
        }
    }

    public enum Sex {
        MALE("male"), FEMALE("female");

        private String desc;

        private Sex(String s) {
            desc = s;
        }

        public String getDescription() {
            return desc;
        }
    }

    public enum Education {
        HIGHSCHOOL("high school"), IN_COLLEGE("in college"), SOME_COLLEGE("some college"), ASSOCIATE("associate"), BACHELORS(
                "bachelors"), MASTERS("masters"), PHD("phd"), PROFESSIONAL("professional");

        private String desc;

        private Education(String s) {
            desc = s;
        }

        public String getDescription() {
            return desc;
        }
    }

    public enum PoliticalAffiliation {
        REPUBLICAN("republican"), DEMOCRAT("democrat"), CONSERVATIVE("conservative"), MODERATE("moderate"), LIBERAL("liberal"), INDEPENDENT(
                "independent"), OTHER("other");

        private String desc;

        private PoliticalAffiliation(String s) {
            desc = s;
        }

        public String getDescription() {
            return desc;
        }
    }

    public static class Children extends UserDataProp<Boolean> {
        public Children() {
        }

        /**
         * The value -1 means no explicit count; any value of 0 or more counts as set.
         */
        int numberOfChildren;

        { // initializer
            numberOfChildren = -1;
        }

        /**
         * Sets whether the user has children. Note that this will set the number of children to -1 if the value is set to false.
         */
        @Override
        public void setValue(Boolean b) {
            super.setValue(b);
            // setValue(true) leaves a previously set count untouched; only false or null clears it
            // back to -1.
            if (b == null || !b) {
                numberOfChildren = -1;
            }
        }

        /**
         * Sets the number of children explicitly. Note that this will flag the user as having children if they have more than 0.
         * 
         * @param numOfChildren Explicitly sets how many children this user has.
         */
        public void setNumberOfChildren(int numOfChildren) {
            numberOfChildren = numOfChildren;
            // This calls the parent setValue directly, so the override above cannot reset the
            // count just stored; a count of 0 or less stores false.
            super.setValue(numOfChildren > 0);
        }

        /**
         * Gets the number of children that is set for this user. If it is -1, the number of children has not been set -- it is
         * only known if the user has children or not.
         */
        public int getNumberOfChildren() {
            return numberOfChildren;
        }

        /**
         * Checks to see whether the number of children was set explicitly. Note that this is different than calling
         * isValidValue() because we may know that the user has children without knowing the number of them.
         * 
         * @return True if the number of children is set.
         */
        public boolean isNumberOfChildrenSet() {
            return numberOfChildren > -1;
        }
    }

    public static class Keywords extends UserDataProp<String> {
        private static final int CHAR_MAX = 100;
        /**
         * A LinkedHashSet drops duplicate keywords while keeping the first insertion order.
         */
        private final Set<String> keywords;

        public Keywords() {
            super();
            keywords = new LinkedHashSet<String>();
        }

        /**
         * Sets the values of the list of keywords. Keywords should be separated by a semicolon ';'. The keywords are collected into
         * a Set to get rid of duplicate entries. The order of the entries as inserted is preserved.
         *
         * Once the total length of the keywords exceeds the character max limit, which is 100 characters, the remaining keywords
         * are dropped.
         *
         * @param delimKeywords the keyword string to set for this object, separated by semicolon
         */
        @Override
        public void setValue(String delimKeywords) {
            parseKeywords(delimKeywords);
            super.setValue(getNewKeywordString());
        }

        private void parseKeywords(String delimitedKeywords) {
            keywords.clear();
            // Null or blank input leaves the set empty, and the stored value then becomes null.
            if (delimitedKeywords == null || delimitedKeywords.trim().equals("")) {
                return;
            }
            // Empty segments such as those in "a;;b" are skipped by StringTokenizer and never
            // become tokens.
            StringTokenizer tokenizer = new StringTokenizer(delimitedKeywords, ";");
            int totalLength = 0;
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                // Only token characters count toward the limit, not separators, and duplicates
                // still count even though the set stores them once. For example "ab;cd;ab" totals
                // 6.
                totalLength += token.length();

                // The first token that pushes the total past 100 ends parsing, so it and every
                // later token are dropped, even shorter ones that would still fit.
                if (totalLength > CHAR_MAX) {
                    return;
                }

                keywords.add(token);
            }
        }

        private String getNewKeywordString() {
            String delimKeywords = null;
            if (keywords.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (String keyword : keywords) {
                    // Whitespace-only tokens count toward the length limit above but are left out
                    // of the joined string.
                    if (keyword.trim().equals("")) {
                        continue;
                    }
                    builder.append(builder.length() > 0 ? ";" + keyword : keyword);
                }
                // If every kept keyword was blank, the result stays null rather than an empty
                // string.
                if (builder.length() > 0) {
                    delimKeywords = builder.toString();
                }
            }
            return delimKeywords;
        }
    }

    /**
     * Zip Code object to perform string validation before setting zip code. A value that doesn't match the zip code format is
     * stored as null.
     */
    public static class ZipCode extends UserDataProp<String> {
        public ZipCode() {
        }

        /**
         * Accepts five digits with an optional four-digit suffix, optionally hyphenated: "12345",
         * "123456789" and "12345-6789" match, but "1234" and "12345-678" do not.
         */
        private static final Pattern ZIP_PATTERN = Pattern.compile("[0-9]{5}(-?[0-9]{4})?");

        @Override
        public void setValue(String zip) {
            String newZip = null;
            if (zip != null) {
                // validate
                if (ZIP_PATTERN.matcher(zip).matches()) {
                    newZip = zip;
                }
            }
            // A null or non-matching zip reaches the parent as null rather than leaving the
            // previous value in place.
            super.setValue(newZip);
        }
    }
}
