/*
 * Checks that IOUtils.loadStorage returns a new object with null fields when the file is missing,
 * empty or holds another type, and that saveStorage round-trips a value. It also checks that
 * loadString returns null for those storage files. The file names deleted here assume that
 * VERSION_STORAGE appends "1" to each key.
 */
package com.eltenix.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.eltenix.DTDApplication;
import com.eltenix.core.logic.LevelData;
import com.eltenix.core.logic.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = DTDApplication.class)
public class IOUtilsTest {
    @Test
    public void loadsFreshWhenMissingEmptyOrOtherTypeAndStringsOnlyAsStrings() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // Deletes the files up front so that results left by earlier runs cannot decide the
        // asserts.
        for (String f : new String[]{"user1", "empty1", "level1"}) c.deleteFile(f);
        assertNull(IOUtils.loadStorage(c, UserData.class, "user").userId);
        UserData u = new UserData();
        u.userId = "u1";
        assertTrue(IOUtils.saveStorage(c, u, "user"));
        assertEquals("u1", IOUtils.loadStorage(c, UserData.class, "user").userId);
        // Writes a zero-byte file under the versioned name.
        c.openFileOutput("empty" + IOUtils.VERSION_STORAGE, 0).close();
        assertNull(IOUtils.loadStorage(c, UserData.class, "empty").userId);
        // Stores a LevelData under another key; loading it as UserData must still give a new,
        // empty object.
        IOUtils.saveStorage(c, new LevelData(), "level");
        assertNull(IOUtils.loadStorage(c, UserData.class, "level").userId);

        // The file written by saveStorage and the empty file both read back as null through
        // loadString.
        assertNull(IOUtils.loadString(c, "user1"));
        assertNull(IOUtils.loadString(c, "empty1"));
    }
}
