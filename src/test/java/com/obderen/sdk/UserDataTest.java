/*
 * Tests how UserData.getPropertyMap turns properties into a name-to-string map. It covers which
 * properties are included and how values are spelled, and how the children count, flag and unknown
 * mark rank. It also covers how keywords are cleaned and cut, and which zip code formats pass.
 */
package com.obderen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Map;

import org.junit.Test;

public class UserDataTest {

    @Test
    public void propertyMapHoldsValidValuesByDescriptionAndUnknownOnes() {
        UserData user = new UserData();
        user.getAge().setValue(30);
        user.getSex().setValue(UserData.Sex.FEMALE);
        user.getIncome().setUnknownValue();
        user.getMaritalStatus().setValue(UserData.MaritalStatus.SINGLE);
        user.getPolicitalAffiliation().setValue(UserData.PoliticalAffiliation.MODERATE);
        user.getEducation().setValue(UserData.Education.SOME_COLLEGE);
        // Setting null makes education invalid again, so it must be missing from the expected map.
        user.getEducation().setValue(null);
        // The unknown income appears as the string unknown, and the enum values appear in lower
        // case.
        assertEquals(Map.of("age", "30", "sex", "female", "income", "unknown", "maritalStatus", "single",
                "politicalAffiliation", "moderate"), user.getPropertyMap());
    }

    @Test
    public void childrenCountWinsOverTheFlagAndUnknownOverBoth() {
        UserData user = new UserData();
        user.getChildren().setNumberOfChildren(0);
        assertEquals("0", user.getPropertyMap().get("children"));
        user.getChildren().setValue(true);
        assertEquals("0", user.getPropertyMap().get("children"));
        user.getChildren().setValue(false);
        // Once the flag is false, the map shows false, not the count set earlier.
        assertEquals("false", user.getPropertyMap().get("children"));
        user.getChildren().setUnknownValue();
        assertEquals("unknown", user.getPropertyMap().get("children"));
        // Null also clears the unknown mark, so the property becomes invalid and its key
        // disappears.
        user.getChildren().setValue(null);
        assertFalse(user.getPropertyMap().containsKey("children"));
    }

    @Test
    public void keywordsDropDuplicatesAndBlanksAndStopAtOneHundredCharacters() {
        UserData user = new UserData();
        String sixty = "x".repeat(60);
        // The second b and the empty and blank entries are dropped. b;a;c; plus sixty x's is 66
        // characters, and adding the y entry would make 107. So it is left out, and so is
        // everything after it, even the short d.
        user.getKeywords().setValue("b;a;b;;  ;c;" + sixty + ";" + "y".repeat(40) + ";d");
        assertEquals("b;a;c;" + sixty, user.getPropertyMap().get("keywords"));
        // Only blank entries remain, so no keywords key is produced.
        user.getKeywords().setValue(" ; ");
        assertFalse(user.getPropertyMap().containsKey("keywords"));
    }

    @Test
    public void zipCodeKeepsOnlyTheThreeFormats() {
        UserData user = new UserData();
        for (String kept : new String[] { "12345", "123456789", "12345-6789" }) {
            user.getZipCode().setValue(kept);
            assertEquals(kept, user.getPropertyMap().get("zipCode"));
        }
        // Four digits fails, and so does five digits plus a hyphen with only three digits after
        // it.
        for (String dropped : new String[] { "1234", "12345-678" }) {
            user.getZipCode().setValue(dropped);
            assertFalse(dropped, user.getPropertyMap().containsKey("zipCode"));
        }
    }
}
