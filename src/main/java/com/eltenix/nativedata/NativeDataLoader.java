/*
 * Reads a serialized object from the app's internal files directory and returns its JSON text, and
 * deletes that same file. GetNativeData looks first in a subfolder named after the storage, then
 * in the files root, and reads the first file it finds. RemoveNativeData deletes the file in both
 * places. Both methods build their paths from UnityPlayer.currentActivity, so an activity must
 * already be set when they are called.
 */
package com.eltenix.nativedata;

import com.eltenix.core.logic.f;
import com.eltenix.core.utils.DecompressibleInputStream;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class NativeDataLoader
{
	/**
	 * Both methods build the same two paths from this name, so reading and deleting always target
	 * the same files.
	 */
	private static final String FILE_NAME = "UsersStorages1";
	
	public static String GetNativeData(String storageName) 
	{
		String jsonString = null;
        FileInputStream dataInput = null;
        DecompressibleInputStream decompInput = null;

        Object data = null;

        try
        {        
        	String filesDir = UnityPlayer.currentActivity.getFilesDir().getAbsolutePath();        	
		    String filePath = null;
		    
		    // The per-storage copy wins over the root copy. For example, storageName "main" tries
		    // files/main/UsersStorages1 first and only then files/UsersStorages1.
		    File file = new File(filesDir + File.separator + storageName + File.separator + FILE_NAME);
		    if(file.exists())
		    {
		    	filePath = filesDir + File.separator + storageName + File.separator + FILE_NAME;
		    }
		    else
		    {
		    	file = new File(filesDir + File.separator + FILE_NAME);		    	
		    	if(file.exists())
			    {
			    	filePath = filesDir + File.separator + FILE_NAME;
			    }		    	
		    }               
		    if (filePath != null)
		    {
				dataInput = new FileInputStream(filePath);
		    }
			
			// A file that reports no available bytes is never deserialized, so data stays null and
			// null is returned.
			if (dataInput != null && dataInput.available() > 0)
			{
				decompInput =  new DecompressibleInputStream(dataInput);
				data = decompInput.readObject();
			}	
        }
        catch (FileNotFoundException e) 
        {
            // Any failure while locating, opening or reading leaves data null, so the caller
            // receives null instead of an exception.
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        } 
        finally
        {
        	try 
        	{
        		// The wrapping stream is closed before the file stream it reads from.
        		if(decompInput != null)
            		decompInput.close();
            	
            	if(dataInput != null)
        			dataInput.close();
			} 
        	catch (IOException e) 
			{
				e.printStackTrace();
				// If closing fails, null is returned here even when an object was already read.
				return jsonString;
			}
        }
             
        // JSON comes only from an f. Any other object, or nothing read, gives null.
        if(data != null && data instanceof f)
        {
            jsonString = ((f)data).GetJson().toString();
        }

        return jsonString;
	}
    
    /**
     * Deletes the root copy first, then the per-storage copy. Delete results are not checked and
     * every exception is ignored.
     */
    public static void RemoveNativeData(String storageName)
    {
        try
        {
            File file = new File(UnityPlayer.currentActivity.getFilesDir().getAbsolutePath() + File.separator + FILE_NAME);
            if(file.exists())
            {
                file.delete();
            }
        
            file = new File(UnityPlayer.currentActivity.getFilesDir().getAbsolutePath() + File.separator + storageName + File.separator + FILE_NAME);
            if(file.exists())
            {
                file.delete();
            }
        }
        catch (Exception ignored){}
    }
}
