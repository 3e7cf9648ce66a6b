/*
 * Appends timestamped text to a log file in two ways. The first is a shared instance that holds
 * one FileWriter opened by open(). The second is a set of static helpers that reopen the target
 * file in append mode for every write. open() must run before the instance methods or writeLog2,
 * because it sets the static path, writer and formatter they read. close() releases the writer and
 * clears the instance so the next open() starts over. Every failure is swallowed, either silently
 * or as a false return.
 */
package com.beldelin.flower;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter
{
    /**
     * Set by the constructor and not cleared by close(), so writeLog2 keeps targeting the last
     * opened path.
     */
    private static String		mPath;
    private static Writer		mWriter;
    /**
     * Shared by all instance writes; null before open(), after a successful close(), or when
     * opening failed.
     */
    static FileWriter fw;
    private static SimpleDateFormat df;
    public static LogWriter mLogWriter;
    
    
    private LogWriter(String file_path)
    {    	
        mPath = file_path;
        mWriter = null;
        fw = null;
    }
    
    /**
     * Only the first call after start or close creates the writer. Later calls return the same
     * instance and ignore their path and append flag. If the FileWriter cannot be opened, fw and
     * df stay null and every later write is dropped silently by the catch blocks.
     */
    public static LogWriter open (String file_path, boolean bAppend)
    {
    	if (mLogWriter == null)
    	{
    		mLogWriter = new LogWriter (file_path);

    		try {
    			fw = new FileWriter(mPath,bAppend);
    			df = new SimpleDateFormat("[yy-MM-dd HH:mm:ss]: ");
    		} catch (Throwable e) {
    		}
    	}
        return mLogWriter;
    }
    
    public void close ()
    {
    	// fw is cleared only when close succeeds, but mLogWriter is cleared either way, so the
    	// next open() builds a new instance.
    	try {
			fw.close();
			fw = null;
		} catch (Throwable e) {
		}
		mLogWriter = null;
    }
    
    /**
     * Appends with no timestamp and no flush; any failure, including a null writer, is dropped.
     */
    void writeTxt (String strTxt)
    {
    	try {
			fw.append(strTxt);
		} catch (Throwable e) {
		}
    }
    
    /**
     * Writes a prefix in the "[yy-MM-dd HH:mm:ss]: " pattern from df, then the text and a newline,
     * and flushes so the entry reaches the file immediately.
     */
    public void writeLog (String log)
    {
    	try {
			writeTxt(df.format(new Date()));
	    	writeTxt(log);
	    	writeTxt("\n");
	    	fw.flush();
    	} catch (Throwable e) {
		}
    }
    
    public void writeLog (Class cls, String log)
    {
    	 String strLog;
    	 
    	try {
	        Date dt = new Date();
	        // getYear counts from 1900 and getMonth from 0, hence the offsets. Fields are not
	        // zero-padded, so a month of 3 prints as 3. The leading CRLF starts each entry on a
	        // new line.
	        strLog=String.format("\r\n[%d-%d-%d %d:%d:%d] ", dt.getYear()+1900, dt.getMonth()+1, dt.getDate(), dt.getHours(), dt.getMinutes(), dt.getSeconds());
	
	        writeTxt(strLog);
	    	writeTxt(cls.getSimpleName() + " ");
	    	writeTxt(log);
	        fw.flush();
    	} catch (Throwable e) {
		}
    }
    
    public static boolean writeTxt(String strFilePath, String strTxt)
    {
        // Converts with the platform default charset and appends; a null text returns false
        // without touching the file.
        return (strTxt != null) && writeBytes(strFilePath, strTxt.getBytes (), strTxt.getBytes ().length, false);
    }
    
    public static boolean writeLog2 (String strTxt)
    {
        String strLog;
        Date dt = new Date();
        
        strLog = String.format("\r\n[%d-%d-%d %d:%d:%d] ", dt.getYear()+1900, dt.getMonth()+1, dt.getDate(), dt.getHours(), dt.getMinutes(), dt.getSeconds());

        // mPath is set only once open() has run. False when either write fails.
        return writeTxt (mPath, strLog) & writeTxt (mPath, strTxt);
    }
    
    public static boolean writeLog(String strFilePath, String strTxt)
    {
        String strLog;
        Date dt = new Date();
        
        strLog=String.format("\r\n[%d-%d-%d %d:%d:%d] ", dt.getYear()+1900, dt.getMonth()+1, dt.getDate(), dt.getHours(), dt.getMinutes(), dt.getSeconds());

        // The non-short-circuit & runs both writes even if the stamp fails, and the result is true
        // only when both succeed.
        return writeTxt(strFilePath, strLog) & writeTxt(strFilePath, strTxt);
    }
    
    public static boolean writeBytes(String strFilePath, byte[] btBuf, int iLen, boolean bTruncate)
    {
        try {
	        File file = new File(strFilePath);
	        // With bTruncate the old file is deleted and the append-mode stream below recreates it
	        // empty; without it the bytes go after the existing content.
	        if (file.exists())
	        {
	            if (bTruncate)
	                file.delete();
	        }
	        else
	            file.createNewFile();
	        
	        try (FileOutputStream out = new FileOutputStream(strFilePath, true)) {
	            // Writes only the first iLen bytes of btBuf.
	            out.write(btBuf, 0, iLen);
	            out.flush();
	        }
	        return true;
        } catch (Throwable e) {
        }
        return false;
    }
}
