/*
 * Checks that UserData.GetJson always writes userId and writes dataStorage only when the map holds
 * entries; each entry is written in LevelData's JSON form.
 */
package com.eltenix.core.logic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;

public class UserDataTest {
    @Test
    public void jsonLeavesOutEmptyDataStorage() {
        UserData u = new UserData();
        u.userId = "u";
        assertEquals("{\"userId\":\"u\"}", u.GetJson().toString());
        u.dataStorage = new HashMap<>();
        // An empty map is left out just as a null one is.
        assertEquals("{\"userId\":\"u\"}", u.GetJson().toString());
        u.dataStorage.put("1", new LevelData());
        assertEquals("{\"userId\":\"u\",\"dataStorage\":{\"1\":{\"level\":0,\"registredTime\":0}}}", u.GetJson().toString());
    }
}
