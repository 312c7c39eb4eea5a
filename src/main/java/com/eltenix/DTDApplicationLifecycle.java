/*
 * Reports session start and end messages to the Unity side as activities start and stop, and keeps
 * a count of started activities for isRunning. Pausing an activity writes the current time in
 * seconds to a private file named session, and destroying an activity deletes that file.
 * readLostSession returns the stored time, or null when there is no file, no current activity or
 * the read fails. All three file methods do nothing unless UnityPlayer.currentActivity is set.
 */
package com.eltenix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DTDApplicationLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * Starts minus stops, so the value is non-zero while any activity is started; for example, two
     * starts and one stop leave 1.
     */
    private int running;

    public boolean isRunning() {
        return running != 0;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            // The end time is sent in whole seconds, so 5999 ms becomes "5". Any Error from the
            // Unity call is swallowed, so the counter below still changes.
            UnityPlayer.UnitySendMessage("[eltenix_AsyncOperationDispatcher]", "EndSession", String.valueOf(System.currentTimeMillis() / 1000));
        } catch (Error err) {
        }
        running--;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            // As with the end message, an Error here is swallowed so the counter still increments.
            UnityPlayer.UnitySendMessage("[eltenix_AsyncOperationDispatcher]", "StartSession", "StartSession");
        } catch (Error err) {
        }
        running++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Every pause overwrites the stored time, so the file holds the most recent pause.
        writeLostSession();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeLostSession();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public static void writeLostSession() {
        if (UnityPlayer.currentActivity != null) {
            FileOutputStream sessionOutStream = null;
            try {
                // MODE_PRIVATE replaces any existing file and limits access to this app.
                sessionOutStream = UnityPlayer.currentActivity.openFileOutput("session", Context.MODE_PRIVATE);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            ObjectOutputStream sos = null;
            try {
                sos = new ObjectOutputStream(sessionOutStream);
                // The time is stored as a serialized String of seconds, which readLostSession
                // reads back with readObject.
                sos.writeObject(String.valueOf(System.currentTimeMillis() / 1000));
                sos.reset();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The object stream is closed before the file stream. Each close has its own
                // catch, so a failure in one does not skip the other.
                if (sos != null) {
                    try {
                        sos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (sessionOutStream != null) {
                    try {
                        sessionOutStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static String readLostSession() {
        if (UnityPlayer.currentActivity != null) {
            FileInputStream sessionInStream = null;
            try {
                File sessionFile = new File(UnityPlayer.currentActivity.getFilesDir().getAbsolutePath() + File.separator + "session");
                // A missing file means no pause has been recorded since the last destroy, and this
                // is reported as null.
                if (!sessionFile.exists())
                    return null;
                sessionInStream = UnityPlayer.currentActivity.openFileInput("session");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            ObjectInputStream ois = null;
            String lastSessionTime = null;
            try {
                // An empty file gives null without constructing ObjectInputStream, which needs a
                // stream header to read.
                if (sessionInStream.available() > 0) {
                    ois = new ObjectInputStream(sessionInStream);
                    lastSessionTime = ois.readObject().toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (ois != null)
                        ois.close();
                    if (sessionInStream != null)
                        sessionInStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return lastSessionTime;
        }
        return null;
    }

    public static void removeLostSession() {
        if (UnityPlayer.currentActivity != null) {
            // Uses the same files directory and name as openFileOutput, so this removes the file
            // that writeLostSession wrote.
            File sessionFile = new File(UnityPlayer.currentActivity.getFilesDir().getAbsolutePath() + File.separator + "session");
            if (sessionFile.exists()) {
                sessionFile.delete();
            }
        }
    }
}
