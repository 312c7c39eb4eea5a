/*
 * Checks that LevelData.GetJson always writes level and registredTime, and writes tutorialSteps
 * only when the list holds items.
 */
package com.eltenix.core.logic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class LevelDataTest {
    @Test
    public void jsonLeavesOutEmptyTutorialSteps() {
        LevelData l = new LevelData();
        l.level = 2;
        assertEquals("{\"level\":2,\"registredTime\":0}", l.GetJson().toString());
        l.tutorialSteps = new ArrayList<>();
        // An empty list is left out just as a null one is.
        assertEquals("{\"level\":2,\"registredTime\":0}", l.GetJson().toString());
        l.tutorialSteps.addAll(Arrays.asList(1, 3));
        assertEquals("{\"level\":2,\"registredTime\":0,\"tutorialSteps\":[1,3]}", l.GetJson().toString());
    }
}
